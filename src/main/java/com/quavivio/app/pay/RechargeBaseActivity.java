/*
 * Shared base for recharge screens: it shows the pay-channel dialog, launches Alipay, and, after
 * Alipay reports success, checks the order with the server and opens the result screen. The order
 * id, amount and origin travel through the PayManager singleton. startALiPay fills it before
 * launching, and requestRechargeStatus and onEvent read it back later. The activity registers with
 * EventBus in onCreate and unregisters in onDestroy, so it hears AliPaySuccessEvent only while
 * alive. Network calls are handed to the base class's disposable tracking.
 */
package com.quavivio.app.pay;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.quavivio.app.car.CarOnlineApp;
import com.quavivio.app.car.R;
import com.quavivio.app.car.UserSession;
import com.quavivio.app.car.activity.local_phone.QuickLoginBaseActivity;
import com.quavivio.app.car.dialog.PayChannelDialog;
import com.quavivio.app.newbusiness.data.ApiClient;
import com.quavivio.app.newbusiness.data.ExceptionHandle;
import com.quavivio.app.newbusiness.data.ResponseSubscriber;
import com.quavivio.app.newbusiness.data.RxSchedulers;
import com.quavivio.app.newbusiness.model.event.RefreshPlatDevsEvent;
import com.quavivio.app.newbusiness.model.response.RespCardLeftCount;
import com.quavivio.app.newbusiness.model.response.RespRefrshRenewPayOrder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import io.reactivex.disposables.Disposable;

public class RechargeBaseActivity extends QuickLoginBaseActivity {
    /**
     * Created lazily by showWalletDialog or showWalletDialogWithAmount and reused afterwards; it
     * is null until one of them runs.
     */
    protected PayChannelDialog walletDialog;
    /** the "人工客服" button of the screens that show one (BaseActivityY.addManualCustomerView) */
    protected android.view.View manualCustomerView;

    public final static String FROM_PLAT_RECHARGE = "FROM_PLAT_RECHARGE";

    /**
     * Set by loadCardLeftCount; it is null while a request is in flight or when the last one
     * failed or returned no data.
     */
    protected RespCardLeftCount.DataBean cardLeftCount;
    /**
     * Set to true by BatchChargeBaseActivity when a RefreshPlatDevsEvent arrives.
     */
    protected boolean needRefresh = false;

    protected void loadCardLeftCount() {
        // Cleared first so callers never see a stale count; HTTP errors are ignored and leave it
        // null.
        cardLeftCount = null;
        addDisposable(ApiClient.getCardApi().getCardLeftCount(UserSession.getInstance().getUserId(), UserSession.getInstance().getToken())
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult())
                .subscribeWith(new ResponseSubscriber<RespCardLeftCount>(null) {
                        @Override
                        public void onNext(RespCardLeftCount resp) {
                            if (resp.getData() == null) {
                                return;
                            }
                            cardLeftCount = resp.getData();
                        }

                        @Override
                        public void onHttpError(ExceptionHandle.ResponeThrowable e) {

                        }
                    }
                ));
    }

    public void hideWalletDialog() {
        System.out.println("BaseActivity.hideWalletDialog");
        if (walletDialog != null) {
            walletDialog.dismiss();
        }
    }

    public void requestRechargeStatus(final Activity activity, final long amount) {
        System.out.println("RechargeBaseActivity.requestRechargeStatus pay");
        // Posted before the check, so listeners such as BatchChargeBaseActivity mark their data
        // for refresh even if the check later fails.
        EventBus.getDefault().post(new RefreshPlatDevsEvent());
        showLoadingMessage(getString(R.string.check_ing));
        // Looks up the order whose id startALiPay or the WeChat flow stored in PayManager, so that
        // id must be set before this runs.
        Disposable disposable = ApiClient.getApi()
                .refreshRenewPayOrder(UserSession.getInstance().getUserId(), UserSession.getInstance().getToken(), PayManager.getInstance().getOrderId())
                .compose(RxSchedulers.applySchedulers())
                .map(new RxSchedulers.ResultTransformer<>())
                .subscribeWith(new ResponseSubscriber<RespRefrshRenewPayOrder>() {
                    @Override
                    public void onNext(RespRefrshRenewPayOrder detail) {
                        // Success opens the result screen with the paid amount. Error code 3037
                        // shows the order-timeout toast. Any other failure is passed on to onError
                        // as a ServerException.
                        if (detail.isSuccess()) {
                            WalletPayResultActivity.start(activity, amount, detail);
                        } else {
                            if (detail.getErrcode() == 3037) {
                                postToast(getString(R.string.order_timeout));
                            } else {
                                onError(new ExceptionHandle.ServerException(detail));
                            }
                        }
                        // Reached after every branch above, so the loading message shown at the
                        // start is removed.
                        hideLoadingOnUi();
                    }

                    @Override
                    public void onHttpError(ExceptionHandle.ResponeThrowable e) {
                        hideLoadingOnUi();
                        Toast.makeText(activity, e.getErrMessage(), Toast.LENGTH_LONG).show();
                    }
                });
        disposables.add(disposable);
    }

    /**
     * Reuses one dialog per activity and updates its amount and callback each time before showing
     * it.
     */
    protected void showWalletDialog(final double money, boolean canDissmiss, final PayChannelDialog.PayCallback callback) {
        System.out.println("BaseActivity.showWalletDialog");
        if (walletDialog == null) {
            walletDialog = new PayChannelDialog(this);
        }
        walletDialog.setMoney(money)
                .setCallback(callback)
                .setActivity(this).show();
    }

    /**
     * Same setup as showWalletDialog but without show(), so the dialog is only primed with the
     * amount and callback.
     */
    protected void showWalletDialogWithAmount(final double money, final PayChannelDialog.PayCallback callback) {
        System.out.println("BaseActivity.showWalletDialog money: " + money);
        if (walletDialog == null) {
            walletDialog = new PayChannelDialog(this);
        }
        walletDialog.setMoney(money)
                .setCallback(callback)
                .setActivity(this);
    }

    public void startALiPay(int order_id, long rechargeAmount, String order_str) {
        System.out.println("RechargeBaseActivity.startALiPay order_id: " + order_id + ", rechargeAmount: " + rechargeAmount + ", order_str: " + order_str);
        // 2: Alipay launcher
        PayLauncher aliPayLauncher = new PayLauncher(this, 2);
        // The order origin, amount and id go into PayManager before launch, because the Alipay
        // success handler and requestRechargeStatus read them back from there.
        PayManager.getInstance().setOrderFrom(IQuavivioPay.ORDER_FROM.FROM_RECHARGE_PLATFORM_DEVICES);
        PayManager.getInstance().setAmount(rechargeAmount);
        PayManager.getInstance().setOrderId(order_id);
        aliPayLauncher.startAliPay(order_str, order_id);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Runs on the main thread. It skips the check when the activity is finishing or no login token
     * is set, and otherwise checks the order with the amount stored by startALiPay.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AliPaySuccessEvent event) {
        System.out.println("DevRechargeActivityPay.onEvent ALiPaySuccessEvent");
        if (event == null) {
            return;
        }

        if (isFinishing()) {
            return;
        }
        if (CarOnlineApp.sToken == null) {
            return;
        }
        requestRechargeStatus(this, PayManager.getInstance().getAmount());
    }
}
