/*
 * Holds app-wide display and timing settings as static fields. initScreen must run before scaling
 * code reads the scale factors or screen sizes, which stay 0 until then. The frame delay sets
 * GameLoopThread's sleep, and lowerFrameRate is the hook that loop calls on repeated overruns.
 */
package com.norvolio.util.graphics;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class GameConfig {
	public static float	scaleX;
	public static float	scaleY;
	public static float	scaleRefW;
	public static float	scaleRefH;

	private static float	density;
	public static float	scaledDensity;

	public static int		screenShort;
	public static int		screenLong;

	public static int		playTimePerRate	= 300000;
	public static int		rateAskCount	= 3;

	public static boolean	profiling		= false;

	private static boolean	throttling		= false;

	public static boolean	fixedFrameRate	= true;

	public static String	screenSizeKey	= "800480";

	public static boolean	soundEnabled	= true;

	public static void initScreen( Context context ) {
		DisplayMetrics metrics = new DisplayMetrics();
		WindowManager wm = (WindowManager) context.getSystemService( Context.WINDOW_SERVICE );
		wm.getDefaultDisplay().getMetrics( metrics );
		// Ordering the sides by length makes the values the same in either orientation.
		if ( metrics.widthPixels < metrics.heightPixels ) {
			screenShort = metrics.widthPixels;
			screenLong = metrics.heightPixels;
		} else {
			screenLong = metrics.widthPixels;
			screenShort = metrics.heightPixels;
		}
		density = metrics.density;
		scaledDensity = metrics.scaledDensity;

		{
			// Picks the reference resolution, 480x320 or 800x480, with the closer aspect ratio.
			// For example, 1280x720 gives 0.5625, which is 0.0375 from 3/5 and 0.104 from 2/3, so
			// it uses 800x480 with factors 1.6 and 1.5.
			final float aspect = 1.0f * screenShort / screenLong;
			final float aspect480320 = 2.0f / 3.0f;
			final float aspect800480 = 3.0f / 5.0f;
			final float distance480320 = Math.abs( aspect - aspect480320 );
			final float distance800480 = Math.abs( aspect - aspect800480 );
			// A tie keeps 800x480; screenSizeKey is written only in the 480x320 branch.
			if ( distance480320 < distance800480 ) {
				screenSizeKey = "480320";
				scaleRefW = 1.0f * screenLong / 480;
				scaleRefH = 1.0f * screenShort / 320;
			} else {
				scaleRefW = 1.0f * screenLong / 800;
				scaleRefH = 1.0f * screenShort / 480;
			}
		}

		// scaleX and scaleY always measure against 800x480, whichever reference was picked above.
		scaleX = 1.0f * screenLong / 800;
		scaleY = 1.0f * screenShort / 480;
	}

	public static boolean toggleSound() {
		soundEnabled = !soundEnabled;
		return soundEnabled;
	}

	private static boolean	ready			= true;

	private static int		targetFps		= 30;

	/**
	 * Integer division gives 33 ms at 30 fps.
	 */
	private static int		frameDelay		= 1000 / targetFps;

	public static int getFrameDelay() {
		return frameDelay;
	}

	/**
	 * throttling is never set, so this returns 30 unchanged. Otherwise fps drops by 5 down to
	 * 10, e.g. 25 gives a 40 ms delay.
	 */
	public static int lowerFrameRate() {
		if ( !throttling ) {
			return targetFps;
		} else {
			targetFps -= 5;
			if ( targetFps < 10 ) {
				targetFps = 10;
			}
			frameDelay = 1000 / targetFps;
			return targetFps;
		}
	}
}
