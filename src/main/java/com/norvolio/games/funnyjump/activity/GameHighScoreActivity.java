/*
 * Shows the saved high scores for the current theme on a SurfaceView. Its buttons go back to the
 * menu, reset the scores, open the leaderboard screen or submit a score. drawScores paints the
 * list when the surface is created and again after a confirmed reset. Reset starts a confirmation
 * activity for result with request code 0, and onActivityResult clears the store and redraws on
 * RESULT_OK. A tap disables its button; onResume turns the buttons back on, and reset also comes
 * back on when the confirmation returns.
 */
package com.norvolio.games.funnyjump.activity;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageButton;

import com.norvolio.games.funnyjump.GameResources;
import com.norvolio.games.funnyjump.R;
import com.norvolio.util.graphics.GameConfig;
import com.norvolio.util.graphics.HighScoreStore;
import com.norvolio.util.view.AELandScapeActivity;
import com.scoreloop.client.android.ui.LeaderboardsScreenActivity;

public class GameHighScoreActivity extends AELandScapeActivity implements SurfaceHolder.Callback, View.OnClickListener,
		com.scoreloop.client.android.ui.e {

	/**
	 * Base layout values scaled by GameConfig once, when the class loads, so the scale has to
	 * be set before then. Example: scaleY 1.5 gives firstRowY 135 and rowHeight 63.
	 */
	private final static int scoreNameX = (int) (120 * GameConfig.scaleX);
	private final static int scoreValueX = (int) (500 * GameConfig.scaleX);
	private final static int firstRowY = (int) (90 * GameConfig.scaleY);
	private final static int rowHeight = (int) (42 * GameConfig.scaleY);
	/**
	 * Text size follows the horizontal scale, while row positions follow the vertical one.
	 */
	private final static int scoreTextSize = (int) (30 * GameConfig.scaleX);

	private ImageButton menuButton;
	private ImageButton resetButton;
	private ImageButton onlineButton;
	private ImageButton submitButton;
	private SurfaceView scoreSurface;

	public final void a() {
		com.scoreloop.client.android.ui.c.a().a(null);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 0 belongs to the reset confirmation started in onClick.
		if (requestCode == 0) {
			if (resultCode == RESULT_OK) {
				HighScoreStore.clearScores(GameResources.getTheme());
				drawScores();
			}
			// Reset is re-enabled for any result code, so it stays usable after a cancelled
			// confirmation.
			resetButton.setEnabled(true);
		}
	}

	private void drawScores() {

		// lockCanvas returns null when the surface is not ready, and the method then returns
		// without drawing.
		Canvas c = scoreSurface.getHolder().lockCanvas();
		synchronized (scoreSurface.getHolder()) {
			if (c == null)
				return;

			try {

				String[][] scores = HighScoreStore.getScores(GameResources.getTheme());

				// white bold text for the score rows
				Paint p = new Paint();
				p.setColor(Color.WHITE);
				p.setTextSize(scoreTextSize);
				p.setFakeBoldText(true);

				// The background is drawn first at the origin, and the score rows are painted on
				// top of it.
				c.drawBitmap(GameResources.getInstance().getBitmap(GameResources.highScoreBackground), 0, 0, null);

				// At most eight rows are drawn, row i at baseline firstRowY + rowHeight * i.
				// Unscaled, row 2 sits at 90 + 2 * 42 = 174.
				for (int i = 0; (i < scores.length) && (i < 8); i++) {
					// An entry whose score text starts with '0' is left blank. When the first
					// entry is like that, the submit button is also disabled and given its
					// disabled image.
					if (scores[i][1].charAt(0) != '0') {
						c.drawText(scores[i][0], scoreNameX, (firstRowY + rowHeight * i), p);
						c.drawText(scores[i][1], scoreValueX, (firstRowY + rowHeight * i), p);
					} else {
						if (i == 0) {
							submitButton.setEnabled(false);
							submitButton.setImageBitmap(GameResources.getInstance().getBitmap(GameResources.submitButtonDisabled));
						}
					}
				}

			} finally {
				// The canvas is posted in finally, so it is released even if drawing throws.
				if (c != null)
					scoreSurface.getHolder().unlockCanvasAndPost(c);
			}
		}
	}

	public void onClick(View v) {

		if (v == menuButton) {
			// The menu button reports RESULT_CANCELED, while the back and home keys report
			// RESULT_OK.
			setResult(RESULT_CANCELED);
			finish();
		}

		else if (v == submitButton) {
			// The enabled check plus the immediate disable stop a second tap from submitting again
			// before onResume.
			if (submitButton.isEnabled()) {
				submitButton.setEnabled(false);

				com.scoreloop.client.android.ui.c.a().a(this);

				submitButton.setImageBitmap(GameResources.getInstance().getBitmap(GameResources.submitButtonDisabled));
				int best_ever = HighScoreStore.getBestScore(), last_score = HighScoreStore.getScore();
				// The larger of the best and last score is sent. Example: best 1200 and last 900
				// gives 1200.
				int score_to_submit = (best_ever >= last_score ? best_ever : last_score);
				com.scoreloop.client.android.ui.c.a().a(new Double(score_to_submit), new Integer(GameResources.getTheme()));
			}
		}

		else if (v == resetButton) {
			if (resetButton.isEnabled()) {
				resetButton.setEnabled(false);

				// Request code 0 is matched in onActivityResult.
				startActivityForResult(new Intent(this, GameResetConfirmationActivity.class), 0);
			}
		}

		// if we clicked on online button and it is enabled, ...
		else if (v == onlineButton) {
			if (onlineButton.isEnabled()) {
				// ... it will get disabled ...
				onlineButton.setEnabled(false);

				// ... and we'll show user leaderboards
				Intent intent = new Intent(this, LeaderboardsScreenActivity.class);
				// The current theme goes along as the "mode" extra.
				intent.putExtra("mode", GameResources.getTheme());
				startActivity(intent);
			}
		}

	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gamehighscore);

		menuButton = (ImageButton) this.findViewById(R.id.bHighScore_Menu);
		menuButton.setImageBitmap(GameResources.getInstance().getBitmap(GameResources.menuButton));
		menuButton.setBackgroundColor(Color.TRANSPARENT);
		menuButton.setOnClickListener(this);

		resetButton = (ImageButton) this.findViewById(R.id.bReset);
		resetButton.setImageBitmap(GameResources.getInstance().getBitmap(GameResources.resetButton));
		resetButton.setBackgroundColor(Color.TRANSPARENT);
		resetButton.setOnClickListener(this);

		onlineButton = (ImageButton) this.findViewById(R.id.bOnline);
		onlineButton.setImageBitmap(GameResources.getInstance().getBitmap(GameResources.onlineButton));
		onlineButton.setBackgroundColor(Color.TRANSPARENT);
		onlineButton.setOnClickListener(this);

		submitButton = (ImageButton) this.findViewById(R.id.bSubmit);
		submitButton.setImageBitmap(GameResources.getInstance().getBitmap(GameResources.submitButton));
		submitButton.setBackgroundColor(Color.TRANSPARENT);
		submitButton.setOnClickListener(this);

		findViewById(R.id.view_highscoremenu).setBackgroundColor(Color.TRANSPARENT);

		scoreSurface = (SurfaceView) this.findViewById(R.id.view_highscoretext);
		scoreSurface.setBackgroundColor(Color.TRANSPARENT);
		scoreSurface.getHolder().addCallback(this);
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	public void surfaceCreated(SurfaceHolder holder) {
		// Scores are drawn each time the surface is created.
		drawScores();
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(RESULT_OK);
			finish();
		} else if (keyCode == KeyEvent.KEYCODE_HOME) {
			setResult(RESULT_OK);
			finish();
		} else
			result = super.onKeyDown(keyCode, event);
		return result;
	}

	public void onResume() {

		// These turn back on the buttons that onClick disabled.
		resetButton.setEnabled(true);
		onlineButton.setEnabled(true);
		submitButton.setEnabled(true);

		super.onResume();
	}

}
