/*
 * Checks the game-over screen after a Halloween round that beats the board's best: what its
 * surface draws, how the name field filters and restores its text, and that the score is stored
 * once on the high-score button, survives a later replay and is read back from the score file.
 */
package com.norvolio.games.funnyjump;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.SurfaceView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.norvolio.games.funnyjump.activity.GameHighScoreActivity;
import com.norvolio.games.funnyjump.activity.GameOverActivity;
import com.norvolio.games.funnyjump.activity.LoadingActivity;
import com.norvolio.util.graphics.HighScoreStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = DrawnSurface.class)
public class GameOverTest {
    private GameOverActivity over;
    private EditText name;

    /**
     * Ann ends a Halloween round with 150, beating the board's best of 120.
     */
    @Before
    public void roundOver() {
        HighScoreStore.initialize(LoadingActivity.SCORE_FILE);
        GameResources.setTheme(1);
        HighScoreStore.beginBoard(1);
        // A round of 120 is stored in board 1 first, so that 150 beats a stored best rather than
        // an empty board.
        HighScoreStore.addScore(120);
        HighScoreStore.insertScore(1);
        // Set after that insert, this name becomes what the field shows when the screen opens.
        HighScoreStore.setPlayerName("Ann");
        // beginBoard starts the running score from 0 again, so addScore leaves 150 rather than
        // 270.
        HighScoreStore.beginBoard(1);
        HighScoreStore.addScore(150);
        over = Screens.show(GameOverActivity.class, new Intent(RuntimeEnvironment.getApplication(), GameOverActivity.class));
        name = (EditText) over.findViewById(R.id.txtPlayerName);
    }

    @Test
    public void drawsTheScoresAndStoresTheScoreOnceOnTheFirstButton() {
        // The picture is read right after the surface is created, so the screen must have drawn in
        // that callback.
        Screens.surfaceCreated(over, R.id.view_gameover_surface);
        Bitmap picture = DrawnSurface.picture((SurfaceView) over.findViewById(R.id.view_gameover_surface));
        float x = com.norvolio.util.graphics.GameConfig.scaleX, y = com.norvolio.util.graphics.GameConfig.scaleY;
        // the score in yellow at (400, 180), and as the new best in blue at (400, 245)
        assertTrue(DrawnSurface.shows(picture, Color.YELLOW, (int) (400 * x), (int) (150 * y), (int) (520 * x), (int) (181 * y)));
        assertTrue(DrawnSurface.shows(picture, Color.BLUE, (int) (400 * x), (int) (215 * y), (int) (520 * x), (int) (246 * y)));

        assertEquals("Ann", name.getText().toString());
        name.setText("Bob");
        // The high-score button opens the board for a result with request code 1 and disables
        // itself.
        over.findViewById(R.id.bHighScore_Over).performClick();
        IntentForResult board = Screens.started(over);
        assertEquals(GameHighScoreActivity.class.getName(), board.intent.getComponent().getClassName());
        assertEquals(1, board.requestCode);
        assertFalse(over.findViewById(R.id.bHighScore_Over).isEnabled());

        over.findViewById(R.id.bReplay).performClick();
        // -1 is Activity.RESULT_OK; the menu button in the other test gives 0, RESULT_CANCELED.
        assertEquals(-1, shadowOf(over).getResultCode());
        assertTrue(over.isFinishing());
        String[][] scores = HighScoreStore.getScores(1);
        // Replay must not store the score again: the board holds Bob's 150 once, then 120, and the
        // third row reads 0.
        assertEquals("Bob 150 120 0", scores[0][0] + " " + scores[0][1] + " " + scores[1][1] + " " + scores[2][1]);

        // saved: the next start reads it back
        HighScoreStore.initialize(LoadingActivity.SCORE_FILE);
        assertEquals("Bob", HighScoreStore.getPlayerName());
        assertEquals("150", HighScoreStore.getScores(1)[0][1]);
    }

    @Test
    public void nameTakesTwelveLettersDigitsOrSpacesAndABlankNameIsRestored() {
        // One disallowed character rejects the whole edit, so the field ends up empty rather than
        // holding Bob.
        name.setText("Bob!");
        assertEquals("", name.getText().toString());
        // Text longer than twelve characters is cut: "Anna Maria 12345" keeps its first twelve,
        // "Anna Maria 1".
        name.setText("Anna Maria 12345");
        assertEquals("Anna Maria 1", name.getText().toString());

        // Spaces alone count as blank, and a blank field goes back to the stored name both when
        // focus leaves and when Done is pressed.
        name.setText("  ");
        name.getOnFocusChangeListener().onFocusChange(name, false);
        assertEquals("Ann", name.getText().toString());
        name.setText("");
        name.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("Ann", name.getText().toString());

        // The menu button closes with result 0, and the top row of the board still names Ann.
        over.findViewById(R.id.bGameOver_Menu).performClick();
        assertEquals(0, shadowOf(over).getResultCode());
        assertEquals("Ann", HighScoreStore.getScores(1)[0][0]);
    }
}
