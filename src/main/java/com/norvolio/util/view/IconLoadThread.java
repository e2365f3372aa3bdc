/*
 * A thread that, once started, passes its manager, activity and picture key to
 * CrossPromoManager.fetchPromo; the key is "icon" by default, and a subclass such as
 * BigImageLoadThread passes "big".
 */
package com.norvolio.util.view;

import android.app.Activity;

/**
 * Fetches the promoted app's icon for CrossPromoManager away from the UI thread.
 */
class IconLoadThread extends Thread {
	private CrossPromoManager	manager;
	private Activity			activity;
	private String				imageKey;

	IconLoadThread( CrossPromoManager manager, Activity activity ) {
		this( manager, activity, "icon" );
	}

	IconLoadThread( CrossPromoManager manager, Activity activity, String imageKey ) {
		this.manager = manager;
		this.activity = activity;
		this.imageKey = imageKey;
	}

	@Override
	public final void run() {
		// The fetch is a static call that takes everything as arguments, so a subclass only has to
		// choose the key.
		CrossPromoManager.fetchPromo( manager, imageKey, activity );
	}
}
