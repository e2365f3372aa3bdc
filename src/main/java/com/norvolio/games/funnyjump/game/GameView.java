/*
 * Runs one round of the game on the game-loop thread and starts jumps from touch events. update
 * checks the title, ready, go, game over and finished phases of GameFlow in turn. For each one it
 * waits where needed and calls the GameFlow method that moves on, and it launches GameOverActivity
 * at the end. While playing it adds score, advances the shared GameScene, awards landing bonuses
 * and steps difficulty on a timer. draw chooses what to paint for the current phase. The scene
 * comes from the static GameConfig.scene, and message state lives in MessageOverlay's static
 * arrays.
 */
package com.norvolio.games.funnyjump.game;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;

import com.norvolio.games.funnyjump.GameConfig;
import com.norvolio.games.funnyjump.GameFlow;
import com.norvolio.games.funnyjump.GameResources;
import com.norvolio.games.funnyjump.SoundPlayer;
import com.norvolio.games.funnyjump.activity.GameOverActivity;
import com.norvolio.games.funnyjump.sprites.GameScene;
import com.norvolio.util.graphics.GameLoopThread;
import com.norvolio.util.graphics.HighScoreStore;
import com.norvolio.util.graphics.UpdateCallback;
import com.norvolio.util.view.BaseSurfaceView;

public final class GameView extends BaseSurfaceView implements View.OnTouchListener, UpdateCallback {
		private GameScene scene;
		private Activity activity;
		/**
		 * 0 means no bonus is pending, 1 a near miss and 2 a direct hit in the current jump. It is
		 * cleared in the ready phase and on every tick spent in zone 1.
		 */
		private int bonusState = 0;
		/**
		 * Counts down by the loop's getFrameTime value each playing tick and is refilled to
		 * stepInterval when it reaches zero or below.
		 */
		private int stepTimer = GameConfig.stepInterval;

		/**
		 * Registers this object as the surface's touch listener and holder callback and sets the
		 * background to colour 0, which is transparent. It takes whatever scene GameConfig.scene
		 * holds at that moment.
		 */
		public GameView(SurfaceView surfaceView)
		{
			super(surfaceView);
			surfaceView.setOnTouchListener(this);
			surfaceView.setBackgroundColor(0);
			surfaceView.getHolder().addCallback(this);
			surfaceView.setFocusable(true);
			this.scene = GameConfig.scene;
		}

		private void drawScene(Canvas canvas)
		{
			this.scene.draw(canvas);
			MessageOverlay.drawMessages(canvas);
		}

		/**
		 * Needed after GameConfig.scene is replaced, because the field keeps the scene it read
		 * earlier.
		 */
		public final void resetScene()
		{
			this.scene = GameConfig.scene;
		}

		/**
		 * Must be called before a round reaches the finished phase, where the activity starts
		 * GameOverActivity.
		 */
		public final void setActivity(Activity activity)
		{
			this.activity = activity;
		}

		@Override
		public final void draw(Canvas canvas)
		{
			// Title, ready and go paint the static frameBuffer that the GameScene constructor
			// rendered, not the live scene. Game over paints the live scene with message 6, the
			// gameover bitmap. Every other phase falls through to drawScene.
			if (GameFlow.isTitle())
			{
				if (this.scene != null)
					canvas.drawBitmap(GameScene.frameBuffer, 0.0F, 0.0F, null);
			}
			else
			if (GameFlow.isReady())
			{
				if (this.scene != null)
				{
					canvas.drawBitmap(GameScene.frameBuffer, 0.0F, 0.0F, null);
					// Message 4 is the ready bitmap, and passing true also plays its sound.
					MessageOverlay.drawMessage(canvas, 4, true);
				}
			}
			else
			if (GameFlow.isGo())
			{
				if (this.scene != null)
				{
					canvas.drawBitmap(GameScene.frameBuffer, 0.0F, 0.0F, null);
					MessageOverlay.drawMessage(canvas, 5, true);
				}
			}
			else
			if (GameFlow.isGameOver())
			{
				if (this.scene != null)
				{
					drawScene(canvas);
					MessageOverlay.drawMessage(canvas, 6, true);
				}
			}
			else
				drawScene(canvas);
		}

		@Override
		public final boolean update(GameLoopThread gameLoop)
		{
			if (!GameFlow.isPaused())
			{
				// Message countdowns run down by the frame time in every unpaused phase, before
				// any phase check.
				MessageOverlay.tickTimers(gameLoop.getFrameTime());
				if (GameFlow.isTitle())
				{
					// Short pause before switching to the next phase
					synchronized(this)
					{
						try
						{
							// Holds the loop thread for up to half a second. wait releases this
							// object's monitor meanwhile, and a notify on this object ends it
							// early.
							this.wait(500L);
						}
						catch (InterruptedException ignored)
						{
						}
					}

					GameFlow.startGame();
					return false;
				}

				if (GameFlow.isReady())
				{
					// Ready clears bonus tracking and the countdowns of messages 1 to 3, then
					// resets the scene before go begins.
					bonusState = 0;
					MessageOverlay.clearFeedback();
					scene.reset();
					synchronized(this)
					{
						try
						{
							this.wait(500L);
						}
						catch (InterruptedException ignored)
						{
						}
					}

					GameFlow.beginGo();
					return false;
				}

				if (GameFlow.isGo())
				{
					synchronized(this)
					{
						try
						{
							this.wait(500L);
						}
						catch (InterruptedException ignored)
						{
						}
					}

					// Message 0, the tap-to-jump bitmap, is shown as play starts.
					GameFlow.startPlaying();
					MessageOverlay.showMessage(0);
					return false;
				}

				if (GameFlow.isGameOver())
				{
					synchronized(this)
					{
						try
						{
							this.wait(1000L);
						}
						catch (InterruptedException ignored)
						{
						}
					}

					GameFlow.endGameOver();
					return false;
				}

				if (GameFlow.isFinished())
				{
					SoundPlayer.stopAll();
					// Uses request code 0 and throws if setActivity was never called.
					activity.startActivityForResult(new Intent(activity, GameOverActivity.class), 0);
					GameFlow.finishRound();
					return true;
				}

				// The cast truncates: scorePerTick 0.05 and a frame time of 30 give 1.5, which is
				// added as 1.
				int addScore = (int)(GameConfig.scorePerTick * gameLoop.getFrameTime());
				 // When addScore returns true, message 3, the new-record bitmap, is shown.
				 if (HighScoreStore.addScore(addScore)) {
					 MessageOverlay.showMessage(3);
				 }
				 this.scene.update(gameLoop);
				 // A finished coin ends the round before any bonus for this tick is awarded.
				 if (this.scene.coin.isDone())
				 {
					 GameFlow.enterGameOver();
					 MessageOverlay.hideMessage(1);
					 MessageOverlay.hideMessage(2);
					 return false;
				 }

				 if (GameResources.getTheme() != 1)
				 {
					 // Track a near miss (1) or a direct hit (2) while jumping; award the bonus on landing
					 if (this.scene.coin.isJumping())
					 {
						 // The near check runs first and wins. Once the state is 1 the hit test is
						 // skipped, and a later near pass turns a recorded hit (2) into 1.
						 if (bonusState != 1 && this.scene.nearestDistance <= GameConfig.nearThreshold) {
							 bonusState = 1;
						 }
						 if (bonusState != 1 && bonusState != 2 && this.scene.hitTest()) {
							 bonusState = 2;
						 }
					 }
					 // Zone 1 pays out whatever was recorded; the state then returns to 0 even
					 // when nothing was paid.
					 if (this.scene.getZone() == 1)
					 {
						 if (bonusState == 1)
						 {
							 HighScoreStore.addScore(GameConfig.closeBonus);
							 MessageOverlay.showMessage(1);
						 }
						 else if (bonusState == 2)
						 {
							 HighScoreStore.addScore(GameConfig.perfectBonus);
							 MessageOverlay.showMessage(2);
						 }
						 bonusState = 0;
					 }
				 }
				 // This countdown runs alongside the time-based steps in GameScene.update, so the
				 // same speed and gap steps are applied from both places. Example: stepInterval
				 // 5000 and frames of 16 leave -8 after 313 ticks, which fires the step, and the
				 // leftover -8 is dropped on refill.
				 int elapsed = gameLoop.getFrameTime();
				 stepTimer = stepTimer - elapsed;
				 if (stepTimer <= 0)
				 {
					 this.scene.slope.addSpeed(GameConfig.scrollStep, GameConfig.scrollSpeedMax, GameConfig.scrollSpeed);
					 this.scene.coin.setPeriod(this.scene.slope.getSpinPeriod(this.scene.coin.getScaledRadius()));
					 this.scene.platforms.stepGap(-GameConfig.gapStep, GameConfig.gapMax, GameConfig.gapMin);
					 stepTimer = GameConfig.stepInterval;
				 }
				 gameLoop.resetLag();
			}
			return true;
		}

		/**
		 * Only ACTION_DOWN starts a jump, and only when a scene and coin exist and the coin is not
		 * already jumping. Sound 5 plays with it. Returning true consumes every event.
		 */
		@Override
		public final boolean onTouch(View view, MotionEvent event)
		{
			// Taps during a jump are ignored.
			if (event.getAction() == MotionEvent.ACTION_DOWN)
			{
				if (this.scene != null)
					if (this.scene.coin != null)
						if (!this.scene.coin.isJumping())
						{
							this.scene.coin.startJump();
							SoundPlayer.play(5, false);
						}
			}
			return true;
		}
	}
