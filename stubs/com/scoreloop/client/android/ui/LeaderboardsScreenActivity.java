/*
 * Stand-in for the online leaderboard service's screen: the service is not rebuilt here. It lists
 * the scores the client stand-in took for the "mode" extra.
 */
package com.scoreloop.client.android.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class LeaderboardsScreenActivity extends Activity {
	@Override
	protected void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		int mode = getIntent().getIntExtra( "mode", 0 );
		StringBuilder text = new StringBuilder( "Leaderboard " + mode + "\n" );
		for ( Double score : c.a().scores( mode ) ) {
			text.append( score.intValue() ).append( '\n' );
		}
		TextView view = new TextView( this );
		view.setText( text );
		setContentView( view );
	}
}
