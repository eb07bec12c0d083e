/*
 * Shows a toast when text is copied from the About screen's TextViewEx. The toast names qqTv2's
 * current text followed by a fixed suffix, and nothing is shown while that text is empty.
 */
package com.quavivio.app.car.activity;

import android.text.TextUtils;
import android.view.View;

import com.quavivio.app.car.widget.TextViewEx;

class AboutCopyListener2 implements TextViewEx.OnCopyListener {

    final AboutActivity activity;

    AboutCopyListener2(AboutActivity aboutActivity) {
        this.activity = aboutActivity;
    }

    @Override
    public void onCopy(View view, CharSequence copyContent) {
        if (!TextUtils.isEmpty(activity.qqTv2.getText())) {
            activity.showToast(activity.qqTv2.getText().toString() + "已被复制到剪切板");
        }
    }
}
