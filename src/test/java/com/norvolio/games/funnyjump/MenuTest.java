/*
 * Drives the menu and the screens it opens through Robolectric, and each test starts fresh from
 * Screens.launch. Button pictures are compared with edgeColour, which reads one pixel near the
 * image's left edge, so a swapped drawable shows up as a changed colour. Screen changes are
 * checked with Screens.next, which asserts the class of the last activity a screen started and
 * then shows it.
 */
package com.norvolio.games.funnyjump;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

import com.norvolio.games.funnyjump.activity.GameChooseThemesActivity;
import com.norvolio.games.funnyjump.activity.GameHelpActivity;
import com.norvolio.games.funnyjump.activity.GameRecommandGamesActivity;
import com.norvolio.util.graphics.GameConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {
    @Test
    public void musicButtonSwitchesPictureSoundFlagAndTuneOnEachTap() throws Exception {
        // Registers the music resource's URI with the shadow player as 2000 ms long, so the menu's
        // player can be prepared and report that it is playing.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.norvolio.games.funnyjump/" + R.raw.music),
                new ShadowMediaPlayer.MediaInfo(2000, 0));
        Activity menu = Screens.launch();
        ImageButton music = (ImageButton) menu.findViewById(R.id.bMenu_Music);
        // The picture with sound on, kept so it can be compared after each tap.
        int on = edgeColour(music);
        assertTrue(SoundPlayer.music.isPlaying());

        music.performClick();
        // One tap must clear both the global sound flag and the playback; the OR fails if either
        // one is still on.
        assertFalse(GameConfig.soundEnabled || SoundPlayer.music.isPlaying());
        assertNotEquals(on, edgeColour(music));

        music.performClick();
        assertTrue(GameConfig.soundEnabled && SoundPlayer.music.isPlaying());
        assertEquals(on, edgeColour(music));
    }

    @Test
    public void chooserButtonsShowTheirPressedPicturesWhileTouched() throws Exception {
        Activity menu = Screens.launch();
        menu.findViewById(R.id.bPlay).performClick();
        Activity chooser = Screens.next(menu, GameChooseThemesActivity.class);
        // Reached through Play, the chooser keeps its help picture hidden; the help test checks
        // the opposite when the chooser is reached through Help.
        assertEquals(View.INVISIBLE, chooser.findViewById(R.id.ivHelp).getVisibility());
        for (int id : new int[] { R.id.ibFuzzyBall, R.id.ibHalloween, R.id.ibBack }) {
            ImageButton button = (ImageButton) chooser.findViewById(id);
            int normal = edgeColour(button);
            // Down and then up at (5,5), inside the button: the pressed picture must appear on
            // down and the normal one must come back on up.
            button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
            assertNotEquals(normal, edgeColour(button));
            button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
            assertEquals(normal, edgeColour(button));
        }
    }

    @Test
    public void helpShowsItsFourPagesOneATapThenCloses() throws Exception {
        Activity chooser = Screens.chooseTheme(Screens.launch(), R.id.bHelp, R.id.ibHalloween);
        assertEquals(View.VISIBLE, chooser.findViewById(R.id.ivHelp).getVisibility());
        Activity help = Screens.next(chooser, GameHelpActivity.class);
        // The chooser stays open underneath the help screen.
        assertFalse(chooser.isFinishing());

        View page = help.findViewById(R.id.gamehelp);
        // Taps 1 to 3 each replace the background with a different drawable instance while the
        // screen stays open; the fourth tap, after the loop, finishes the screen.
        for (int tap = 1; tap < 4; tap++) {
            Drawable shown = page.getBackground();
            page.performClick();
            assertNotSame(shown, page.getBackground());
            assertFalse(help.isFinishing());
        }
        page.performClick();
        assertTrue(help.isFinishing());
    }

    @Test
    public void moreGamesOpensTheRecommendedGamesPage() throws Exception {
        Activity menu = Screens.launch();
        menu.findViewById(R.id.bMoreGames).performClick();
        // next itself asserts the started activity's class, so this test needs no further
        // assertion.
        Screens.next(menu, GameRecommandGamesActivity.class);
    }

    static int edgeColour(ImageButton button) {
        android.graphics.Bitmap picture = ((BitmapDrawable) button.getDrawable()).getBitmap();
        // x = 3 at half height lies near the left edge, where the normal, pressed and muted
        // pictures must differ for these tests to see a change; the cast requires a
        // BitmapDrawable.
        return picture.getPixel(3, picture.getHeight() / 2);
    }
}
