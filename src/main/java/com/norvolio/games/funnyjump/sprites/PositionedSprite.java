/*
 * Passes its arguments straight to ScrollingBackground, which lets GameScene give the slope a
 * vertical offset ratio and base offset.
 */
package com.norvolio.games.funnyjump.sprites;

import android.graphics.Bitmap;

import com.norvolio.util.graphics.ScrollingBackground;

public final class PositionedSprite extends ScrollingBackground
{
	public PositionedSprite(Bitmap bitmap, float speed, float offsetRatio, int baseOffset)
	{
		super(bitmap, speed, offsetRatio, baseOffset);
	}
}
