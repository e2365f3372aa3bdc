/*
 * Keeps timed on-screen messages as static state shared by GameView and GameScene drawing.
 * showMessage loads a message's countdown with its duration. tickTimers runs each countdown down
 * once per tick and flags any message whose countdown still equals its full duration. drawMessages
 * draws every message with time left and plays the sound only for flagged ones, so a message stays
 * on screen until its countdown hits zero but its sound is tied to the first tick after it was
 * shown.
 */
package com.norvolio.games.funnyjump.game;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import com.norvolio.games.funnyjump.GameConfig;
import com.norvolio.games.funnyjump.R;
import com.norvolio.games.funnyjump.SoundPlayer;
import com.norvolio.util.ScaleUtil;
import com.norvolio.util.view.AEBaseApplication;

/**
 * Seven messages indexed by id. Each has a bitmap, a display time and the id of the sound that
 * SoundPlayer.play plays with it.
 */
public final class MessageOverlay
	{
		private static Bitmap[] messageBitmaps;
		private static int[] messageSounds;
		private static int[] messageDurations;
		/**
		 * Countdowns in the units of the value passed to tickTimers, where zero means hidden. The
		 * arrays hold 7 entries, so an id outside 0 to 6 throws ArrayIndexOutOfBoundsException.
		 */
		private static int[] showTimers = new int[7];
	    /**
	     * True only from the tick that first sees a fresh countdown until the next tick;
	     * drawMessages passes it as withSound.
	     */
	    private static boolean[] visible = new boolean[7];

		/**
		 * Runs on first use of the class, so AEBaseApplication's context must already exist. Each
		 * bitmap is decoded and then scaled to the screen with mode 0.
		 */
		static
		{
			Resources resources = AEBaseApplication.getContext().getResources();
			for (int i = 0; i < 7; i++)
			{
				showTimers[i] = 0;
				visible[i] = false;
			}
			messageBitmaps = new Bitmap[7];
			messageSounds = new int[7];
			messageDurations = new int[7];
			messageBitmaps[0] = BitmapFactory.decodeResource(resources, R.drawable.message_taptojump);
			messageBitmaps[0] = ScaleUtil.scaleBitmapToScreenWithMode(messageBitmaps[0], 0);
			messageSounds[0] = -1;
			messageDurations[0] = 500;
			messageBitmaps[1] = BitmapFactory.decodeResource(resources, R.drawable.icon_soclose);
			messageBitmaps[1] = ScaleUtil.scaleBitmapToScreenWithMode(messageBitmaps[1], 0);
			messageSounds[1] = 8;
			messageDurations[1] = 750;
			messageBitmaps[2] = BitmapFactory.decodeResource(resources, R.drawable.icon_prefect);
			messageBitmaps[2] = ScaleUtil.scaleBitmapToScreenWithMode(messageBitmaps[2], 0);
			messageSounds[2] = 8;
			messageDurations[2] = 750;
			messageBitmaps[3] = BitmapFactory.decodeResource(resources, R.drawable.icon_newrecord);
			messageBitmaps[3] = ScaleUtil.scaleBitmapToScreenWithMode(messageBitmaps[3], 0);
			messageSounds[3] = 3;
			messageDurations[3] = 500;
			messageBitmaps[4] = BitmapFactory.decodeResource(resources, R.drawable.message_ready);
			messageBitmaps[4] = ScaleUtil.scaleBitmapToScreenWithMode(messageBitmaps[4], 0);
			messageSounds[4] = 2;
			messageDurations[4] = 500;
			messageBitmaps[5] = BitmapFactory.decodeResource(resources, R.drawable.message_go);
			messageBitmaps[5] = ScaleUtil.scaleBitmapToScreenWithMode(messageBitmaps[5], 0);
			messageSounds[5] = -1;
			messageDurations[5] = 500;
			messageBitmaps[6] = BitmapFactory.decodeResource(resources, R.drawable.gameover);
			messageBitmaps[6] = ScaleUtil.scaleBitmapToScreenWithMode(messageBitmaps[6], 0);
			messageSounds[6] = -1;
			messageDurations[6] = 500;
		}

		/**
		 * Zeroes only messages 1 to 3, leaving the countdowns of the others running.
		 */
		public static void clearFeedback()
		{
			showTimers[1] = 0;
            showTimers[2] = 0;
            showTimers[3] = 0;
		}

		/**
		 * Example with duration 750 and 16 per tick: the first tick after showMessage flags the
		 * message and leaves 734. The 47th tick takes it to -2, which is clamped to 0, and the
		 * message is no longer drawn.
		 */
		public static void tickTimers(int elapsed)
		{
			for (int i = 0; i < 7; i++)
			{
				 // A message is flagged only on the first tick after it was shown
				 if (showTimers[i] == messageDurations[i])
	             {
					 visible[i] = true;
	             }
	             else
	             {
	            	 visible[i] = false;
	             }
				 showTimers[i] -= elapsed;
	             if (showTimers[i] < 0)
	             {
	            	 showTimers[i] = 0;
	             }
			}
		}

		public static void drawMessages(Canvas canvas)
		{
			for (int i = 0; i < 7; i++)
			{
				// Messages 4 to 6 are also drawn directly by GameView.draw regardless of their
				// countdowns.
				if (showTimers[i] > 0)
				{
					drawMessage(canvas, i, visible[i]);
				}
			}
		}

		public static void drawMessage(Canvas canvas, int index, boolean withSound)
		{
			// Messages 1 and 2 sit up and to the left of the coin's last position, 50 px
			// further left than their own width. All others are centred, using screenLong as the
			// width and screenShort as the height.
			if (index == 2 || index == 1)
			{
				// Reads GameConfig.scene, so a scene must exist. targetX and targetY are the coin
				// position from the last scene update.
				canvas.drawBitmap(
						messageBitmaps[index],
						GameConfig.scene.targetX - messageBitmaps[index].getWidth() - 50,
						GameConfig.scene.targetY - messageBitmaps[index].getHeight(), null);
			}
			else
			{
				canvas.drawBitmap(
						messageBitmaps[index],
						(com.norvolio.util.graphics.GameConfig.screenLong - messageBitmaps[index].getWidth()) / 2,
						(com.norvolio.util.graphics.GameConfig.screenShort - messageBitmaps[index].getHeight()) / 2, null);
			}
			if (withSound)
			{
				SoundPlayer.play(messageSounds[index], false);
			}
		}

		public static void showMessage(int index)
		{
			// Calling this on a message that is already showing refills its countdown, so it is
			// flagged again and its sound replays.
			showTimers[index] = messageDurations[index];
		}

		public static void hideMessage(int index)
		{
			// Stops drawing at once; the visible flag clears on the next tick.
			showTimers[index] = 0;
		}
	}
