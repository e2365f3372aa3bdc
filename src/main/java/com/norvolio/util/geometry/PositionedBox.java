package com.norvolio.util.geometry;

import android.graphics.RectF;

/**
 * Sizes are in pixels times a percent scale: 100 is full size, e.g. height 40 at scale 50 gives a
 * half height of 10.
 */
public final class PositionedBox {
	public int		width;
	public int		height;

	private float	centerY;

	private float	baseCenterY;
	private float	footY;
	private float	anchorY;

	public int		scale;

	private float	insetLeft;
	private float	insetTop;
	private float	insetRight;
	private float	insetBottom;

	private float	centerX;

	public float	left;
	public float	top;
	public float	offset;
	private RectF	bounds;

	private float	trimLeft;
	private float	trimRight;
	private float	trimTop;
	private float	trimBottom;

	/**
	 * Unscaled radius: half the height less the top and bottom insets and trims. getBounds keeps it
	 * current.
	 */
	public float	trimmedRadius;

	public PositionedBox( int scale ) {
		this.scale = scale;
	}

	/**
	 * Drops any vertical offset by returning footY to the anchor, then rebuilds the layout.
	 */
	public final void resetToAnchor() {
		footY = anchorY;
		updateLayout();
	}

	/**
	 * Sets only centerY, footY and top; left and offset keep their old values until updateLayout
	 * runs.
	 */
	public final void setVerticalOffset( float offset ) {
		centerY = baseCenterY + offset;
		footY = anchorY + offset;
		top = centerY - height / 2.0f * scale / 100.0f;
	}

	public final void setAnchor( float x, float y ) {
		anchorY = y;
		footY = anchorY;
		// The center sits half a scaled height, less the bottom inset, above the anchor.
		baseCenterY = anchorY - ( height / 2.0f - insetBottom ) * scale / 100.0f;
		centerX = x;
		updateLayout();
	}

	public final void setInsets( float left, float right, float top, float bottom ) {
		insetLeft = left;
		insetRight = right;
		insetTop = top;
		insetBottom = bottom;
	}

	public final void setScale( int scale ) {
		this.scale = scale;
		updateLayout();
	}

	public final float getCenterX() {
		return centerX;
	}

	public final float getCenterY() {
		return centerY;
	}

	public final float getFootY() {
		return footY;
	}

	public final void resetTrim() {
		trimLeft = trimRight = trimTop = trimBottom = 0;
	}

	/**
	 * Reads width, height, scale, insetBottom, centerX and footY; call it again after any of them
	 * change.
	 */
	public final void updateLayout() {
		centerY = footY - ( height / 2.0f - insetBottom ) * scale / 100.0f;
		left = centerX - ( width / 2.0f ) * scale / 100.0f;
		top = centerY - height / 2.0f * scale / 100.0f;
		offset = ( height / 2.0f - insetBottom ) * scale / 100.0f;
	}

	public final RectF getBounds() {
		if ( bounds == null ) {
			bounds = new RectF();
		}
		// Trims shrink each edge toward the center in unscaled units. The same RectF is returned
		// each call, so callers must copy it to keep a value.
		trimmedRadius = ( height - insetTop - insetBottom - trimTop - trimBottom ) / 2.0f;
		bounds.set( centerX - ( width / 2.0f - insetLeft - trimLeft ) * scale / 100.0f, centerY - ( height / 2.0f - insetTop - trimTop ) * scale / 100.0f, centerX + ( width / 2.0f - insetRight - trimRight )
				* scale / 100.0f, centerY + ( height / 2.0f - insetBottom - trimBottom ) * scale / 100.0f );
		return bounds;
	}
}
