/*
 * Builds and runs the play field: a scrolling slope, a pair of platforms, a backdrop and optional
 * overlay, a spinning coin, a badge and score panels. The bitmaps are static, loaded by
 * loadBitmaps when the class initialises and shared by every instance. Each constructor builds
 * fresh sprites from them and renders one frame into the static frameBuffer that GameView shows
 * outside play. update moves the sprites, stores the coin position and its platform distance in
 * public fields, marks the coin done when it reaches a platform and steps speed and gap on a
 * timer, and GameView reads those fields right after.
 */
package com.norvolio.games.funnyjump.sprites;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.norvolio.games.funnyjump.GameConfig;
import com.norvolio.games.funnyjump.GameResources;
import com.norvolio.games.funnyjump.R;
import com.norvolio.util.Colors;
import com.norvolio.util.ScaleUtil;
import com.norvolio.util.graphics.BitmapPadding;
import com.norvolio.util.graphics.GameLoopThread;
import com.norvolio.util.graphics.HighScoreStore;
import com.norvolio.util.graphics.ScrollingBackground;
import com.norvolio.util.view.AEBaseApplication;

public final class GameScene
	{
		/**
		 * Replaced by each constructor and read by GameView during the title, ready and go phases.
		 */
		public static Bitmap frameBuffer;
		private static Bitmap background;
		private static Bitmap slopeBitmap;
		private static Bitmap columnTop;
		private static Bitmap columnBottom;
		private static Bitmap iconBitmap;
		private static Bitmap backdropBitmap;
		private static Bitmap overlayBitmap;
		private static Bitmap coinBitmap;
		private static Bitmap haloBitmap;
		private static Bitmap shadowBitmap;
		private static Bitmap scoreBackground;
		private static Bitmap highScoreBackground;
		private static Bitmap badge;
		private Paint scorePaint;
		private Paint highScorePaint;
		/**
		 * Set on each update from PlatformPair.measureDistance; GameView compares it with
		 * nearThreshold.
		 */
		public float nearestDistance;
		public PlatformPair platforms;
		/**
		 * Frame-start times of the last gap and speed steps, which update compares against
		 * stepInterval.
		 */
		private long lastGapStepTime;
		private long lastSpeedStepTime;
		private float badgeX;
		private float badgeY;
		private float[] scoreTextPos;
		private float[] highScoreTextPos;
		/**
		 * Coin position copied on each update. MessageOverlay anchors messages 1 and 2 here, and
		 * hitTest uses it.
		 */
		public float targetX;
		public float targetY;
		public ScrollingBackground slope;
		private ScrollingBackground backdrop;
		private ScrollingBackground overlay;
		public SpinningCoin coin;

		static
		{
			loadBitmaps();
		}

		public GameScene(int theme)
		{
			float speed = GameConfig.scrollSpeed;
			// The slope picture's top-margin ratio scales the speed, gives the slope's negative offset
			// ratio and turns the x positions below into heights on the slope.
			float topRatio = BitmapPadding.getTopMarginRatio(slopeBitmap);
			float scaledSpeed = speed * topRatio;
			// The slope receives the base speed; scaledSpeed is used only for the coin's spin
			// period.
			slope = new PositionedSprite(slopeBitmap, speed, -topRatio, GameConfig.baseOffsetY);

			// Example: screenLong 800, platformStartX 200 and a 40-wide lower column give (800 -
			// 200 + 20) * topRatio + baseOffsetY.
			float iconBottomY =
					(com.norvolio.util.graphics.GameConfig.screenLong
							- GameConfig.platformStartX + columnBottom.getWidth() / 2) * topRatio + GameConfig.baseOffsetY;
			platforms = new PlatformPair(slope, columnTop, columnBottom, iconBitmap, GameConfig.platformStartX, GameConfig.platformStartY, iconBottomY, com.norvolio.util.graphics.GameConfig.screenLong);

			// Only theme 1 places item bitmaps; haloBitmap is also loaded only in theme 1.
			if (theme == 1)
			{
				Bitmap bottomItemBitmap = GameResources.getInstance().loadBitmap(GameResources.bottomItemRes);
				Bitmap bottomAltItemBitmap = GameResources.getInstance().loadBitmap(GameResources.bottomAltItemRes);
				Bitmap sideItemBitmap = GameResources.getInstance().loadBitmap(GameResources.sideItemRes);
				platforms.setItems(bottomItemBitmap, bottomAltItemBitmap, sideItemBitmap);
			}
			// The backdrop scrolls at half the overlay's speed.
			backdrop = new MovingItem(backdropBitmap, GameConfig.spriteSpeed * 0.5F);
			// The overlay stays null when loadBitmap gave no overlay bitmap, and both draw and
			// update check for that.
			if (overlayBitmap != null)
			{
				overlay = new BaseSprite(overlayBitmap, GameConfig.spriteSpeed);
			}
			// The spin period comes from half the coin height, the base speed and the slope-scaled
			// speed. update and GameView recompute it as the speed changes.
			float period = BitmapPadding.computeSpinPeriod(coinBitmap.getHeight() / 2, speed, scaledSpeed);
			// Uses the same slope mapping as the platforms: screenLong 800 and coinInsetX 100 give
			// 700 * topRatio + baseOffsetY.
			float coinY = (com.norvolio.util.graphics.GameConfig.screenLong - GameConfig.coinInsetX) * topRatio + GameConfig.baseOffsetY;
			coin = new SpinningCoin(coinBitmap, shadowBitmap, haloBitmap, period, GameConfig.coinInsetX, coinY);

			// Centres the badge horizontally on badgeCenterX. Its y is coinY minus what
			// BitmapPadding.getTopPadding returns for half the badge height.
			badgeX = GameConfig.badgeCenterX - badge.getWidth() / 2;
			badgeY = coinY - BitmapPadding.getTopPadding(badge, badge.getHeight() / 2);

			// drawText takes a baseline, so y adds the text size to the panel top; both
			// coordinates add 5 px of padding.
			scoreTextPos = new float[] {GameConfig.scoreX + 5, GameConfig.scoreY + GameConfig.scoreTextSize + 5};
			highScoreTextPos = new float[] {GameConfig.bestScoreX + 5, GameConfig.bestScoreY + GameConfig.bestScoreTextSize + 5};

			scorePaint = new Paint();
			scorePaint.setColor(Colors.defaultColor);
			Typeface defaultTypeFace = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD);
			scorePaint.setTypeface(defaultTypeFace);
			scorePaint.setTextSize(GameConfig.scoreTextSize);

			highScorePaint = new Paint();
			highScorePaint.setColor(Color.DKGRAY);
			highScorePaint.setTypeface(defaultTypeFace);
			highScorePaint.setTextSize(GameConfig.bestScoreTextSize);

			// Pre-render the initial frame, shown while the game is not running
			Bitmap frameBuffer = Bitmap.createBitmap(background.getWidth(), background.getHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(frameBuffer);
			draw(canvas);
			// The static field is replaced only after the local buffer is fully drawn, so readers
			// see either the old buffer or the finished one. The scores shown are those current at
			// construction.
			GameScene.frameBuffer = frameBuffer;
		}

		/**
		 * Recycles each non-null bitmap before loading its replacement; frameBuffer and the
		 * theme-1 item bitmaps are not handled here. The halo is loaded only when
		 * GameResources.getTheme() returns 1. The two score panels come from app resources scaled
		 * with mode 0, not through GameResources.
		 */
		public static void loadBitmaps()
		{
			Resources resources = AEBaseApplication.getContext().getResources();
			GameResources gameResources = GameResources.getInstance();
			if (background != null) {
				background.recycle();
			}
			if (slopeBitmap != null) {
				slopeBitmap.recycle();
			}
			if (columnTop != null) {
				columnTop.recycle();
			}
			if (columnBottom != null) {
				columnBottom.recycle();
			}
			if (iconBitmap != null) {
				iconBitmap.recycle();
			}
			if (backdropBitmap != null) {
				backdropBitmap.recycle();
			}
			if (overlayBitmap != null) {
				overlayBitmap.recycle();
			}
			if (coinBitmap != null) {
				coinBitmap.recycle();
			}
			if (shadowBitmap != null) {
				shadowBitmap.recycle();
			}
			if (haloBitmap != null) {
				haloBitmap.recycle();
			}
			if (badge != null) {
				badge.recycle();
			}
			if (scoreBackground != null) {
				scoreBackground.recycle();
			}
			if (highScoreBackground != null) {
				highScoreBackground.recycle();
			}

			background = gameResources.loadBitmap(GameResources.backgroundRes);
			slopeBitmap = gameResources.loadBitmap(GameResources.slopeRes);
			columnTop = gameResources.loadBitmap(GameResources.columnTopRes);
			columnBottom = gameResources.loadBitmap(GameResources.columnBottomRes);
			iconBitmap = gameResources.loadBitmap(GameResources.iconRes);
			backdropBitmap = gameResources.loadBitmap(GameResources.backdropRes);
			overlayBitmap = gameResources.loadBitmap(GameResources.overlayRes);
			coinBitmap = gameResources.loadBitmap(GameResources.coinRes);
			shadowBitmap = gameResources.loadBitmap(GameResources.shadowRes);
			if (GameResources.getTheme() == 1) {
				haloBitmap = gameResources.loadBitmap(GameResources.haloRes);
			}
			badge = gameResources.loadBitmap(GameResources.badgeRes);
			scoreBackground = BitmapFactory.decodeResource(resources, R.drawable.score_background);
			scoreBackground = ScaleUtil.scaleBitmapToScreenWithMode(scoreBackground, 0);
			highScoreBackground = BitmapFactory.decodeResource(resources, R.drawable.bg_highscoreblank);
			highScoreBackground = ScaleUtil.scaleBitmapToScreenWithMode(highScoreBackground, 0);
		}

		/**
		 * Paints back to front, so the coin covers the slope and platforms and the score texts go
		 * last, over their panels.
		 */
		public final void draw(Canvas canvas)
		{
			canvas.drawBitmap(background, 0.0F, 0.0F, null);
			backdrop.draw(canvas);
			if (overlay != null) {
				overlay.draw(canvas);
			}
			platforms.draw(canvas);
			slope.draw(canvas);
			coin.draw(canvas);
			canvas.drawBitmap(badge, badgeX, badgeY, null);
			canvas.drawBitmap(scoreBackground, GameConfig.scoreX, GameConfig.scoreY, null);
			canvas.drawBitmap(highScoreBackground, GameConfig.bestScoreX, GameConfig.bestScoreY, null);

			canvas.drawText("Score: " + HighScoreStore.getScore(), scoreTextPos[0], scoreTextPos[1], scorePaint);
			canvas.drawText("HighScore: " + HighScoreStore.getBestScore(), highScoreTextPos[0], highScoreTextPos[1], highScorePaint);
		}

		/**
		 * Sprites move first, so targetX, targetY and nearestDistance describe this frame when
		 * GameView reads them after the call.
		 */
		public final boolean update(GameLoopThread gameLoop)
		{
			backdrop.update(gameLoop);
			if (overlay != null) {
				overlay.update(gameLoop);
			}
			slope.update(gameLoop);
			coin.update(gameLoop);
			// While bouncing, the period is worked out again from the slope's speed every frame.
			if (coin.isBouncing()) {
				coin.setPeriod(slope.getSpinPeriod(coin.getScaledRadius()));
			}
			platforms.update(gameLoop);
			targetX = coin.getX();
			targetY = coin.getY();
			nearestDistance = platforms.measureDistance(targetX, targetY, coin.getScaledRadius());
			// Example: a scaled radius of 20 and a distance of 15 count as reached.
			boolean reached = nearestDistance <= coin.getScaledRadius();
			// Reaching the platform while neither bouncing nor scaled up marks the coin done.
			// The early return skips resetLag and both timed steps.
			if (reached) {
				if (!coin.isBouncing()) {
					if (!coin.isScaledUp()) {
						coin.markDone();
						return true;
					}
					// Reaching while scaled up starts the platform fall from the coin's y and
					// radius; reaching while bouncing does nothing here.
					platforms.startFall(coin.getY(), coin.getScaledRadius());
				}
			} else if (!coin.isScaledUp() && !coin.isScaledDown()) {
				// Only a coin that has not reached a platform and is neither scaled up nor down is
				// passed to handleCollision.
				platforms.handleCollision(coin);
			}
			gameLoop.resetLag();
			long when = gameLoop.getFrameStart();
			// Both timers start at zero, so both steps fire on the first update once getFrameStart
			// exceeds stepInterval.
			if ((when - lastSpeedStepTime) > GameConfig.stepInterval) {
				slope.addSpeed(GameConfig.scrollStep, GameConfig.scrollSpeedMax, GameConfig.scrollSpeed);
				coin.setPeriod(slope.getSpinPeriod(coin.getScaledRadius()));
				lastSpeedStepTime = when;
			}
			if ((when - lastGapStepTime) > GameConfig.stepInterval) {
				platforms.stepGap(-GameConfig.gapStep, GameConfig.gapMax, GameConfig.gapMin);
				lastGapStepTime = when;
			}
			return true;
		}

		/**
		 * Uses the position from the last update, so it must be called after update in the same
		 * tick.
		 */
		public final boolean hitTest() {
			return platforms.containsPoint(targetX, targetY);
		}

		/**
		 * GameView pays out recorded bonuses when this returns 1.
		 */
		public final int getZone() {
			return platforms.getZone();
		}

		/**
		 * Resets the slope first, then the platforms, then the coin.
		 */
		public final void reset() {
			slope.reset();
			platforms.reset();
			coin.reset();
		}
	}
