/*
 * Closes the dialog and then finishes the order page.
 */
package com.quavivio.app.car.activity;

import android.view.View;

import com.quavivio.app.car.tabinfo.CustomDialog;

/**
 * 通用弹窗确认按钮点击事件，dismiss 并结束当前页面；
 */
    class DismissFinishClickListener implements View.OnClickListener {
        final MyOrderInfoActivity activity;
        final CustomDialog dialog;

        DismissFinishClickListener(MyOrderInfoActivity activity, CustomDialog dialog) {
            this.activity = activity;
            this.dialog = dialog;
        }

        @Override
        public void onClick(View view) {
            // The dialog is dismissed before finish() so that it does not stay attached to a
            // finishing activity.
            dialog.dismiss();
            activity.finish();
        }
    }
