/*
 * Closes the new-user guide page when clicked.
 */
package com.quavivio.app.car.activity;

import android.view.View;

/**
 * 结束当前页面点击事件。
 */
class FinishClickListener4 implements View.OnClickListener {
    final NewUserIndicationActivity activity;

    FinishClickListener4(NewUserIndicationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Only finish() is called, and no result is set.
        activity.finish();
    }
}
