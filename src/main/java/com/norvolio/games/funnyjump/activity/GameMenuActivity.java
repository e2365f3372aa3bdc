/*
 * Builds the main menu, keeps the music button image in step with GameConfig.soundEnabled and
 * sends taps to other screens. Play, help and high score all open the theme screen. They differ
 * only in the static GameChooseThemesActivity.themeMode (0, 1, 2) written just before the start,
 * and play also calls GameFlow.prepareGame. Music starts on resume and stops in both onPause and
 * onStop.
 */
package com.norvolio.games.funnyjump.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.norvolio.games.funnyjump.GameFlow;
import com.norvolio.games.funnyjump.GameResources;
import com.norvolio.games.funnyjump.R;
import com.norvolio.games.funnyjump.SoundPlayer;
import com.norvolio.util.ScaleUtil;
import com.norvolio.util.graphics.GameConfig;
import com.norvolio.util.view.AELandScapeActivity;
import com.norvolio.util.view.CrossPromoManager;

public class GameMenuActivity extends AELandScapeActivity implements View.OnClickListener {

	private ImageButton playButton, helpButton, highScoreButton, moreGamesButton, musicButton, recommendButton;

	/**
	 * These are passed to ScaleUtil.setScaledMargins for the three central buttons. offsetY goes
	 * to all three, offsetX only to help and high score.
	 */
	private static int offsetX = 0;
	private static int offsetY = 80;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gamemenu);
		
		this.findViewById(R.id.gamemenu).setBackgroundDrawable(GameResources.getInstance().getDrawable(GameResources.menuBackground));

		musicButton = (ImageButton) this.findViewById(R.id.bMenu_Music);
		musicButton.setBackgroundColor(Color.TRANSPARENT);
		musicButton.setOnClickListener(this);
		// musicButton is already set at this point, so updateMusicButton passes its null check.
		updateMusicButton();
		
		moreGamesButton = (ImageButton) this.findViewById(R.id.bMoreGames);
		moreGamesButton.setBackgroundColor(Color.TRANSPARENT);
		moreGamesButton.setOnClickListener(this);
		
		ScaleUtil.scaleImageView(moreGamesButton, 1);
		
		helpButton = (ImageButton) this.findViewById(R.id.bHelp);
		helpButton.setImageBitmap(GameResources.getInstance().getBitmap(GameResources.helpButton));
		helpButton.setBackgroundColor(Color.TRANSPARENT);		
		ScaleUtil.setScaledMargins(helpButton, offsetX, 0, offsetY);		
		helpButton.setOnClickListener(this);
		
		playButton = (ImageButton) this.findViewById(R.id.bPlay);
		playButton.setImageBitmap(GameResources.getInstance().getBitmap(GameResources.playButton));
		playButton.setBackgroundColor(Color.TRANSPARENT);
		ScaleUtil.setScaledMargins(playButton, 0, 0, offsetY);
		playButton.setOnClickListener(this);

		highScoreButton = (ImageButton) this.findViewById(R.id.bHighScore);
		highScoreButton.setBackgroundColor(Color.TRANSPARENT);
		highScoreButton.setImageBitmap(GameResources.getInstance().getBitmap(GameResources.highScoreButton));
		ScaleUtil.setScaledMargins(highScoreButton, 0, offsetX, offsetY);		
		highScoreButton.setOnClickListener(this);

		recommendButton = (ImageButton) findViewById(R.id.recommandGame);
		recommendButton.setBackgroundColor(Color.TRANSPARENT);
		recommendButton.setOnClickListener(this);
		// CrossPromoManager supplies this button's icon, and a tap on it does something only once
		// the icon URL is not empty.
		CrossPromoManager.instance.loadIcon(recommendButton, this);

		// AD: setup the AdView
		View adView = findViewById(R.id.adView);
		integrateAd(adView);
	}

	public void onResume() {
		updateMusicButton();
		SoundPlayer.startMusic();
		super.onResume();
	}

	public void onStop() {
		SoundPlayer.stopMusic();
		super.onStop();
	}
	
	@Override
	public void onPause() {
		// Music stops on pause as well as on stop, so it halts as soon as another screen covers
		// the menu.
		SoundPlayer.stopMusic();
		super.onPause();
	}

	public void onClick(View v) {

		if (v == playButton) {
			GameFlow.prepareGame();
			// The theme screen reads themeMode in onCreate, so it must be written before
			// startActivity.
			GameChooseThemesActivity.themeMode = 0;
			startActivity(new Intent(this, GameChooseThemesActivity.class));
		} else if (v == helpButton) {
			GameChooseThemesActivity.themeMode = 1;
			startActivity(new Intent(this, GameChooseThemesActivity.class));
		} else if (v == highScoreButton) {
			GameChooseThemesActivity.themeMode = 2;
			startActivity(new Intent(this, GameChooseThemesActivity.class));
		} else if (v == moreGamesButton) {
			startActivity(new Intent(this, GameRecommandGamesActivity.class));
		} else if (v == musicButton) {
			// The branch treats the return value as the new state: true selects the music-on image
			// and starts the music.
			if (GameConfig.toggleSound()) {
				musicButton.setImageDrawable(v.getResources().getDrawable(R.drawable.button_music));
				SoundPlayer.startMusic();
			} else {
				musicButton.setImageDrawable(v.getResources().getDrawable(R.drawable.button_music_off));
				SoundPlayer.stopMusic();
			}
			// The image swap is followed by a rescale with factor 1, as in updateMusicButton.
			ScaleUtil.scaleImageView(musicButton, 1);
		} else if (v == recommendButton) {
			// Nothing happens while the cross-promo icon URL is empty.
			if (!"".equals(CrossPromoManager.instance.getIconUrl())) {
				// show the recommended games
				Intent i = new Intent(this, GameRecommandGamesActivity.class);
				// The "type" extra set to "icon" is what sets this apart from the more-games
				// button, which opens the same screen with no extras.
				i.putExtra("type", "icon");
				startActivity(i);
			}
		}
	}
	
	private void updateMusicButton() {
		
		// This guards calls made before musicButton has been found.
		if(musicButton != null) {
		
			// setup the proper music button bitmap according to whether the music is on or off
			if (GameConfig.soundEnabled) {
				musicButton.setImageDrawable(getResources().getDrawable(R.drawable.button_music));
				SoundPlayer.startMusic();
			} else {
				musicButton.setImageDrawable(getResources().getDrawable(R.drawable.button_music_off));
				SoundPlayer.stopMusic();
			}
			ScaleUtil.scaleImageView(musicButton, 1);
		}
	}
}
