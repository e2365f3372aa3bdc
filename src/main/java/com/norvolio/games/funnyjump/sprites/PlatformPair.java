/*
 * Moves a lower platform, an upper platform and an icon together by a ScrollingBackground's
 * velocity each frame. Once their x reaches limitX, it sends them back to a start point, lifted by
 * a random amount below drift. After each move updateBounds recomputes the opening between the
 * platforms (upperRange across, lowerRange down), which measureDistance, containsPoint, startFall,
 * item placement and draw all read. Once setItems has run, every recycle rolls an itemType that
 * puts a pickup on one platform; handleCollision consumes it and makes the SpinningCoin grow or
 * shrink. startFall picks a platform that draw then spins away, and the next recycle clears it.
 */
package com.norvolio.games.funnyjump.sprites;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

import com.norvolio.games.funnyjump.GameConfig;
import com.norvolio.games.funnyjump.SoundPlayer;
import com.norvolio.util.graphics.BitmapPadding;
import com.norvolio.util.graphics.GameLoopThread;
import com.norvolio.util.graphics.ScrollingBackground;
import com.norvolio.util.graphics.UpdateCallback;

import java.util.Random;

public final class PlatformPair implements UpdateCallback {
	/**
	 * Vertical opening between the platforms. It is set from GameConfig by reset and changed by
	 * stepGap, and it only takes effect when upperPos is rebuilt by reset or a recycle.
	 */
	private int gap;
	private float startPos[]; // initial base coords
	private float basePos[];  // bottom platform coords
	private float upperPos[]; // top platform coords
	private float iconPos[];  // icon coords
	/**
	 * Once basePos[0] reaches or passes this value, update moves the pair back to startPos.
	 */
	private int limitX;

	private float iconBaseY; // initial icon Y
	private int upperHeight; // upper platform height
	private int lowerWidth, lowerHeight; // lower platform dims

	/**
	 * Insets from BitmapPadding: lowerInsetX trims the column sides and upperInsetY shifts both
	 * gap edges in updateBounds.
	 */
	private int lowerInsetX, upperInsetY, lowerInsetY;
	/**
	 * Platform sizes minus an inset on each side; usableWidth is the width of upperRange.
	 */
	private int usableWidth, usableHeight, lowerUsableHeight;
	private float upperRange[]; // platform X range
	private float lowerRange[]; // gap Y range between the platforms

	private ScrollingBackground motionSource; // supplies the scroll velocity

	/**
	 * Item bitmaps stay null until setItems; draw and update reach them only when hasItems is
	 * true.
	 */
	private Bitmap bottomItemBitmap;    
	private Bitmap bottomAltItemBitmap; 
	private Bitmap sideItemBitmap;
	/**
	 * Draw offsets of each item from its platform, computed once in setItems.
	 */
	private int bottomItemOffsetX, bottomItemOffsetY;
	private int bottomAltOffsetX, bottomAltOffsetY;
	private int sideItemOffsetX, sideItemOffsetY;

	/**
	 * Top items reuse the bottom item bitmaps but hang from the upper platform, so they have their
	 * own offsets.
	 */
	private int topItemOffsetX, topItemOffsetY;
	private int topAltOffsetX, topAltOffsetY;

	private Bitmap upperBitmap, lowerBitmap, iconBitmap;
	/**
	 * Hit box of the current item, set to where draw places it; empty for types 0 and 1.
	 */
	private RectF itemRect;
	/**
	 * 0 means no item, 1 a side item on the lower platform, 3 and 5 bottom items, 2 and 4 top
	 * items. Types 2 and 3 (bottomItemBitmap) grow the coin and 4 and 5 (bottomAltItemBitmap)
	 * shrink it.
	 */
	private int itemType;
	private boolean hasItems;
	/**
	 * Shared by both fall animations and reset at the start of each use.
	 */
	private Matrix matrix;

	/**
	 * fallState is 0 for no fall, 1 for the upper platform falling and 2 for the lower one. drift
	 * is the exclusive bound of the random lift applied at recycle.
	 */
	private int fallState, spinAngle, drift;
	/**
	 * Spin state shared by both fall cases, seeded in startFall and advanced once per draw call.
	 */
	private float spinScale, spinX, spinY;
	private Random random = new Random();
	/**
	 * Written by each measureDistance call and read back through getZone.
	 */
	private int zone;

	public PlatformPair(ScrollingBackground motion, Bitmap topBitmap,
			Bitmap bottomBitmap, Bitmap iconBitmap, int startX, int startY,
			float botY, int limitX) {
		// Seeds the generator used for recycle lifts; the item roll in update uses Math.random
		// instead.
		random.setSeed(System.currentTimeMillis());
		this.motionSource = motion;
		this.upperBitmap = topBitmap;
		this.lowerBitmap = bottomBitmap;
		this.iconBitmap = iconBitmap;
		this.startPos = new float[] { startX, startY };
		// The icon sits with its bottom on botY, and at recycle it returns to this y without the
		// platforms' random lift.
		this.iconBaseY = botY - iconBitmap.getHeight();

		this.limitX = limitX;
		this.lowerWidth = bottomBitmap.getWidth();
		this.upperHeight = topBitmap.getHeight();
		this.lowerHeight = bottomBitmap.getHeight();
		this.lowerInsetX = BitmapPadding.getLeftPadding(bottomBitmap,
				upperHeight / 2);
		this.upperInsetY = BitmapPadding.getBottomPadding(topBitmap,
				lowerWidth / 2);
		this.lowerInsetY = BitmapPadding.getTopPadding(bottomBitmap,
				lowerWidth / 2);

		// Example: a 120 px wide lower bitmap with a 10 px side inset gives usableWidth 100.
		this.usableWidth = lowerWidth - lowerInsetX * 2;
		this.usableHeight = upperHeight - upperInsetY * 2;
		this.lowerUsableHeight = lowerHeight - lowerInsetY * 2;

		// The ranges must exist before reset, which fills them through updateBounds.
		upperRange = new float[2];
		lowerRange = new float[2];
		itemType = 0;
		hasItems = false;
		itemRect = new RectF();
		this.matrix = new Matrix();
		reset();
	}

	/**
	 * upperRange is the column's X span between the lower platform's side insets. lowerRange is
	 * the Y span of the opening, from the upper platform's bottom to the lower one's top, each
	 * pulled in by upperInsetY. Call after every position change, because item rects and draw read
	 * it.
	 */
	private void updateBounds() {
		upperRange[0] = basePos[0] + lowerInsetX;
		upperRange[1] = basePos[0] + lowerInsetX + usableWidth;

		// Example: upperPos[1] 0, upperHeight 200, upperInsetY 10 and basePos[1] 350 give
		// lowerRange 190..360.
		lowerRange[0] = upperPos[1] + upperHeight - upperInsetY;
		lowerRange[1] = basePos[1] + upperInsetY;
	}

	/**
	 * Zone is 0 inside the column widened by radius on each side, 2 right of it and 1 left of it.
	 * Inside the column and the gap, the result is the distance to the nearer gap edge. Beside the
	 * gap it is the straight-line distance to the gap corner in the same half. Level with a
	 * platform it is the horizontal distance.
	 */
	public final float measureDistance(float x, float y, float radius) {
		float minDistance = 0.0f;

		// The zone band is widened by radius, but the distance branches below use the bare column
		// edges.
		if (x <= (upperRange[1] + radius) && x >= (upperRange[0] - radius))
			zone = 0;
		else if (x > upperRange[1] + radius)
			zone = 2;
		else
			zone = 1;

		if (x <= upperRange[1] && x >= upperRange[0]) {
			if (y <= lowerRange[0] || y >= lowerRange[1]) {
				// Level with a platform inside the column, both edge differences are zero or
				// negative and the smaller is kept: with upperRange 50..110 and x 60 the result is
				// -50.
				minDistance = x - upperRange[1];
				if (minDistance >= upperRange[0] - x)
					minDistance = upperRange[0] - x;
			} else if ((lowerRange[1] - y) < (y - lowerRange[0]))
				minDistance = lowerRange[1] - y;
			else
				minDistance = y - lowerRange[0];
		} else if (x > upperRange[1]) {
			// Because screen y grows downward, y past the gap's midpoint is in its lower half and
			// measures to the lower corner.
			if (y <= lowerRange[0] || y >= lowerRange[1])
				minDistance = x - upperRange[1];
			else if (y > (lowerRange[0] + lowerRange[1]) / 2.0f)
				minDistance = (float) Math.sqrt((lowerRange[1] - y)
						* (lowerRange[1] - y)
						+ (x - upperRange[1]) * (x - upperRange[1]));
			else
				minDistance = (float) Math.sqrt((lowerRange[0] - y)
						* (lowerRange[0] - y)
						+ (x - upperRange[1]) * (x - upperRange[1]));
		} else if (y <= lowerRange[0] || y >= lowerRange[1])
			minDistance = upperRange[0] - x;
		else if (y > (lowerRange[0] + lowerRange[1]) / 2.0f)
			minDistance = (float) Math.sqrt((lowerRange[1] - y)
					* (lowerRange[1] - y)
					+ (x - upperRange[0]) * (x - upperRange[0]));
		else
			minDistance = (float) Math.sqrt((lowerRange[0] - y)
					* (lowerRange[0] - y)
					+ (x - upperRange[0]) * (x - upperRange[0]));

		return minDistance;
	}

	/**
	 * Restores the start layout and clears drift and any fall. Example: start y 400, upper height
	 * 200 and gap 150 put the upper platform's top at y 50.
	 */
	public final void reset() {
		this.gap = GameConfig.platformGap;
		this.basePos = new float[] { startPos[0], startPos[1] };
		this.upperPos = new float[] { basePos[0],
				basePos[1] - upperBitmap.getHeight() - gap };
		updateBounds();
		this.iconPos = new float[] { basePos[0] - GameConfig.iconOffsetX, iconBaseY };

		// Random.nextInt in update rejects a zero bound, so stepGap must raise drift again before
		// the next recycle.
		drift = 0;
		fallState = 0;
	}

	/**
	 * Steps the gap by dH only while it lies within min..max, then clamps it. Example: gap 100, dH
	 * 10 and max 105 yield 105, while a gap already above max is only clamped.
	 */
	public final void stepGap(int dH, int max, int min) {
		if (gap <= max && gap >= min)
			gap += dH;
		if (gap > max)
			gap = max;
		if (gap < min)
			gap = min;

		// Drift grows by driftStep per call unless startPos[1] minus the new drift would pass
		// above topLimitY, in which case the step is undone.
		drift += GameConfig.driftStep;
		if (startPos[1] - drift < GameConfig.topLimitY)
			drift -= GameConfig.driftStep;
	}

	/**
	 * Turns on item rolls at recycle and centers each item horizontally on its platform.
	 */
	public final void setItems(Bitmap botItem, Bitmap botAlt, Bitmap side) {
		hasItems = true;
		bottomItemBitmap = botItem;
		bottomAltItemBitmap = botAlt;
		sideItemBitmap = side;
		bottomItemOffsetX = (lowerBitmap.getWidth() - botItem.getWidth()) / 2;
		// With this offset the item is drawn at top = L - (h - pad - inset), where L is
		// lowerRange[1], so its visible bottom at top + h - pad lands itemInset below L.
		bottomItemOffsetY = botItem.getHeight()
				- BitmapPadding.getBottomPadding(botItem,
						(botItem.getWidth()) / 2) - GameConfig.itemInset;
		bottomAltOffsetX = (lowerBitmap.getWidth() - botAlt.getWidth()) / 2;
		bottomAltOffsetY = botAlt.getHeight()
				- BitmapPadding.getBottomPadding(botAlt,
						(botAlt.getWidth()) / 2) - GameConfig.itemInset;
		sideItemOffsetX = (lowerBitmap.getWidth() - side.getWidth()) / 2;
		sideItemOffsetY = BitmapPadding.getBottomPadding(side, side.getWidth() / 2);
		topItemOffsetX = (upperBitmap.getWidth() - botItem.getWidth()) / 2;
		// Mirrors the bottom case: after skipping the top padding, the visible top sits itemInset
		// above lowerRange[0].
		topItemOffsetY = BitmapPadding.getTopPadding(botItem,
				(botItem.getWidth()) / 2) + GameConfig.itemInset;
		topAltOffsetX = (upperBitmap.getWidth() - botAlt.getWidth()) / 2;
		topAltOffsetY = BitmapPadding.getTopPadding(botAlt,
				(botAlt.getWidth()) / 2) + GameConfig.itemInset;
	}

	/**
	 * Paints the lower platform (or its fall) with any lower item, then the icon, then the upper
	 * platform with any top item, so the upper layer covers the icon.
	 */
	public final void draw(Canvas canvas) {
		if (this.fallState == 2) {
			matrix.reset();
			// Each call multiplies the scale by 0.9, moves the position by -20 on both axes and
			// adds 30 degrees. After five calls from startFall, the scale is about 0.295 and the
			// angle 150, so the pace follows the draw rate rather than frame time.
			spinScale *= 0.9f;
			spinX = spinX-20;
			spinY = spinY-20;
			spinAngle = spinAngle + 30;
			// Scaling and rotating about the bitmap origin before the canvas translate pins that
			// corner at (spinX, spinY).
			matrix.postScale(spinScale, spinScale);
			matrix.postRotate(spinAngle);
			canvas.save();
			canvas.translate(spinX, spinY);
			canvas.drawBitmap(lowerBitmap, matrix, null);
			canvas.restore();
		} else if (hasItems == true && itemType == 3) {
			canvas.drawBitmap(lowerBitmap, basePos[0], basePos[1], null);
			canvas.drawBitmap(bottomItemBitmap, basePos[0] + bottomItemOffsetX, 
					lowerRange[1] - bottomItemOffsetY, null);
			// Debug mode outlines the item hit box in red.
			if (GameConfig.debugMode) {
				Paint tmpPaint = new Paint();
				tmpPaint.setColor(Color.RED);
				canvas.drawRect(itemRect, tmpPaint);
			}
		} else if (hasItems == true && itemType == 5) {
			canvas.drawBitmap(lowerBitmap, basePos[0], basePos[1], null);
			canvas.drawBitmap(bottomAltItemBitmap, basePos[0] + bottomAltOffsetX, 
					lowerRange[1] - bottomAltOffsetY, null);
			if (GameConfig.debugMode) {
				Paint tmpPaint = new Paint();
				tmpPaint.setColor(Color.RED);
				canvas.drawRect(itemRect, tmpPaint);
			}
		} else if (hasItems == true && itemType == 1) {
			// Because lowerRange[1] is basePos[1] + upperInsetY, the lower platform is drawn lower
			// by upperInsetY plus sideItemOffsetY, and the side item takes the platform's top
			// position.
			canvas.drawBitmap(lowerBitmap, basePos[0], lowerRange[1] + sideItemOffsetY, null);
			canvas.drawBitmap(sideItemBitmap, basePos[0] + sideItemOffsetX, basePos[1], null);
		} else 
			canvas.drawBitmap(lowerBitmap, basePos[0], basePos[1], null);

		canvas.drawBitmap(iconBitmap, iconPos[0], iconPos[1], null);
		// Same spin applied to the upper platform; since fallState holds one value, only one
		// platform spins at a time.
		if (this.fallState == 1) {
			matrix.reset();
			spinScale *= 0.9f;
			spinX = spinX-20;
			spinY = spinY-20;
			spinAngle = spinAngle + 30;
			matrix.postScale(spinScale, spinScale);
			matrix.postRotate(spinAngle);
			canvas.save();
			canvas.translate(spinX, spinY);
			canvas.drawBitmap(upperBitmap, matrix, null);
			canvas.restore();
		} else if (hasItems == true && itemType == 2) {
			canvas.drawBitmap(upperBitmap, upperPos[0], upperPos[1], null);
			canvas.drawBitmap(bottomItemBitmap, upperPos[0]+topItemOffsetX, lowerRange[0]-topItemOffsetY, null);
		} else if (hasItems == true && itemType == 4){
			canvas.drawBitmap(upperBitmap, upperPos[0], upperPos[1], null);
			canvas.drawBitmap(bottomAltItemBitmap, upperPos[0]+topAltOffsetX, lowerRange[0]-topAltOffsetY, null);
		} else 
			canvas.drawBitmap(upperBitmap, upperPos[0], upperPos[1], null);
	}

	/**
	 * Types 0 and 1 have no hit box. Setting itemType to 0 hides the item and keeps the second
	 * check from firing, so each item acts once.
	 */
	public final void handleCollision(SpinningCoin coin) {
		if (itemType != 0 && itemType != 1) {
			if (coin.getBounds().intersect(itemRect)) {
				if (itemType == 3 || itemType == 2) {
					coin.startRising();
					itemType = 0;
				} 
				if (itemType == 5 || itemType == 4) {
					coin.startSinking();
					itemType = 0;
				} 
			}
		}
	}

	/**
	 * Example: lowerRange 200..300, centerTolerance 10 and upperRange 50..110 accept y 240..260
	 * and x 79..81.
	 */
	public final boolean containsPoint(float x, float y) {
		if (y <= (lowerRange[0] + lowerRange[1]) / 2.0f + GameConfig.centerTolerance
				&& y >= (lowerRange[0] + lowerRange[1]) / 2.0f - GameConfig.centerTolerance
				&& x <= (upperRange[0] + upperRange[1]) / 2.0f + 1.0f
				&& x >= (upperRange[0] + upperRange[1]) / 2.0f - 1.0f)
			return true;

		return false;
	}

	@Override
	public final boolean update(GameLoopThread gameLoopThread) {
		// A zero frame time freezes the pair.
		if (gameLoopThread.getFrameTime() != 0) {
			// All three parts move by the same velocity, so their spacing stays fixed between
			// recycles.
			basePos[0] += motionSource.getVelocity()[0];
			basePos[1] += motionSource.getVelocity()[1];

			upperPos[0] += motionSource.getVelocity()[0];
			upperPos[1] += motionSource.getVelocity()[1];

			iconPos[0] += motionSource.getVelocity()[0];
			iconPos[1] += motionSource.getVelocity()[1];

			// Recycle: the pair is lifted by 0..drift-1 px but never above topLimitY, and the
			// upper platform is rebuilt from the current gap.
			if (basePos[0] >= limitX) {
				fallState = 0;
				int lift = random.nextInt(drift);
				basePos[0] = startPos[0];
				basePos[1] = startPos[1];
				iconPos[0] = startPos[0] - GameConfig.iconOffsetX;
				iconPos[1] = iconBaseY;
				basePos[1] -= lift;
				if (basePos[1] < GameConfig.topLimitY)
					basePos[1] = GameConfig.topLimitY;

				upperPos[0] = basePos[0];
				upperPos[1] = basePos[1] - upperHeight - gap;

				if (hasItems) {
						// Math.random lies in [0, 1), so the bands give type 0 for 40%, 1 for
						// 15.6%, 2 for 5.4%, 3 for 11.4%, 4 for 7.8% and 5 for 19.8%.
						float roll = (float) Math.random();
						if (roll > 0.4f && roll <= 0.556f)
							itemType = 1;
						else if (roll > 0.556f && roll <= 0.61f)
							itemType = 2;
						else if (roll > 0.61f && roll <= 0.724f)
							itemType = 3;
						else if (roll > 0.724f && roll <= 0.802f)
							itemType = 4;
						else if (roll > 0.802f && roll <= 1.0f)
							itemType = 5;
						else
							itemType = 0;
				}
			}
			// Recomputed every moving frame before itemRect, which reads lowerRange.
			updateBounds();
			if (hasItems) {
				// Each case repeats the position draw uses for that item type, so the hit box
				// matches the picture.
				switch (itemType) {
				case 2:
					itemRect.set(upperPos[0] + topItemOffsetX, 
							lowerRange[0] - topItemOffsetY, 
							upperPos[0] + topItemOffsetX + bottomItemBitmap.getWidth(), 
							(lowerRange[0] - topItemOffsetY) + bottomItemBitmap.getHeight());
					break;
				case 3:
					itemRect.set(basePos[0] + bottomItemOffsetX, 
							lowerRange[1] - bottomItemOffsetY, 
							basePos[0] + bottomItemOffsetX + bottomItemBitmap.getWidth(), 
							(lowerRange[1] - bottomItemOffsetY) + bottomItemBitmap.getHeight());
					break;
				case 4:
					itemRect.set(upperPos[0] + topAltOffsetX, 
							lowerRange[0] - topAltOffsetY, 
							upperPos[0] + topAltOffsetX + bottomAltItemBitmap.getWidth(), 
							(lowerRange[0] - topAltOffsetY) + bottomAltItemBitmap.getHeight());
					break;
				case 5:
					itemRect.set(basePos[0] + bottomAltOffsetX, 
							lowerRange[1] - bottomAltOffsetY, 
							basePos[0] + bottomAltOffsetX + bottomAltItemBitmap.getWidth(), 
							(lowerRange[1] - bottomAltOffsetY) + bottomAltItemBitmap.getHeight());
					break;
				case 1:
				default:
					itemRect.set( 0, 0, 0, 0);
					break;
				}
			}
		}
		return true;
	}

	public final int getZone() {
		return this.zone;
	}

	/**
	 * The first test wins: with lowerRange 200..300 and threshold 20, y 250 drops the lower
	 * platform and y 210 the upper one. Neither falls only when the gap is at most twice the
	 * threshold.
	 */
	public final void startFall(float y, float threshold) {
		if (y > lowerRange[0] + threshold) {
			this.fallState = 2;
			this.spinScale = 0.5F;
			this.spinAngle = 0;
			this.spinX = this.basePos[0];
			this.spinY = this.basePos[1];
		} else if (y < lowerRange[1] - threshold) {
			this.fallState = 1;
			this.spinScale = 0.5F;
			this.spinAngle = 0;
			this.spinX = this.upperPos[0];
			// The upper spin starts at the upper platform's bottom-left corner.
			this.spinY = this.upperPos[1] + this.upperHeight;
		} else
			this.fallState = 0;
		
		// The sound plays even when no platform falls.
		SoundPlayer.play(9, false);
	}
}
