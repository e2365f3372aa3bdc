/*
 * Hosts the running game. The GameView renderer, the music and pause buttons and the frame holding
 * them live in static fields, so a later instance of this screen moves that same frame into its
 * own window instead of inflating a new one. The pause, quit, rate and request-0 screens hand
 * their answers back through onActivityResult, which resumes or restarts the loop, or finishes.
 * Lifecycle callbacks stop sounds and pause the loop when the screen leaves, resume it when it
 * returns, and add each visible stretch to the stored play time.
 */
package com.norvolio.games.funnyjump.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.norvolio.games.funnyjump.GameFlow;
import com.norvolio.games.funnyjump.R;
import com.norvolio.games.funnyjump.SoundPlayer;
import com.norvolio.games.funnyjump.game.GameView;
import com.norvolio.util.ScaleUtil;
import com.norvolio.util.graphics.GameConfig;
import com.norvolio.util.graphics.GameStarter;
import com.norvolio.util.graphics.HighScoreStore;
import com.norvolio.util.view.AELandScapeActivity;

public class GamePlayActivity extends AELandScapeActivity implements View.OnClickListener
{
    private static GameView gameRenderer;
    private static ImageButton musicButton;
    private static ImageButton pauseButton;
    private static FrameLayout gameFrame;
    /**
     * Set when the class loads and reset in each onResume; onPause adds the time since then, so
     * resuming at 1000 ms and pausing at 61000 ms adds 60000 to the play time.
     */
    private static long sessionStartMillis = System.currentTimeMillis();

    /**
     * The image follows GameConfig.soundEnabled and is rescaled after each swap of drawable.
     */
    private void refreshMusicButton()
    {
        if (GameConfig.soundEnabled) {
            musicButton.setImageDrawable(getResources().getDrawable(R.drawable.button_music));
        }
        else {
            musicButton.setImageDrawable(getResources().getDrawable(R.drawable.button_music_off));
        }
        ScaleUtil.scaleImageView(musicButton, 1);
    }

    @Override
    protected void onActivityResult(int requestID, int resultCode, Intent data)
    {
        // Request 0 gives RESULT_OK to replay and RESULT_CANCELED to close. On the rating path the
        // new round is paused before the rate screen opens, and request 2 restarts it again
        // whatever the answer.
        if (0 == requestID) {
            if (RESULT_OK == resultCode) {
                if (!HighScoreStore.shouldAskForRating()) {
                    GameFlow.restartGame();
                }
                else {
                    GameFlow.restartGame();
                    GameFlow.pauseGame();
                    startActivityForResult(new Intent(this, GameRateConfirmationActivity.class), 2);
                }
            }
            else if (RESULT_CANCELED == resultCode) {
                finish();
            }
        }
        else if (1 == requestID) {
            if (RESULT_OK == resultCode) {
                GameStarter.loopThread.resumeLoop();
            }
            if (RESULT_CANCELED == resultCode) {
                finish();
            }
        }
        else if (3 == requestID) {
            if (RESULT_OK == resultCode) {
                finish();
            }
            if (RESULT_CANCELED == resultCode) {
                GameStarter.loopThread.resumeLoop();
            }
        }
        else if (2 == requestID) {
            if (RESULT_OK == resultCode) {
                // with no store on the device there is nothing to open, and the game goes on
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                                  Uri.parse("market://details?id=com.norvolio.games.funnyjump")));
                } catch (ActivityNotFoundException e) {
                }
            }
            GameFlow.restartGame();
        }
    }

    public void onClick(View v)
    {
        if (v == musicButton) {
            // Toggling comes before the refresh, so the icon shows the new sound state.
            GameConfig.toggleSound();
            refreshMusicButton();
        }
        else if (v == pauseButton) {
            // The loop is paused before the pause screen opens, and its result decides whether the
            // loop resumes.
            GameStarter.loopThread.pauseLoop();
            startActivityForResult(new Intent(this, GamePauseActivity.class), 1);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        cleanupOnDestroy = false;

        // A frame from an earlier instance still exists, so it is detached from its old parent and
        // added under this window's root view, and the renderer is reset and pointed at this
        // activity; the game view is reused rather than rebuilt.
        if (null != gameFrame) {
            FrameLayout windowFrame = (FrameLayout) findViewById(android.R.id.content).getRootView();
            ViewGroup oldParent = (ViewGroup) gameFrame.getParent();
            oldParent.removeView(gameFrame);
            windowFrame.addView(gameFrame);

            gameRenderer.resetScene();
            gameRenderer.setActivity(this);
            refreshMusicButton();
            // The listeners were cleared in the previous instance's onDestroy, so they are set
            // again here.
            musicButton.setOnClickListener(this);
            pauseButton.setOnClickListener(this);
        }
        else {
            setContentView(R.layout.gameplay);

            gameFrame = (FrameLayout) findViewById(R.id.gameplay);
            SurfaceView actionView = (SurfaceView) gameFrame.findViewById(R.id.gameplayactionview);
            musicButton = (ImageButton) findViewById(R.id.bMusic);
            refreshMusicButton();
            musicButton.setBackgroundColor(Color.TRANSPARENT);
            musicButton.setOnClickListener(this);

            pauseButton = (ImageButton) findViewById(R.id.bPause);
            pauseButton.setImageDrawable(getResources().getDrawable(R.drawable.button_pause));
            pauseButton.setBackgroundColor(Color.TRANSPARENT);
            ScaleUtil.scaleImageView(pauseButton, 1);
            pauseButton.setOnClickListener(this);

            gameRenderer = new GameView(actionView);
            gameRenderer.setActivity(this);

            // Registered only on first creation; later instances keep the same renderer as the
            // frame callback.
            GameStarter.frameCallback = gameRenderer;

            integrateAd(findViewById(R.id.adView));
        }
    }

    @Override
    public void onDestroy()
    {
        // The buttons are static and outlive this activity, and their listeners point at this
        // instance, so they are cleared here; onCreate sets them again for the next instance.
        musicButton.setOnClickListener(null);
        pauseButton.setOnClickListener(null);
        super.onDestroy();
    }

    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean consumed = true;

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back does not leave directly: it pauses the loop and asks for confirmation with
            // request 3.
            GameStarter.loopThread.pauseLoop();
            startActivityForResult(new Intent(this, GameQuitConfirmationActivity.class), 3);
        }
        else {
            consumed = super.onKeyDown(keyCode, event);
        }

        return consumed;
    }

    protected void onPause()
    {
        SoundPlayer.stopAll();
        // Adds the time elapsed since the last onResume, so each visible stretch is counted once.
        HighScoreStore.addPlayTime(System.currentTimeMillis() - sessionStartMillis);
        GameStarter.loopThread.pauseLoop();
        super.onPause();
    }

    protected void onRestart()
    {
        super.onRestart();
    }

    protected void onResume()
    {
        sessionStartMillis = System.currentTimeMillis();
        // Runs on first start and after each child screen closes, and resumes the loop each time;
        // a result from that screen reaches onActivityResult just before this.
        GameStarter.loopThread.resumeLoop();
        super.onResume();
    }

    protected void onStop()
    {
        SoundPlayer.stopAll();
        super.onStop();
    }
}
