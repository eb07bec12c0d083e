/*
 * Result page for balance recharges. The constructor copies the deposit id, ticket and pay source
 * from PayManager and then clears the shared pay source. A successful WeChat response for a
 * balance recharge shows a loading dialog and asks DataRepository to refresh the order.
 * RechargeOrderSubscriber then passes the order status to showStatus on the main thread. A paid
 * status shows the amount and starts a three-second countdown through RechargeSuccessHandler,
 * after which returnToWallet may reopen the wallet and finishes. release drops the Rx subscription
 * and any pending countdown.
 */
package com.quavivio.app.car.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.quavivio.app.car.CarOnlineApp;
import com.quavivio.app.car.R;
import com.quavivio.app.car.RequestParams;
import com.quavivio.app.framework.app.Result;
import com.quavivio.app.newbusiness.data.DataRepository;
import com.quavivio.app.newbusiness.data.RxSchedulers;
import com.quavivio.app.newbusiness.ui.wallet.MyWalletActivity;
import com.quavivio.app.pay.IQuavivioPay;
import com.quavivio.app.pay.OrderStatusRsp;
import com.quavivio.app.pay.PayManager;
import com.quavivio.app.util.AppUtils;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * 充值成功、失败页面
 */
public class RechargeSuccessView extends BasePayStatusView {
    private Resources resources;
    private TextView finishedText;
    private View wechatIdLayout;
    private TextView wechatIdLabel;
    private TextView wechatIdText;
    private TextView tipText;
    private View amountLayout;
    /**
     * timeText, countdown, countdownHandler and hostContext are package-visible for
     * RechargeSuccessHandler and RechargeOrderSubscriber.
     */
    TextView timeText;

    /**
     * Nothing assigns it, so it stays 0, and callback only handles DeviceService results whose
     * request type is 0.
     */
    private int requestCode;
    private long depositId = 0;
    private static final int DEFAULT_STATE = 0;
    private String ticket;
    private String source;
    int countdown = 3;
    private CompositeDisposable compositeDisposable = new CompositeDisposable();
    Handler countdownHandler = new RechargeSuccessHandler(this);

    /**
     * Same object as the inherited context field; this class uses hostContext throughout.
     */
    Context hostContext;

    public RechargeSuccessView(Context context, Intent intent, PayStatusListener listener) {
        super(context, intent, listener);
        hostContext = context;
        resources = hostContext.getApplicationContext().getResources();
        depositId = PayManager.getInstance().getDepositId();
        ticket = CarOnlineApp.getCommunityUser().getTicket();
        source = PayManager.getInstance().getPaySource();
        // Cleared right after being read, so a later payment without its own source doesn't
        // inherit this one. The copy kept in source still decides returnToWallet.
        PayManager.getInstance().setPaySource((String) null);
    }

    @Override
    public View createView() {
        LayoutInflater inflater = LayoutInflater.from(hostContext);
        rootView = inflater.inflate(R.layout.activity_withdraw_deposit_success, null);

        initViews();

        return rootView;
    }

    private void initViews() {
        TextView title = (TextView) rootView.findViewById(R.id.actionbar_title);
        title.setText("");
        rootView.findViewById(R.id.actionbar_left).setOnClickListener(this);
        ((ImageView) rootView.findViewById(R.id.image)).setImageResource(R.drawable.withdraw_success);

        finishedText = (TextView) rootView.findViewById(R.id.finished);
        finishedText.setText(resources.getString(R.string.recharge_success));

        wechatIdLayout = rootView.findViewById(R.id.rl_wxid);
        amountLayout = rootView.findViewById(R.id.rl_amount);
        amountLayout.setVisibility(View.GONE);

        wechatIdLabel = (TextView) rootView.findViewById(R.id.wechat_id_text);
        // The row laid out for a WeChat id is relabeled here, and showStatus later writes the
        // recharge amount into wechatIdText.
        wechatIdLabel.setText(resources.getString(R.string.recharge_money));

        wechatIdText = (TextView) rootView.findViewById(R.id.wechat_id);

        tipText = (TextView) rootView.findViewById(R.id.tip);
        tipText.setVisibility(View.GONE);

        timeText = (TextView) rootView.findViewById(R.id.time);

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
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    // 支付成功
                    if (PayManager.getInstance().getOrderFrom() == IQuavivioPay.ORDER_FROM.FROM_RECHARGE_BALANCE) {
                        showLoading(hostContext, hostContext.getString(R.string.check_ing));
                        queryDepositStatus();
                    }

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
                Toast.makeText(hostContext, resId, Toast.LENGTH_SHORT).show();
            }
            // Cancel, denial and unsupported show a toast first; other failure codes finish
            // silently because resId stays 0.
            notifyFinish();
        }
    }

    private void queryDepositStatus() {
        // 查询或刷新订单状态
        Disposable disposable = DataRepository.getInstance()
                .refreshOrder(RequestParams.getInstance().getRequestParams(), depositId)
                .compose(RxSchedulers.ioToMain())
                .onErrorResumeNext(new RxSchedulers.HttpErrorFunction<>())
                .subscribeWith(new RechargeOrderSubscriber(this, null));
        // Kept in compositeDisposable so that release can cancel a refresh still in flight.
        compositeDisposable.add(disposable);
    }

    @Override
    public void release() {
        super.release();

        if (countdownHandler != null) {
            countdownHandler.removeCallbacksAndMessages(null);
            countdownHandler = null;
        }
        // clear disposes every held subscription but leaves the container usable.
        compositeDisposable.clear();
    }

    @Override
    protected void finishPayActivity() {

    }

    final void returnToWallet() {
        // Constant first, so a null source simply takes the else branch.
        if ("from_my_wallet".equals(source)) {
            Intent intent = new Intent(hostContext, MyWalletActivity.class);
            intent.putExtra("need_refresh", true);
            hostContext.startActivity(intent);
            notifyFinish();
        } else {
            notifyFinish();
        }
    }

    @Override
    protected void handleBackPressed() {
        // WXPayEntryActivity.onBackPressed calls finish again after this, so on back the host's
        // finish can run twice.
        returnToWallet();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.actionbar_left:
                returnToWallet();
                break;
            default:
                break;
        }
    }

    @Override
    public void callback(int requestType, Result result) {
        if (requestType != requestCode) {
            return;
        }
        dismissLoading();
        // Only results with apiCode 2606 are inspected. Everything else, including a failure not
        // coded 3037, falls through to the generic success message and status 3.
        if (result.apiCode == 2606) {
            if (result.mResult != null && result.success && result.mResult instanceof OrderStatusRsp) {
                handleOrderStatus((OrderStatusRsp) result.mResult);
                return;
            }
            if (!result.success) {
                switch (result.statusCode) {
                    case 3037:
                        showToast(hostContext, R.string.order_timeout);
                        notifyFinish();
                        return;
                }
            }
        }
        // can't get status, so give a default msg
        showToast(hostContext, R.string.wx_errcode_success);
        showStatus(3);
    }


    private void handleOrderStatus(OrderStatusRsp result) {
        if (result != null) {

            showStatus(result.getOrder_status());
        } else {
            showToast(hostContext, R.string.wx_errcode_success);
            notifyFinish();
        }
    }


    /**
     * Same codes as the order page: 2 not paid, 3 to 5 paid, 6 cancelled, 7 timed out, and other
     * values finish without a toast. Package-visible for RechargeOrderSubscriber.
     */
    void showStatus(int orderStatus) {
        switch (orderStatus) {
            case 2:
                showToast(hostContext, R.string.order_not_pay);
                break;
            case 3:
            case 4:
            case 5:

                Activity sourceActivity = PayManager.getInstance().getSourceActivity();
                if (sourceActivity != null) {
                    // Unlike the order page, this finishes the source activity without setting a
                    // result.
                    sourceActivity.finish();
                    PayManager.getInstance().setSourceActivity((Activity) null);
                }

                long rechargeAmount = PayManager.getInstance().getRechargeAmount();

                wechatIdText.setText(hostContext.getString(R.string.money_unit) + AppUtils.formatAmount(rechargeAmount, 2));
                // The paid case returns before notifyFinish; the countdown ends the page.
                countdownHandler.sendEmptyMessage(0);
                return;
            case 6:
                showToast(hostContext, R.string.order_cancelled);
                break;
            case 7:
                showToast(hostContext, R.string.order_timeout);
                break;
        }

        notifyFinish();

    }


}
