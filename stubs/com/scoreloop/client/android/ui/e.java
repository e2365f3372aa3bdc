/*
 * Stand-in for the online leaderboard service's score observer: the service is not rebuilt here.
 */
package com.scoreloop.client.android.ui;

public interface e {
	/**
	 * Called once a submitted score has been taken.
	 */
	void a();
}
