package com.norvolio.games.funnyjump;

import com.norvolio.games.funnyjump.sprites.GameScene;

/**
 * The game's tuning values. Lengths are given in 800x480 design pixels and scaled once, when the
 * class loads, by the screen scale of com.norvolio.util.graphics.GameConfig, so initScreen must
 * have run before. Times are in ms and speeds in design pixels per second.
 */
public final class GameConfig {
	/**
	 * The round being played; the theme chooser builds it, GameView draws and updates it.
	 */
	public static GameScene	scene;

	public static boolean	debugMode			= false;

	// the slope: its right end sits at baseOffsetY
	public static int		baseOffsetY			= scaleY( 300 );

	// columns start at (platformStartX, platformStartY) and wrap at the right edge
	public static int		platformStartX		= scaleX( -60 );
	public static int		platformStartY		= scaleY( 409 );
	public static int		iconOffsetX			= scaleX( 60 );
	public static int		itemInset			= scaleY( 4 );

	// the opening between the two platforms narrows by gapStep per step, down to gapMin
	public static int		platformGap			= scaleY( 160 );
	public static int		gapMax				= scaleY( 160 );
	public static int		gapMin				= scaleY( 110 );
	public static int		gapStep				= scaleY( 5 );

	// each step may lift the next column by driftStep more, never above topLimitY
	public static int		driftStep			= scaleY( 5 );
	public static int		topLimitY			= scaleY( 384 );

	// the coin rolls at coinInsetX on the slope, over the badge
	public static int		coinInsetX			= scaleX( 560 );
	public static int		badgeCenterX		= scaleX( 560 );
	public static int		jumpHeight			= scaleY( 80 );
	public static int		jumpHalfDuration	= 500;
	public static int		bounceDuration		= 3000;

	// scroll speed starts at scrollSpeed and grows by scrollStep per step up to scrollSpeedMax
	public static float		scrollSpeed			= scaleX( 200 );
	public static float		scrollStep			= scaleX( 10 );
	public static float		scrollSpeedMax		= scaleX( 400 );
	public static float		spriteSpeed			= scaleX( 60 );
	public static int		stepInterval		= 2000;

	public static float		scorePerTick		= 0.1f;
	public static int		closeBonus			= 100;
	public static int		perfectBonus		= 300;
	public static float		nearThreshold		= scaleY( 32 );
	public static float		centerTolerance		= scaleY( 10 );

	// the score panels in the top left corner
	public static int		scoreX				= scaleX( 10 );
	public static int		scoreY				= scaleY( 10 );
	public static int		scoreTextSize		= scaleY( 26 );
	public static int		bestScoreX			= scaleX( 10 );
	public static int		bestScoreY			= scaleY( 60 );
	public static int		bestScoreTextSize	= scaleY( 20 );

	private static int scaleX( float designValue ) {
		return (int) ( designValue * com.norvolio.util.graphics.GameConfig.scaleX );
	}

	private static int scaleY( float designValue ) {
		return (int) ( designValue * com.norvolio.util.graphics.GameConfig.scaleY );
	}
}
