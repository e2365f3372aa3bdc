/*
 * Stand-in for the leaderboard service SDK's request callback, just what core.a.r uses; the
 * service is not rebuilt here.
 */
package com.scoreloop.client.android.core.a;

public interface i {
	void a( au response );

	void a( au response, Exception cause );
}
