/*
 * Lets the player pick one of two game themes, then moves on to the next screen after a short
 * delay. A theme tap disables all three buttons. It rebuilds the shared scene objects only when
 * the picked theme differs from the one this instance last built, calls GameFlow.prepareGame, and
 * posts a task on the handler to run 100 ms later. The static themeMode is written by the menu
 * before it starts this screen and read in onCreate for the help image. onResume restores the
 * buttons and the click lock, so coming back allows a new choice.
 */
package com.norvolio.games.funnyjump.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.norvolio.games.funnyjump.GameConfig;
import com.norvolio.games.funnyjump.GameFlow;
import com.norvolio.games.funnyjump.GameResources;
import com.norvolio.games.funnyjump.R;
import com.norvolio.games.funnyjump.sprites.GameScene;
import com.norvolio.util.ScaleUtil;
import com.norvolio.util.view.AELandScapeActivity;
import com.norvolio.util.view.BaseSurfaceView;

public class GameChooseThemesActivity extends AELandScapeActivity implements View.OnClickListener, View.OnTouchListener {

	private ImageButton classicButton, backButton;
	private ImageButton halloweenButton;
	private ImageView helpImage;

	/**
	 * onCreate reads this, so the caller must set it before starting the screen. Being static, it
	 * is shared by every instance, and onDestroy resets it to 0.
	 */
	static public int themeMode = 0; // 0 - play, 1 - help, 2 - high scores

	/**
	 * This is per instance, so a new screen starts at 0 and its first theme tap always rebuilds
	 * the scene. Example: classic, come back, classic again skips the rebuild; a halloween tap
	 * after that rebuilds with theme 1.
	 */
	private int themeChosen = 0; // 0 - not chosen yet, 1 - classic, 2 - halloween
	/**
	 * The handler is built on the thread that creates the activity, so the delayed tasks run on
	 * that thread.
	 */
	private Handler handler = new Handler();
		
	/**
	 * The first handled click sets this, including a tap on back. Only onResume clears it, so
	 * later taps do nothing until the screen resumes.
	 */
	private boolean clickLocked = false;

	public synchronized void onClick(View v) {

		// The check and the set happen inside the synchronized method, so two clicks cannot both
		// get past the flag.
		if (clickLocked)
			return;
		clickLocked = true;
		
		if (v == classicButton) {

			// All three buttons stay disabled until onResume, which covers the 100 ms before the
			// posted task runs.
			classicButton.setEnabled(false);
			halloweenButton.setEnabled(false);
			backButton.setEnabled(false);

			// if another theme was loaded before, the theme-related bitmaps have to be swapped
			if (themeChosen != 1) {
				// The theme index passed here is 0 for classic and 1 for halloween, one less than
				// the matching themeChosen code.
				GameResources.setTheme(0);
				GameScene.loadBitmaps();
				GameConfig.scene = new GameScene(0);
				
				// Re-read after the scene is rebuilt so BaseSurfaceView shares GameScene's current
				// static frameBuffer.
				BaseSurfaceView.frameBuffer = GameScene.frameBuffer;
				themeChosen = 1;
			}

			// This runs on every theme tap, even when the existing scene is reused.
			GameFlow.prepareGame();
			// The next step starts from a task posted 100 ms later, not directly inside this
			// click.
			handler.postDelayed(new LaunchTargetRunnable(this), 100);

		} else if (v == halloweenButton) {

			classicButton.setEnabled(false);
			halloweenButton.setEnabled(false);
			backButton.setEnabled(false);

			// if another theme was loaded before, the theme-related bitmaps have to be swapped
			if (themeChosen != 2) {
				GameResources.setTheme(1);
				GameScene.loadBitmaps();
				GameConfig.scene = new GameScene(1);
				
				BaseSurfaceView.frameBuffer = GameScene.frameBuffer;
				themeChosen = 2;

				classicButton.setEnabled(false);
				halloweenButton.setEnabled(false);
				backButton.setEnabled(false);
			}

			GameFlow.prepareGame();
			handler.postDelayed(new ThemeNavigationTask(this), 100);

		} else if (v == backButton) {

			finish();

		}

	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gamechoosethemes);

		helpImage = (ImageView) findViewById(R.id.ivHelp);
		// The help image is always filled in; themeMode only decides its visibility, and INVISIBLE
		// keeps its layout space.
		helpImage.setImageBitmap(GameResources.getInstance().getBitmap(GameResources.helpOverlay));

		if (themeMode == 1)
			helpImage.setVisibility(View.VISIBLE);
		else
			helpImage.setVisibility(View.INVISIBLE);

		classicButton = (ImageButton) findViewById(R.id.ibFuzzyBall);
		classicButton.setOnClickListener(this);
		classicButton.setOnTouchListener(this);
		classicButton.setBackgroundColor(Color.TRANSPARENT);
		
		// Factor 3 is the same one onTouch uses after each image swap, so pressed and normal
		// images come out the same size.
		ScaleUtil.scaleImageView(classicButton, 3);
		
		halloweenButton = (ImageButton) findViewById(R.id.ibHalloween);
		halloweenButton.setOnTouchListener(this);
		halloweenButton.setOnClickListener(this);
		halloweenButton.setBackgroundColor(Color.TRANSPARENT);
		
		ScaleUtil.scaleImageView(halloweenButton, 3);
	
		backButton = (ImageButton) findViewById(R.id.ibBack);
		backButton.setOnClickListener(this);
		backButton.setOnTouchListener(this);
		backButton.setBackgroundColor(Color.TRANSPARENT);
		
		ScaleUtil.scaleImageView(backButton, 3);
		
		// AD: setup the AdView
		View adView = findViewById(R.id.adView);
		integrateAd(adView);

	}

	@Override
	public void onDestroy() {
		// The static mode is reset here so a later start that does not set it opens in play mode.
		themeMode = 0;
		super.onDestroy();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		// Back closes the screen and reports the key as handled; every other key goes to the
		// superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		} else
			result = super.onKeyDown(keyCode, event);
		return result;
	}

	public void onResume() {
		
		// This undoes the lock and the button disabling done in onClick.
		clickLocked = false;

		if (classicButton != null)
			classicButton.setEnabled(true);

		if (halloweenButton != null)
			halloweenButton.setEnabled(true);

		if (backButton != null)
			backButton.setEnabled(true);

		super.onResume();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		// ACTION_DOWN swaps in the pressed image and ACTION_UP the normal one, and each swap is
		// followed by a rescale.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (v == classicButton) {
				classicButton.setImageResource(R.drawable.btn_classic_on);
				ScaleUtil.scaleImageView(classicButton, 3);
			} else if (v == halloweenButton) {
				halloweenButton.setImageResource(R.drawable.btn_halloween_on);
				ScaleUtil.scaleImageView(halloweenButton, 3);
			} else if (v == backButton) {
				backButton.setImageResource(R.drawable.btn_back_on);
				ScaleUtil.scaleImageView(backButton, 3);
			}
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			if (v == classicButton) {
				classicButton.setImageResource(R.drawable.btn_classic);
				ScaleUtil.scaleImageView(classicButton, 3);
			} else if (v == halloweenButton) {
				halloweenButton.setImageResource(R.drawable.btn_halloween);
				ScaleUtil.scaleImageView(halloweenButton, 3);
			} else if (v == backButton) {
				backButton.setImageResource(R.drawable.btn_back);
				ScaleUtil.scaleImageView(backButton, 3);
			}
		}

		// Returning false leaves the event unconsumed, so the click listener still gets the tap.
		return false;
	}

}
