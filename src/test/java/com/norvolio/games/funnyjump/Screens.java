package com.norvolio.games.funnyjump;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.norvolio.games.funnyjump.activity.GameChooseThemesActivity;
import com.norvolio.games.funnyjump.activity.GameMenuActivity;
import com.norvolio.games.funnyjump.activity.GamePlayActivity;
import com.norvolio.games.funnyjump.game.GameView;
import com.norvolio.util.graphics.GameStarter;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowSurfaceView;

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
        Activity loading = show((Class<? extends Activity>) Class.forName(launcher), main);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return next(loading, GameMenuActivity.class);
    }

    /**
     * Shows the screen that from started last, which must be of the given type.
     */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = started(from).intent;
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return show(type, intent);
    }

    private static final java.util.Map<Activity, ActivityController<?>> shown = new java.util.HashMap<>();

    static <T extends Activity> T show(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        shown.put(controller.get(), controller);
        return controller.get();
    }

    /**
     * Closes a shown screen as Android does: pause, stop, destroy.
     */
    static void destroy(Activity activity) {
        shown.remove(activity).pause().stop().destroy();
    }

    /**
     * Shows the screen asked for, taps its button and hands its result back to the caller.
     */
    static <T extends Activity> T answer(Activity caller, IntentForResult request, Class<T> type, int button) {
        assertEquals(type.getName(), request.intent.getComponent().getClassName());
        T screen = show(type, request.intent);
        screen.findViewById(button).performClick();
        org.junit.Assert.assertTrue(screen.isFinishing());
        shadowOf(caller).receiveResult(request.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        return screen;
    }

    /**
     * The screen that from started last, with its request code (-1 for none), or null.
     */
    static IntentForResult started(Activity from) {
        shadowOf(from).getNextStartedActivity();
        return shadowOf(from).getNextStartedActivityForResult();
    }

    /**
     * Menu, Play, then the theme button: the chooser builds the scene and opens the play screen.
     */
    static GamePlayActivity play(int themeButton) throws Exception {
        return next(chooseTheme(launch(), R.id.bPlay, themeButton), GamePlayActivity.class);
    }

    /**
     * A menu button, then a theme on the chooser it opens; gives the chooser once it has acted.
     */
    static Activity chooseTheme(Activity menu, int menuButton, int themeButton) {
        menu.findViewById(menuButton).performClick();
        Activity chooser = next(menu, GameChooseThemesActivity.class);
        chooser.findViewById(themeButton).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        return chooser;
    }

    /**
     * The play screen's GameView, the loop's frame callback.
     */
    static GameView gameView() {
        return (GameView) GameStarter.frameCallback;
    }

    /**
     * One frame of the loop, as GameLoopThread runs it.
     */
    static void tick() {
        gameView().update(GameStarter.loopThread);
    }

    /**
     * Ticks until the condition holds; fails after a minute of frames.
     */
    static void tickUntil(java.util.function.BooleanSupplier condition) {
        for (int frame = 0; !condition.getAsBoolean(); frame++) {
            org.junit.Assert.assertTrue("still waiting after " + frame + " frames", frame < 1800);
            tick();
        }
    }

    /**
     * Tells the surface's callbacks that it was created, as Android does once it is shown.
     */
    static void surfaceCreated(Activity activity, int surface) {
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) activity.findViewById(surface)).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
    }

    static void tap(View view) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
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
