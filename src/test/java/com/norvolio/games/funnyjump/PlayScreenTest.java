/*
 * Tests the play screen's pause, quit-confirmation and music controls, and each test enters
 * through Screens.play with the fuzzy ball theme. A dialog screen is opened for a result;
 * Screens.answer then shows it, taps one button and passes its result back to the play screen.
 * Whether the game loop is halted or running is read from GameFlow's title state after the surface
 * has been created, so the tests rely on real sleeps and polling.
 */
package com.norvolio.games.funnyjump;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.KeyEvent;
import android.widget.ImageButton;

import com.norvolio.games.funnyjump.activity.GamePauseActivity;
import com.norvolio.games.funnyjump.activity.GameQuitConfirmationActivity;
import com.norvolio.util.graphics.GameStarter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

@RunWith(RobolectricTestRunner.class)
public class PlayScreenTest {
    @After
    public void takeTheSurfaceAway() {
        // Clears the static view reference that surface creation leaves set, so no test starts
        // with the previous test's view.
        GameStarter.view = null;
    }

    @Test
    public void pauseScreenResumesTheLoopOrReturnsToTheMenu() throws Exception {
        Activity play = Screens.play(R.id.ibFuzzyBall);
        play.findViewById(R.id.bPause).performClick();
        IntentForResult pause = Screens.started(play);
        // The pause screen is opened with request code 1, and back's quit confirmation below uses
        // 3.
        assertEquals(1, pause.requestCode);
        assertLoopHalted(play);

        // Resume hands its result back, after which the loop must leave the title within five
        // seconds.
        Screens.answer(play, pause, GamePauseActivity.class, R.id.bResume);
        assertLoopRuns();

        play.findViewById(R.id.bPause).performClick();
        Screens.answer(play, Screens.started(play), GamePauseActivity.class, R.id.bMenu_inPause);
        // Menu on the pause screen finishes the play screen itself.
        assertTrue(play.isFinishing());
    }

    @Test
    public void backAsksToQuitWhereCancelResumesAndOkCloses() throws Exception {
        Activity play = Screens.play(R.id.ibFuzzyBall);
        play.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        IntentForResult quit = Screens.started(play);
        assertEquals(3, quit.requestCode);
        assertLoopHalted(play);

        Screens.answer(play, quit, GameQuitConfirmationActivity.class, R.id.bQuitCancel);
        // Cancel resumes the round without closing the play screen.
        assertFalse(play.isFinishing());
        assertLoopRuns();

        play.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Screens.answer(play, Screens.started(play), GameQuitConfirmationActivity.class, R.id.bQuitOK);
        assertTrue(play.isFinishing());
    }

    @Test
    public void musicButtonTogglesTheSoundFlagAndItsPicture() throws Exception {
        Activity play = Screens.play(R.id.ibFuzzyBall);
        ImageButton music = (ImageButton) play.findViewById(R.id.bMusic);
        int on = MenuTest.edgeColour(music);

        music.performClick();
        assertFalse(com.norvolio.util.graphics.GameConfig.soundEnabled);
        assertNotEquals(on, MenuTest.edgeColour(music));
        // With sound off, a tap on the game view must not play the jump sound through the shared
        // pool.
        Screens.tap(play.findViewById(R.id.gameplayactionview));
        assertFalse(shadowOf(SoundPlayer.pool).wasResourcePlayed(R.raw.jump));

        music.performClick();
        assertTrue(com.norvolio.util.graphics.GameConfig.soundEnabled);
        assertEquals(on, MenuTest.edgeColour(music));
    }

    /**
     * Given the surface, a halted loop leaves the round at its title.
     */
    private static void assertLoopHalted(Activity play) throws InterruptedException {
        // A running loop can only advance once the surface exists; still finding the title after
        // 800 ms shows that the loop did not run.
        Screens.surfaceCreated(play, R.id.gameplayactionview);
        Thread.sleep(800);
        assertTrue(GameFlow.isTitle());
    }

    private static void assertLoopRuns() throws InterruptedException {
        // Polls every 20 ms for up to 5 s, because the loop runs on its own thread and its state
        // change arrives asynchronously.
        for (long end = System.currentTimeMillis() + 5000; GameFlow.isTitle() && System.currentTimeMillis() < end;) {
            Thread.sleep(20);
        }
        assertFalse(GameFlow.isTitle());
    }
}
