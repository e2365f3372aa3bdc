package com.norvolio.util;

import com.google.ads.AdRequest;
import com.google.ads.AdView;

/**
 * The ad of one screen: attach loads it, release destroys it.
 */
public final class AdHelper {
	private AdView	adView;

	public void attach( AdView view ) {
		adView = view;
		adView.loadAd( new AdRequest() );
	}

	public void release() {
		if ( adView != null ) {
			adView.destroy();
			adView = null;
		}
	}
}
