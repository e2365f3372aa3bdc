/*
 * Stand-in for the ad service's banner view: the ad service is not rebuilt here. It shows a plain
 * grey banner once an ad is loaded and hides again when destroyed.
 */
package com.google.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
	public AdView( Context context, AttributeSet attrs ) {
		super( context, attrs );
		setVisibility( INVISIBLE );
	}

	public void loadAd( AdRequest adRequest ) {
		setBackgroundColor( Color.LTGRAY );
		setVisibility( VISIBLE );
	}

	public void destroy() {
		setVisibility( GONE );
	}
}
