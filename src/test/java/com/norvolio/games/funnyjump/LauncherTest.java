/*
 * Checks that starting the app's launcher ends on the menu screen, with a click listener attached
 * to each of the six menu buttons, including the music toggle and the recommended-game icon.
 */
package com.norvolio.games.funnyjump;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {
    @Test
    public void launcherHandsOverToTheMenuWithItsButtonsBound() throws Exception {
        Activity menu = Screens.launch();
        for (int id : new int[] { R.id.bPlay, R.id.bHelp, R.id.bHighScore, R.id.bMoreGames, R.id.bMenu_Music, R.id.recommandGame }) {
            assertTrue(menu.findViewById(id).hasOnClickListeners());
        }
    }
}
