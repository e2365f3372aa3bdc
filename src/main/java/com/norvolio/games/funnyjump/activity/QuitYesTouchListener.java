/*
 * Swaps the quit dialog's confirm button image on touch: quit_yes while the finger is down,
 * quit_yes_on after release; other actions leave it as is.
 */
package com.norvolio.games.funnyjump.activity;

import android.view.MotionEvent;
import android.view.View;

import com.norvolio.games.funnyjump.R;

final class QuitYesTouchListener implements View.OnTouchListener {
	private GameQuitConfirmationActivity	activity;

	QuitYesTouchListener( GameQuitConfirmationActivity activity ) {
		this.activity = activity;
	}

	@Override
	public final boolean onTouch( View v, MotionEvent event ) {
		if ( event.getAction() == MotionEvent.ACTION_DOWN ) {
			activity.quitOkButton.setImageResource( R.drawable.quit_yes );
		} else if ( event.getAction() == MotionEvent.ACTION_UP ) {
			activity.quitOkButton.setImageResource( R.drawable.quit_yes_on );
		}
		// Returning false leaves the event unconsumed, so the view's click handling still runs.
		return false;
	}
}
