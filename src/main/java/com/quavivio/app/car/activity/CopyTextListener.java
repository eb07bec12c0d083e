/*
 * Shows a toast naming the copied text when the about screen's copy event fires, but only when
 * qqTv1 holds some text.
 */
package com.quavivio.app.car.activity;

import android.text.TextUtils;
import android.view.View;

import com.quavivio.app.car.widget.TextViewEx;

class CopyTextListener implements TextViewEx.OnCopyListener {

	final AboutActivity activity;

	CopyTextListener(AboutActivity aboutActivity) {
		this.activity=aboutActivity;
	}

	@Override
	public void onCopy(View view, CharSequence text) {
		// The toast uses qqTv1's text rather than the text argument, and it is skipped when that
		// view is empty or null.
		if (!TextUtils.isEmpty(activity.qqTv1.getText())) {
			activity.showToast(activity.qqTv1.getText().toString() + "已被复制到剪切板");
		}
	}

}
