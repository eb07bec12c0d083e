/*
 * Draws an ImageSpan whose drawable is stretched to the spanned text plus padding, then draws that
 * text centred over it in the span's own colour and size. The fluent setters return the span for
 * chaining, and the values they set take effect on the next draw.
 */
package com.quavivio.app.car.span;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class PaddedImageSpan extends ImageSpan {
	/**
	 * These hold the largest text size measured so far. Because they only grow, the background
	 * never shrinks across redraws.
	 */
	private int maxTextHeight = 0;
	private int maxTextWidth = 0;
	private int paddingLeft = 20;
	private int paddingRight = 20;
	private int paddingTop = 20;
	private int paddingBottom = 20;
	private int textColor = 0xFF00FF00;
	private int textSize = 50;
	private Rect textBounds = new Rect();

	public PaddedImageSpan(Drawable d, int verticalAlignment) {
		super(d, verticalAlignment);
	}

	public PaddedImageSpan setTextColor(int textColor) {
		this.textColor = textColor;
		return this;
	}

	public PaddedImageSpan setTextSize(int textSize) {
		this.textSize = textSize;
		return this;
	}

	public PaddedImageSpan setPadding(int left, int top, int right, int bottom) {
		this.paddingLeft = left;
		this.paddingRight = right;
		this.paddingBottom = bottom;
		this.paddingTop = top;
		return this;
	}

	@Override
	public void draw(Canvas canvas, CharSequence text, int start, int end,
			float x, int top, int y, int bottom, Paint paint) {
		paint.setTextSize(textSize);
		paint.getTextBounds(text.toString(), start, end, textBounds);
		maxTextWidth = maxTextWidth < textBounds.width() ? textBounds.width()
				: maxTextWidth;
		maxTextHeight = maxTextHeight < textBounds.height() ? textBounds
				.height() : maxTextHeight;
		// With text 100×30 and 20 on each side, the drawable becomes 140×70, so shiftX and shiftY
		// are both 20.
		getDrawable().setBounds(0, 0,
				maxTextWidth + paddingLeft + paddingRight, paddingTop
						+ paddingBottom + maxTextHeight);
		super.draw(canvas, text, start, end, x, top, y, bottom, paint);
		// The paint passed in is left with this colour and text size afterwards.
		paint.setColor(textColor);
		paint.setTextSize(textSize);
		int shiftX = (getDrawable().getBounds().width() - maxTextWidth) / 2;
		int shiftY = (getDrawable().getBounds().height() - maxTextHeight) / 2;
		// The baseline becomes y - shiftY + height/3. In the 100×30 example that is y - 20 + 10,
		// which is y - 10.
		canvas.drawText(text.subSequence(start, end).toString(), x + shiftX, y
				- shiftY + maxTextHeight / 3, paint);
	}
}
