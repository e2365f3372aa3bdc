/*
 * Checks the high-score screen over boards that scoreRounds fills: it draws eight rows and no
 * more, reset asks for confirmation and clears only the open theme's board on OK, and submit plus
 * the online button put the score on the theme's leaderboard just once.
 */
package com.norvolio.games.funnyjump;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norvolio.games.funnyjump.activity.GameHighScoreActivity;
import com.norvolio.games.funnyjump.activity.GameOverActivity;
import com.norvolio.games.funnyjump.activity.GameResetConfirmationActivity;
import com.norvolio.games.funnyjump.activity.LoadingActivity;
import com.norvolio.util.graphics.HighScoreStore;
import com.scoreloop.client.android.ui.LeaderboardsScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = DrawnSurface.class)
public class HighScoreScreenTest {
    @Test
    public void showsTheTopEightAndResetClearsOnlyThatBoardOnOk() throws Exception {
        // Ten rounds store 10 up to 100 in each board, so the classic board holds more than eight
        // scores.
        Activity board = open(R.id.ibFuzzyBall, 10);
        Bitmap picture = draw(board);
        float x = com.norvolio.util.graphics.GameConfig.scaleX, y = com.norvolio.util.graphics.GameConfig.scaleY;
        for (int row = 0; row < 9; row++) {
            // Baselines start at 90 design pixels and step by 42, the step scaled and truncated
            // once; each row is checked over the 20 pixels above its baseline, and rows 0 to 7
            // must show white text while row 8 shows none.
            int baseline = (int) (90 * y) + row * (int) (42 * y);
            assertEquals(row < 8, DrawnSurface.shows(picture, Color.WHITE, (int) (120 * x), baseline - (int) (20 * y), (int) (300 * x), baseline));
        }

        board.findViewById(R.id.bReset).performClick();
        // Cancel leaves the best of 100 in place.
        Screens.answer(board, Screens.started(board), GameResetConfirmationActivity.class, R.id.bResetCancel);
        assertEquals("100", HighScoreStore.getScores(0)[0][1]);
        board.findViewById(R.id.bReset).performClick();
        // OK zeroes board 0 while board 1 keeps its 100, and submit is left disabled.
        Screens.answer(board, Screens.started(board), GameResetConfirmationActivity.class, R.id.bResetOK);
        assertEquals("0", HighScoreStore.getScores(0)[0][1]);
        assertEquals("100", HighScoreStore.getScores(1)[0][1]);
        assertFalse(board.findViewById(R.id.bSubmit).isEnabled());

        // Read again from the score file, the board is still cleared, so the reset was saved.
        HighScoreStore.initialize(LoadingActivity.SCORE_FILE);
        assertEquals("0", HighScoreStore.getScores(0)[0][1]);
    }

    @Test
    public void submitSendsTheBetterScoreOnceAndOnlineListsTheThemesLeaderboard() throws Exception {
        // Both boards now hold 10, 20 and 30.
        scoreRounds(3);
        // a Halloween round of 40 beats the best of 30; its game-over screen opens the board
        GameResources.setTheme(1);
        HighScoreStore.beginBoard(1);
        HighScoreStore.addScore(40);
        Activity over = Screens.show(GameOverActivity.class, new Intent(RuntimeEnvironment.getApplication(), GameOverActivity.class));
        over.findViewById(R.id.bHighScore_Over).performClick();
        Activity board = Screens.next(over, GameHighScoreActivity.class);
        draw(board);
        // The second click must not send again: the leaderboard lists 40 only once.
        board.findViewById(R.id.bSubmit).performClick();
        board.findViewById(R.id.bSubmit).performClick();

        board.findViewById(R.id.bOnline).performClick();
        Activity online = Screens.next(board, LeaderboardsScreenActivity.class);
        TextView list = (TextView) ((ViewGroup) online.findViewById(android.R.id.content)).getChildAt(0);
        // The online screen lists leaderboard 1, the Halloween theme's index, with only the
        // submitted 40; the stored 10 to 30 do not appear.
        assertEquals("Leaderboard 1\n40\n", list.getText().toString());
    }

    /**
     * Menu, High Score, then the theme: the board of that theme.
     */
    private static Activity open(int theme, int rounds) throws Exception {
        Activity menu = Screens.launch();
        // The scores are stored before the board screen is opened, so the board has them to show.
        scoreRounds(rounds);
        return Screens.next(Screens.chooseTheme(menu, R.id.bHighScore, theme), GameHighScoreActivity.class);
    }

    /**
     * Rounds of 10, 20 and so on stored in both themes' boards.
     */
    private static void scoreRounds(int rounds) {
        // Starts from whatever the score file holds before adding the rounds.
        HighScoreStore.initialize(LoadingActivity.SCORE_FILE);
        for (int round = 1; round <= rounds; round++) {
            for (int board = 0; board < 2; board++) {
                // beginBoard resets the running score, so each round stores its own value, such as
                // 30 for round 3 rather than 60; insertScore then files it into that board.
                HighScoreStore.beginBoard(board);
                HighScoreStore.addScore(round * 10);
                HighScoreStore.insertScore(board);
            }
        }
    }

    private static Bitmap draw(Activity board) {
        // The surface is created by hand so that the board draws, and the picture it posted is
        // returned for checking.
        Screens.surfaceCreated(board, R.id.view_highscoretext);
        return DrawnSurface.picture((SurfaceView) board.findViewById(R.id.view_highscoretext));
    }
}
