/*
 * Runs the paid password-reset flow for a device: it loads and shows the reset fee, asks for a new
 * password and creates a server order for it. It then opens a pay-channel dialog, submits a renew
 * order, and launches order pay or Alipay. When a PayResultEvent arrives, it checks the order
 * status and shows the new default password. The fields feeInfo and devOrder are filled by the
 * first two requests and read by every later step, so the pay dialog, order building and status
 * check all rely on both having loaded. PayManager carries the order id from the launch of payment
 * to the status check.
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

import com.quavivio.app.car.AccountManager;
import com.quavivio.app.car.AppConfig;
import com.quavivio.app.car.R;
import com.quavivio.app.car.dialog.PayChannelDialog;
import com.quavivio.app.car.tabservice.TabServiceHelper;
import com.quavivio.app.newbusiness.data.ApiClient;
import com.quavivio.app.newbusiness.data.ExceptionHandle;
import com.quavivio.app.newbusiness.data.HttpSubscriber;
import com.quavivio.app.newbusiness.data.RxSchedulers;
import com.quavivio.app.newbusiness.model.event.PayResultEvent;
import com.quavivio.app.newbusiness.model.request.ReqRenewOrder;
import com.quavivio.app.newbusiness.model.request.ReqSetLoginDevOrder;
import com.quavivio.app.newbusiness.model.response.RespLoginDevFeeInfo;
import com.quavivio.app.newbusiness.model.response.RespPlatOrder;
import com.quavivio.app.newbusiness.model.response.RespRefrshRenewPayOrder;
import com.quavivio.app.newbusiness.model.response.RespSetLoginDevOrder;
import com.quavivio.app.pay.IQuavivioPay;
import com.quavivio.app.pay.RechargeBaseActivity;
import com.quavivio.app.pay.PayLauncher;
import com.quavivio.app.pay.PayManager;
import com.quavivio.app.util.Logger;
import com.quavivio.app.util.MoneyUtil;

import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 定位设备重置密码充值二合一
 */
public class ResetPwdRechargeActivity extends RechargeBaseActivity {

    /**
     * Static guard against starting the screen twice. enterActivity sets it and ignores calls
     * while it is true, and onDestroy clears it. Two quick taps therefore start only one instance.
     */
    public static boolean isEntering = false;

    @BindView(R.id.iamgeViewBack)
    ImageView titleBack;

    @BindView(R.id.textViewTitle)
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
     * Device id taken from the launching intent. It is 0 when the extra is absent, and it is sent
     * with the order, renew and status requests.
     */
    long eid;
    /**
     * Set only after a fee response that succeeded and carried non-null data. showPlatFee,
     * showPayDialog and showPasswordResetSuccess read its data.
     */
    private RespLoginDevFeeInfo feeInfo;
    /**
     * Set only when setLoginDevOrder returns non-null data. buildRenewOrder, submitRenewOrder and
     * checkRechargeStatus read its fee type, amount and id.
     */
    private RespSetLoginDevOrder devOrder;
    public static String pendingMessage;


    /**
     * @param eid 设备EID
     */
    public static void enterActivity(Activity context, long eid) {
        Logger.d("ResetPwdRechargeActivity.enterActivity eid: " + eid);
        // A second call while the first launch is still alive returns here without starting
        // anything.
        if (isEntering) {
            return;
        }
        isEntering = true;
        Intent intent = new Intent(context, ResetPwdRechargeActivity.class);
        intent.putExtra("extra_eid", eid);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_pwd_recharge);
        ButterKnife.bind(this);

        eid = getIntent().getLongExtra("extra_eid", 0);
        Logger.d("ResetPwdRechargeActivity.onCreate eid: " + eid);

        initView();
        loadLoginDevFee();
    }

    @Override
    protected void onDestroy() {
        // Clearing the flag before teardown lets a later enterActivity start the screen again.
        isEntering = false;
        super.onDestroy();

    }

    private void initView() {
        titleBack.setOnClickListener(v -> onBackClicked(v));
        title.setText("充值");
        tvToCharge.setOnClickListener(v -> onChargeClicked(v));

        // The fee row stays hidden until loadLoginDevFee has stored a valid feeInfo.
        llPlatFee.setVisibility(View.GONE);
    }


    private void loadLoginDevFee() {
        showLoadingOrToast("加载中...");
        int serviceType = AppConfig.getInstance().getServiceType();
        // Fee lookup keyed by token, car id and the configured service type. Schedulers are
        // applied first, and handleException then turns failures into onHttpError calls.
        Disposable temp = ApiClient.getApi().queryLoginDevFeeInfo(AccountManager.getInstance().getToken(), AccountManager.getInstance().getCarId(), serviceType)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleException())
                .subscribeWith(new HttpSubscriber<RespLoginDevFeeInfo>(null) {
                    // The three retry helpers differ only in their log text. Each one reruns
                    // loadLoginDevFee from the start, loading indicator included.
                    private void retryLoadFeeEmptyData() {
                        Logger.d("ResetPwdRechargeActivity.queryLoginDevFeeInfo.onNext 获取数据失败！");
                        loadLoginDevFee();
                    }

                    private void retryLoadFeeInvalidData() {
                        Logger.d("ResetPwdRechargeActivity.queryLoginDevFeeInfo.onNext 获取数据失败！");
                        loadLoginDevFee();
                    }

                    private void retryLoadFee() {
                        Logger.d("ResetPwdRechargeActivity.queryLoginDevFeeInfo.onHttpError");
                        loadLoginDevFee();
                    }


                    @Override
                    public void onHttpError(ExceptionHandle.ResponeThrowable e) {
                        hideLoadingOnUi();
                        showConfirmDialog(e.getErrMessage(), () -> retryLoadFee());
                    }

                    @Override
                    public void onNext(RespLoginDevFeeInfo resp) {
                        hideLoadingOnUi();
                        if (resp == null) {
                            showConfirmDialog("获取数据失败！", () -> retryLoadFeeEmptyData());
                            return;
                        }

                        // A response that arrives but reports failure is not retried. Its message
                        // is shown and the screen is closed.
                        if (!resp.isSuccess()) {
                            showToast(resp.getMsg());
                            TabServiceHelper.getInstance().exitActivity(ResetPwdRechargeActivity.this);
                            return;
                        }

                        if (resp.getData() == null) {
                            showConfirmDialog("获取数据失败！", () -> retryLoadFeeInvalidData());
                            return;
                        }

                        // The whole response is kept, because later steps read product_amount,
                        // unit, reason and default_password from its data.
                        feeInfo = resp;
                        showPlatFee();
                    }
                });

        // Registering the subscription with the base class ties the request to its disposal
        // handling.
        addDisposable(temp);
    }


    /**
     * Launches Alipay with launcher mode 2. It first records the order source, amount and order id
     * in the PayManager singleton, and checkRechargeStatus later reads that order id back.
     */
    @Override
    public void startALiPay(int order_id, long rechargeAmount, String order_str) {
        System.out.println("ResetPwdRechargeActivity.startALiPay order_id: " + order_id + ", rechargeAmount: " + rechargeAmount + ", order_str: " + order_str);
        PayLauncher launcher = new PayLauncher(this, 2);
        PayManager.getInstance().setOrderFrom(IQuavivioPay.ORDER_FROM.FROM_INPUT_IMEI);
        PayManager.getInstance().setRechargeAmount(rechargeAmount);
        PayManager.getInstance().setOrderId(order_id);
        launcher.aliPay(order_str, order_id);
    }

    private void onBackClicked(View v) {
        onBackPressed();
    }

    private void onChargeClicked(View v) {
        inputNewPassword();
    }


    private void inputNewPassword() {
        showPasswordInput(password -> onPasswordEntered(password));
    }


    private void onPasswordEntered(String password1) {
        // The password is stored on a field this class inherits, so submitLoginDevOrder and its
        // retries reuse the same value.
        this.password = password1;
        submitLoginDevOrder();
    }


    private void submitLoginDevOrder() {
        showLoadingOrToast("加载中...");

        new ReqSetLoginDevOrder((int) eid, AccountManager.getInstance().getAccount(), password, AccountManager.getInstance().getUserType());
        // Creates the reset order from the token, device id and entered password. A retry resends
        // the same password without asking again.
        Disposable temp = ApiClient.getApi().setLoginDevOrder(AccountManager.getInstance().getToken(), eid, password)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleException())
                .subscribeWith(new HttpSubscriber<RespSetLoginDevOrder>(null) {
                    private void retryLoadFeeEmptyData() {
                        Logger.d("ResetPwdRechargeActivity.setLoginDevOrder.onHttpError");
                        submitLoginDevOrder();
                    }

                    private void retryLoadFee() {
                        Logger.d("ResetPwdRechargeActivity.setLoginDevOrder.onHttpError");
                        submitLoginDevOrder();
                    }


                    @Override
                    public void onHttpError(ExceptionHandle.ResponeThrowable e) {
                        hideLoadingOnUi();
                        showConfirmDialog(e.getErrMessage(), () -> retryLoadFee());
                    }

                    @Override
                    public void onNext(RespSetLoginDevOrder resp) {
                        hideLoadingOnUi();
                        // Null data opens a retry dialog that resubmits. Otherwise the order is
                        // stored and the pay dialog opens.
                        if (resp.getData() == null) {
                            showConfirmDialog("获取数据失败！", () -> retryLoadFeeEmptyData());
                            return;
                        }
                        devOrder = resp;
                        showPayDialog();
                    }
                });

        addDisposable(temp);
    }

    private void showPlatFee() {
        if (feeInfo != null) {
            llPlatFee.setVisibility(View.VISIBLE);
            // Formats product_amount to 2 decimal places via MoneyUtil and appends the unit from
            // the same response.
            String fee = MoneyUtil.formatAmount(feeInfo.getData().getProduct_amount(), 2);
            tvPlatFeeContent.setText(fee + feeInfo.getData().getUnit());
            reason.setText(feeInfo.getData().getReason());

        } else {
            llPlatFee.setVisibility(View.GONE);
        }
    }

    private void showPayDialog() {
        // The dialog charges feeInfo's product_amount. Choosing a channel builds a renew order for
        // that pay type and submits it.
        showWalletDialog(feeInfo.getData().getProduct_amount(), false, new PayChannelDialog.PayCallback() {

            @Override
            public void onCancel() {
                System.out.println("ResetPwdRechargeActivity.getCode");
            }

            @Override
            public void onPay(int payType, String rechargePassword) {
                // 支付下单 待支付
                ReqRenewOrder renewOrder = buildRenewOrder(payType);
                submitRenewOrder(renewOrder, payType);
            }
        });
    }

    private void submitRenewOrder(ReqRenewOrder renewOrder, int payType) {
        // buildRenewOrder returns null when building threw, and in that case nothing is sent and
        // no loading indicator is shown.
        if (renewOrder == null) {
            return;
        }


        showLoading();
        // The renew order is sent along with devOrder's fee type and the device id, so both
        // earlier responses must be present here.
        Disposable temp = ApiClient.getApi().getRenewDevOrder(AccountManager.getInstance().getToken(), AccountManager.getInstance().getCarId(), renewOrder, devOrder.getData().getFee_type(), eid)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleException())
                .subscribeWith(new HttpSubscriber<RespPlatOrder>() {

                    // A retry reopens the pay dialog instead of resending, so the user picks a
                    // channel again and a fresh order is built.
                    private void retryRenewOrder() {
                        Logger.d("ResetPwdRechargeActivity.getRenewDevOrder.onHttpError");
                        showPayDialog();
                    }

                    @Override
                    public void onHttpError(ExceptionHandle.ResponeThrowable e) {
                        hideLoadingOnUi();
                        showConfirmDialog(e.getErrMessage(), () -> retryRenewOrder());
                    }

                    @Override
                    public void onNext(RespPlatOrder resp) {
                        if (!resp.isSuccess() || resp.getData() == null) {
                            hideLoadingOnUi();
                            showToast(resp.getMsg());
                            return;
                        }
                        // Pay type 1 goes to order pay and 3 goes to Alipay; any other type only
                        // hides the loading indicator. In both branches the amount charged is the
                        // renew order's amount, which equals devOrder's total_amount.
                        if (payType == 1) {
                            startOrderPay(resp, renewOrder.getAmount());
                        } else if (payType == 3) {
                            // 支付宝
                            startALiPay(resp.getData().getOrder_id(), renewOrder.getAmount(), resp.getData().getAlipay_pay().getOrder_str());
                        }
                        hideLoadingOnUi();
                    }
                });

        addDisposable(temp);
    }

    /**
     * Uses launcher mode 1 and records the same PayManager values as the Alipay path. It also sets
     * a charge type, then hands the whole order response to payOrder.
     */
    private void startOrderPay(RespPlatOrder renewOrder, long rechargeAmount) {
        PayLauncher launcher = new PayLauncher(ResetPwdRechargeActivity.this, 1);
        PayManager.getInstance().setOrderFrom(IQuavivioPay.ORDER_FROM.FROM_INPUT_IMEI);
        PayManager.getInstance().setRechargeAmount(rechargeAmount);
        PayManager.getInstance().setOrderId(renewOrder.getData().getOrder_id());

        PayManager.getInstance().setChargeType("FROM_PLAT_RECHARGE");
        launcher.payOrder(renewOrder);
    }

    /**
     * Builds a one-item order from devOrder, with item count 1 and uid 0. The order amount is
     * copied from the item's fee amount, so a total_amount of 500 gives an amount of 500. Pay
     * manner and platform are mapped from the pay type by PayChannelDialog. Any exception, such as
     * devOrder data being null, is printed and yields null.
     */
    public ReqRenewOrder buildRenewOrder(int payType) {
        try {
            ReqRenewOrder renewOrderParams = new ReqRenewOrder();

            ReqRenewOrder.DevRenewBean devRenewBean = new ReqRenewOrder.DevRenewBean();
            devRenewBean.setFee_amount(devOrder.getData().getTotal_amount());
            devRenewBean.setFee_type(devOrder.getData().getFee_type());
            devRenewBean.setItem_id(devOrder.getData().getId());

            devRenewBean.setUid(0);
            devRenewBean.setItem_cnt(1);
            long amount = devRenewBean.getFee_amount();
            renewOrderParams.getRenewItemsInfo().add(devRenewBean);
            renewOrderParams.setAmount(amount);

            renewOrderParams.setPay_manner(PayChannelDialog.getPayManner(payType));
            renewOrderParams.setPay_plat(PayChannelDialog.getPayPlat(payType));
            return renewOrderParams;
        } catch (Exception ep) {
            ep.printStackTrace();
        }

        return null;
    }

    /**
     * Delivered on the main thread. Success starts the status check, and failure only shows the
     * event's message.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PayResultEvent e) {
        System.out.println("ResetPwdRechargeActivity.onEvent RefreshPlatDevsEvent");
        if (e.isSucc()) {
            checkRechargeStatus();
        } else {
            postToast(e.getMsg());
        }

    }


    protected void showPasswordResetSuccess() {
        // The new password shown is the default_password from the fee response, not the one the
        // user typed. Confirming sends the user to log in again.
        showTipDialog("温馨提示", "支付成功，新密码为" + feeInfo.getData().getDefault_password() + "，请重新登录", v -> openServiceTab(v));
    }

    private void openServiceTab(View v) {
        TabServiceHelper.getInstance().reLogin(this);
    }


    public void checkRechargeStatus() {
        Logger.d("ResetPwdRechargeActivity.requestRechargeStatus");
        showLoadingMessage(getString(R.string.check_ing));

        // Queries the order id stored in PayManager when payment launched, plus the fee type and
        // device id. Unlike the other requests, this one maps results through ResultTransformer
        // instead of handleException.
        Disposable disposable = ApiClient.getPayApi().refreshRenewPayOrder(AccountManager.getInstance().getToken(), AccountManager.getInstance().getCarId(), PayManager.getInstance().getOrderId(), devOrder.getData().getFee_type(), eid)
                .compose(RxSchedulers.applySchedulers())
                .map(new RxSchedulers.ResultTransformer<>())
                .subscribeWith(new HttpSubscriber<RespRefrshRenewPayOrder>() {

                    private void retryRenewOrder() {
                        Logger.d("ResetPwdRechargeActivity.getRenewDevOrder.onHttpError");
                        checkRechargeStatus();
                    }

                    @Override
                    public void onHttpError(ExceptionHandle.ResponeThrowable e) {
                        hideLoadingOnUi();
                        showConfirmDialog(e.getErrMessage(), () -> retryRenewOrder());
                    }

                    @Override
                    public void onNext(RespRefrshRenewPayOrder resp) {
                        if (resp.isSuccess()) {
                            showPasswordResetSuccess();
                        } else {
                            // Besides the timeout code, any other failure is passed to onError as
                            // a ServerException built from the response.
                            if (resp.getErrcode() == 3037) {//支付超时
                                postToast(getString(R.string.order_timeout));
                            } else {
                                onError(new ExceptionHandle.ServerException(resp));
                            }

                        }
                        hideLoadingOnUi();
                    }
                });

        // Added to the base class's composite directly rather than through addDisposable.
        compositeDisposable.add(disposable);
    }


}
