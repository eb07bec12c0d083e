/*
 * Shows a fixed short toast each time the bound TextViewEx reports a copy. The toast wording does
 * not depend on the copied text.
 */
package com.quavivio.app.car.activity;

import android.view.View;
import android.widget.Toast;

import com.quavivio.app.car.widget.TextViewEx;

class HelpAndFeedbackCopyQqListener implements TextViewEx.OnCopyListener {
    final HelpAndFeedbackActivity activity;

    HelpAndFeedbackCopyQqListener(HelpAndFeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCopy(View v, CharSequence s) {
        Toast.makeText(activity, "QQ群号 已被复制到剪切板", Toast.LENGTH_SHORT).show();
    }
}
