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

		// Calls updateSizes on each layout until imageHeight is positive, then stops listening.
		if (textView.imageHeight > 0) {
			textView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		} else {
			textView.updateSizes();
		}
	}

}
