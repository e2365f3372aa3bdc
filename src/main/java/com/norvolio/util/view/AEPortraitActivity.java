/*
 * Base activity for full-screen portrait screens. Before super.onCreate, it hides the title bar,
 * sets fullscreen and keep-screen-on flags, makes the volume keys control the music stream and
 * locks portrait, which it asks for again in onPause and onResume. When cleanupOnDestroy is set,
 * onDestroy releases any ad helper, passes the content view to ViewCleaner and requests garbage
 * collection.
 */
package com.norvolio.util.view;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.norvolio.util.AdHelper;
import com.google.ads.AdView;

public abstract class AEPortraitActivity extends Activity {

	/**
	 * Private and set to true, so only this class can change whether destroy cleanup runs.
	 */
	private boolean cleanupOnDestroy = true;
	private AdHelper adHelper;
	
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
		// requestWindowFeature has to be called before any content view is set, so it comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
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
		
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}
}
