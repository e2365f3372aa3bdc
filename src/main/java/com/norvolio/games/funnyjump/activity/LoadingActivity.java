package com.norvolio.games.funnyjump.activity;

import android.os.Bundle;
import android.os.Handler;

import com.norvolio.games.funnyjump.R;
import com.norvolio.util.graphics.HighScoreStore;
import com.norvolio.util.view.AELandScapeActivity;

/**
 * The launcher: shows the loading picture, reads the score file, then hands over to the menu.
 */
public class LoadingActivity extends AELandScapeActivity {
	public static final String	SCORE_FILE	= "funnyjump_scores.xml";
	private static final int	DELAY_MS	= 1000;

	@Override
	protected void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		setContentView( R.layout.loading );

		HighScoreStore.initialize( SCORE_FILE );
		new Handler().postDelayed( new LoadingFinishTask( this ), DELAY_MS );
	}
}
