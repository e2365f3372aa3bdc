package com.norvolio.games.funnyjump;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.norvolio.util.ScaleUtil;
import com.norvolio.util.graphics.GameConfig;
import com.norvolio.util.view.AEBaseApplication;

import java.io.IOException;
import java.io.InputStream;

/**
 * The game's pictures, read from assets/<screen size key>/ (800480 or 480320). Theme pictures lie
 * in a folder per theme below it.
 */
public final class GameResources {
	// theme pictures
	public static final String		backgroundRes			= "background.png";
	public static final String		slopeRes				= "slope.png";
	public static final String		columnTopRes			= "column_top.png";
	public static final String		columnBottomRes			= "column_bottom.png";
	public static final String		iconRes					= "icon.png";
	public static final String		backdropRes				= "backdrop.png";
	public static final String		overlayRes				= "overlay.png";
	public static final String		coinRes					= "coin.png";
	public static final String		shadowRes				= "shadow.png";
	public static final String		haloRes					= "halo.png";
	public static final String		badgeRes				= "badge.png";
	public static final String		bottomItemRes			= "item_grow.png";
	public static final String		bottomAltItemRes		= "item_shrink.png";
	public static final String		sideItemRes				= "item_side.png";

	// screen pictures
	public static final String		menuBackground			= "menu_background.png";
	public static final String		playButton				= "button_play.png";
	public static final String		helpButton				= "button_help.png";
	public static final String		highScoreButton			= "button_highscore.png";
	public static final String		helpOverlay				= "help_overlay.png";
	public static final String		helpPage1				= "help_1.png";
	public static final String		helpPage2				= "help_2.png";
	public static final String		helpPage3				= "help_3.png";
	public static final String		helpPage4				= "help_4.png";
	public static final String		highScoreBackground		= "highscore_background.png";
	public static final String		menuButton				= "button_menu.png";
	public static final String		resetButton				= "button_reset.png";
	public static final String		onlineButton			= "button_online.png";
	public static final String		submitButton			= "button_submit.png";
	public static final String		submitButtonDisabled	= "button_submit_disabled.png";
	public static final String		GAME_OVER_BACKGROUND	= "gameover_background.png";
	public static final String		HIGH_SCORE_FACE			= "face_highscore.png";
	public static final String		CRY_FACE				= "face_cry.png";
	public static final String		REPLAY_BUTTON			= "button_replay.png";
	public static final String		MENU_BUTTON				= menuButton;
	public static final String		HIGH_SCORE_BUTTON		= highScoreButton;
	public static final String		PAUSE_MENU_BUTTON		= menuButton;
	public static final String		RESUME_BUTTON			= "button_resume.png";
	public static final String		OK_BUTTON				= "button_ok.png";
	public static final String		CANCEL_BUTTON			= "button_cancel.png";

	private static final String[]	themeFolders			= { "classic", "halloween" };

	private static GameResources	instance				= new GameResources();
	private static int				theme					= 0;

	public static GameResources getInstance() {
		return instance;
	}

	/**
	 * 0 is classic and 1 halloween; the theme is also the index of its high-score board.
	 */
	public static void setTheme( int newTheme ) {
		theme = newTheme;
	}

	public static int getTheme() {
		return theme;
	}

	/**
	 * 1 on the 480x320 reference, 0 on the 800x480 one.
	 */
	public static int getScreenSize() {
		return "480320".equals( GameConfig.screenSizeKey ) ? 1 : 0;
	}

	/**
	 * A picture of the current theme, scaled to the screen, or null when the theme has none.
	 */
	public final Bitmap loadBitmap( String name ) {
		return scaled( GameConfig.screenSizeKey + "/" + themeFolders[theme] + "/" + name );
	}

	/**
	 * A picture shared by the themes, scaled to the screen, or null when there is none.
	 */
	public final Bitmap getBitmap( String name ) {
		return scaled( GameConfig.screenSizeKey + "/" + name );
	}

	public final Drawable getDrawable( String name ) {
		Bitmap bitmap = getBitmap( name );
		return bitmap == null ? null : new BitmapDrawable( AEBaseApplication.getContext().getResources(), bitmap );
	}

	/**
	 * Decodes one asset path as given, unscaled; null when it cannot be read.
	 */
	public final Bitmap loadAssetBitmap( String path ) {
		try {
			InputStream in = AEBaseApplication.getContext().getAssets().open( path );
			try {
				return BitmapFactory.decodeStream( in );
			} finally {
				in.close();
			}
		} catch ( IOException e ) {
			return null;
		}
	}

	private Bitmap scaled( String path ) {
		Bitmap bitmap = loadAssetBitmap( path );
		return bitmap == null ? null : ScaleUtil.scaleBitmap( bitmap );
	}
}
