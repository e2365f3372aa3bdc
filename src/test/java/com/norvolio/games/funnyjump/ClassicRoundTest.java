/*
 * Runs classic rounds, picked by R.id.ibFuzzyBall, on an 800x480 display whose surfaces keep what
 * is drawn, and hands each round to the shared RoundRules checks.
 */
package com.norvolio.games.funnyjump;

import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Classic rounds on the 800x480 reference.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp", shadows = DrawnSurface.class)
public class ClassicRoundTest {
    @Test
    public void loopThreadPlaysARoundToGameOver() throws Exception {
        RoundRules.loopPlaysToGameOver(Screens.play(R.id.ibFuzzyBall));
    }

    @Test
    public void passesNearAnEdgeOrThroughTheCentreEarnTheirBonuses() throws Exception {
        // Across the tried jump timings, the earned bonuses must include both the close and the
        // perfect bonus, not just one of them.
        assertTrue(RoundRules.bonusesOverJumpTimings(Screens.play(R.id.ibFuzzyBall)).containsAll(
                Arrays.asList(GameConfig.closeBonus, GameConfig.perfectBonus)));
    }

    @Test
    public void timedJumpPassesAColumnAndAMissEndsTheRound() throws Exception {
        RoundRules.timedJumpPassesAndAMissEnds(Screens.play(R.id.ibFuzzyBall));
    }
}
