/*
 * Shows the pause overlay with a resume button and a menu button, each placed at a fixed fraction
 * of the screen, and finishes with a result that the caller acts on. It holds no game state of its
 * own.
 */
package com.norvolio.games.funnyjump.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsoluteLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.norvolio.games.funnyjump.GameResources;
import com.norvolio.games.funnyjump.R;
import com.norvolio.util.ScaleUtil;
import com.norvolio.util.graphics.GameConfig;
import com.norvolio.util.view.AELandScapeActivity;

/**
 * Pause overlay. RESULT_OK makes GamePlayActivity resume its loop. RESULT_CANCELED makes it finish.
 */
public class GamePauseActivity extends AELandScapeActivity implements View.OnClickListener
{
    private ImageView pauseImage;
    private ImageButton resumeButton;
    private ImageButton menuButton;

    public void onClick(View v) {
        if (v == resumeButton) {
            setResult(RESULT_OK);
            finish();
        }
        else if (v == menuButton) {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gamepause);

        menuButton = (ImageButton) findViewById(R.id.bMenu_inPause);
        menuButton.setOnClickListener(this);
        menuButton.setBackgroundColor(Color.TRANSPARENT);
        menuButton.setImageBitmap(GameResources.getInstance().getBitmap(GameResources.PAUSE_MENU_BUTTON));
        // The top-left corner sits at one fifth of the long side and half the short side, so on an
        // 800 by 480 screen the menu button is at (160, 240) and resume at (400, 240), each sized
        // to wrap its bitmap.
        AbsoluteLayout.LayoutParams params1 = new
                AbsoluteLayout.LayoutParams(
                        LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT,
                        GameConfig.screenLong/5,
                        GameConfig.screenShort/2);
        menuButton.setLayoutParams(params1);

        resumeButton = (ImageButton) findViewById(R.id.bResume);
        resumeButton.setOnClickListener(this);
        resumeButton.setBackgroundColor(Color.TRANSPARENT);
        resumeButton.setImageBitmap(GameResources.getInstance().getBitmap(GameResources.RESUME_BUTTON));
        AbsoluteLayout.LayoutParams params2 = new
                AbsoluteLayout.LayoutParams(
                        LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT,
                        GameConfig.screenLong/2,
                        GameConfig.screenShort/2);
        resumeButton.setLayoutParams(params2);

        pauseImage = (ImageView)findViewById(R.id.ivPause);
        ScaleUtil.scaleImageView(pauseImage, 0);
        // 0xff is full opacity for setAlpha, so the pause image is drawn fully opaque.
        pauseImage.setAlpha(0xff);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back gives RESULT_OK, the same as tapping resume, so it returns to the game rather than
        // to the menu; other keys go to super.
        boolean consumed = true;

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(RESULT_OK);
            finish();
        }
        else {
            consumed = super.onKeyDown(keyCode, event);
        }

        return consumed;
    }
}
