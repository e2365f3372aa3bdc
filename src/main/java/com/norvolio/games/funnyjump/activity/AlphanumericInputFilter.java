/*
 * Rejects an edit if any inserted character is not a letter, digit or space; an empty return drops
 * the whole insertion.
 */
package com.norvolio.games.funnyjump.activity;

import android.text.InputFilter;
import android.text.Spanned;

final class AlphanumericInputFilter implements InputFilter {
	private GameOverActivity	activity;

	AlphanumericInputFilter( GameOverActivity activity ) {
		this.activity = activity;
	}

	@Override
	public final CharSequence filter( CharSequence source, int start, int end, Spanned dest, int dstart, int dend ) {
		for ( int i = start; i < end; i++ ) {
			if ( !Character.isLetterOrDigit( source.charAt( i ) ) && !Character.isSpaceChar( source.charAt( i ) ) ) { return ""; }
		}
		// Null tells the framework to accept the source text unchanged.
		return null;
	}
}
