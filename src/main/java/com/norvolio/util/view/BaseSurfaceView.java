package com.norvolio.util.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.norvolio.util.graphics.GameStarter;

/**
 * Draws a game on a SurfaceView for GameLoopThread. While its surface exists it is
 * GameStarter.view, the view the loop updates and draws.
 */
public abstract class BaseSurfaceView implements SurfaceHolder.Callback {
	/**
	 * The picture shown while the round is not running.
	 */
	public static Bitmap		frameBuffer;

	private final SurfaceHolder	holder;

	protected BaseSurfaceView( SurfaceView surfaceView ) {
		holder = surfaceView.getHolder();
	}

	public abstract void draw( Canvas canvas );

	/**
	 * Draws one frame; nothing is drawn while the surface gives no canvas.
	 */
	public final void drawFrame() {
		Canvas canvas = holder.lockCanvas();
		if ( canvas == null ) {
			return;
		}
		try {
			synchronized ( holder ) {
				draw( canvas );
			}
		} finally {
			holder.unlockCanvasAndPost( canvas );
		}
	}

	@Override
	public void surfaceCreated( SurfaceHolder surfaceHolder ) {
		GameStarter.view = this;
	}

	@Override
	public void surfaceChanged( SurfaceHolder surfaceHolder, int format, int width, int height ) {
	}

	@Override
	public void surfaceDestroyed( SurfaceHolder surfaceHolder ) {
		if ( GameStarter.view == this ) {
			GameStarter.view = null;
		}
	}
}
