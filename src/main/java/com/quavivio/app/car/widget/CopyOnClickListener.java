/*
 * On click, copies the text view's content, then passes the clicked view and the current text to
 * the copy listener if one is set.
 */
package com.quavivio.app.car.widget;

import android.view.View;

class CopyOnClickListener implements View.OnClickListener {
	final TextViewEx textView;

	CopyOnClickListener(TextViewEx theView) {
		this.textView = theView;
	}

	@Override
	public void onClick(View v) {
		textView.copy();
		if (textView.copyListener != null) {
			textView.copyListener.onCopied(v, textView.getText());
		}
	}

}
