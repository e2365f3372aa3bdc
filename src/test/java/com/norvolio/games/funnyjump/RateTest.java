/*
 * Tests when Replay on the game-over screen asks for a rating. Play time is added straight to
 * HighScoreStore. replay ends the round through GameFlow, runs two frames so the play screen opens
 * game over, taps Replay and returns whatever the play screen opened next; null there means the
 * round restarted at its title.
 */
package com.norvolio.games.funnyjump;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.norvolio.games.funnyjump.activity.GameOverActivity;
import com.norvolio.games.funnyjump.activity.GameRateConfirmationActivity;
import com.norvolio.util.graphics.HighScoreStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

@RunWith(RobolectricTestRunner.class)
public class RateTest {
    /**
     * Play time after which the first rating request is due.
     */
    private static final int PLAY_TIME = com.norvolio.util.graphics.GameConfig.playTimePerRate;

    @Test
    public void replayAfterEnoughPlayAsksForARatingUntilOkOpensTheStore() throws Exception {
        Activity play = Screens.play(R.id.ibFuzzyBall);
        // With no play time recorded yet, Replay asks nothing.
        assertNull(replay(play));

        HighScoreStore.addPlayTime(PLAY_TIME);
        IntentForResult rate = replay(play);
        // The rating request uses request code 2 and keeps the round paused until it is answered.
        assertEquals(2, rate.requestCode);
        assertTrue(GameFlow.isPaused());
        Screens.answer(play, rate, GameRateConfirmationActivity.class, R.id.bRateCancel);
        assertNull(Screens.started(play));
        assertRoundRestarted();

        // each ask waits longer for the next
        HighScoreStore.addPlayTime(PLAY_TIME);
        // One unit of play time since the first request is not enough for a second one.
        assertNull(replay(play));
        // Three units since the first request bring the second one due.
        HighScoreStore.addPlayTime(2 * PLAY_TIME);
        Screens.answer(play, replay(play), GameRateConfirmationActivity.class, R.id.bRateOK);
        assertEquals("market://details?id=com.norvolio.games.funnyjump", Screens.started(play).intent.getDataString());
        assertRoundRestarted();

        // Once OK has opened the store, even a hundred units bring no further request.
        HighScoreStore.addPlayTime(100 * PLAY_TIME);
        assertNull(replay(play));
    }

    @Test
    public void okWithNoStoreOnTheDeviceGoesOnWithTheGame() throws Exception {
        Activity play = Screens.play(R.id.ibFuzzyBall);
        HighScoreStore.addPlayTime(PLAY_TIME);
        // Makes the shadow application require a matching activity, so the store intent finds
        // none; OK must still restart the round.
        shadowOf(play.getApplication()).checkActivities(true);
        Screens.answer(play, replay(play), GameRateConfirmationActivity.class, R.id.bRateOK);
        assertRoundRestarted();
    }

    /**
     * Ends the round, takes Replay on the game-over screen and gives what the play screen then
     * opened, if anything.
     */
    private static IntentForResult replay(Activity play) {
        GameFlow.enterGameOver();
        // Two frames let the play screen react to game over and start the game-over screen.
        Screens.tick();
        Screens.tick();
        IntentForResult over = Screens.started(play);
        assertEquals(0, over.requestCode);
        Screens.answer(play, over, GameOverActivity.class, R.id.bReplay);
        IntentForResult next = Screens.started(play);
        if (next == null) {
            assertRoundRestarted();
        }
        return next;
    }

    private static void assertRoundRestarted() {
        assertTrue(GameFlow.isTitle() && !GameFlow.isPaused());
    }
}
