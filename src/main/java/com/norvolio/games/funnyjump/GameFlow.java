package com.norvolio.games.funnyjump;

import com.norvolio.util.graphics.HighScoreStore;

/**
 * The round's phases: title, ready, go, playing, game over and finished. GameView advances them
 * from the loop thread and the screens restart or pause the round.
 */
public final class GameFlow {
	private static final int	TITLE		= 0;
	private static final int	READY		= 1;
	private static final int	GO			= 2;
	private static final int	PLAYING		= 3;
	private static final int	GAME_OVER	= 4;
	private static final int	FINISHED	= 5;

	private static volatile int		phase	= TITLE;
	private static volatile boolean	paused	= false;

	public static boolean isTitle() {
		return phase == TITLE;
	}

	public static boolean isReady() {
		return phase == READY;
	}

	public static boolean isGo() {
		return phase == GO;
	}

	public static boolean isGameOver() {
		return phase == GAME_OVER;
	}

	public static boolean isFinished() {
		return phase == FINISHED;
	}

	public static boolean isPaused() {
		return paused;
	}

	public static void startGame() {
		phase = READY;
	}

	public static void beginGo() {
		phase = GO;
	}

	public static void startPlaying() {
		phase = PLAYING;
	}

	public static void enterGameOver() {
		phase = GAME_OVER;
	}

	public static void endGameOver() {
		phase = FINISHED;
	}

	/**
	 * The game-over screen is open: the round stays finished and halted until it is restarted.
	 */
	public static void finishRound() {
		paused = true;
	}

	/**
	 * A new round of the current theme from the title phase, scored from 0 against that theme's
	 * best.
	 */
	public static void prepareGame() {
		phase = TITLE;
		paused = false;
		HighScoreStore.beginBoard( GameResources.getTheme() );
	}

	public static void restartGame() {
		prepareGame();
	}

	public static void pauseGame() {
		paused = true;
	}
}
