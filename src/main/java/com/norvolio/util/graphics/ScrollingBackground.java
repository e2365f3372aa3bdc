/*
 * Scrolls one bitmap as an endless strip by drawing it twice, side by side. The update method
 * moves both copies by the frame's elapsed time times currentSpeed, and once the first copy has
 * moved a full bitmap width both copies jump back to startPos and resetPos. The draw method picks
 * source and destination rects from where firstPos sits, so the two copies together fill x from 0
 * to bitmapWidth. The reset method builds the position and velocity arrays, so it must run before
 * update or draw, as the constructor does.
 */
package com.norvolio.util.graphics;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * Draws one bitmap as two copies, firstPos and secondPos, which move together so the image wraps.
 * Horizontal speed is currentSpeed in pixels per second, and vertical movement is that times
 * slope.
 */
public abstract class ScrollingBackground implements UpdateCallback {
    /**
     * Reused by each two-part draw rather than allocated every frame.
     */
    private Bitmap bitmap;
    private Rect srcRect;
    private RectF dstRect;

    private int bitmapWidth;
    private int bitmapHeight;

    /**
     * Each is {x, y}; secondPos starts one bitmap width to the left of firstPos, and both always
     * move by the same amount.
     */
    private float[] firstPos;
    private float[] secondPos;
    
    /**
     * speed is the value that reset restores; update and getSpinPeriod read only currentSpeed.
     */
    private float speed;
    private float slope;
    private float currentSpeed;
    /**
     * Last frame's {dx, dy} movement.
     */
    private float[] velocity;

    /**
     * Where the two copies start and where they return on each wrap.
     */
    private float[] startPos;
    private float[] resetPos;

    public ScrollingBackground(Bitmap bitmap,float speed,float slope,int posY) {
        this.bitmap = bitmap;
        this.speed = speed;
        this.slope = slope;
        
        this.bitmapWidth = bitmap.getWidth();
        this.bitmapHeight = bitmap.getHeight();

        this.srcRect = new Rect(0, 0, this.bitmapWidth, this.bitmapHeight);
        this.dstRect = new RectF();

        startPos = new float[]{0,posY};
        // Example: width 100, slope 0.5, posY 10 gives resetPos {-100, 61}, since 0.5*100 + 1 = 51
        // is added to the y value.
        resetPos = new float[]{0-bitmapWidth,posY+Math.abs(slope)*bitmapWidth+1};

        // Must come after startPos and resetPos are set, because reset copies them.
        reset();
    }

    public final float getSpinPeriod(float radius) {
        // Passes the horizontal speed and the matching vertical speed, currentSpeed times slope.
        return BitmapPadding.computeSpinPeriod(radius, currentSpeed, currentSpeed*slope);
    }
    
    /**
     * Adds step only while currentSpeed is inside [min, max], then clamps the result into that
     * range. One step can overshoot before the clamp pulls it back.
     */
    public final void addSpeed(float step,float max,float min){
    	// Example: min 0, max 100, currentSpeed 95, step 10 gives 105, which is then clamped to
    	// 100.
    	if(currentSpeed <= max && currentSpeed >= min){
    		currentSpeed += step;
    	}
    	
    	if(currentSpeed > max){
    		currentSpeed = max;
    	}
    	if(currentSpeed < min){
    		currentSpeed = min;
    	}
    }

    public final void draw(Canvas canvas) {
    	// The whole-bitmap cases use exact float equality, so they only apply when x is exactly
    	// -bitmapWidth or 0, as it is right after reset.
    	if(firstPos[0] == -this.bitmapWidth){
    		canvas.drawBitmap(this.bitmap, secondPos[0], secondPos[1], null);
    	} else if(firstPos[0] < 0) {
            // Draws the right-hand part of the first copy at the left edge. Example: width 100, x
            // -30 maps source 30..100 to destination 0..70.
            this.srcRect.left = -((int) firstPos[0]);
            this.srcRect.right = this.bitmapWidth;

            this.dstRect.left = 0;
            this.dstRect.right = this.bitmapWidth + firstPos[0];
            this.dstRect.top = firstPos[1];
            this.dstRect.bottom = firstPos[1] + this.bitmapHeight;
            canvas.drawBitmap(this.bitmap, this.srcRect, this.dstRect, null);

            this.srcRect.left = 0;
            this.srcRect.right = this.bitmapWidth - ((int)secondPos[0]);

            this.dstRect.left = secondPos[0];
            this.dstRect.right = this.bitmapWidth;
            this.dstRect.top = secondPos[1];
            this.dstRect.bottom = secondPos[1] + this.bitmapHeight;
            canvas.drawBitmap(this.bitmap, this.srcRect, this.dstRect, null);
    	} else if (firstPos[0] == 0){
    		canvas.drawBitmap(this.bitmap, firstPos[0], firstPos[1], null);
    	} else {
            // The second copy's right part goes at the left edge. Example: width 100, firstPos x
            // 30, secondPos x -70 maps source 70..100 to 0..30.
            this.srcRect.left = -(int) secondPos[0];
            this.srcRect.right = this.bitmapWidth;

            this.dstRect.left = 0;
            this.dstRect.right = this.bitmapWidth + secondPos[0];
            this.dstRect.top = secondPos[1];
            this.dstRect.bottom = secondPos[1] + this.bitmapHeight;
            canvas.drawBitmap(this.bitmap, this.srcRect, this.dstRect, null);

            this.srcRect.left = 0;
            // The first copy's left part fills the rest, mapping source 0..70 to 30..100 in the
            // same example.
            this.srcRect.right = this.bitmapWidth - ((int)firstPos[0]);

            this.dstRect.left = firstPos[0];
            this.dstRect.right = this.bitmapWidth;
            this.dstRect.top = firstPos[1];
            this.dstRect.bottom = firstPos[1] + this.bitmapHeight;
            canvas.drawBitmap(this.bitmap, this.srcRect, this.dstRect, null);
        }
    }

    @Override
    public final boolean update(GameLoopThread loop) {
        long elapsedTimeMs = loop.getFrameTime();
        // A zero frame time leaves the positions and velocity unchanged.
        if (elapsedTimeMs != 0) {
            // Pixels per frame = frame ms * px/s / 1000. Example: 20 ms at currentSpeed 50 moves
            // 1 px in x and 1*slope px in y.
            velocity[0] = elapsedTimeMs * currentSpeed / 1000.f;
            velocity[1] = velocity[0] * slope;
            firstPos[0] += velocity[0];
            firstPos[1] += velocity[1];
            secondPos[0] += velocity[0];
            secondPos[1] += velocity[1];
            // The wrap drops any overshoot. Example: width 100, x 99 plus 3 gives 102, which
            // resets to 0, not 2.
            if (firstPos[0] >= this.bitmap.getWidth()) {
                firstPos[0] = startPos[0];
                firstPos[1] = startPos[1];
                secondPos[0] = resetPos[0];
                secondPos[1] = resetPos[1];
            }
        }

        // Always returns true.
        return true;
    }

    /**
     * Returns the live array, which update overwrites on every frame.
     */
    public final float[] getVelocity() {
        return this.velocity;
    }

    /**
     * New arrays are created here, so a velocity array obtained earlier from getVelocity stops
     * changing after a reset.
     */
    public final void reset() {
        currentSpeed = speed;
        firstPos = new float[] { startPos[0], startPos[1] };
        secondPos = new float[] { resetPos[0], resetPos[1] };
        velocity = new float[] { 0 , 0 };
    }
}
