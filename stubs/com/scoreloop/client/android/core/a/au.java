/*
 * Stand-in for the leaderboard service SDK's request base, just what core.a.r uses; the service is
 * not rebuilt here.
 */
package com.scoreloop.client.android.core.a;

public class au {
}
