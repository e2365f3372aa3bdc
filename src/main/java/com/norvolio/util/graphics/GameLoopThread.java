/*
 * Runs a game loop on its own thread. Each pass calls GameStarter.frameCallback.update, then the
 * view's drawFrame, then sleeps for whatever remains of the frame delay. View and callback are
 * reread from GameStarter on every pass, so they can be swapped while the loop runs. pauseLoop and
 * resumeLoop park and wake the loop through this object's monitor; setRunning must come before
 * start or run returns at once.
 */
package com.norvolio.util.graphics;

import android.util.Log;

import com.norvolio.util.LogUtil;
import com.norvolio.util.view.BaseSurfaceView;

public final class GameLoopThread extends Thread {
	private long	lastTime;
	/**
	 * Milliseconds since the last update; updateTiming adds to it and run clears it after each
	 * update.
	 */
	private long	lag;
	private long	totalLag;

	private long	frameStart;

	public final long getFrameStart() {
		return frameStart;
	}

	/**
	 * The first call only seeds the clock and returns 0; later calls add the time since the
	 * previous call.
	 */
	private long updateTiming( long now ) {
		if ( lastTime == 0 ) {
			lastTime = now;
			frameStart = now;
			return 0;
		} else {
			frameStart = now;
			lag += now - lastTime;
			totalLag += lag;
			lastTime = now;
			return lag;
		}
	}

	private static StringBuffer	logBuffer	= new StringBuffer( 256 );

	/**
	 * Fixed mode reports the configured delay, 33 ms at 30 fps; otherwise it reports the lag since
	 * the last update.
	 */
	public final int getFrameTime() {
		if ( GameConfig.fixedFrameRate ) {
			return GameConfig.getFrameDelay(); // / fixed Rate
		}
		return (int) lag; // / dynamic Rate
	}

	private boolean		running		= false;
	private boolean		paused		= true;

	private int				skipCount	= 0;
	private int				maxSkipped;

	private int				slowFrames	= 0;
	private float			averageFrame	= 0;
	private long			sampleCount	= 0;

	private int				sleepTime;

	private static int		fakeTime		= 0;

	public final void setRunning() {
		running = true;
	}

	@Override
	public final void run() {

		sleepTime = 0;
		while ( running ) {
			long now = now();

			// Blocks until resumeLoop calls notifyAll; an interrupt resets the clock so the pause
			// is not counted as lag. paused is read again under the lock, so a resume that comes
			// in between is not missed.
			if ( paused ) {
				synchronized ( this ) {
					try {
						if ( paused ) {
							wait();
						}
					} catch ( InterruptedException ie ) {
						now = now();
						lastTime = now;
						frameStart = now;
					}
				}
			}

			updateTiming( now );

			BaseSurfaceView localView = GameStarter.view;
			UpdateCallback localCallback = GameStarter.frameCallback;
			if ( localView != null && localCallback != null ) {
				try {
					localCallback.update( this );
				} catch ( Exception ex ) {
					Log.e( "FunnyJump!!!!!!!!!", LogUtil.getStackTrace( ex ) );
				}
				lag = 0;

				// A pause requested during update skips drawing and sleeping, so the next pass
				// waits at once.
				if ( paused ) {
					continue;
				}
			}

			if ( localView != null ) {
				try {
					localView.drawFrame();
				} catch ( Exception ex ) {
					Log.e( "FunnyJump!!!!!!!!!", LogUtil.getStackTrace( ex ) );
				}
			}

			// now holds this pass's work time in ms.
			now = now() - now;

			// For example, 20 ms of work against a 33 ms delay sleeps 13 ms; a negative value
			// means the frame overran.
			sleepTime = (int) ( GameConfig.getFrameDelay() - now );

			if ( GameConfig.profiling ) {
				// Keeps a running mean of sleepTime over all profiled frames.
				averageFrame = ( averageFrame * sampleCount + sleepTime ) / ++sampleCount;

				if ( sleepTime < 0 ) {
					slowFrames++;
				}

				if ( maxSkipped < skipCount ) {
					maxSkipped = skipCount;
				}
			}

			if ( sleepTime > 0 ) {
				skipCount = 0;

				try {
					Thread.sleep( sleepTime );
				} catch ( InterruptedException e ) {
				}
			} else {
				skipCount++;

				// Fires only after nine overruns in a row; any pass that sleeps resets the count.
				if ( skipCount > 8 ) {
					GameConfig.lowerFrameRate();
				}
			}
		}
	}

	public final synchronized void pauseLoop() {
		if ( !paused ) {
			// Adds the time up to the pause to lag.
			updateTiming( now() );
			paused = true;
		}
	}

	public final synchronized void resumeLoop() {
		if ( paused ) {
			notifyAll();
		}
		paused = false;
	}

	private static long now() {
		if ( fakeTime == 0 ) {
			return System.currentTimeMillis();
		} else {
			// Test clock: each call advances 15 ms, the integer result of 1000/66.
			fakeTime += 1000 / 66;
			return fakeTime;
		}
	}

	public final void resetLag() {
		lag = 0;
	}
}
