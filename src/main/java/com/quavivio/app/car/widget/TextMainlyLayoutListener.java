package com.quavivio.app.car.widget;

import android.view.ViewTreeObserver;

class TextMainlyLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final TextMainlyView textView;

	TextMainlyLayoutListener(TextMainlyView textView) {
		this.textView = textView;
	}

	@Override
	public void onGlobalLayout() {

		if (textView.getWidth() <= 0) {

		}

		// Calls measureText on each layout until textHeight is positive, then stops listening.
		if (textView.textHeight > 0) {
			textView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		} else {
			textView.measureText();
		}
	}

}
