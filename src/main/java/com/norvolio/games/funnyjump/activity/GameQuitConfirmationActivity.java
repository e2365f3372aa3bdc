/*
 * Shows the quit prompt over the game. Two background strips and a recommendation image are loaded
 * from assets and scaled to the screen. OK and cancel finish with a result, and two more buttons
 * open recommended games. OK and cancel each carry both a click listener and a separate touch
 * listener.
 */
package com.norvolio.games.funnyjump.activity;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.norvolio.games.funnyjump.GameResources;
import com.norvolio.games.funnyjump.R;
import com.norvolio.util.ScaleUtil;
import com.norvolio.util.view.AELandScapeActivity;
import com.norvolio.util.view.CrossPromoManager;

/**
 * Quit confirmation. OK returns RESULT_OK, which GamePlayActivity treats as quit. Cancel and back
 * return RESULT_CANCELED, which resumes the game.
 */
public class GameQuitConfirmationActivity extends AELandScapeActivity implements View.OnClickListener
{
    /**
     * Compared by identity in onClick to tell the two answers apart.
     */
    ImageButton quitOkButton;
    ImageButton quitCancelButton;

    @Override
    public void onClick(View v) {
        if (v == quitOkButton) {
            setResult(RESULT_OK);
            finish();
        }
        else if (v == quitCancelButton) {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quitconfirmation);

        ImageView backgroundUp = (ImageView) findViewById(R.id.bQuitBackgroundUp);
        // Loaded from the asset and scaled each time the screen is created; nothing here caches
        // the bitmap.
        backgroundUp.setImageBitmap(ScaleUtil.scaleBitmapToScreen(GameResources.getInstance().loadAssetBitmap("800480/quit/bg_quit_up.png")));

        ImageView backgroundMid = (ImageView) findViewById(R.id.bQuitBackgroundMid);
        backgroundMid.setImageBitmap(ScaleUtil.scaleBitmapToScreen(GameResources.getInstance().loadAssetBitmap("800480/quit/bg_quit_mid.png")));

        quitOkButton = (ImageButton) findViewById(R.id.bQuitOK);
        quitOkButton.setOnClickListener(this);
        quitOkButton.setBackgroundColor(Color.TRANSPARENT);
        // The touch listener is a separate hook from the click listener; if its onTouch returns
        // true for a touch, the view's own handling that would deliver the click does not run.
        quitOkButton.setOnTouchListener(new QuitYesTouchListener(this));

        quitCancelButton = (ImageButton) findViewById(R.id.bQuitCancel);
        quitCancelButton.setOnClickListener(this);
        quitCancelButton.setBackgroundColor(Color.TRANSPARENT);
        quitCancelButton.setOnTouchListener(new QuitNoTouchListener(this));

        ImageButton recommendButton = (ImageButton) findViewById(R.id.bGameDetail);
        recommendButton.setOnClickListener(new RecommendGamesClickListener(this));
        // This transparent colour is replaced two lines down, because setBackgroundDrawable
        // overwrites the background with the asset image.
        recommendButton.setBackgroundColor(Color.TRANSPARENT);
        Resources r = this.getResources();
        recommendButton.setBackgroundDrawable(new BitmapDrawable(r, ScaleUtil.scaleBitmapToScreen(
                GameResources.getInstance().loadAssetBitmap("800480/quit/recommand_game.png"))));

        // Called after the asset background is set, so the button already shows that image when
        // the promo manager receives it.
        CrossPromoManager.instance.loadBigImage(recommendButton, this);

        ImageButton downloadButton = (ImageButton) findViewById(R.id.bDownload);
        // Gets its own RecommendGamesClickListener instance, built the same way as the recommend
        // button's.
        downloadButton.setOnClickListener(new RecommendGamesClickListener(this));
        downloadButton.setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean consumed = true;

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
