package com.norvolio.util.view;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.norvolio.util.LogUtil;
import com.norvolio.util.graphics.GameConfig;
import com.norvolio.util.graphics.GameStarter;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class AEBaseApplication extends Application {

	public static Properties appProperties;
	private static boolean initialized = false;
	protected static Context context;

	public static Context getContext() {
		return context;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		
		Log.i("Application Created","$$$$$$$$$$$$$$$$$");
		
		// getContext() returns null until this line has run.
		AEBaseApplication.context = getApplicationContext();

		// Screen on, off and unlock are only sent to receivers registered at run time.
		IntentFilter screenFilter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
		screenFilter.addAction(Intent.ACTION_SCREEN_ON);
		screenFilter.addAction(Intent.ACTION_USER_PRESENT);
		registerReceiver(new ScreenSaveHandler(), screenFilter);

		GameStarter.start();
		GameConfig.initScreen(context);

		appProperties = new Properties();
		// If norvolio.properties is missing or unreadable, the error is only logged and
		// appProperties stays empty but non-null.
		try {
			InputStream in = AEBaseApplication.context.getAssets().open(
					"norvolio.properties");
			appProperties.load(in);
			in.close();
		} catch (IOException e) {
			Log.e("!!!!!!!", LogUtil.getStackTrace(e));
		}

	}
}
