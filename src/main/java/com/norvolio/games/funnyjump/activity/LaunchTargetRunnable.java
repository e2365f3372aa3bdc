/*
 * Opens the next screen from the theme chooser according to GameChooseThemesActivity.themeMode,
 * read when run is called rather than when the runnable is built. Mode 1 opens help and keeps the
 * chooser open, while 0 opens play and 2 the high-score screen, both finishing the chooser. Any
 * other value does nothing.
 */
package com.norvolio.games.funnyjump.activity;

import android.content.Intent;

final class LaunchTargetRunnable implements Runnable
{
    private GameChooseThemesActivity activity;

    LaunchTargetRunnable(GameChooseThemesActivity activity)
    {
        this.activity = activity;
    }

    public final void run()
    {
        if (GameChooseThemesActivity.themeMode == 1) {
            activity.startActivity(new Intent(activity, GameHelpActivity.class));
        }
        else if (GameChooseThemesActivity.themeMode == 0) {
            activity.startActivity(new Intent(activity, GamePlayActivity.class));
            activity.finish();
        }
        else if (GameChooseThemesActivity.themeMode == 2) {
            activity.startActivity(new Intent(activity, GameHighScoreActivity.class));
            activity.finish();
        }
    }
}
