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

/**
 * Builds, updates and draws one round. The bitmaps are static and shared by every instance.
 */
public final class GameScene
	{
		/**
		 * Replaced by each constructor; GameView draws it in the non-playing phases.
		 */
		public static Bitmap frameBuffer;
		private static Bitmap background;
		private static Bitmap hero;
		private static Bitmap leftPillar;
		private static Bitmap rightPillar;
		private static Bitmap ropeTop;
		private static Bitmap ropeBitmap;
		private static Bitmap overlayBitmap;
		private static Bitmap pillarBitmap;
		private static Bitmap ballBitmap;
		private static Bitmap hookBitmap;
		private static Bitmap scoreBackground;
		private static Bitmap highScoreBackground;
		private static Bitmap menuIcon;
		private Paint scorePaint;
		private Paint highScorePaint;
		public float nearestHeight;
		public PlatformPair platforms;
		private long lastMoveTime;
		private long lastSpawnTime;
		private float badgeX;
		private float badgeY;
		private float[] scoreTextPos;
		private float[] highScoreTextPos;
		public float targetX;
		public float targetY;
		public ScrollingBackground player;
		private ScrollingBackground backdrop;
		private ScrollingBackground overlay;
		public SpinningCoin swinger;

		static
		{
			loadBitmaps();
		}

		public GameScene(int mode)
		{
			float speed = GameConfig.scrollSpeed;
			// The hero's top-margin ratio scales the speed, the player's negative offset ratio and
			// the x positions below.
			float topRatio = BitmapPadding.getTopMarginRatio(hero);
			float scaledSpeed = speed * topRatio;
			player = new PositionedSprite(hero, speed, -topRatio, GameConfig.baseOffsetY);

			// Example: screenLong 800, platformWidth 200 and a 40-wide right pillar give (800 -
			// 200 + 20) * topRatio + baseOffsetY.
			float rightPillarX =
					(com.norvolio.util.graphics.GameConfig.screenLong
							- GameConfig.platformWidth + rightPillar.getWidth() / 2) * topRatio + GameConfig.baseOffsetY;
			platforms = new PlatformPair(player, leftPillar, rightPillar, ropeTop, GameConfig.platformWidth, GameConfig.platformOffset, rightPillarX, com.norvolio.util.graphics.GameConfig.screenLong);

			// Only mode 1 places item bitmaps; ballBitmap is also loaded only in mode 1.
			if (mode == 1)
			{
				Bitmap leftItemBitmap = GameResources.getInstance().loadBitmap(GameResources.bottomItemRes);
				Bitmap leftAltItemBitmap = GameResources.getInstance().loadBitmap(GameResources.bottomAltItemRes);
				Bitmap rightItemBitmap = GameResources.getInstance().loadBitmap(GameResources.sideItemRes);
				platforms.setItems(leftItemBitmap, leftAltItemBitmap, rightItemBitmap);
			}
			backdrop = new MovingItem(ropeBitmap, GameConfig.spriteSpeed * 0.5F);
			// The overlay is optional, and draw and update skip it when null.
			if (overlayBitmap != null)
			{
				overlay = new BaseSprite(overlayBitmap, GameConfig.spriteSpeed);
			}
			float period = BitmapPadding.computeSpinPeriod(pillarBitmap.getHeight() / 2, speed, scaledSpeed);
			float coinY = (com.norvolio.util.graphics.GameConfig.screenLong - GameConfig.coinInsetX) * topRatio + GameConfig.baseOffsetY;
			swinger = new SpinningCoin(pillarBitmap, hookBitmap, ballBitmap, period, GameConfig.coinInsetX, coinY);

			// Centres the badge horizontally on badgeCenterX.
			badgeX = GameConfig.badgeCenterX - menuIcon.getWidth() / 2;
			badgeY = coinY - BitmapPadding.getTopPadding(menuIcon, menuIcon.getHeight() / 2);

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
			GameScene.frameBuffer = frameBuffer;
		}

		public static void loadBitmaps()
		{
			Resources resources = AEBaseApplication.getContext().getResources();
			GameResources gameResources = GameResources.getInstance();
			// Previous bitmaps are recycled before reloading. A recycled bitmap cannot be drawn,
			// so scenes built from the old ones must not draw afterwards.
			if (background != null) {
				background.recycle();
			}
			if (hero != null) {
				hero.recycle();
			}
			if (leftPillar != null) {
				leftPillar.recycle();
			}
			if (rightPillar != null) {
				rightPillar.recycle();
			}
			if (ropeTop != null) {
				ropeTop.recycle();
			}
			if (ropeBitmap != null) {
				ropeBitmap.recycle();
			}
			if (overlayBitmap != null) {
				overlayBitmap.recycle();
			}
			if (pillarBitmap != null) {
				pillarBitmap.recycle();
			}
			if (hookBitmap != null) {
				hookBitmap.recycle();
			}
			if (ballBitmap != null) {
				ballBitmap.recycle();
			}
			if (menuIcon != null) {
				menuIcon.recycle();
			}
			if (scoreBackground != null) {
				scoreBackground.recycle();
			}
			if (highScoreBackground != null) {
				highScoreBackground.recycle();
			}

			background = gameResources.loadBitmap(GameResources.backgroundRes);
			hero = gameResources.loadBitmap(GameResources.heroRes);
			leftPillar = gameResources.loadBitmap(GameResources.leftPillarRes);
			rightPillar = gameResources.loadBitmap(GameResources.rightPillarRes);
			ropeTop = gameResources.loadBitmap(GameResources.ropeTopRes);
			ropeBitmap = gameResources.loadBitmap(GameResources.ropeRes);
			overlayBitmap = gameResources.loadBitmap(GameResources.overlayRes);
			pillarBitmap = gameResources.loadBitmap(GameResources.pillarRes);
			hookBitmap = gameResources.loadBitmap(GameResources.hookRes);
			if (GameResources.getTheme() == 1) {
				ballBitmap = gameResources.loadBitmap(GameResources.ballRes);
			}
			menuIcon = gameResources.loadBitmap(GameResources.menuIconRes);
			scoreBackground = BitmapFactory.decodeResource(resources, R.drawable.score_background);
			scoreBackground = ScaleUtil.scaleBitmapToScreenWithMode(scoreBackground, 0);
			highScoreBackground = BitmapFactory.decodeResource(resources, R.drawable.bg_highscoreblank);
			highScoreBackground = ScaleUtil.scaleBitmapToScreenWithMode(highScoreBackground, 0);
		}

		/**
		 * Drawn back to front, with the score panels and text on top.
		 */
		public final void draw(Canvas canvas)
		{
			canvas.drawBitmap(background, 0.0F, 0.0F, null);
			backdrop.draw(canvas);
			if (overlay != null) {
				overlay.draw(canvas);
			}
			platforms.draw(canvas);
			player.draw(canvas);
			swinger.draw(canvas);
			canvas.drawBitmap(menuIcon, badgeX, badgeY, null);
			canvas.drawBitmap(scoreBackground, GameConfig.scoreX, GameConfig.scoreY, null);
			canvas.drawBitmap(highScoreBackground, GameConfig.bestScoreX, GameConfig.bestScoreY, null);

			canvas.drawText("Score: " + HighScoreStore.getScore(), scoreTextPos[0], scoreTextPos[1], scorePaint);
			canvas.drawText("HighScore: " + HighScoreStore.getBestScore(), highScoreTextPos[0], highScoreTextPos[1], highScorePaint);
		}

		public final boolean update(GameLoopThread gameLoop)
		{
			backdrop.update(gameLoop);
			if (overlay != null) {
				overlay.update(gameLoop);
			}
			player.update(gameLoop);
			swinger.update(gameLoop);
			// While bouncing, the period is worked out again from the player's speed every frame.
			if (swinger.isBouncing()) {
				swinger.setPeriod(player.getSpinPeriod(swinger.getScaledHeight()));
			}
			platforms.update(gameLoop);
			targetX = swinger.getX();
			targetY = swinger.getY();
			nearestHeight = platforms.measureDistance(targetX, targetY, swinger.getScaledHeight());
			boolean reached = nearestHeight <= swinger.getScaledHeight();
			// Reaching the platform while neither bouncing nor scaled up marks the swinger done.
			// The early return skips resetLag and both timed steps.
			if (reached) {
				if (!swinger.isBouncing()) {
					if (!swinger.isScaledUp()) {
						swinger.markDone();
						return true;
					}
					platforms.startFall(swinger.getY(), swinger.getScaledHeight());
				}
			} else if (!swinger.isScaledUp() && !swinger.isScaledDown()) {
				platforms.handleCollision(swinger);
			}
			gameLoop.resetLag();
			long when = gameLoop.getFrameStart();
			// Both timers start at zero, so both steps fire on the first update once getFrameStart
			// exceeds spawnInterval.
			if ((when - lastSpawnTime) > GameConfig.spawnInterval) {
				player.addSpeed(GameConfig.scrollDx, GameConfig.scrollDy, GameConfig.scrollSpeed);
				swinger.setPeriod(player.getSpinPeriod(swinger.getScaledHeight()));
				lastSpawnTime = when;
			}
			if ((when - lastMoveTime) > GameConfig.spawnInterval) {
				platforms.stepGap(-GameConfig.stepX, GameConfig.gapMax, GameConfig.gapMin);
				lastMoveTime = when;
			}
			return true;
		}

		public final boolean hitTest() {
			return platforms.containsPoint(targetX, targetY);
		}

		public final int getState() {
			return platforms.getZone();
		}

		/**
		 * Resets the player first, then the platforms, then the swinger.
		 */
		public final void reset() {
			player.reset();
			platforms.reset();
			swinger.reset();
		}
	}
