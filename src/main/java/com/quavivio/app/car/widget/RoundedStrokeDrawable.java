/*
 * Draws a rectangle with its own radius at each corner, filled and optionally outlined. setBounds
 * stores the bounds and rebuilds a Path of four straight edges and four quarter arcs, and draw
 * fills and strokes that same path. Radii are read only when the path is rebuilt, so a radius
 * change shows after the next setBounds. setStrokeWidth rebuilds the path at once from the stored
 * bounds.
 */
package com.quavivio.app.car.widget;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

public class RoundedStrokeDrawable extends Drawable {
	private final Paint paint;
	/**
	 * When true, the path shrinks by half the stroke width on each side, so the stroke, which is
	 * centered on the path, stays inside the bounds.
	 */
	private final boolean insetStroke;
	private int fillColor;
	private int strokeColor;
	private int strokeWidth = 0;
	private int topLeftRadius, topRightRadius, bottomLeftRadius,
			bottomRightRadius;
	private Path path;

	public RoundedStrokeDrawable(int topLeftRadius, int topRightRadius,
			int bottomLeftRadius, int bottomRightRadius, boolean insetStroke,
			int fillColor) {
		this.topLeftRadius = topLeftRadius;
		this.topRightRadius = topRightRadius;
		this.bottomLeftRadius = bottomLeftRadius;
		this.bottomRightRadius = bottomRightRadius;
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		this.insetStroke = insetStroke;
		this.fillColor = fillColor;
	}

	public RoundedStrokeDrawable(int radius, boolean insetStroke, int fillColor) {
		topLeftRadius = topRightRadius = bottomLeftRadius = bottomRightRadius = radius;
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		this.insetStroke = insetStroke;
		this.fillColor = fillColor;
	}

	public void setStrokeWidth(int px) {
		strokeWidth = px;
		setBounds(left, top, right, bottom);
	}

	public void setStrokeColor(int color) {
		strokeColor = color;
	}

	public void setFillColor(int color) {
		fillColor = color;
	}

	public void setRadius(int radius) {
		topLeftRadius = topRightRadius = bottomLeftRadius = bottomRightRadius = radius;
	}

	public void setRadii(int topLeftRadius, int topRightRadius,
			int bottomLeftRadius, int bottomRightRadius) {
		this.topLeftRadius = topLeftRadius;
		this.topRightRadius = topRightRadius;
		this.bottomLeftRadius = bottomLeftRadius;
		this.bottomRightRadius = bottomRightRadius;
	}

	/**
	 * Raw bounds before any inset, kept so setStrokeWidth can rebuild the path.
	 */
	private int left, top, right, bottom;

	@Override
	public void setBounds(int left, int top, int right, int bottom) {
		super.setBounds(left, top, right, bottom);
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
		if (insetStroke) {
			// Bounds 0,0,100,50 with stroke 4 give a path rectangle of 2,2,98,48. An odd width
			// loses a pixel to integer halving.
			final int strokeWidth2 = strokeWidth / 2;
			left += strokeWidth2;
			top += strokeWidth2;
			right -= strokeWidth2;
			bottom -= strokeWidth2;
		}

		path = new Path();
		path.moveTo(left + topLeftRadius, top);
		path.lineTo(right - topRightRadius, top);
		// Each arc's RectF is a square, twice the radius on a side, in its corner. The 90-degree
		// sweeps run clockwise, and -90 points straight up.
		path.arcTo(new RectF(right - topRightRadius * 2, top, right, top
				+ topRightRadius * 2), -90, 90);
		path.lineTo(right, bottom - bottomRightRadius);
		path.arcTo(new RectF(right - bottomRightRadius * 2, bottom
				- bottomRightRadius * 2, right, bottom), 0, 90);
		path.lineTo(left + bottomLeftRadius, bottom);
		path.arcTo(
				new RectF(left, bottom - bottomLeftRadius * 2, left
						+ bottomLeftRadius * 2, bottom), 90, 90);
		path.lineTo(left, top + topLeftRadius);
		path.arcTo(new RectF(left, top, left + topLeftRadius * 2, top
				+ topLeftRadius * 2), 180, 90);
		path.close();
	}

	@Override
	public void draw(Canvas canvas) {
		// A fill color of 0 skips the fill and leaves only the stroke, if any.
		if (fillColor != 0) {
			paint.setColor(fillColor);
			paint.setStyle(Paint.Style.FILL);
			canvas.drawPath(path, paint);
		}
		if (strokeWidth > 0) {
			paint.setColor(strokeColor);
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeJoin(Paint.Join.MITER);
			paint.setStrokeWidth(strokeWidth);
			canvas.drawPath(path, paint);
		}
	}

	@Override
	public void setAlpha(int alpha) {
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
	}

	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}

}
