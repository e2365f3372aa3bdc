package com.norvolio.games.funnyjump;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.norvolio.games.funnyjump.activity.GameOverActivity;
import com.norvolio.games.funnyjump.sprites.GameScene;
import com.norvolio.util.graphics.GameStarter;
import com.norvolio.util.graphics.HighScoreStore;

import org.robolectric.shadows.ShadowActivity.IntentForResult;

/**
 * What a round must do on either reference and theme, shared by the round tests.
 */
final class RoundRules {
    /**
     * The loop thread, handed the surface, plays the round through its phases to game over, opens
     * the game-over screen once and then leaves the round alone.
     */
    static void loopPlaysToGameOver(Activity play) throws Exception {
        Screens.surfaceCreated(play, R.id.gameplayactionview);
        assertEquals(Screens.gameView(), GameStarter.view);

        IntentForResult over = null;
        for (long end = System.currentTimeMillis() + 30000; over == null && System.currentTimeMillis() < end;) {
            Thread.sleep(50);
            over = Screens.started(play);
        }
        assertEquals(GameOverActivity.class.getName(), over.intent.getComponent().getClassName());
        assertEquals(0, over.requestCode);
        assertTrue(HighScoreStore.getScore() > 0);

        Thread.sleep(500);
        assertNull(Screens.started(play));
        GameStarter.view = null;

        // the loop drew the scene on the surface: its ground is where the title frame has it
        Bitmap posted = DrawnSurface.picture((android.view.SurfaceView) play.findViewById(R.id.gameplayactionview));
        int corner = GameScene.frameBuffer.getHeight() - 5;
        assertEquals(GameScene.frameBuffer.getPixel(5, corner), posted.getPixel(5, corner));
    }

    /**
     * A tap timed so that the coin is at the top of its jump under the column takes it through the
     * gap; the next column, not jumped, ends the round.
     */
    static void timedJumpPassesAndAMissEnds(Activity play) throws Exception {
        GameScene scene = GameConfig.scene;
        Screens.tickUntil(() -> !GameFlow.isTitle() && !GameFlow.isReady() && !GameFlow.isGo());
        int firstOpening = opening(scene);
        Screens.tick();
        int framesToTop = GameConfig.jumpHalfDuration / GameStarter.loopThread.getFrameTime();
        float halfColumn = 30 * com.norvolio.util.graphics.GameConfig.scaleX;
        Screens.tickUntil(() -> scene.nearestDistance < scene.slope.getVelocity()[0] * framesToTop - halfColumn);
        int score = HighScoreStore.getScore();
        assertTrue(score > 0);

        Screens.tap(play.findViewById(R.id.gameplayactionview));
        assertTrue(shadowOf(SoundPlayer.pool).wasResourcePlayed(R.raw.jump));
        Screens.tick();
        assertTrue(scene.coin.isJumping());
        assertTrue(scene.coin.getY() < scene.targetY + 1 && HighScoreStore.getScore() > score);
        // the frame the loop would post: the rising coin is drawn where the scene has it
        Bitmap frame = Bitmap.createBitmap(com.norvolio.util.graphics.GameConfig.screenLong, com.norvolio.util.graphics.GameConfig.screenShort,
                Bitmap.Config.ARGB_8888);
        Screens.gameView().draw(new Canvas(frame));
        Screens.save(frame, "target/playing-" + GameResources.getTheme() + ".png");
        assertEquals(0xFFFFF080, frame.getPixel((int) scene.coin.getX(), (int) scene.coin.getY()));

        Screens.tickUntil(() -> {
            assertFalse(scene.coin.isDone());
            return scene.getZone() == 1;
        });
        // the next column comes in from the start, its gap narrowed by the steps taken meanwhile
        Screens.tickUntil(() -> scene.getZone() == 2);
        assertTrue(opening(scene) <= firstOpening - 2 * GameConfig.gapStep);
        Screens.tickUntil(GameFlow::isFinished);
        Screens.tick();
        IntentForResult over = Screens.started(play);
        assertEquals(GameOverActivity.class.getName(), over.intent.getComponent().getClassName());
        Screens.tick();
        assertNull(Screens.started(play));
    }

    /**
     * Rounds from the first column, each with the jump a frame later; gives the bonuses that the
     * passing jumps earned (0 for none).
     */
    static java.util.Set<Integer> bonusesOverJumpTimings(Activity play) {
        GameScene scene = GameConfig.scene;
        // a halted loop keeps the frame clock still, so each round runs the same way
        GameStarter.loopThread.pauseLoop();
        java.util.Set<Integer> bonuses = new java.util.TreeSet<>();
        int framesToTop = GameConfig.jumpHalfDuration / GameStarter.loopThread.getFrameTime();
        float halfColumn = 30 * com.norvolio.util.graphics.GameConfig.scaleX;
        for (int late = -8; late <= 10; late++) {
            GameFlow.prepareGame();
            GameFlow.startPlaying();
            scene.reset();
            Screens.tick();
            int frames = framesToTop + late;
            // a jump due too early for the column to be that near is never taken: the coin hits first
            Screens.tickUntil(() -> scene.coin.isDone() || scene.nearestDistance < scene.slope.getVelocity()[0] * frames - halfColumn);
            Screens.tap(play.findViewById(R.id.gameplayactionview));
            int before = HighScoreStore.getScore(), ticks = 0;
            for (; scene.getZone() != 1 && !scene.coin.isDone(); ticks++) {
                Screens.tick();
            }
            Screens.tick();
            if (!scene.coin.isDone()) {
                bonuses.add(HighScoreStore.getScore() - before - (ticks + 1) * (int) (GameConfig.scorePerTick * GameStarter.loopThread.getFrameTime()));
            }
        }
        return bonuses;
    }

    /**
     * Height of the opening of a column standing at its start, in pixels.
     */
    static int opening(GameScene scene) {
        int open = 0;
        for (int y = 0; y < com.norvolio.util.graphics.GameConfig.screenShort; y++) {
            if (scene.platforms.measureDistance(GameConfig.platformStartX + 1, y, 0) > 0) {
                open++;
            }
        }
        return open;
    }
}
