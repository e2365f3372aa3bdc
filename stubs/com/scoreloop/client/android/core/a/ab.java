/*
 * Stand-in for the leaderboard service SDK's answered request, just what core.a.r uses; the service
 * is not rebuilt here.
 */
package com.scoreloop.client.android.core.a;

import com.scoreloop.client.android.core.c.ar;

public class ab extends au {
	private final ar	result;

	public ab( ar result ) {
		this.result = result;
	}

	public final ar e_() {
		return result;
	}
}
