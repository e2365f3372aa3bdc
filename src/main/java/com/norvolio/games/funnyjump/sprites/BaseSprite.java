/*
 * A ScrollingBackground with offset ratio 0 and base offset 0, used for GameScene's overlay.
 */
package com.norvolio.games.funnyjump.sprites;

import android.graphics.Bitmap;

import com.norvolio.util.graphics.ScrollingBackground;

public final class BaseSprite extends ScrollingBackground
{
	public BaseSprite(Bitmap bitmap, float speed)
	{
		super(bitmap, speed, 0.0F, 0);
	}
}
