/*
 * Opens the game menu and finishes the loading activity so it leaves the back stack; it runs when
 * posted as a Runnable.
 */
package com.norvolio.games.funnyjump.activity;

import android.content.Intent;

final class LoadingFinishTask implements Runnable {
	private LoadingActivity	activity;

	LoadingFinishTask( LoadingActivity activity ) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.startActivity( new Intent( activity, GameMenuActivity.class ) );
		activity.finish();
	}

}
