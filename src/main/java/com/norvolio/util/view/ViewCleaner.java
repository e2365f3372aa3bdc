package com.norvolio.util.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Lets a closed screen's bitmaps be freed: drops the drawables and children of a view tree.
 */
public final class ViewCleaner {
	public static void release( View view ) {
		if ( view == null ) {
			return;
		}
		view.setBackgroundDrawable( null );
		if ( view instanceof ImageView ) {
			( (ImageView) view ).setImageDrawable( null );
		}
		if ( view instanceof ViewGroup ) {
			ViewGroup group = (ViewGroup) view;
			for ( int i = 0; i < group.getChildCount(); i++ ) {
				release( group.getChildAt( i ) );
			}
			group.removeAllViews();
		}
	}
}
