/*
 * Stand-in for the leaderboard service SDK's user loader, just what core.a.r uses; the service is
 * not rebuilt here. It keeps the loaded user's id and hands failures to its callback.
 */
package com.scoreloop.client.android.core.a;

import com.scoreloop.client.android.core.c.ar;

public class bq extends au {
	public ar			f;
	private final i		callback;
	private String		userId;

	public bq( i callback ) {
		this.callback = callback;
	}

	public final i i() {
		return callback;
	}

	static void access$100( bq loader, String id ) {
		loader.userId = id;
	}
}
