/*
 * Closes the dialog and leaves the order page open.
 */
package com.quavivio.app.car.activity;

import android.view.View;

import com.quavivio.app.car.tabinfo.CustomDialog;

/**
 * 通用弹窗取消按钮点击事件，dismiss 后停留当前页面；
 */
    class DialogDismissClickListener implements View.OnClickListener {
        final MyOrderInfoActivity activity;
        final CustomDialog dialog;

        DialogDismissClickListener(MyOrderInfoActivity activity, CustomDialog dialog) {
            this.activity = activity;
            this.dialog = dialog;
        }

        @Override
        public void onClick(View view) {
            // Unlike DismissFinishClickListener, the activity is not finished here.
            dialog.dismiss();
        }
    }
