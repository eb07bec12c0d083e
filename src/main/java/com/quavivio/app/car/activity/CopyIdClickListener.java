/*
 * Copies the text shown in AboutActivity's cidTv when tapped and shows a confirmation toast.
 */
package com.quavivio.app.car.activity;

import android.text.TextUtils;
import android.view.View;

class CopyIdClickListener implements View.OnClickListener {
    final AboutActivity activity;

    CopyIdClickListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // When cidTv is empty nothing happens, so there is no toast and no copy.
        if (!TextUtils.isEmpty(activity.cidTv.getText())) {
            activity.showToast("ID 已被复制到剪切板");
            activity.cidTv.copyText();
        }
    }
}
