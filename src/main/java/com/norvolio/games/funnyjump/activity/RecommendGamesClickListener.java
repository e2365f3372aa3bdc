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
		// The quit screen's recommended game and download buttons both open the "big" promotion.
		Intent intent = new Intent( activity, GameRecommandGamesActivity.class );
		intent.putExtra( "type", "big" );
		activity.startActivity( intent );
	}
}
