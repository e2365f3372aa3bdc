/*
 * Resizes bitmaps and view margins from a design resolution to the current screen, using factors
 * that GameConfig.initScreen computes. Each scaling method first loads a factor pair into the
 * shared scaleX and scaleY fields, crossing the axes unless swapAxes is set. It then lets
 * applyScaleClamp merge the two and calls Bitmap.createScaledBitmap without filtering. A bitmap
 * whose factors are both 1 is returned as given.
 */
package com.norvolio.util;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.norvolio.util.graphics.GameConfig;

public final class ScaleUtil {
	/**
	 * Scratch factors that each scaling call overwrites before it reads them.
	 */
	private static float	scaleX;
	private static float	scaleY;

	/**
	 * While false, the long-side factor scales bitmap height and the short-side factor scales
	 * width.
	 */
	private static boolean	swapAxes		= false;

	/**
	 * Scales a design measure by width over 800; for example, 10 at width 1280 gives 16.
	 */
	public static float scaleByWidth( float designFactor, int designWidth ) {
		return ( designFactor * designWidth / 800 );
	}

	public static Bitmap scaleBitmap( Bitmap bitmap ) {
		if ( swapAxes ) {
			scaleX = GameConfig.scaleRefW;
			scaleY = GameConfig.scaleRefH;
		} else {
			scaleX = GameConfig.scaleRefH;
			scaleY = GameConfig.scaleRefW;
		}
		if ( scaleX != 1.0f || scaleY != 1.0f ) {
			// Mode 0 keeps the two factors independent, so the aspect ratio can change.
			applyScaleClamp( 0 );
			bitmap = Bitmap.createScaledBitmap( bitmap, (int) ( bitmap.getWidth() * scaleX ), (int) ( bitmap.getHeight() * scaleY ), false );
		}
		return bitmap;
	}

	/**
	 * scaleMode chooses how applyScaleClamp merges the two factors.
	 */
	public static Bitmap scaleBitmapWithMode( Bitmap bitmap, int scaleMode ) {
		if ( swapAxes ) {
			scaleX = GameConfig.scaleX;
			scaleY = GameConfig.scaleY;
		} else {
			scaleX = GameConfig.scaleY;
			scaleY = GameConfig.scaleX;
		}
		if ( scaleX != 1.0f || scaleY != 1.0f ) {
			applyScaleClamp( scaleMode );
			bitmap = Bitmap.createScaledBitmap( bitmap, (int) ( bitmap.getWidth() * scaleX ), (int) ( bitmap.getHeight() * scaleY ), false );
		}
		return bitmap;
	}

	/**
	 * Mode 1 copies scaleX to scaleY and mode 2 copies scaleY to scaleX. Mode 3 sets both to the
	 * smaller and mode 4 to the larger; any other value leaves them alone. For example, 1.6 and
	 * 1.5 both become 1.5 under mode 3.
	 */
	private static void applyScaleClamp( int scaleMode ) {
		if ( 1 == scaleMode ) // use the X scale for both axes
		{
			scaleY = scaleX;
		} else if ( 2 == scaleMode ) {
			scaleX = scaleY;
		} else if ( 3 == scaleMode ) // match smaller
		{
			if ( scaleX < scaleY ) {
				scaleY = scaleX;
			}
			if ( scaleY < scaleX ) {
				scaleX = scaleY;
			}
		} else if ( 4 == scaleMode ) // match larger
		{
			if ( scaleX > scaleY ) {
				scaleY = scaleX;
			}
			if ( scaleY > scaleX ) {
				scaleX = scaleY;
			}
		}
	}

	/**
	 * Only RelativeLayout params are changed: the top margin is forced to 0, the horizontal
	 * margins use scaleX and the bottom margin uses scaleY.
	 */
	public static void setScaledMargins( View view, int left, int right, int bottom ) {
		final ViewGroup.LayoutParams lp = view.getLayoutParams();
		if ( lp instanceof RelativeLayout.LayoutParams ) {
			( (RelativeLayout.LayoutParams) lp ).setMargins( (int) ( left * GameConfig.scaleX ), 0, (int) ( right * GameConfig.scaleX ), (int) ( bottom * GameConfig.scaleY ) );
		}
	}

	/**
	 * Scales both the image and the background when each is a BitmapDrawable; other drawable kinds
	 * are left unchanged.
	 */
	public static void scaleImageView( ImageView view, int mode ) {
		Drawable drawable = view.getDrawable();
		if ( drawable instanceof BitmapDrawable ) {
			view.setImageBitmap( scaleBitmapToScreenWithMode( ( (BitmapDrawable) drawable ).getBitmap(), mode ) );
		}
		Drawable background = view.getBackground();
		if ( background instanceof BitmapDrawable ) {
			view.setBackgroundDrawable( new BitmapDrawable( view.getResources(), scaleBitmapToScreenWithMode( ( (BitmapDrawable) background ).getBitmap(), mode ) ) );
		}
	}

	/**
	 * Builds the factors from the raw screen size against 800x480; a 1280x720 screen gives 1.5 for
	 * width and 1.6 for height while swapAxes is false.
	 */
	public static Bitmap scaleBitmapToScreen( Bitmap bitmap ) {
		if ( swapAxes ) {
			scaleX = GameConfig.screenLong / 800.0f;
			scaleY = GameConfig.screenShort / 480.0f;
		} else {
			scaleX = GameConfig.screenShort / 480.0f;
			scaleY = GameConfig.screenLong / 800.0f;
		}
		if ( scaleX != 1.0f || scaleY != 1.0f ) {
			applyScaleClamp( 0 );
			bitmap = Bitmap.createScaledBitmap( bitmap, (int) ( bitmap.getWidth() * scaleX ), (int) ( bitmap.getHeight() * scaleY ), false );
		}
		return bitmap;
	}

	public static Bitmap scaleBitmapToScreenWithMode( Bitmap bitmap, int scaleMode ) {
		if ( swapAxes ) {
			scaleX = GameConfig.scaleX;
			scaleY = GameConfig.scaleY;
		} else {
			scaleX = GameConfig.scaleY;
			scaleY = GameConfig.scaleX;
		}
		// Scaling still runs at unit factors when scaledDensity differs from 1, because the result
		// is divided by it.
		if ( scaleX != 1.0f || scaleY != 1.0f || GameConfig.scaledDensity != 1.0f ) {
			applyScaleClamp( scaleMode );
			// Dividing by scaledDensity shrinks the result; for example, factor 1.5 at density 2.0
			// becomes 0.75.
			scaleX /= GameConfig.scaledDensity;
			scaleY /= GameConfig.scaledDensity;

			bitmap = Bitmap.createScaledBitmap( bitmap, (int) ( bitmap.getWidth() * scaleX ), (int) ( bitmap.getHeight() * scaleY ), false );
		}
		return bitmap;
	}
}
