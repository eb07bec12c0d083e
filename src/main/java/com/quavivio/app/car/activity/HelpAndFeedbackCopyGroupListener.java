/*
 * Confirms a copy from a TextViewEx on the help and feedback screen with a fixed short toast. The
 * copied view and text are not examined.
 */
package com.quavivio.app.car.activity;

import android.view.View;
import android.widget.Toast;

import com.quavivio.app.car.widget.TextViewEx;

class HelpAndFeedbackCopyGroupListener implements TextViewEx.OnCopyListener {
    final HelpAndFeedbackActivity activity;

    HelpAndFeedbackCopyGroupListener(HelpAndFeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCopy(View v, CharSequence s) {
        Toast.makeText(activity, "QQ群号 已被复制到剪切板", Toast.LENGTH_SHORT).show();
    }
}
