/*
 * Pages through up to four help images, one per tap, set as the background of a single view, and
 * closes the screen when the pages run out or one is missing.
 */
package com.norvolio.games.funnyjump.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import com.norvolio.games.funnyjump.GameResources;
import com.norvolio.games.funnyjump.R;
import com.norvolio.util.view.AELandScapeActivity;

public class GameHelpActivity extends AELandScapeActivity implements View.OnClickListener {

	/**
	 * This is the number of the page now shown, from 1 to 4; each successful tap raises it by one.
	 */
	private int helpStep = 1;
	private View helpView;

	public void onClick(View v) {

		Drawable res = null;

		// Each step loads the next page, and a null drawable closes the screen instead. Example:
		// if page 3 is null, the first tap shows page 2 and the second tap finishes.
		switch (helpStep) {

		case 1:

			res = GameResources.getInstance().getDrawable(GameResources.helpPage2);
			if (res != null) {
				helpView.setBackgroundDrawable(res);
				helpStep = 2;
			} else {
				finish();
			}

			break;

		case 2:

			res = GameResources.getInstance().getDrawable(GameResources.helpPage3);
			if (res != null) {
				helpView.setBackgroundDrawable(res);
				helpStep = 3;
			} else {
				finish();
			}

			break;

		case 3:

			res = GameResources.getInstance().getDrawable(GameResources.helpPage4);
			if (res != null) {
				helpView.setBackgroundDrawable(res);
				helpStep = 4;
			} else {
				finish();
			}

			break;

		// This is reached at step 4, so the tap after the last page closes the screen.
		default:
			finish();
			break;

		}

	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gamehelp);

		helpView = findViewById(R.id.gamehelp);
		helpView.setOnClickListener(this);
		helpView.setBackgroundDrawable(GameResources.getInstance().getDrawable(GameResources.helpPage1));

		// AD: setup the AdView
		View adView = findViewById(R.id.adView);
		integrateAd(adView);
	}

}
