package com.norvolio.games.funnyjump.activity;

import android.content.Intent;
import android.view.View;

final class DownloadButtonClickListener implements View.OnClickListener {
	private GameQuitConfirmationActivity	activity;

	DownloadButtonClickListener( GameQuitConfirmationActivity activity ) {
		this.activity = activity;
	}

	@Override
	public final void onClick( View v ) {
		// Identical to RecommendGamesClickListener: same target activity and same "type" extra.
		Intent intent = new Intent( activity, GameRecommandGamesActivity.class );
		intent.putExtra( "type", "big" );
		activity.startActivity( intent );
	}
}
