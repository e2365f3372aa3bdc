/*
 * Stand-in for the leaderboard service SDK's user record, just what core.a.r uses; the service is
 * not rebuilt here.
 */
package com.scoreloop.client.android.core.c;

public final class ar {
	private final String	id;
	private String			sessionId;

	public ar( String id ) {
		this.id = id;
	}

	public final String a() {
		return id;
	}

	public final String h() {
		return sessionId;
	}

	public final void b( String newSessionId ) {
		sessionId = newSessionId;
	}
}
