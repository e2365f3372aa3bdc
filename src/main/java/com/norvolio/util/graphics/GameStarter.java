/*
 * Starts one game loop thread, on the first start call only; view and frameCallback are the slots
 * that loop reads each pass.
 */
package com.norvolio.util.graphics;

import com.norvolio.util.view.BaseSurfaceView;

public class GameStarter {
	public static BaseSurfaceView	view;
	public static UpdateCallback	frameCallback;
	public static GameLoopThread	loopThread;
	private static boolean	started	= false;

	public static void start() {
		if ( !started ) {
			started = true;
			loopThread = new GameLoopThread();
			loopThread.setRunning();
			loopThread.start();
		}
	}
}
