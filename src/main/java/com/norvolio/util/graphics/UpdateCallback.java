/*
 * Per-frame hook that GameLoopThread calls with itself before drawing; the loop ignores the
 * returned boolean.
 */
package com.norvolio.util.graphics;

public interface UpdateCallback {
	public boolean update( GameLoopThread loopThread );
}
