package com.norvolio.games.funnyjump.activity;

import android.content.Intent;
import android.view.View;

final class RecommendGamesClickListener implements View.OnClickListener {
	private GameQuitConfirmationActivity	activity;

	RecommendGamesClickListener( GameQuitConfirmationActivity activity ) {
		this.activity = activity;
	}

	@Override
	public final void onClick( View v ) {
		// Both recommend listeners send the same "type" extra value, so they open the same screen.
		Intent intent = new Intent( activity, GameRecommandGamesActivity.class );
		intent.putExtra( "type", "big" );
		activity.startActivity( intent );
	}
}
