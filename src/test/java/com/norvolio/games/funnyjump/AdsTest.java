/*
 * Checks through Robolectric that the menu, theme chooser, help and game-over screens each show
 * their ad view while open and set it to GONE once destroyed, and that the play screen's ad is
 * visible.
 */
package com.norvolio.games.funnyjump;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.norvolio.games.funnyjump.activity.GameHelpActivity;
import com.norvolio.games.funnyjump.activity.GameOverActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    @Test
    public void screensAttachTheirAdAndReleaseItWhenClosed() throws Exception {
        Activity menu = Screens.launch();
        // The menu's help button leads to the theme chooser, where R.id.ibFuzzyBall picks the
        // theme that the help screen then opens for.
        Activity chooser = Screens.chooseTheme(menu, R.id.bHelp, R.id.ibFuzzyBall);
        Activity help = Screens.next(chooser, GameHelpActivity.class);
        Activity over = Screens.show(GameOverActivity.class, new Intent(menu, GameOverActivity.class));

        for (Activity screen : new Activity[] { menu, chooser, help, over }) {
            // The ad view is found before the screen is destroyed, so the same view can be checked
            // again afterwards.
            View ad = screen.findViewById(R.id.adView);
            assertEquals(View.VISIBLE, ad.getVisibility());
            Screens.destroy(screen);
            assertEquals(View.GONE, ad.getVisibility());
        }
        // the play screen keeps its ad in the frame that its next instance takes over
        assertEquals(View.VISIBLE, Screens.play(R.id.ibFuzzyBall).findViewById(R.id.adView).getVisibility());
    }
}
