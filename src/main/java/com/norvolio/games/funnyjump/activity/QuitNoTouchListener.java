/*
 * Swaps the quit dialog's cancel button image on touch: quit_no while the finger is down,
 * quit_no_on after release; other actions leave it as is.
 */
package com.norvolio.games.funnyjump.activity;

import android.view.MotionEvent;
import android.view.View;

import com.norvolio.games.funnyjump.R;

final class QuitNoTouchListener implements View.OnTouchListener {
	private GameQuitConfirmationActivity	activity;

	QuitNoTouchListener( GameQuitConfirmationActivity activity ) {
		this.activity = activity;
	}

	@Override
	public final boolean onTouch( View v, MotionEvent event ) {
		if ( event.getAction() == MotionEvent.ACTION_DOWN ) {
			activity.quitCancelButton.setImageResource( R.drawable.quit_no );
		} else if ( event.getAction() == MotionEvent.ACTION_UP ) {
			activity.quitCancelButton.setImageResource( R.drawable.quit_no_on );
		}
		// Returning false leaves the event unconsumed, so the view's click handling still runs.
		return false;
	}
}
