/*
 * Tests the static HighScoreStore through a private app file: each test starts with
 * initialize(FILE) and works with numbered boards. beginBoard starts a round, and addScore adds to
 * that round's score and reports a new record. Setting the player name and then calling
 * insertScore files the round on the board. Play time paces rating prompts. save writes
 * everything, and a later initialize reads it back.
 */
package com.norvolio.util.graphics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.io.OutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HighScoreStoreTest {
    private static final String FILE = "test_scores.xml";
    /**
     * The play time before the first rating prompt; the nth prompt needs n times this.
     */
    private static final int PLAY_TIME = GameConfig.playTimePerRate;

    @Before
    public void emptyFile() {
        HighScoreStore.initialize(FILE);
    }

    @Test
    public void newRecordIsFlaggedOncePerRoundWhenTheScorePassesTheBest() {
        score(0, "Ann", 100);
        HighScoreStore.beginBoard(0);
        // Scores add up within a round: 100 only ties Ann's 100, and the next 1 makes 101, which
        // beats it.
        assertFalse(HighScoreStore.addScore(100));
        assertTrue(HighScoreStore.addScore(1));
        // A record is reported once per round, so 151 is not reported again.
        assertFalse(HighScoreStore.addScore(50));
        HighScoreStore.beginBoard(0);
        assertTrue(HighScoreStore.addScore(101));

        // an empty board has no record to beat
        HighScoreStore.beginBoard(1);
        assertFalse(HighScoreStore.addScore(500));
    }

    @Test
    public void scoresGoInOrderWithTiesAfterTheEarlierAndNoughtIsNotKept() {
        // Bob's 70 heads the board, and Ann stays ahead of Cy on their tie of 50. Dan's 0 is not
        // stored, so row 3 shows the "Player1 0" filler.
        score(0, "Ann", 50);
        score(0, "Bob", 70);
        score(0, "Cy", 50);
        score(0, "Dan", 0);
        String[][] board = HighScoreStore.getScores(0);
        assertEquals("Bob 70 Ann 50 Cy 50 Player1 0", board[0][0] + " " + board[0][1] + " " + board[1][0] + " " + board[1][1] + " "
                + board[2][0] + " " + board[2][1] + " " + board[3][0] + " " + board[3][1]);
    }

    @Test
    public void aScoreLowOnAFullBoardMovesEveryRowBelowItDownOne() {
        // Fills all 16 rows with 160 down to 10. A 55 lands at row 11, P11 moves to 12, P14 moves
        // to 15, and P15 drops off.
        for (int row = 0; row < 16; row++) {
            score(0, "P" + row, 160 - 10 * row);
        }
        score(0, "New", 55);
        String[][] board = HighScoreStore.getScores(0);
        assertEquals("New 55 P11 50 P14 20", board[11][0] + " " + board[11][1] + " " + board[12][0] + " " + board[12][1] + " "
                + board[15][0] + " " + board[15][1]);
    }

    @Test
    public void askingForARatingWaitsLongerEachTimeThenStops() {
        for (int ask = 1; ask <= 4; ask++) {
            // Ask n comes exactly n times PLAY_TIME after the previous one, so one millisecond
            // short gives no prompt. After four asks, none follow.
            HighScoreStore.addPlayTime(ask * PLAY_TIME - 1);
            assertFalse(HighScoreStore.shouldAskForRating());
            HighScoreStore.addPlayTime(1);
            assertTrue(HighScoreStore.shouldAskForRating());
        }
        HighScoreStore.addPlayTime(100 * PLAY_TIME);
        assertFalse(HighScoreStore.shouldAskForRating());
    }

    @Test
    public void savedNamePlayTimeAndRateStateAreReadBackOnTheNextStart() {
        score(1, "Zoe", 40);
        HighScoreStore.addPlayTime(PLAY_TIME);
        assertTrue(HighScoreStore.shouldAskForRating());
        HighScoreStore.addPlayTime(1234);
        HighScoreStore.save();

        HighScoreStore.initialize(FILE);
        assertEquals("Zoe", HighScoreStore.getPlayerName());
        assertEquals("40", HighScoreStore.getScores(1)[0][1]);
        // the second ask comes after twice the play time, 1234 ms of it already played
        HighScoreStore.addPlayTime(2 * PLAY_TIME - 1235);
        assertFalse(HighScoreStore.shouldAskForRating());
        HighScoreStore.addPlayTime(1);
        assertTrue(HighScoreStore.shouldAskForRating());
    }

    @Test
    public void aStoredScoreCountsTheNumberAfterItsLastSpace() throws Exception {
        // Writes the XML by hand. The stored score "Bob 120" counts as 120, and "lots" has no
        // number, so it counts as 0.
        try (OutputStream out = RuntimeEnvironment.getApplication().openFileOutput(FILE, Context.MODE_PRIVATE)) {
            out.write(("<AEMobile><HighScores0><HighScore name=\"Bob\" score=\"Bob 120\" /></HighScores0>"
                    + "<HighScores1><HighScore name=\"Eve\" score=\"lots\" /></HighScores1></AEMobile>").getBytes());
        }
        HighScoreStore.initialize(FILE);
        HighScoreStore.beginBoard(0);
        assertEquals(120, HighScoreStore.getBestScore());
        HighScoreStore.beginBoard(1);
        assertEquals(0, HighScoreStore.getBestScore());
    }

    /**
     * The name is set before insertScore, so the filed row carries it.
     */
    private static void score(int board, String name, int points) {
        HighScoreStore.beginBoard(board);
        HighScoreStore.addScore(points);
        HighScoreStore.setPlayerName(name);
        HighScoreStore.insertScore(board);
    }
}
