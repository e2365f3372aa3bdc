package com.norvolio.util.view;

import android.app.Activity;

/**
 * Fetches the promoted app's big picture for CrossPromoManager away from the UI thread.
 */
final class BigImageLoadThread extends IconLoadThread {
	BigImageLoadThread( CrossPromoManager manager, Activity activity ) {
		super( manager, activity, "big" );
	}
}
