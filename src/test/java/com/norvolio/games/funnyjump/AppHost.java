package com.norvolio.games.funnyjump;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The start command's host (left out of the test run): starts the app from its launcher on an
 * 800x480 display and writes what the menu shows to target/menu.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp")
public class AppHost {
    @Test
    public void run() throws Exception {
        Activity menu = Screens.launch();
        // time for the promoted app's icon, when the feed is served
        Thread.sleep(1000);
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        System.out.println("menu screen written to " + Screens.snapshot(menu, "target/menu.png"));
    }
}
