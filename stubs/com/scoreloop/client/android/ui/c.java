/*
 * Stand-in for the online leaderboard service's client: the service is not rebuilt here. It keeps
 * the submitted scores of each mode in memory, for LeaderboardsScreenActivity to list.
 */
package com.scoreloop.client.android.ui;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class c {
	private static final c					instance	= new c();

	private final Map<Integer, List<Double>>	boards		= new HashMap<Integer, List<Double>>();
	private e									observer;

	public static c a() {
		return instance;
	}

	/**
	 * Sets the observer told of the next submissions; null clears it.
	 */
	public void a( e scoreObserver ) {
		observer = scoreObserver;
	}

	public void a( Double score, Integer mode ) {
		synchronized ( boards ) {
			if ( !boards.containsKey( mode ) ) {
				boards.put( mode, new ArrayList<Double>() );
			}
			boards.get( mode ).add( score );
		}
		if ( observer != null ) {
			observer.a();
		}
	}

	/**
	 * The scores taken for a mode, best first.
	 */
	List<Double> scores( int mode ) {
		synchronized ( boards ) {
			List<Double> scores = boards.containsKey( mode ) ? new ArrayList<Double>( boards.get( mode ) ) : new ArrayList<Double>();
			Collections.sort( scores, Collections.reverseOrder() );
			return scores;
		}
	}
}
