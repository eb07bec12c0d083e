/*
 * Confirms the order dialog. It flags the activity list for refresh, shows a please-wait dialog,
 * submits the order and closes the confirmation dialog.
 */
package com.quavivio.app.car.activity;

import android.view.View;

import com.quavivio.app.car.R;
import com.quavivio.app.car.tabinfo.CustomDialog;
import com.quavivio.app.util.AppUtils;

/**
 * 弹窗确认按钮点击事件，发起订单请求并关闭弹窗；
 */
    class OrderPayClickListener implements View.OnClickListener {
        final MyOrderInfoActivity activity;
        final CustomDialog dialog;

        OrderPayClickListener(MyOrderInfoActivity activity, CustomDialog dialog) {
            this.activity = activity;
            this.dialog = dialog;
        }

        @Override
        public void onClick(View view) {
            MyActivityActivity.needRefresh = true;
            activity.showDialog(activity.getString(R.string.please_wait));                            // 显示请稍候提示
            // The returned request id is kept in orderRequestId. The order is identified by
            // activityId and orderId, with the ticket from AppUtils, and the remaining arguments
            // are left null or zero.
            activity.orderRequestId = activity.orderService.submitOrder(hashCode(), AppUtils.getTicket(),
                    0, activity.activityId, activity.orderId, null, null, null, null,
                    null, 0.0, 0.0);
            dialog.dismiss();
        }
    }
