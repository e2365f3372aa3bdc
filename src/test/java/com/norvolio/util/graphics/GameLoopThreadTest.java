/*
 * Checks that the loop thread reached through GameStarter runs frames only between resumeLoop and
 * pauseLoop. Setting a frame callback and a view with an empty draw lets frames be counted; sleeps
 * then sample the counter in each state.
 */
package com.norvolio.util.graphics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Canvas;
import android.view.SurfaceView;

import com.norvolio.util.view.BaseSurfaceView;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GameLoopThreadTest {
    @Test
    public void loopRunsFramesOnlyBetweenResumeAndPause() throws Exception {
        AtomicInteger frames = new AtomicInteger();
        // Counts each frame and returns true.
        GameStarter.frameCallback = loop -> frames.incrementAndGet() > 0;
        GameStarter.view = new BaseSurfaceView(new SurfaceView(RuntimeEnvironment.getApplication())) {
            @Override
            public void draw(Canvas canvas) {
            }
        };
        // Even with a view set, no frame runs before resumeLoop.
        Thread.sleep(300);
        assertEquals(0, frames.get());

        GameStarter.loopThread.resumeLoop();
        Thread.sleep(300);
        assertTrue(frames.get() > 0);

        GameStarter.loopThread.pauseLoop();
        // The 100 ms grace lets a frame already running finish before the count is taken.
        Thread.sleep(100);
        int paused = frames.get();
        Thread.sleep(300);
        assertEquals(paused, frames.get());
        // Clears the static view so it does not reach later tests.
        GameStarter.view = null;
    }
}
