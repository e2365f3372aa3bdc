package com.norvolio.util.graphics;

import android.graphics.Canvas;

public interface DrawCallback {
	/**
	 * Single-method hook, so it can be given as a lambda or an anonymous class.
	 */
	public void draw( Canvas canvas );
}
