/*
 * Shows the rating prompt: OK and cancel buttons over a light grey image. HighScoreStore is
 * updated only when the player agrees to rate. Each answer finishes the screen with a result for
 * the caller.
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
import com.norvolio.util.graphics.HighScoreStore;
import com.norvolio.util.view.AELandScapeActivity;

/**
 * Rating prompt. OK returns RESULT_OK, and GamePlayActivity then opens the store listing. Cancel
 * and back return RESULT_CANCELED. The caller restarts the game on either path.
 */
public class GameRateConfirmationActivity extends AELandScapeActivity implements View.OnClickListener
{
    private ImageView rateImage;
    private ImageButton rateOkButton;
    private ImageButton rateCancelButton;

    @Override
    public void onClick(View v)
    {
        if (v == rateOkButton) {
            // Only OK calls cancelRateAsk before returning; cancel and back leave HighScoreStore's
            // rating state as it was.
            HighScoreStore.cancelRateAsk();
            setResult(RESULT_OK);
            finish();
        }
        else if (v == rateCancelButton) {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rateconfirmation);

        rateImage = (ImageView)findViewById(R.id.ivRate);
        ScaleUtil.scaleImageView(rateImage, 0);
        // setBackgroundColor paints behind the image's bitmap, so light grey shows wherever the
        // image is transparent.
        rateImage.setBackgroundColor(Color.LTGRAY);

        rateOkButton = (ImageButton) findViewById(R.id.bRateOK);
        rateOkButton.setOnClickListener(this);
        rateOkButton.setBackgroundColor(Color.TRANSPARENT);
        rateOkButton.setImageBitmap(GameResources.getInstance().getBitmap(GameResources.OK_BUTTON));
        // x is one fifth (OK) or half (cancel) of the long side, and y is three fifths of the
        // short side. Integer math multiplies first, so on an 800 by 480 screen OK sits at (160,
        // 288) and cancel at (400, 288).
        AbsoluteLayout.LayoutParams params1 = new
                AbsoluteLayout.LayoutParams(
                        LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT,
                        GameConfig.screenLong/5,
                        GameConfig.screenShort*3/5);
        rateOkButton.setLayoutParams(params1);

        rateCancelButton = (ImageButton) findViewById(R.id.bRateCancel);
        rateCancelButton.setOnClickListener(this);
        rateCancelButton.setBackgroundColor(Color.TRANSPARENT);
        rateCancelButton.setImageBitmap(GameResources.getInstance().getBitmap(GameResources.CANCEL_BUTTON));
        AbsoluteLayout.LayoutParams params2 = new
                AbsoluteLayout.LayoutParams(
                        LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT,
                        GameConfig.screenLong/2,
                        GameConfig.screenShort*3/5);
        rateCancelButton.setLayoutParams(params2);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean consumed = true;

        // Back is answered like cancel and does not touch the rating state.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(RESULT_CANCELED);
            finish();
        }
        else {
            consumed = super.onKeyDown(keyCode, event);
        }

        return consumed;
    }
}
