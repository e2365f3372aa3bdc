package com.norvolio.games.funnyjump;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.norvolio.util.graphics.GameConfig;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * A surface whose holder lends a canvas over a screen-sized picture, so that what the app draws on
 * it can be looked at.
 */
@Implements(SurfaceView.class)
public class DrawnSurface extends ShadowSurfaceView {
    private volatile Bitmap picture;
    private Bitmap drawing;
    private final FakeSurfaceHolder holder = new FakeSurfaceHolder() {
        @Override
        public Canvas lockCanvas() {
            drawing = Bitmap.createBitmap(GameConfig.screenLong, GameConfig.screenShort, Bitmap.Config.ARGB_8888);
            return new Canvas(drawing);
        }

        @Override
        public void unlockCanvasAndPost(Canvas canvas) {
            picture = drawing;
        }
    };

    @Implementation
    @Override
    protected SurfaceHolder getHolder() {
        return holder;
    }

    @Override
    public FakeSurfaceHolder getFakeSurfaceHolder() {
        return holder;
    }

    /**
     * The last picture posted on the surface, or null.
     */
    static Bitmap picture(SurfaceView surface) {
        return ((DrawnSurface) Shadow.extract(surface)).picture;
    }

    /**
     * Whether any pixel of the colour lies in the rectangle.
     */
    static boolean shows(Bitmap picture, int colour, int left, int top, int right, int bottom) {
        for (int x = Math.max(0, left); x < Math.min(right, picture.getWidth()); x++) {
            for (int y = Math.max(0, top); y < Math.min(bottom, picture.getHeight()); y++) {
                if (picture.getPixel(x, y) == colour) {
                    return true;
                }
            }
        }
        return false;
    }
}
