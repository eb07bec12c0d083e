/*
 * Closes the notice dialog and leaves the order page open.
 */
package com.quavivio.app.car.activity;

import android.view.View;

import com.quavivio.app.car.widget.NoticeDialog;

/**
 * 通用弹窗关闭按钮点击事件，dismiss 后停留当前页面。
 */
    class PopupDismissClickListener implements View.OnClickListener {
        final MyOrderInfoActivity activity;
        final NoticeDialog dialog;

        PopupDismissClickListener(MyOrderInfoActivity activity, NoticeDialog dialog) {
            this.activity = activity;
            this.dialog = dialog;
        }

        @Override
        public void onClick(View view) {
            // The order page is not finished here, unlike in DismissFinishClickListener.
            dialog.dismiss();
        }
    }
