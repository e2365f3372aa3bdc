/*
 * Measures transparent margins of a bitmap by scanning one row or column for the first pixel with
 * nonzero alpha. It also derives a rotation period from a radius and a velocity. Each scan step
 * calls getPixel, so cost grows with bitmap size.
 */
package com.norvolio.util.graphics;

import android.graphics.Bitmap;
import android.graphics.Color;

public final class BitmapPadding {
	public static float computeSpinPeriod( float radius, float speedX, float speedY ) {
		// 6.2832 approximates 2π, e.g. radius 5 at speed (3, 4) gives about 6283 ms.
		double seconds = 6.2832 * radius / Math.sqrt( speedX * speedX + speedY * speedY );
		return (float) seconds * 1000f;
	}

	/**
	 * Scans only column 0 and returns 0 when that column has no visible pixel.
	 */
	public static float getTopMarginRatio( Bitmap bitmap ) {
		int mH = bitmap.getHeight();
		int y = 0;
		for ( ; y < mH; y++ ) {
			if ( Color.alpha( bitmap.getPixel( 0, y ) ) != 0 ) {
				return 1.0f * ( y + 1 ) / bitmap.getWidth();
			}
		}
		return 0f;
	}

	/**
	 * Counts the transparent rows above the first visible pixel in column x, or returns the full
	 * height when there is none; x must lie within the width.
	 */
	public static int getTopPadding( Bitmap bitmap, int x ) {
		int mH = bitmap.getHeight();
		int y = 0;
		for ( ; y < mH; y++ ) {
			if ( Color.alpha( bitmap.getPixel( x, y ) ) != 0 ) {
				break;
			}
		}
		return y;
	}

	public static int getBottomPadding( Bitmap bitmap, int x ) {
		int mH = bitmap.getHeight();
		int y = mH - 1;
		for ( ; y >= 0; y-- ) {
			if ( Color.alpha( bitmap.getPixel( x, y ) ) != 0 ) {
				break;
			}
		}
		return mH - y;
	}

	/**
	 * Does the same scan along row y from the left and returns the width when the row is fully
	 * transparent.
	 */
	public static int getLeftPadding( Bitmap bitmap, int y ) {
		int mW = bitmap.getWidth();
		int x = 0;
		for ( ; x < mW; x++ ) {
			if ( Color.alpha( bitmap.getPixel( x, y ) ) != 0 ) {
				break;
			}
		}
		return x;
	}

	public static int getRightPadding( Bitmap bitmap, int y ) {
		int mW = bitmap.getWidth();
		int x = mW - 1;
		for ( ; x >= 0; x-- ) {
			if ( Color.alpha( bitmap.getPixel( x, y ) ) != 0 ) {
				break;
			}
		}
		return mW - x;
	}
}
