/*
 * Shows the reset confirmation: an image plus OK and cancel buttons placed at fractions of the
 * screen. It finishes with a result for the caller and changes no stored data itself.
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
 * Reset confirmation. OK returns RESULT_OK. Cancel and back both return RESULT_CANCELED.
 */
public class GameResetConfirmationActivity extends AELandScapeActivity implements View.OnClickListener
{
    private ImageView resetImage;
    private ImageButton resetOkButton;
    private ImageButton resetCancelButton;

    @Override
    public void onClick(View v) {
        if (v == resetOkButton) {
            setResult(RESULT_OK);
            finish();
        }
        else if (v == resetCancelButton) {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.resetconfirmation);

        // OK and cancel use the OK_BUTTON and CANCEL_BUTTON bitmaps from GameResources, the same
        // ones the rate prompt uses.
        resetOkButton = (ImageButton) findViewById(R.id.bResetOK);
        resetOkButton.setOnClickListener(this);
        resetOkButton.setBackgroundColor(Color.TRANSPARENT);
        resetOkButton.setImageBitmap(GameResources.getInstance().getBitmap(GameResources.OK_BUTTON));
        // Same placement as the rate prompt: (screenLong/5, screenShort*3/5) for OK and
        // (screenLong/2, screenShort*3/5) for cancel. On 800 by 480 these come to (160, 288) and
        // (400, 288), each sized to wrap its bitmap.
        AbsoluteLayout.LayoutParams params1 =
                new AbsoluteLayout.LayoutParams(
                        LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT,
                        GameConfig.screenLong/5,
                        GameConfig.screenShort*3/5);
        resetOkButton.setLayoutParams(params1);

        resetCancelButton = (ImageButton) findViewById(R.id.bResetCancel);
        resetCancelButton.setOnClickListener(this);
        resetCancelButton.setBackgroundColor(Color.TRANSPARENT);
        resetCancelButton.setImageBitmap(GameResources.getInstance().getBitmap(GameResources.CANCEL_BUTTON));
        AbsoluteLayout.LayoutParams params2 = new
                AbsoluteLayout.LayoutParams(
                        LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT,
                        GameConfig.screenLong/2,
                        GameConfig.screenShort*3/5);
        resetCancelButton.setLayoutParams(params2);

        // Looked up after the buttons and passed to ScaleUtil.scaleImageView with 0, as the pause
        // and rate screens do with their images.
        resetImage = (ImageView)findViewById(R.id.ivReset);
        ScaleUtil.scaleImageView(resetImage, 0);
        // 0xff makes the reset image fully opaque.
        resetImage.setAlpha(0xff);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Stays true for back; other keys report what super.onKeyDown returns.
        boolean consumed = true;

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is treated as cancel and returns the same RESULT_CANCELED.
            setResult(RESULT_CANCELED);
            finish();
        }
        else {
            consumed = super.onKeyDown(keyCode, event);
        }

        return consumed;
    }
}
