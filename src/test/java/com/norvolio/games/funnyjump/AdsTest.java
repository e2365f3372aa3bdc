package com.norvolio.games.funnyjump;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.norvolio.games.funnyjump.activity.GameChooseThemesActivity;
import com.norvolio.games.funnyjump.activity.GameHelpActivity;
import com.norvolio.games.funnyjump.activity.GameOverActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    @Test
    public void screensAttachTheirAdAndReleaseItWhenClosed() throws Exception {
        Activity menu = Screens.launch();
        menu.findViewById(R.id.bHelp).performClick();
        Activity chooser = Screens.next(menu, GameChooseThemesActivity.class);
        chooser.findViewById(R.id.ibFuzzyBall).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Activity help = Screens.next(chooser, GameHelpActivity.class);
        Activity over = Screens.show(GameOverActivity.class, new Intent(menu, GameOverActivity.class));

        for (Activity screen : new Activity[] { menu, chooser, help, over }) {
            View ad = screen.findViewById(R.id.adView);
            assertEquals(View.VISIBLE, ad.getVisibility());
            Screens.destroy(screen);
            assertEquals(View.GONE, ad.getVisibility());
        }
        // the play screen keeps its ad in the frame that its next instance takes over
        assertEquals(View.VISIBLE, Screens.play(R.id.ibFuzzyBall).findViewById(R.id.adView).getVisibility());
    }
}
