package com.norvolio.games.funnyjump;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.norvolio.games.funnyjump.activity.GameMenuActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Plays Android's part for the tests and the host: starts screens as the app asks for them.
 */
final class Screens {
    /**
     * Starts the manifest's launcher, lets the loading screen hand over and shows the menu.
     */
    @SuppressWarnings("unchecked")
    static GameMenuActivity launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        String launcher = context.getPackageManager().resolveActivity(main, 0).activityInfo.name;
        Activity loading = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(launcher), main).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return next(loading, GameMenuActivity.class);
    }

    /**
     * Shows the screen that from started last, which must be of the given type.
     */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Writes what the activity's window shows to a PNG file.
     */
    static File snapshot(Activity activity, String path) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        return save(bitmap, path);
    }

    static File save(Bitmap bitmap, String path) throws Exception {
        File file = new File(path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
