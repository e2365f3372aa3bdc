/*
 * Drives one SpinningCoin frame by frame, calling its update with a GameLoopThread that is never
 * started, and checks a jump's height over time and the temporary grow and shrink from items.
 * Durations from GameConfig are turned into frame counts with the loop's frame time. The
 * Robolectric shadow of SoundPlayer.pool records which sound resources were played.
 */
package com.norvolio.games.funnyjump;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.norvolio.games.funnyjump.sprites.SpinningCoin;
import com.norvolio.util.graphics.GameLoopThread;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SpinningCoinTest {
    /**
     * Only passed to update and read for getFrameTime; its frame time converts millisecond
     * durations into frame counts.
     */
    private final GameLoopThread loop = new GameLoopThread();
    private SpinningCoin coin;

    @Before
    public void coin() {
        Bitmap strip = Bitmap.createBitmap(120, 40, Bitmap.Config.ARGB_8888);
        strip.eraseColor(Color.YELLOW);
        Bitmap shadow = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        coin = new SpinningCoin(strip, shadow, null, 1000, 100, 300);
    }

    @Test
    public void jumpRisesJumpHeightAtHalfTimeAndLandsWhereItStarted() {
        float rest = coin.getY();
        coin.startJump();
        assertTrue(shadowOf(SoundPlayer.pool).wasResourcePlayed(R.raw.jump));

        // Integer division truncates, so with a 500 ms half and 30 ms frames this is 16 frames,
        // about 480 ms; hence the one-pixel tolerance on the peak below.
        int half = GameConfig.jumpHalfDuration / loop.getFrameTime();
        update(half);
        assertTrue(coin.isJumping());
        // Screen y grows downward, so the peak is the resting y minus jumpHeight.
        assertEquals(rest - GameConfig.jumpHeight, coin.getY(), 1);

        // One frame beyond the second half covers what truncation dropped, so the jump has ended.
        update(half + 1);
        assertFalse(coin.isJumping());
        assertEquals(rest, coin.getY(), 0.01f);
        assertTrue(shadowOf(SoundPlayer.pool).wasResourcePlayed(R.raw.land));
    }

    @Test
    public void itemsGrowOrShrinkTheCoinForTheBounceDurationOnly() {
        update(1);
        // Baseline radius that every later check returns to.
        float radius = coin.getScaledRadius();
        coin.startRising();
        assertTrue(coin.isBouncing());
        updateWhile(true);
        assertTrue(coin.isScaledUp() && coin.getScaledRadius() > radius);
        assertTrue(shadowOf(SoundPlayer.pool).wasResourcePlayed(R.raw.grow));

        // The grown coin is still bouncing after bounceDuration's frames; the next updateWhile
        // runs it back to the baseline radius.
        update(GameConfig.bounceDuration / loop.getFrameTime());
        assertTrue(coin.isBouncing());
        updateWhile(true);
        assertFalse(coin.isScaledUp());
        assertEquals(radius, coin.getScaledRadius(), 0.01f);

        coin.startSinking();
        updateWhile(true);
        assertTrue(coin.isScaledDown() && coin.getScaledRadius() < radius);
        update(GameConfig.bounceDuration / loop.getFrameTime());
        updateWhile(true);
        assertEquals(radius, coin.getScaledRadius(), 0.01f);
    }

    private void update(int frames) {
        for (int i = 0; i < frames; i++) {
            coin.update(loop);
        }
    }

    private void updateWhile(boolean bouncing) {
        // The 200-frame cap turns a bounce that never ends into a failure instead of a hung test.
        for (int i = 0; coin.isBouncing() == bouncing; i++) {
            assertTrue(i < 200);
            coin.update(loop);
        }
    }
}
