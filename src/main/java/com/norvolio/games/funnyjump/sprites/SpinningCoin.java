/*
 * Animates a coin that spins in place, jumps along a parabolic arc, grows or shrinks step by step
 * with a flashing halo, and finally shows a shadow frame. The constructor slices the coin strip
 * into three frames, adds the shadow as a fourth and pre-rotates frame 0 in 16 steps. phase then
 * picks the frame, and phase 0 chooses a rotation by angle. update, driven by frame time, advances
 * the jump timer, spin angle, bounce timer and scale and starts or stops sounds, while draw
 * renders that state. startJump, startRising, startSinking and markDone are the calls other
 * objects make, as PlatformPair.handleCollision does.
 */
package com.norvolio.games.funnyjump.sprites;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

import com.norvolio.games.funnyjump.GameConfig;
import com.norvolio.games.funnyjump.GameResources;
import com.norvolio.games.funnyjump.SoundPlayer;
import com.norvolio.util.geometry.PositionedBox;
import com.norvolio.util.graphics.BitmapPadding;
import com.norvolio.util.graphics.DrawCallback;
import com.norvolio.util.graphics.GameLoopThread;

public final class SpinningCoin implements DrawCallback {
	/**
	 * Scales are percentages applied as scale / 100 in draw; on screen size 1 the minimum is
	 * (int)(75 × 0.6) = 45.
	 */
	private int minScale;
    private int maxScale;
    private int baseScale;

    /**
     * Spin angle in degrees, kept in [0, 360) by update.
     */
    private float angle;

	/**
	 * Indexed by phase: the three coin slices, then the shadow bitmap for phase 3, so a jump shows
	 * slice 1 rising and slice 2 falling.
	 */
	private Bitmap[] frames;
    /**
     * Frame 0 rotated in 22-degree steps, used only while spinning.
     */
    private Bitmap[] rotatedFrames;
	private Bitmap halo;
    private Matrix matrix;

	private PositionedBox body;
    private PositionedBox shadow;

	/**
	 * Frame-time span of one full turn; period 1000 with a frame time of 16 adds 5.76 degrees.
	 */
	private float period;
	private long timer; // time elapsed since start of jump
    /**
     * Counts frame time down after a bounce starts; crossing zero calls updateState(false) once.
     */
    private int pauseTimer;
	private boolean showHalo;

	private int phase; // 0 = spinning, 1 = jump up, 2 = fall down, 3 = done
	private int animState; // 0 = no effect, 1 = size increase, 2 = size decrease

	public SpinningCoin(Bitmap coinBitmap, Bitmap shadowBitmap, Bitmap halo,
			float period, float xAnchor, float yAnchor) {
        this.matrix = new Matrix();
        this.pauseTimer = 0;
        this.phase = 0; // spinning
        if (GameResources.getScreenSize() == 1) {
        	maxScale = 100;
        	baseScale = 75;
        	minScale = (int)(baseScale * 0.6f);
        } else {
        	maxScale = 150;
        	baseScale = 100;
        	minScale = 60;
        }
        this.body = new PositionedBox(baseScale);

        this.shadow = new PositionedBox(baseScale);
        // The coin bitmap is a strip of three equal frames side by side; integer division drops
        // any leftover columns.
        this.body.width = coinBitmap.getWidth() / 3;
		this.body.height = coinBitmap.getHeight();
		this.frames = new Bitmap[] {
				Bitmap.createBitmap(coinBitmap, 0, 0, this.body.width,
						this.body.height),
				Bitmap.createBitmap(coinBitmap, this.body.width * 1, 0,
						this.body.width, this.body.height),
				Bitmap.createBitmap(coinBitmap, this.body.width * 2, 0,
						this.body.width, this.body.height),
				shadowBitmap };
		this.body.setInsets(
				BitmapPadding.getLeftPadding(frames[0], frames[0].getHeight() / 2),
                BitmapPadding.getRightPadding(frames[0], frames[0].getHeight() / 2),
                BitmapPadding.getTopPadding(frames[0], frames[0].getWidth() / 2),
                BitmapPadding.getBottomPadding(frames[0], frames[0].getWidth() / 2)
		);
		this.body.resetTrim();
		this.body.setAnchor(xAnchor, yAnchor);

        // Slot k holds frame 0 rotated by (16 - k) × 22 degrees, so slot 1 is 330 and slot 15 is
        // 22, while slot 0 stays unrotated.
        this.rotatedFrames = new Bitmap[16];
        rotatedFrames[0] = frames[0];
        // rotate base coin frame 0-360
        for (int i = 1; i < 16; i++) {
            Matrix matrix = new Matrix();
            matrix.setRotate(i*22, this.body.width/2, this.body.height/2);
            Bitmap temp = Bitmap.createBitmap(frames[0], 0, 0, this.body.width, this.body.height, matrix, false);
            // Rotation enlarges the bitmap to its bounding box; the centered body-sized window is
            // cut back out, using the width growth as both offsets.
            int diff = (temp.getWidth() - this.body.width)/2;
            if ( diff > 0 ) {
                temp = Bitmap.createBitmap(temp, diff, diff, this.body.width, this.body.height);
            }
            rotatedFrames[16-i] = temp;
        }

		this.shadow.height = shadowBitmap.getHeight();
		this.shadow.width = shadowBitmap.getWidth();
		this.shadow.setInsets(
				BitmapPadding.getLeftPadding(shadowBitmap, shadowBitmap.getHeight() / 2),
                BitmapPadding.getRightPadding(shadowBitmap, shadowBitmap.getHeight() / 2),
                BitmapPadding.getTopPadding(shadowBitmap, shadowBitmap.getWidth() / 2),
                BitmapPadding.getBottomPadding(shadowBitmap, shadowBitmap.getWidth() / 2)
		);
		this.shadow.setAnchor(xAnchor, yAnchor);

		this.halo = halo;
		this.period = period;
		updateState(true);
		this.angle = 0;
		this.timer = -1;
		this.reset();
	}

	/**
	 * force restores base scale and clears any bounce; otherwise it reverses a bounce. With base
	 * 100 and max 150, startRising climbs to 150, then the expired pauseTimer makes this shrink it
	 * until it stops at 100.
	 */
	private void updateState(boolean force) {
		if (force) {
			this.body.setScale(this.baseScale);
			this.animState = 0; // no effect
            this.pauseTimer = 0;
		} else if (this.body.scale > this.baseScale) {
			this.animState = 2; // scale down
		} else if (this.body.scale < this.maxScale) {
			this.animState = 1; // scale up
		}
	}

	public final RectF getBounds() {
		return this.body.getBounds();
	}

	public final void setPeriod(float period) {
		this.period = period;
	}

	@Override
	public final void draw(Canvas canvas) {
		Bitmap bitmap = frames[phase];
        if (phase == 0) {
            // Adding 5 before dividing by 22 picks the slot. Angle 100 gives 105 / 22 = 4, and
            // angles from 347 up give 16, which wraps to slot 0.
            int index = ((int)angle + 5)/22;
            if ( index == 16 )
                index = 0;
            bitmap = rotatedFrames[index];
        }
        // In the done phase the shadow frame is drawn at the coin's scale, anchored at the coin's
        // center x and foot y.
        if (phase == 3) {
			shadow.scale = body.scale;
			shadow.setAnchor(body.getCenterX(), body.getFootY());
			matrix.reset();
			matrix.postScale(shadow.scale / 100f, shadow.scale / 100f);
			canvas.save();
			canvas.translate(shadow.left, shadow.top);
            canvas.drawBitmap(bitmap, matrix, null);
			canvas.restore();
		} else {
            // Debug outlines are yellow for the full scaled frame and green for the bounds.
            if (GameConfig.debugMode ) {
                Paint paint = new Paint();
				RectF rf = new RectF();
				rf.set(body.left, body.top, body.left + body.width
						* body.scale / 100f, body.top + body.height
						* body.scale / 100f);
				paint.setColor(Color.YELLOW);
				canvas.drawRect(rf, paint);
				paint.setColor(Color.GREEN);
				canvas.drawRect(body.getBounds(), paint);
			}
			if (showHalo) {
				matrix.reset();
				// body.scale*1.5*2/300 equals body.scale/100, so the halo matches the coin's scale
				// and is centered on the coin's center.
				matrix.postScale(body.scale * 1.5f * 2.0f / 300f, body.scale * 1.5f * 2.0f / 300f);
				canvas.save();
				canvas.translate(body.getCenterX()
						- (halo.getWidth() * body.scale * 1.5f / 300.f),
						body.getCenterY()
								- (halo.getHeight() * body.scale * 1.5f / 300f));
				canvas.drawBitmap(halo, matrix, null);
				canvas.restore();
			}
			// The coin is scaled about its top-left corner, and the canvas then moves that corner
			// to body.left, body.top.
			matrix.reset();
			matrix.postScale(body.scale / 100f, body.scale / 100f);
			canvas.save();
			canvas.translate(body.left, body.top);
            canvas.drawBitmap(bitmap, matrix, null);
			canvas.restore();
		}
        // Profiling prints the remaining spin angle at a fixed screen point.
        if (com.norvolio.util.graphics.GameConfig.profiling) {
            Paint p = new Paint();
            p.setColor(Color.RED);
            canvas.drawText(String.valueOf(360.0f - angle), 300, 400, p);
        }
	}

	public final boolean update(GameLoopThread gameLoopThread) {
		long delta = gameLoopThread.getFrameTime();
		// A zero frame time acts as a pause: the sound stops and no state advances.
		if (delta == 0) {
			SoundPlayer.stop();
		} else {
			// The looping sound 4 runs only while the coin is enlarged and spinning.
			if (!isScaledUp() || phase != 0) {
				SoundPlayer.stop();
			}
			if (isScaledUp() && phase == 0) {
				SoundPlayer.play(4, true);
			}

            if ( pauseTimer > 0 ) {
                pauseTimer -= delta;
                if ( pauseTimer <= 0 )
                    updateState(false);
            }

			// startJump sets timer to 0, and -1 means no jump is running.
			if ( timer == 0 ) {
				phase = 1;
				SoundPlayer.stop();
			}

			if (phase == 1 || phase == 2) {
				timer += gameLoopThread.getFrameTime();
				// At twice jumpHalfDuration the jump ends and the coin snaps to its anchor,
				// because past that point the arc offset would turn positive.
				if (timer >= GameConfig.jumpHalfDuration << 1) {
					phase = 0;
					timer = -1;
					body.resetToAnchor();

					SoundPlayer.play(7, false);
				} else {
				    if (timer > GameConfig.jumpHalfDuration) {
				        phase = 2;
				    } else {
				        phase = 1;
				    }
                }

                if ( timer != -1 ) {
                    // The arc offset is -H + H(t - T)² / T²: 0 at t = 0 and t = 2T, and -H at the
                    // peak t = T. With T 300 and H 100, t 150 gives -100 + 25 = -75.
                    float temp = (float)((timer - GameConfig.jumpHalfDuration)*(timer-GameConfig.jumpHalfDuration))/(GameConfig.jumpHalfDuration*GameConfig.jumpHalfDuration)*GameConfig.jumpHeight;
                    body.setVerticalOffset( -GameConfig.jumpHeight + temp );
                }
			}
			if (phase == 0) {
				// The spin only advances in phase 0, so a jump freezes the angle and the spin
				// resumes from it.
				angle = (((1.0f * delta) / period) * 360 + angle)
						% 360;
			}

			if (animState == 1) {
				// grow one step per frame while the halo flashes
				if (body.scale != maxScale && body.scale != baseScale) {
					body.scale += 1;
					showHalo = !showHalo;
					body.updateLayout();
				} else {
					showHalo = false;
					animState = 0;
				}
			} else if (animState == 2) {
				SoundPlayer.stop();
				// Shrinking stops at minScale or baseScale, mirroring growth.
				if (body.scale != minScale && body.scale != baseScale) {
					body.scale -= 1;
					showHalo = !showHalo;
					body.updateLayout();
				} else {
					showHalo = false;
					animState = 0;
				}
			}

			body.getBounds();
		}
		return true;
	}

	/**
	 * Grows from one step above base and holds for bounceDuration before updateState reverses it.
	 */
	public final void startRising() {
		animState = 1;
		body.scale = baseScale + 1;
        pauseTimer = GameConfig.bounceDuration;
	}

	/**
	 * Mirror of startRising, starting one step below base.
	 */
	public final void startSinking() {
		animState = 2;
		body.scale = baseScale - 1;
        pauseTimer = GameConfig.bounceDuration;
	}

	/**
	 * Ignored while the scale percentage is above 100.
	 */
	public final void markDone() {
		if (body.scale <= 100) {
			phase = 3;
			SoundPlayer.play(1, false);
		}
	}

	// Starts a jump while the coin is in the spinning phase
	public final void startJump() {
		// Calls during a jump or after done are ignored, since phase is not 0 then.
		if (phase == 0) {
			SoundPlayer.play(5, false);
			timer = 0;
		}
	}

	/**
	 * Also true in the done phase, since only phase 0 counts as not jumping.
	 */
	public final boolean isJumping() {
		return phase != 0;
	}

	public final boolean isDone() {
		return phase == 3;
	}

	/**
	 * Reset coin animation params and position based on current settings.
	 */
	public final void reset() {
		this.updateState(true);
		this.body.resetToAnchor();
		this.phase = 0; // spinning
		this.body.updateLayout();
		this.timer = -1;
		this.angle = 0;
		this.animState = 0;
		this.showHalo = false;
	}

	public final float getX() {
		return body.getCenterX();
	}

	public final float getY() {
		return body.getCenterY();
	}

	/**
	 * Example: trimmedRadius 20 at scale 150 gives 30.
	 */
	public final float getScaledRadius() {
		return body.trimmedRadius * body.scale / 100f;
	}

	public final boolean isBouncing() {
		return animState == 1 || animState == 2;
	}

	public final boolean isScaledUp() {
		return body.scale > baseScale;
	}

	public final boolean isScaledDown() {
		return body.scale < baseScale;
	}

}
