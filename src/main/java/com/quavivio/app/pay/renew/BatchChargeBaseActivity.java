/*
 * Base for batch renewal screens: it turns a renewal request into a server order, launches WeChat
 * or Alipay payment for it, and loads sub-user status lists for subclasses. chooseRenewPay
 * validates the request and opens the pay-channel dialog. The dialog's callback calls
 * submitRenewOrder with the chosen type, and the order reply then starts the matching launcher.
 * When Alipay later posts AliPaySuccessEvent, the overridden handler checks the order with
 * rechargeAmount via requestRechargeStatus. The status queries use loadingDialog for feedback,
 * while order creation uses the inherited showLoading.
 */
package com.quavivio.app.pay.renew;

import android.os.Bundle;

import com.quavivio.app.car.R;
import com.quavivio.app.car.UserSession;
import com.quavivio.app.car.dialog.PayChannelDialog;
import com.quavivio.app.framework.widget.LoadingDialog;
import com.quavivio.app.newbusiness.data.ApiClient;
import com.quavivio.app.newbusiness.data.ExceptionHandle;
import com.quavivio.app.newbusiness.data.HttpSubscriber;
import com.quavivio.app.newbusiness.data.ResponseSubscriber;
import com.quavivio.app.newbusiness.data.RxSchedulers;
import com.quavivio.app.newbusiness.model.event.RefreshPlatDevsEvent;
import com.quavivio.app.newbusiness.model.request.ReqRenewOrder;
import com.quavivio.app.newbusiness.model.response.RespPlatOrder;
import com.quavivio.app.newbusiness.model.response.RespSubUserStatus;
import com.quavivio.app.pay.AliPaySuccessEvent;
import com.quavivio.app.pay.IQuavivioPay;
import com.quavivio.app.pay.PayLauncher;
import com.quavivio.app.pay.PayManager;
import com.quavivio.app.pay.RechargeBaseActivity;
import com.quavivio.app.util.Logger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import io.reactivex.disposables.Disposable;

public class BatchChargeBaseActivity extends RechargeBaseActivity {
    /**
     * Amount of the pending Alipay order. It stays 0 until submitRenewOrder starts an Alipay
     * payment, and a value of 0 makes the Alipay success handler do nothing.
     */
    public long rechargeAmount;
    /**
     * The last request passed to chooseRenewPay and the server's order for it; platOrder is reset
     * there and filled when createRenewOrder answers.
     */
    protected ReqRenewOrder renewOrder;
    protected RespPlatOrder platOrder;
    /**
     * Shared by querySubUserStatus, showLoading2 and hideLoading2; null means no dialog is held.
     */
    protected LoadingDialog loadingDialog;

    private void startWechatPay(RespPlatOrder platOrder, long rechargeAmount) {
        // 1: WeChat launcher
        PayLauncher wechatPayLauncher = new PayLauncher(this, 1);
        // Unlike startALiPay, this also sets the source to FROM_PLAT_RECHARGE before handing the
        // order's WeChat payload to the launcher.
        PayManager.getInstance().setOrderFrom(IQuavivioPay.ORDER_FROM.FROM_RECHARGE_PLATFORM_DEVICES);
        PayManager.getInstance().setAmount(rechargeAmount);
        PayManager.getInstance().setOrderId(platOrder.getData().getOrder_id());
        PayManager.getInstance().setSource(FROM_PLAT_RECHARGE);
        wechatPayLauncher.startWechatPay(platOrder.getData().getWx_pay());
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The superclass onCreate already registers with EventBus, and EventBus throws on a second
        // register of the same subscriber, so registration is skipped when already done.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshPlatDevsEvent event) {
        Logger.d("BatchChargeBaseActivity.onEvent RefreshPlatDevsEvent renew");
        // requestRechargeStatus posts this event, so every status check marks the screen for
        // refresh.
        needRefresh = true;
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AliPaySuccessEvent event) {
        System.out.println("BatchChargeBaseActivity.onEvent ALiPaySuccessEvent");
        // Uses this class's rechargeAmount instead of PayManager's amount, and ignores the event
        // when no Alipay order was started here.
        if (rechargeAmount == 0) {
            return;
        }

        requestRechargeStatus(this, rechargeAmount);
    }


    public void chooseRenewPay(final ReqRenewOrder reqRenewOrder) {
        if (!reqRenewOrder.isValid()) {
            showToast(getResources().getString(R.string.pls_select_one));
            return;
        }
        renewOrder = reqRenewOrder;
        // Cleared so it only ever holds the order created for the current request.
        platOrder = null;
        showWalletDialog(reqRenewOrder.getAmount(), false, new PayChannelDialog.PayCallback() {
            @Override
            public void onWalletPay() {
                // Wallet payment is submitted as pay type 2.
                submitRenewOrder(renewOrder, 2);
            }

            @Override
            public void onChannelPay(int type, String name) {
                submitRenewOrder(renewOrder, type);
            }
        });
    }

    protected void submitRenewOrder(ReqRenewOrder reqRenewOrder, int payType) {
        if (!reqRenewOrder.isValid()) {
            showToast(getResources().getString(R.string.pls_select_one));
            return;
        }

        // No loading indicator is shown for type 2. For other types it is hidden again when the
        // order reply or error arrives.
        if (payType != 2) {
            showLoading();
        }

        // PayChannelDialog maps the pay type to the platform and manner fields sent to the server.
        reqRenewOrder.setPay_plat(PayChannelDialog.getPayPlat(payType));
        reqRenewOrder.setPay_manner(PayChannelDialog.getPayManner(payType));

        Disposable disposable = ApiClient.getApi()
                .createRenewOrder(UserSession.getInstance().getUserId(), UserSession.getInstance().getToken(), reqRenewOrder)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult())
                .subscribeWith(new ResponseSubscriber<RespPlatOrder>() {
                    @Override
                    public void onNext(RespPlatOrder platOrder) {
                        // Stored in the activity field, which the parameter shadows, before
                        // launching; for any pay type other than 1 or 3, nothing is launched.
                        BatchChargeBaseActivity.this.platOrder = platOrder;
                        // 1: WeChat, 3: Alipay
                        if (payType == 1) {
                            startWechatPay(platOrder, reqRenewOrder.getAmount());
                        } else if (payType == 3) {
                            // Alipay's answer (AliPaySuccessEvent) checks the order with this amount
                            rechargeAmount = reqRenewOrder.getAmount();
                            startALiPay(platOrder.getData().getOrder_id(), reqRenewOrder.getAmount(), platOrder.getData().getAlipay_pay().getOrder_str());
                        }
                        hideLoadingOnUi();
                    }

                    @Override
                    public void onHttpError(ExceptionHandle.ResponeThrowable e) {
                        // Error code 10003 gets a fixed pay-code message; every other error shows
                        // the server's own text.
                        if (10003 == e.getErrCode()) {
                            postToast(getString(R.string.pay_code_error));
                        } else {
                            postToast(e.getErrMessage());
                        }
                        hideLoadingOnUi();
                    }
                });
        addDisposable(disposable);
    }

    public void onPayTypeChanged(int type) {

    }

    public void onPayResult(String pay_tag, boolean success) {

    }

    public void querySubUserStatus(int page, String startTime, String endTime, final ExpireListCallback callback) {
        // Shows a new loading dialog directly rather than through showLoading2, so it does not
        // check for one already held.
        loadingDialog = LoadingDialog.show(this, "", getString(R.string.loading), true, 30000, null);
        String token = UserSession.getInstance().getToken();
        Disposable disposable = ApiClient.getApi().getSubUserStatus(UserSession.getInstance().getUserId(), token, page, 0, 2000, startTime, endTime)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult())
                .subscribeWith(new ResponseSubscriber<RespSubUserStatus>() {
                    @Override
                    public void onNext(RespSubUserStatus respSubUserStatus) {
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                            loadingDialog = null;
                        }
                        if (callback != null) {
                            callback.onSuccess(respSubUserStatus);
                        }
                    }

                    @Override
                    public void onHttpError(ExceptionHandle.ResponeThrowable e) {
                        // On failure only the dialog is closed; callback is not told.
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                            loadingDialog = null;
                        }
                    }
                });

        addDisposable(disposable);
    }

    public void querySubUserStatusByCode(String userCode, String startTime, String endTime, final ExpireListCallback callback) {
        showLoading2();
        String token = UserSession.getInstance().getToken();
        // Same query keyed by userCode instead of a page number; unlike querySubUserStatus, errors
        // here reach callback.onError.
        Disposable disposable = ApiClient.getApi().getSubUserStatusByCode(UserSession.getInstance().getUserId(), token, userCode, 0, 2000, startTime, endTime)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult())
                .subscribeWith(new HttpSubscriber<RespSubUserStatus>() {

                    @Override
                    public void onNext(RespSubUserStatus data) {
                        hideLoading2();
                        if (callback != null) {
                            callback.onSuccess(data);
                        }
                    }

                    @Override
                    public void onHttpError(ExceptionHandle.ResponeThrowable e) {
                        Logger.d("BatchChargeBaseActivity.onHttpError");
                        hideLoading2();
                        if (callback != null) {
                            callback.onError(e);
                        }
                    }
                });

        addDisposable(disposable);

    }


    /**
     * Nulling the field lets the next showLoading2 create a fresh dialog.
     */
    protected void hideLoading2() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    protected void showLoading2() {
        // Keeps at most one dialog through this path: it does nothing while one is already held.
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog.show(this, "", getString(R.string.loading), true, 30000, null);
        }
    }

    protected void initData() {
    }
}
