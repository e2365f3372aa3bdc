/*
 * Shows the end-of-round screen: a face picked by comparing the round's score with the stored
 * best, the two scores painted onto a SurfaceView, a name field, and replay, menu and high-score
 * buttons. The score is written to HighScoreStore at most once per screen, on the first button
 * click or key press, guarded by submitted. Before that write, the name is refilled from the
 * stored one if the field is blank. Replay and back finish with RESULT_OK, menu and home with
 * RESULT_CANCELED, and the caller decides what each means. The high-score screen opens for request
 * 1, and cancelling there closes this screen too.
 */
package com.norvolio.games.funnyjump.activity;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsoluteLayout;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvolio.games.funnyjump.GameResources;
import com.norvolio.games.funnyjump.R;
import com.norvolio.util.ScaleUtil;
import com.norvolio.util.graphics.GameConfig;
import com.norvolio.util.graphics.HighScoreStore;
import com.norvolio.util.view.AELandScapeActivity;

public class GameOverActivity extends AELandScapeActivity implements SurfaceHolder.Callback,
        View.OnClickListener, View.OnFocusChangeListener, TextView.OnEditorActionListener
{
    private ImageView cryFaceView;
    private SurfaceView scoreSurface;
    private ImageButton replayButton;
    private ImageButton menuButton;
    private ImageButton highScoreButton;
    private EditText nameInput;
    /**
     * Set true once the score has been stored, so later clicks and keys only navigate and never
     * insert the same score again.
     */
    private boolean submitted = false;

    /**
     * Static final, so these are computed once, when the class is first initialized, from whatever
     * GameConfig.scaleX and scaleY hold at that moment; with scaleX 1.5, nameFieldX is (int) 450.0
     * = 450.
     */
    private final static int nameFieldX = (int) (300 * GameConfig.scaleX);
    private final static int nameFieldY = (int) (90 * GameConfig.scaleY);
    private final static int nameFieldWidth = (int) (320 * GameConfig.scaleX);
    private final static int nameFieldHeight = (int) (40 * GameConfig.scaleY);
    private final static int scoreX = (int) (400 * GameConfig.scaleX);
    private final static int scoreY = (int) (180 * GameConfig.scaleY);
    private final static int bestScoreX = (int) (400 * GameConfig.scaleX);
    private final static int bestScoreY = (int) (245 * GameConfig.scaleY);
    private final static int scoreTextSize = (int) (30 * GameConfig.scaleX);
    private final static int nameTextSize = (int) (24 * GameConfig.scaleX);

    private static int buttonOffset = 50;
    private static int buttonSize = 80;

    /**
     * A name that is empty or only whitespace is replaced by the stored player name, so a blank is
     * never saved; "  " trims to length 0 and is replaced, while " Al " is kept as typed, spaces
     * included.
     */
    private void fillDefaultName()
    {
        if (0 == nameInput.getText().toString().trim().length()) {
            nameInput.setText(HighScoreStore.getPlayerName());
        }
    }

    /**
     * Request 1 is the high-score screen. RESULT_CANCELED closes this screen as well, without
     * setting its own result. Any other result leaves it open, and onResume re-enables the button.
     */
    @Override
    protected void onActivityResult(int requestID, int resultCode, Intent data)
    {
        if (1 == requestID && RESULT_CANCELED == resultCode) {
            finish();
        }
    }

    public void onClick(View v)
    {
        // Runs before the buttons are told apart, so the first tap on any of the three stores the
        // score. fillDefaultName comes first so setPlayerName never gets a blank, and save follows
        // insertScore so the new entry is persisted.
        if (!submitted) {
            fillDefaultName();
            HighScoreStore.setPlayerName(nameInput.getText().toString());
            HighScoreStore.insertScore(GameResources.getTheme());
            HighScoreStore.save();
            submitted = true;
        }

        if (v == replayButton) {
            // GamePlayActivity restarts the game for RESULT_OK and closes for RESULT_CANCELED.
            setResult(RESULT_OK);
            finish();
        }
        else if (v == menuButton) {
            setResult(RESULT_CANCELED);
            finish();
        }
        else if (v == highScoreButton && highScoreButton.isEnabled()) {
            highScoreButton.setEnabled(false);
            startActivityForResult(new Intent(this, GameHighScoreActivity.class), 1);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        submitted = false;
        setContentView(R.layout.gameover);

        RelativeLayout menuView = (RelativeLayout) findViewById(R.id.view_gameover_menu);

        // getBestScore is the threshold. Only a score strictly above it gets the high-score face,
        // so an equal score gets the crying one.
        int score = HighScoreStore.getScore();
        int bestScore = HighScoreStore.getBestScore();

        cryFaceView = (ImageView) findViewById(R.id.ivCryFace);
        if (bestScore < score) {
            cryFaceView.setImageBitmap(GameResources.getInstance().getBitmap(GameResources.HIGH_SCORE_FACE));
        }
        else {
            cryFaceView.setImageBitmap(GameResources.getInstance().getBitmap(GameResources.CRY_FACE));
        }

        replayButton = (ImageButton) findViewById(R.id.bReplay);
        replayButton.setBackgroundColor(Color.TRANSPARENT);
        replayButton.setImageBitmap(GameResources.getInstance().getBitmap(GameResources.REPLAY_BUTTON));
        ScaleUtil.setScaledMargins(replayButton, buttonOffset, buttonOffset, buttonSize);
        replayButton.setOnClickListener(this);

        menuButton = (ImageButton) findViewById(R.id.bGameOver_Menu);
        menuButton.setImageBitmap(GameResources.getInstance().getBitmap(GameResources.MENU_BUTTON));
        menuButton.setBackgroundColor(Color.TRANSPARENT);
        ScaleUtil.setScaledMargins(menuButton, buttonOffset, buttonOffset, buttonSize);
        menuButton.setOnClickListener(this);

        highScoreButton = (ImageButton) findViewById(R.id.bHighScore_Over);
        highScoreButton.setImageBitmap(GameResources.getInstance().getBitmap(GameResources.HIGH_SCORE_BUTTON));
        highScoreButton.setBackgroundColor(Color.TRANSPARENT);
        highScoreButton.setOnClickListener(this);
        // Unlike replay and menu, which pass buttonOffset for both offsets, the high-score button
        // passes 0 for both, with the same buttonSize.
        ScaleUtil.setScaledMargins(highScoreButton, 0, 0, buttonSize);

        menuView.setBackgroundColor(Color.TRANSPARENT);

        scoreSurface = (SurfaceView)findViewById(R.id.view_gameover_surface);
        scoreSurface.setBackgroundColor(Color.TRANSPARENT);
        // The scores are painted in surfaceCreated, so they appear only once the surface exists,
        // not during onCreate.
        scoreSurface.getHolder().addCallback(this);

        nameInput = (EditText)findViewById(R.id.txtPlayerName);
        // Width, height, x and y come from the scaled constants above; with both scales at 1 the
        // field is 320 by 40 at (300, 90).
        AbsoluteLayout.LayoutParams nameFieldParams = new
            AbsoluteLayout.LayoutParams(nameFieldWidth, nameFieldHeight, nameFieldX, nameFieldY);
        nameInput.setLayoutParams(nameFieldParams);
        nameInput.setTextColor(Color.BLACK);
        nameInput.setTextSize(nameTextSize);
        // Prefilled with the stored name, so a player who leaves the field alone keeps the
        // previous name.
        nameInput.setText(HighScoreStore.getPlayerName());

        // The filters run in array order on each edit: first the 12-character cap, then
        // AlphanumericInputFilter; with 12 characters already in the field, a 13th is rejected by
        // the length filter.
        InputFilter[] filterArray = new InputFilter[2];
        filterArray[0] = new InputFilter.LengthFilter(12);
        filterArray[1] = new AlphanumericInputFilter(this);
        nameInput.setFilters(filterArray);

        nameInput.setOnFocusChangeListener(this);
        nameInput.setOnEditorActionListener(this);

        integrateAd(findViewById(R.id.adView));
    }

    public boolean onEditorAction(TextView tv, int actionID, KeyEvent keyEvent)
    {
        // Only the Done action on a blank field is consumed; in every other case false is
        // returned, so the editor's default handling of the action still runs.
        boolean consumed = false;

        if (EditorInfo.IME_ACTION_DONE == actionID) {
            if (0 == nameInput.getText().toString().trim().length()) {
                nameInput.setText(HighScoreStore.getPlayerName());
                consumed = true;
            }
        }

        return consumed;
    }

    public void onFocusChange(View v, boolean hasFocus)
    {
        if (v == nameInput) {
            // Leaving the field while it is blank restores the stored name at once, the same
            // fallback the store path applies.
            if (!hasFocus) {
                fillDefaultName();
            }
        }
    }

    /**
     * Every key submits the score first, including keys that are then passed on to super. Back
     * acts like replay (RESULT_OK) and home like menu (RESULT_CANCELED).
     */
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Stays true for back and home, which are handled here; other keys report what
        // super.onKeyDown returns.
        boolean consumed = true;

        // The same one-time store as in onClick, so any key that reaches this method saves the
        // score before the screen can close.
        if (!submitted) {
            fillDefaultName();
            HighScoreStore.setPlayerName(nameInput.getText().toString());
            HighScoreStore.insertScore(GameResources.getTheme());
            HighScoreStore.save();
            submitted = true;
        }

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(RESULT_OK);
            finish();
        }
        else if (keyCode == KeyEvent.KEYCODE_HOME) {
            setResult(RESULT_CANCELED);
            finish();
        }
        else {
            consumed = super.onKeyDown(keyCode, event);
        }

        return consumed;
    }

    public void onResume()
    {
        // Runs on first show and again after the high-score screen returns, undoing the disable
        // done in onClick.
        highScoreButton.setEnabled(true);
            super.onResume();
    }

    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
    {
    }

    public void surfaceCreated(SurfaceHolder holder)
    {
        // The canvas is locked only when the surface is created, and surfaceChanged is empty, so
        // nothing repaints the scores later; if lockCanvas returns null, nothing is drawn.
        Canvas c = scoreSurface.getHolder().lockCanvas();

        synchronized (scoreSurface.getHolder()) {
            try {
                int score = HighScoreStore.getScore();
                int bestScore = HighScoreStore.getBestScore();

                if (c != null) {
                    Paint scorePaint = new Paint();
                    scorePaint.setColor(Color.YELLOW);
                    scorePaint.setTextSize(scoreTextSize);
                    scorePaint.setFakeBoldText(true);

                    c.drawBitmap(GameResources.getInstance().getBitmap(GameResources.GAME_OVER_BACKGROUND), 0, 0, null);
                    c.drawText(String.valueOf(score), scoreX, scoreY, scorePaint);
                    // The second line shows the larger of score and best, in blue only when the
                    // score beats the best: score 120 with best 100 prints 120 twice, the second
                    // in blue; score 80 with best 100 prints 80 and 100, both yellow.
                    if (score > bestScore) {
                        scorePaint.setColor(Color.BLUE);
                    }
                    if (score > bestScore) {
                        c.drawText(String.valueOf(score), bestScoreX, bestScoreY, scorePaint);
                    }
                    else {
                        c.drawText(String.valueOf(bestScore), bestScoreX, bestScoreY, scorePaint);
                    }
                    // c is cleared after posting so the finally block does not post it a second
                    // time; if drawing throws first, finally still posts the locked canvas.
                    scoreSurface.getHolder().unlockCanvasAndPost(c);
                    c = null;
                }
            }
            finally {
                if (c != null) {
                    scoreSurface.getHolder().unlockCanvasAndPost(c);
                }
            }
        }
    }

    public void surfaceDestroyed(SurfaceHolder holder)
    {
    }
}
