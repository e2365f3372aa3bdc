package com.norvolio.games.funnyjump;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.norvolio.games.funnyjump.sprites.PlatformPair;
import com.norvolio.games.funnyjump.sprites.PositionedSprite;
import com.norvolio.util.graphics.GameLoopThread;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A column 20 wide at x 100..120 whose lower platform's top starts at the game's platformStartY.
 */
@RunWith(RobolectricTestRunner.class)
public class PlatformPairTest {
    private final GameLoopThread loop = new GameLoopThread();
    private PositionedSprite motion;
    private PlatformPair pair;
    private float base = GameConfig.platformStartY;
    private float gapTop;

    @Before
    public void column() {
        Bitmap piece = solid(20, 100);
        // fast enough to carry the column past its limit in one frame
        motion = new PositionedSprite(solid(800, 100), 100000, 0, 0);
        pair = new PlatformPair(motion, piece, piece, solid(10, 10), 100, (int) base, 300, 800);
        // the opening runs from the upper platform's bottom, less its one-pixel inset, to base + 1
        gapTop = base - GameConfig.platformGap - 1;
    }

    @Test
    public void distanceAndZoneAroundTheColumn() {
        float middle = (gapTop + base + 1) / 2;
        assertEquals(middle - gapTop, pair.measureDistance(110, middle, 10), 0.01f);
        assertEquals(0, pair.getZone());
        // inside a platform the distance is negative: a hit
        assertEquals(-10, pair.measureDistance(110, base + 50, 10), 0.01f);

        assertEquals(80, pair.measureDistance(200, base + 50, 10), 0.01f);
        assertEquals(2, pair.getZone());
        assertEquals((float) Math.hypot(80, 10), pair.measureDistance(200, base - 9, 10), 0.01f);
        // just right of the column, within the margin, it is still the right corner that counts
        assertEquals((float) Math.hypot(5, 10), pair.measureDistance(125, base - 9, 10), 0.01f);
        assertEquals(0, pair.getZone());

        assertEquals(50, pair.measureDistance(50, base + 50, 10), 0.01f);
        assertEquals(1, pair.getZone());
        assertEquals((float) Math.hypot(50, 10), pair.measureDistance(50, gapTop + 10, 10), 0.01f);
    }

    @Test
    public void onlyTheOpeningsCentreIsAPerfectHit() {
        float middle = (gapTop + base + 1) / 2;
        assertTrue(pair.containsPoint(110, middle + GameConfig.centerTolerance));
        assertFalse(pair.containsPoint(112, middle));
        assertFalse(pair.containsPoint(110, middle + GameConfig.centerTolerance + 1));
    }

    @Test
    public void gapNarrowsToItsFloorWhileTheHeightDriftsBelowTheTopLimit() {
        float highest = base;
        for (int wrap = 0; wrap < 50; wrap++) {
            pair.stepGap(-GameConfig.gapStep, GameConfig.gapMax, GameConfig.gapMin);
            float[] opening = openingAfterWrap();
            highest = Math.min(highest, opening[1]);
            assertTrue(opening[1] >= GameConfig.topLimitY - 1 && opening[1] <= base);
        }
        assertTrue(highest < base);
        // as after reset, a gap of g pixels with the two one-pixel insets leaves g + 1 rows strictly inside
        assertEquals(GameConfig.gapMin + 1, openingAfterWrap()[0], 0);

        pair.stepGap(GameConfig.gapMax, GameConfig.gapMax, GameConfig.gapMin);
        assertEquals(GameConfig.gapMax + 1, openingAfterWrap()[0], 0);
    }

    /**
     * Carries the column past its limit, so that it comes back at its start; gives the rows of its
     * opening and the lowest of them.
     */
    private float[] openingAfterWrap() {
        motion.update(loop);
        pair.update(loop);
        float rows = 0, bottom = 0;
        for (int y = 0; y < 1000; y++) {
            if (pair.measureDistance(110, y, 0) > 0) {
                rows++;
                bottom = y;
            }
        }
        return new float[] { rows, bottom };
    }

    private static Bitmap solid(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GRAY);
        return bitmap;
    }
}
