package com.norvolio.util.graphics;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HighScoreStoreTest {
    @Before
    public void emptyFile() {
        HighScoreStore.initialize("test_scores.xml");
    }

    @Test
    public void newRecordIsFlaggedOncePerRoundWhenTheScorePassesTheBest() {
        HighScoreStore.beginBoard(0);
        HighScoreStore.addScore(100);
        HighScoreStore.insertScore(0);

        HighScoreStore.beginBoard(0);
        assertFalse(HighScoreStore.addScore(100));
        assertTrue(HighScoreStore.addScore(1));
        assertFalse(HighScoreStore.addScore(50));
        HighScoreStore.beginBoard(0);
        assertTrue(HighScoreStore.addScore(101));

        // an empty board has no record to beat
        HighScoreStore.beginBoard(1);
        assertFalse(HighScoreStore.addScore(500));
    }
}
