/*
 * A ScrollingBackground made from one bitmap and a speed, with both remaining constructor
 * arguments fixed at zero.
 */
package com.norvolio.games.funnyjump.sprites;

import android.graphics.Bitmap;

import com.norvolio.util.graphics.ScrollingBackground;

public final class MovingItem extends ScrollingBackground {

	public MovingItem(Bitmap bitmap, float speed) {
		super(bitmap, speed, 0, 0);
	}

}
