/*
 * Background job for OrderPayStatusView. It queries the order status through the API client with
 * PayManager's pay token and order id, then posts the Result to the page's statusHandler as
 * message 1, so the result is handled on that handler's thread. Exceptions are only logged, and
 * then no message is posted.
 */
package com.quavivio.app.car.wxapi;

import android.os.Message;

import com.quavivio.app.car.CarOnlineApp;
import com.quavivio.app.framework.app.Result;
import com.quavivio.app.pay.PayManager;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

class OrderStatusQueryTask implements Runnable {

    final OrderPayStatusView owner;

    OrderStatusQueryTask(OrderPayStatusView view) {
        owner = view;
    }

    @Override
    public void run() {
        try {
            Result result = CarOnlineApp.mApiClient.requestOrderStatus(this.hashCode(),
                    PayManager.getInstance().getPayToken(), PayManager.getInstance().getOrderInfo().getOrder_id());

            Message message = new Message();
            message.obj = result;
            message.what = 1;
            owner.statusHandler.sendMessage(message);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }
}
