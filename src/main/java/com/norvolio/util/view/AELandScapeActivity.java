/*
 * Base activity that locks landscape orientation and keeps the screen on. It asks for landscape
 * again in onPause and onResume. When cleanupOnDestroy is true, onDestroy releases the ad helper
 * if integrateAd was called, passes the content view to ViewCleaner and requests garbage
 * collection.
 */
package com.norvolio.util.view;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.norvolio.util.AdHelper;
import com.google.ads.AdView;

public abstract class AELandScapeActivity extends Activity {

	/**
	 * Public, so subclasses or callers can turn off the cleanup done on destroy.
	 */
	public boolean cleanupOnDestroy = true;
	private AdHelper adHelper;

	/**
	 * The view is cast to AdView, so any other view type throws ClassCastException.
	 */
	public void integrateAd(View adView){
		adHelper = new AdHelper();
		adHelper.attach((AdView)adView);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Orientation and the window flag are set before super.onCreate.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onDestroy() {

		super.onDestroy();

		if (cleanupOnDestroy) {

			if(adHelper != null)
				adHelper.release();

			ViewCleaner.release(findViewById(android.R.id.content));
			System.gc();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	}

	@Override
	protected void onResume() {
		super.onResume();

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	}
}
