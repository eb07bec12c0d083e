/*
 * Drives a recharge screen that pays a device fee and then confirms it with the server. A static
 * flag limits the screen to one instance. Paying builds a renew order from loginDevOrder and
 * requests a server order. It then hands that order to a payment launcher, after storing the order
 * id and amount in the PayManager singleton. A PayResultEvent reports the outcome. On success the
 * stored order id is checked with the server, and a confirmed payment clears the recharge-login
 * flag and returns to the main screen.
 */
package com.quavivio.app.newbusiness.ui.platformRecharge;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quavivio.app.car.CarOnlineApp;
import com.quavivio.app.car.R;
import com.quavivio.app.car.UserSession;
import com.quavivio.app.car.dialog.PayChannelDialog;
import com.quavivio.app.car.tabservice.TabServiceManager;
import com.quavivio.app.newbusiness.data.ApiClient;
import com.quavivio.app.newbusiness.data.ExceptionHandle;
import com.quavivio.app.newbusiness.data.HttpSubscriber;
import com.quavivio.app.newbusiness.data.RxSchedulers;
import com.quavivio.app.newbusiness.model.event.PayResultEvent;
import com.quavivio.app.newbusiness.model.request.ReqRenewOrder;
import com.quavivio.app.newbusiness.model.response.RespLoginDevFeeInfo;
import com.quavivio.app.newbusiness.model.response.RespPlatOrder;
import com.quavivio.app.newbusiness.model.response.RespRefrshRenewPayOrder;
import com.quavivio.app.newbusiness.model.response.RespSetLoginDevOrder;
import com.quavivio.app.pay.IQuavivioPay;
import com.quavivio.app.pay.PayLauncher;
import com.quavivio.app.pay.PayManager;
import com.quavivio.app.pay.RechargeBaseActivity;
import com.quavivio.app.util.ActivityUtil;
import com.quavivio.app.util.Logger;
import com.quavivio.app.util.MoneyUtil;

import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ZombieUserRechargeActivity extends RechargeBaseActivity {
    
    /**
     * Set by start and cleared in onDestroy, so repeated start calls open at most one screen while
     * it exists.
     */
    public static boolean isOpen;
    @BindView(R.id.header_back)
    ImageView titleBack;
    @BindView(R.id.header_title)
    TextView title;
    @BindView(R.id.reason)
    TextView reason;
    @BindView(R.id.ll_plat_fee)
    View llPlatFee;
    @BindView(R.id.tv_plat_fee_content)
    TextView tvPlatFeeContent;
    @BindView(R.id.tv_to_charge)
    TextView tvToCharge;

    /**
     * Source of the fee amount, fee type and item id that buildRenewOrder copies into the request.
     */
    private RespSetLoginDevOrder loginDevOrder;
    /**
     * Supplies the product amount, unit and reason; refreshPlatFee shows the fee row only when
     * this is set.
     */
    private RespLoginDevFeeInfo platFeeInfo;

    public static void start(Activity context) {
        Logger.d("ZombieUserRechargeActivity.enterActivity ");
        if (isOpen) {
            return;
        }

        isOpen = true;
        context.startActivity(new Intent(context, ZombieUserRechargeActivity.class));
    }

    private void initView() {
        titleBack.setOnClickListener(this::onTitleBackClick);
        title.setText("充值");
        tvToCharge.setOnClickListener(this::onChargeClick);
        llPlatFee.setVisibility(View.GONE);
    }

    private void onTitleBackClick(View v) {
        onBackPressed();
    }

    private void onChargeClick(View v) {
        onRechargeClick();
    }

    private void showLoadingOnCreate() {
        showLoadingOrToast("加载中...");
    }

    private void showRechargeLoading() {
        showLoadingOrToast("加载中...");
    }

    private void refreshPlatFee() {
        if (platFeeInfo != null) {
            llPlatFee.setVisibility(View.VISIBLE);

            // The amount is formatted by MoneyUtil with 2 as its second argument, then the unit
            // text is appended directly after it.
            String feeAmount = MoneyUtil.format(platFeeInfo.getData().getProduct_amount(), 2);
            tvPlatFeeContent.setText(feeAmount + platFeeInfo.getData().getUnit());

            reason.setText(platFeeInfo.getData().getReason());
        } else {
            llPlatFee.setVisibility(View.GONE);
        }
    }

    private void onRechargeClick() {
        showRechargeLoading();
    }

    /**
     * A null order, as buildRenewOrder returns after an exception, does nothing and shows no
     * loading. Channel 1 takes the startWxPay path and channel 3 takes the startALiPay path; for
     * any other value the loading indicator is simply hidden.
     */
    private void requestRenewOrder(ReqRenewOrder renewOrder, int payChannel) {
        if (renewOrder == null) {
            return;
        }

        showLoading();
        addDisposable(ApiClient.getService()
                .renewDevOrder(UserSession.getInstance().getToken(), UserSession.getInstance().getAccount(), renewOrder)
                .compose(RxSchedulers.ioToMain())
                .compose(RxSchedulers.handleResult())
                .subscribeWith(new HttpSubscriber<RespPlatOrder>() {
                    @Override
                    public void onHttpError(ExceptionHandle.ResponeThrowable e) {
                        hideLoadingOnUi();
                        // The confirm action reopens the channel chooser, so a retry builds a
                        // fresh order instead of resending the failed one.
                        ZombieUserRechargeActivity.this.showConfirmDialog(e.getErrMessage(), this::retryOnError);
                    }

                    private void retryOnError() {
                        Logger.d("ZombieUserRechargeActivity.getRenewDevOrder.onHttpError");
                        chooseChannelAndPay();
                    }


                    @Override
                    public void onNext(RespPlatOrder order) {
                        if (payChannel == 1) {
                            startWxPay(order, renewOrder.getAmount());
                        } else if (payChannel == 3) {
                            startALiPay(order.getData().getOrder_id(),
                                    renewOrder.getAmount(), order.getData().getAlipay_pay().getOrder_str());
                        }

                        // Runs after the launcher starts, so the loading indicator stays up while
                        // the payment UI opens.
                        hideLoadingOnUi();
                    }
                })
        );
    }

    private void chooseChannelAndPay() {
        // Needs platFeeInfo to be set, because the product amount shown in the dialog comes from
        // it.
        showWalletDialog(platFeeInfo.getData().getProduct_amount(), false, new PayChannelDialog.PayCallback() {
            @Override
            public void onPayTypeSelected(int payType, String showMethod) {
                ReqRenewOrder renewOrder = buildRenewOrder(payType);
                requestRenewOrder(renewOrder, payType);
            }

            @Override
            public void onGetCode() {
                System.out.println("ZombieUserRechargeActivity.getCode");
            }
        });
    }

    /**
     * The order id and amount are stored in PayManager before launching, because
     * requestRechargeStatus later reads the order id back from it.
     */
    private void startWxPay(RespPlatOrder order, long rechargeAmount) {
        PayLauncher launcher = new PayLauncher(this, 1);
        PayManager.getInstance().setOrderFrom(IQuavivioPay.ORDER_FROM.FROM_INPUT_IMEI);
        PayManager.getInstance().setRechargeAmount(rechargeAmount);
        PayManager.getInstance().setOrderId(order.getData().getOrder_id());
        PayManager.getInstance().setPayFrom("FROM_PLAT_RECHARGE");
        launcher.payWithOrder(order);
    }

    @Override
    public void startALiPay(int order_id, long rechargeAmount, String order_str) {
        System.out.println("ZombieUserRechargeActivity.startALiPay order_id: "
                + order_id + ", rechargeAmount: " + rechargeAmount + ", order_str: " + order_str);
        // Unlike startWxPay this does not set a pay-from value; it passes the order string and id
        // to the launcher.
        PayLauncher launcher = new PayLauncher(this, 2);
        PayManager.getInstance().setOrderFrom(IQuavivioPay.ORDER_FROM.FROM_INPUT_IMEI);
        PayManager.getInstance().setRechargeAmount(rechargeAmount);
        PayManager.getInstance().setOrderId(order_id);
        launcher.payWithOrderStr(order_str, order_id);
    }

    /**
     * Builds one fee item with count 1 and uid 0. The order total equals that item's fee, so a
     * total_amount of 1500 gives an amount of 1500. Any exception, such as loginDevOrder being
     * null, is printed and the method returns null.
     */
    public ReqRenewOrder buildRenewOrder(int payType) {
        try {
            ReqRenewOrder renewOrder = new ReqRenewOrder();
            ReqRenewOrder.DevRenewBean devRenewBean = new ReqRenewOrder.DevRenewBean();
            devRenewBean.setFee_amount(loginDevOrder.getData().getTotal_amount());
            devRenewBean.setFee_type(loginDevOrder.getData().getFee_type());
            devRenewBean.setItem_id(loginDevOrder.getData().getId());
            devRenewBean.setUid(0L);
            devRenewBean.setItem_cnt(1);

            long totalAmount = devRenewBean.getFee_amount();
            renewOrder.getRenewItemsInfo().add(devRenewBean);
            renewOrder.setAmount(totalAmount);
            renewOrder.setPay_manner(PayChannelDialog.getPayManner(payType));
            renewOrder.setPay_plat(PayChannelDialog.getPayPlat(payType));
            return renewOrder;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    protected void onPaySuccess() {
        // Clears the need_recharge_login flag on the shared token before returning to the main
        // screen.
        CarOnlineApp.sToken.need_recharge_login = 0;
        postToast("支付成功");
        ActivityUtil.backToMain(this);
    }

    /**
     * Queries the server for the order id stored in PayManager. A success response completes the
     * payment, error code 3037 shows the order-timeout message, and any other failure is passed to
     * onError as a ServerException. A network error offers a retry that runs this query again.
     */
    public void requestRechargeStatus() {
        Logger.d("ZombieUserRechargeActivity.requestRechargeStatus");
        showLoadingMessage(getString(R.string.check_ing));
        Disposable disposable = ApiClient.getPayService().refreshRenewPayOrder(
                UserSession.getInstance().getToken(),
                UserSession.getInstance().getAccount(),
                PayManager.getInstance().getOrderId())
                .compose(RxSchedulers.ioToMain())
                .map(new RxSchedulers.ResultTransformer<>())
                .subscribeWith(new HttpSubscriber<RespRefrshRenewPayOrder>() {
                    @Override
                    public void onHttpError(ExceptionHandle.ResponeThrowable e) {
                        hideLoadingOnUi();
                        ZombieUserRechargeActivity.this.showConfirmDialog(e.getErrMessage(), this::retryStatusRequest);
                    }

                    private void retryStatusRequest() {
                        Logger.d("ZombieUserRechargeActivity.getRenewDevOrder.onHttpError");
                        requestRechargeStatus();
                    }

                    @Override
                    public void onNext(RespRefrshRenewPayOrder statusInfo) {
                        if (statusInfo.isSuccess()) {
                            onPaySuccess();
                        } else if (statusInfo.getErrcode() == 3037) {
                            postToast(getString(R.string.order_timeout));
                        } else {
                            this.onError(new ExceptionHandle.ServerException(statusInfo));
                        }
                        hideLoadingOnUi();
                    }
                });
        // Added to the disposables collection directly rather than through addDisposable.
        disposables.add(disposable);
    }

    @Override
    public void onBackPressed() {
        // Back navigation is left entirely to TabServiceManager; super is not called here.
        TabServiceManager.getInstance().handleBackPressed(this);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        Logger.d("ZombieUserRechargeActivity.onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zombie_user_recharge);
        ButterKnife.bind(this);
        this.initView();
        // initView hides the fee row first, so only the title and charge button appear while
        // loading.
        showLoadingOnCreate();
    }

    @Override
    protected void onDestroy() {
        // Resets the guard so a later start call can open the screen again.
        isOpen = false;
        super.onDestroy();
    }
    
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PayResultEvent event) {
        System.out.println("ZombieUserRechargeActivity.onEvent RefreshPlatDevsEvent");
        if (event.isSucc()) {
            requestRechargeStatus();
        } else {
            postToast(event.getMsg());
        }
    }
}
