/*
 * However the dialog is dismissed, this reports RESULT_OK to the caller and finishes the order
 * page.
 */
package com.quavivio.app.car.activity;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * 弹窗 dismiss 监听，设置结果并返回上一页；
 */
    class OrderDismissListener implements DialogInterface.OnDismissListener {
        final MyOrderInfoActivity activity;

        OrderDismissListener(MyOrderInfoActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            // The result is set before finish() so that the caller receives it.
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        }
    }
