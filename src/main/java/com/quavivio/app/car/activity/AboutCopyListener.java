/*
 * Shows a toast when the about screen's TextViewEx reports a copy.
 */
package com.quavivio.app.car.activity;

import android.text.TextUtils;
import android.view.View;

import com.quavivio.app.car.widget.TextViewEx;

class AboutCopyListener implements TextViewEx.OnCopyListener {

    final AboutActivity activity;

    AboutCopyListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCopy(View v, CharSequence s) {
        // The toast only appears while the cid text view holds text. The copied sequence s is not
        // examined.
        if (!TextUtils.isEmpty(activity.cidTv.getText())) {
            activity.showToast("Cid 已被复制到剪切板");
        }
    }
}
