/*
 * Runs Halloween rounds, picked by R.id.ibHalloween, on the default display through the shared
 * RoundRules checks, and adds two of its own: passes earn only 0 as a bonus, and a coin grown by
 * rising knocks a column down instead of ending the round.
 */
package com.norvolio.games.funnyjump;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.norvolio.games.funnyjump.sprites.GameScene;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Halloween rounds on the default display, which takes the 480x320 reference.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DrawnSurface.class)
public class HalloweenRoundTest {
    @Test
    public void loopThreadPlaysARoundToGameOver() throws Exception {
        RoundRules.loopPlaysToGameOver(Screens.play(R.id.ibHalloween));
        assertEquals(1, GameResources.getScreenSize());
    }

    @Test
    public void timedJumpPassesAColumnAndAMissEndsTheRound() throws Exception {
        RoundRules.timedJumpPassesAndAMissEnds(Screens.play(R.id.ibHalloween));
    }

    @Test
    public void passesEarnNoBonus() throws Exception {
        assertEquals(Collections.singleton(0), RoundRules.bonusesOverJumpTimings(Screens.play(R.id.ibHalloween)));
    }

    @Test
    public void grownCoinKnocksTheColumnDownInsteadOfLosing() throws Exception {
        Screens.play(R.id.ibHalloween);
        GameScene scene = GameConfig.scene;
        // Waits past the title, ready and go phases, then one more tick so that a playing update
        // has run.
        Screens.tickUntil(() -> !GameFlow.isTitle() && !GameFlow.isReady() && !GameFlow.isGo());
        Screens.tick();
        // Ticks until the nearest column is closer than the slope's x velocity times 40, leaving
        // time for the coin to grow before it reaches the column.
        Screens.tickUntil(() -> scene.nearestDistance < scene.slope.getVelocity()[0] * 40);
        // what a pumpkin on a platform does when the coin touches it
        scene.coin.startRising();
        // The bounce is waited out so that the coin is checked at its grown size.
        Screens.tickUntil(() -> !scene.coin.isBouncing());
        assertTrue(scene.coin.isScaledUp());

        // By the time getZone() reads 1 the grown coin has met the column: the round is not over,
        // the coin is not done, and the fall sound has played.
        Screens.tickUntil(() -> scene.getZone() == 1);
        assertFalse(GameFlow.isGameOver() || scene.coin.isDone());
        assertTrue(shadowOf(SoundPlayer.pool).wasResourcePlayed(R.raw.fall));
    }
}
