/*
 * Shows the result of a WeChat-paid device renewal, built as a BasePayStatusView around an
 * inflated layout. The constructor copies order amount, total fee, order number and ticket out of
 * the PayManager singleton, then clears the order number there. handleResp reacts to the pay
 * response. Success on a platform-device order shows loading and refreshes the renewal order, and
 * RenewOrderRefreshSubscriber then lists the renewed devices and may save the current IMEI. Any
 * other outcome shows a tip where one applies and finishes. Pending requests live in a
 * CompositeDisposable that release clears.
 */
package com.quavivio.app.newbusiness.ui.platformRecharge;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.quavivio.app.car.CarOnlineApp;
import com.quavivio.app.car.R;
import com.quavivio.app.car.RequestParams;
import com.quavivio.app.car.wxapi.BasePayStatusView;
import com.quavivio.app.framework.app.Result;
import com.quavivio.app.framework.util.PreferenceUtils;
import com.quavivio.app.newbusiness.data.DataRepository;
import com.quavivio.app.newbusiness.data.RxSchedulers;
import com.quavivio.app.newbusiness.model.response.RespRefrshRenewPayOrder;
import com.quavivio.app.pay.IQuavivioPay;
import com.quavivio.app.pay.PayManager;
import com.quavivio.app.util.AppUtils;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import java.util.List;

public class PlatRechargeSuccessActivity extends BasePayStatusView {
    private Resources resources;
    private TextView statusText, totalMoneyText;

    private RechargeSuccessAdapter adapter;
    private RecyclerView recyclerView;

    /**
     * These are copied from PayManager in the constructor. Of them, initViews displays totalFee.
     */
    private long orderAmount = 0;

    private View summaryLayout;
    private long totalFee = 0;
    private String ticket;
    private String orderNo;

    /**
     * The context given at construction. It is used for inflating, strings and toasts, and
     * RenewOrderRefreshSubscriber reads it too.
     */
    Context context2;

    /**
     * Holds in-flight requests so that release can dispose them.
     */
    private io.reactivex.disposables.CompositeDisposable subscriptions = new io.reactivex.disposables.CompositeDisposable();

    public PlatRechargeSuccessActivity(Context context, Intent intent, PayStatusListener listener) {
        super(context, intent, listener);
        this.context2 = context;
        resources = context2.getApplicationContext().getResources();
        orderAmount = PayManager.getInstance().getOrderAmount();
        ticket = CarOnlineApp.getCommunityUser().getTicket();
        totalFee = PayManager.getInstance().getTotalFee();
        orderNo = PayManager.getInstance().getOrderNo();
        // The order number is cleared in PayManager only after it has been copied into orderNo.
        PayManager.getInstance().setOrderNo((String) null);

    }

    @Override
    public View createView() {
        rootView = LayoutInflater.from(context2).inflate(R.layout.activity_plat_recharge_success, null);
        initViews();
        return rootView;
    }

    private void initViews() {
        ((TextView) rootView.findViewById(R.id.actionbar_title)).setText("");
        // The back arrow finishes through notifyFinish, just as onClick and a back press do.
        rootView.findViewById(R.id.actionbar_left).setOnClickListener(v -> {
            notifyFinish();
        });

        statusText = (TextView) rootView.findViewById(R.id.tvStatus);
        totalMoneyText = (TextView) rootView.findViewById(R.id.tvTotalMoney);

        summaryLayout = rootView.findViewById(R.id.llSummary);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        adapter = new RechargeSuccessAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(context2);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        // Shows the currency unit followed by totalFee formatted to two decimals. The value was
        // read in the constructor.
        totalMoneyText.setText(context2.getString(R.string.money_unit) + AppUtils.formatAmount(totalFee, 2));

    }


    @Override
    protected void handleIntent(Intent intent) {

    }

    @Override
    public void handleReq(BaseReq req) {

    }

    @Override
    public void handleResp(BaseResp resp) {
        // Only WeChat pay responses are handled. Others are ignored and the view stays open.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // Zero means no tip. An error code not listed here shows nothing but still finishes.
            int tips = 0;
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    // Success never finishes here. Only orders from platform device renewal start
                    // the refresh, and any other success just returns.
                    if (IQuavivioPay.ORDER_FROM.FROM_RECHARGE_PLATFORM_DEVICES == PayManager.getInstance().getOrderFrom()) {
                        showLoading(context2, context2.getString(R.string.check_ing));
                        refreshRenewOrder();
                    }
                    return;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    tips = R.string.wx_errcode_cancel;
                    break;
                case BaseResp.ErrCode.ERR_AUTH_DENIED://权限错误
                    tips = R.string.wx_errcode_deny;
                    break;
                case BaseResp.ErrCode.ERR_UNSUPPORT:
                    tips = R.string.wx_errcode_unsupported;
                    break;
            }

            if (tips > 0)
                Toast.makeText(context2, tips, Toast.LENGTH_SHORT).show();
            notifyFinish();
        }
    }

    /**
     * Refreshes by the order id held in PayManager. Work runs on IO and results arrive on the main
     * thread. Errors pass through RxSchedulers.ResponseFunc before RenewOrderRefreshSubscriber
     * sees them.
     */
    private void refreshRenewOrder() {
        io.reactivex.disposables.Disposable disposable = DataRepository.getInstance().refreshRenewPayOrder(RequestParams.getInstance().getToken(), RequestParams.getInstance().getAccount(), PayManager.getInstance().getOrderId())
                .compose(RxSchedulers.ioToMain())
                .onErrorResumeNext(new RxSchedulers.ResponseFunc<>())
                .subscribeWith(new RenewOrderRefreshSubscriber(this));
        subscriptions.add(disposable);
    }

    @Override
    public void release() {
        super.release();
        // clear disposes pending requests, so no refresh result arrives after release, while the
        // container stays usable.
        subscriptions.clear();
    }

    private void closeActivity() {
        notifyFinish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.actionbar_left:
                closeActivity();
                break;
        }
    }


    /**
     * Appends to the shown list. RenewOrderRefreshSubscriber calls it after a successful refresh.
     */
    void showRenewInfos(List<RespRefrshRenewPayOrder.DataBean.RenewInfosBean> renewInfos) {
        adapter.addRenewInfos(renewInfos);
    }

    @Override
    protected void finishPayActivity() {

    }

    @Override
    protected void handleBackPressed() {
        closeActivity();
    }

    @Override
    public void callback(int code, Result result) {

    }


    /**
     * Adds the current IMEI to a comma-separated list stored under the account key. This happens
     * only for platform-device orders, when in_recyclebin on the token is 1 and an IMEI is set.
     * For example, stored "a," with IMEI b becomes "a,b,". Presence is checked with contains on
     * the whole stored string.
     */
    final void saveOrderToAccount() {
        try {
            if (IQuavivioPay.ORDER_FROM.FROM_RECHARGE_PLATFORM_DEVICES == PayManager.getInstance().getOrderFrom()) {
                if (1 == CarOnlineApp.sToken.in_recyclebin && !TextUtils.isEmpty(PlatRechargeDetailActivity.currentImei)) {
                    //保存数据到本地
                    String imeis = PreferenceUtils.getString(CarOnlineApp.sAccount, "");
                    StringBuilder builder = new StringBuilder(imeis);
                    if (!imeis.contains(PlatRechargeDetailActivity.currentImei)) {
                        builder.append(PlatRechargeDetailActivity.currentImei).append(",");
                    }
                    PreferenceUtils.putString(CarOnlineApp.sAccount, builder.toString());
                }
            }
        } catch (Exception e) {
            // Failures are only printed, so the caller goes on to list the renew infos.
            ThrowableExtension.printStackTrace(e);
        }
    }

}
