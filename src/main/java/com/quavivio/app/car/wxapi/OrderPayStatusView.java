/*
 * Result page for activity-order payments. A successful WeChat response shows a loading dialog and
 * starts OrderStatusQueryTask on a new thread. Its result comes back through OrderStatusHandler,
 * on that handler's thread, into callback, which maps the server's order status to a message. A
 * paid status fills in the page, finishes the source activity with RESULT_OK and starts a
 * three-second countdown that closes the page. Every other outcome shows a toast and calls
 * notifyFinish at once.
 */
package com.quavivio.app.car.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.quavivio.app.car.R;
import com.quavivio.app.car.bean.ActOrderInfo;
import com.quavivio.app.framework.app.Result;
import com.quavivio.app.pay.OrderStatusRsp;
import com.quavivio.app.pay.PayManager;
import com.quavivio.app.util.AppUtils;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

public class OrderPayStatusView extends BasePayStatusView {

    private ImageView statusImage = null;
    private TextView statusText = null;
    private TextView costText = null;
    /**
     * toastText and countdown are package-visible because OrderStatusHandler reads and changes
     * them; countdown goes 3, 2, 1, 0, then -1 closes the page.
     */
    TextView toastText = null;
    // 倒计数秒数
    int countdown = 3;

    /**
     * Nothing here assigns it after this. OrderStatusHandler passes this same value to callback,
     * so its results pass the check, while DeviceService results with any other request type are
     * dropped.
     */
    int requestCode = -1;

    /**
     * Built during construction, so it uses the constructing thread's looper; WXPayEntryActivity
     * constructs the page in onCreate, on the main thread.
     */
    Handler statusHandler = new OrderStatusHandler(this);

    public OrderPayStatusView(Context context, Intent intent, PayStatusListener listener) {
        super(context, intent, listener);

    }

    private void initViews() {
        statusImage = (ImageView) rootView.findViewById(R.id.imageViewStatus);

        statusText = (TextView) rootView.findViewById(R.id.textViewStatus);
        costText = (TextView) rootView.findViewById(R.id.textViewCost);
        toastText = (TextView) rootView.findViewById(R.id.textViewToast);

        TextView title = (TextView) rootView.findViewById(R.id.actionbar_title);
        title.setText("");
        rootView.findViewById(R.id.actionbar_left).setOnClickListener(this);
    }

    @Override
    public View createView() {
        LayoutInflater inflater = LayoutInflater.from(context);
        // rootView must be set before initViews, which looks up every widget inside it.
        rootView = inflater.inflate(R.layout.activity_pay_status, null);

        initViews();

        return rootView;
    }

    private void showPayStatus(int orderStatus) {
        // Judging by the strings shown: 2 is not paid, 3 to 5 are paid, 6 is cancelled and 7 is
        // timed out. Any other value shows nothing and just finishes.
        switch (orderStatus) {
            case 2:
                showToast(context, R.string.order_not_pay);
                break;
            case 3:
            case 4:
            case 5:
                TextView title = (TextView) rootView.findViewById(R.id.actionbar_title);
                title.setText(R.string.payed_success);
                statusImage.setImageResource(R.drawable.pay_success);
                statusText.setText(R.string.payed_success);

                Activity sourceActivity = PayManager.getInstance().getSourceActivity();
                if (sourceActivity != null) {
                    sourceActivity.setResult(Activity.RESULT_OK);
                    sourceActivity.finish();
                    PayManager.getInstance().setSourceActivity((Activity) null);
                }

                // show order cost
                ActOrderInfo orderInfo = PayManager.getInstance().getOrderInfo();
                if (orderInfo != null) {
                    // The cost line keeps its laid-out text unless a total fee above zero is
                    // known.
                    if (orderInfo.getPay() != null && orderInfo.getPay().getTotal_fee() > 0) {

                        costText.setText(context.getString(R.string.order_fee) + AppUtils.formatAmount(orderInfo.getPay().getTotal_fee(), 2));
                    }
                }

                // The paid case returns here instead of finishing; the countdown calls closePage
                // once it runs out.
                statusHandler.sendEmptyMessage(0);
                return;
            case 6:
                showToast(context, R.string.order_cancelled);
                break;
            case 7:
                showToast(context, R.string.order_timeout);
                break;
        }

        notifyFinish();
    }

    @Override
    protected void handleIntent(Intent intent) {

    }

    @Override
    public void handleReq(BaseReq req) {

    }

    @Override
    public void handleResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {

            int resId = 0;
            // Only success keeps the page open. Cancel, denial and unsupported show a toast first,
            // and any other code finishes without one because resId stays 0.
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    // 支付成功
                    showLoading(context, context.getString(R.string.check_ing));
                    queryOrderStatus();
                    return;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    resId = R.string.wx_errcode_cancel;
                    break;
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    resId = R.string.wx_errcode_deny;
                    break;
                case BaseResp.ErrCode.ERR_UNSUPPORT:
                    resId = R.string.wx_errcode_unsupported;
                    break;
            }

            if (resId > 0) {
                Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
            }
            notifyFinish();
        }
    }

    final void closePage() {
        notifyFinish();
    }

    private void finishWithSuccess() {
        Activity sourceActivity = PayManager.getInstance().getSourceActivity();
        if (sourceActivity != null) {
            sourceActivity.setResult(Activity.RESULT_OK);
            sourceActivity.finish();
            PayManager.getInstance().setSourceActivity((Activity) null);
        }
        PayManager.getInstance().setPaySucceeded(true);
        notifyFinish();
    }

    private void queryOrderStatus() {
        // check order status to handle end data process
        OrderStatusQueryTask task = new OrderStatusQueryTask(this);
        new Thread(task).start();
    }

    @Override
    public void callback(int requestType, Result result) {
        // Results of other DeviceService requests also arrive here and are ignored.
        if (requestType != requestCode) {
            return;
        }
        dismissLoading();

        // The do/while(false) only groups the early returns; the body runs exactly once.
        do {
            if (result.mResult == null || !result.success || !(result.mResult instanceof OrderStatusRsp)) {
                // Status code 3037 is the one failure reported as a timeout. Any other failure, or
                // a success without an OrderStatusRsp, is shown as paid through status 3.
                if (!result.success) {
                    switch (result.statusCode) {
                        case 3037:
                            showToast(context, R.string.order_timeout);
                            notifyFinish();
                            return;
                    }
                }
                // can't get status, so give a default msg
                showToast(context, R.string.wx_errcode_success);
                showPayStatus(3);
                return;
            }

            handleOrderStatus((OrderStatusRsp) result.mResult);
            return;
        } while (false);
    }

    private void handleOrderStatus(OrderStatusRsp result) {
        if (result != null) {

            showPayStatus(result.getOrder_status());
        } else {
            showToast(context, R.string.wx_errcode_success);
            notifyFinish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.actionbar_left:
                closePage();
                break;
            default:
                break;
        }
    }

    @Override
    public void notifyFinish() {
        super.notifyFinish();
    }

    @Override
    public void release() {
        super.release();

        if (statusHandler != null) {
            // Drops any countdown step or query result still queued, so none reaches the page
            // after release.
            statusHandler.removeCallbacksAndMessages(null);
            statusHandler = null;
        }
    }

    @Override
    protected void finishPayActivity() {
        Activity sourceActivity = PayManager.getInstance().getSourceActivity();
        if (sourceActivity != null) {
            sourceActivity.setResult(Activity.RESULT_OK);
            sourceActivity.finish();
            PayManager.getInstance().setSourceActivity((Activity) null);
        }
    }

    @Override
    protected void handleBackPressed() {

    }
}
