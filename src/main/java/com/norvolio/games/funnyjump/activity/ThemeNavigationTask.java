/*
 * Leaves the theme chooser for the screen chosen by the static themeMode. Mode 1 opens help and
 * keeps the chooser open behind it; mode 0 opens play and mode 2 opens high scores, and both
 * finish the chooser.
 */
package com.norvolio.games.funnyjump.activity;

import android.content.Intent;

final class ThemeNavigationTask implements Runnable {
	private GameChooseThemesActivity	activity;

	ThemeNavigationTask( GameChooseThemesActivity activity ) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		// Any other themeMode value does nothing.
		if ( GameChooseThemesActivity.themeMode == 1 ) {
			activity.startActivity( new Intent( activity, GameHelpActivity.class ) );
		} else if ( GameChooseThemesActivity.themeMode == 0 ) {
			activity.startActivity( new Intent( activity, GamePlayActivity.class ) );
			activity.finish();
		} else if ( GameChooseThemesActivity.themeMode == 2 ) {
			activity.startActivity( new Intent( activity, GameHighScoreActivity.class ) );
			activity.finish();
		}
	}
}
