/*
 * Runs a screen where the user shares the device named by the "imei" intent extra with another
 * account and then pays for that share. onCreate loads the share-duration options. The user adds a
 * person through a phone-lookup dialog that fills selectedAccounts, and picks a duration from the
 * control list or the view list, depending on the control toggle. Confirm calls createDeviceShare,
 * which stores shareLocation and opens the payment chooser; buildRenewOrder and requestRenewOrder
 * then hand the order to WeChat or Alipay through the PayManager singleton. A successful
 * PayResultEvent triggers requestRechargeStatus, which finishes the screen on success, while the
 * static isShowing flag is set in start and cleared in onDestroy.
 */
package com.quavivio.app.newbusiness.ui.platformRecharge;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quavivio.app.car.CarOnlineApp;
import com.quavivio.app.car.R;
import com.quavivio.app.car.UserSession;
import com.quavivio.app.car.dialog.PayChannelDialog;
import com.quavivio.app.car.patternlock.InputValidator;
import com.quavivio.app.car.widget.MyActionbar;
import com.quavivio.app.newbusiness.data.ApiClient;
import com.quavivio.app.newbusiness.data.ExceptionHandle;
import com.quavivio.app.newbusiness.data.HttpSubscriber;
import com.quavivio.app.newbusiness.data.RxSchedulers;
import com.quavivio.app.newbusiness.model.event.PayResultEvent;
import com.quavivio.app.newbusiness.model.request.ReqRenewOrder;
import com.quavivio.app.newbusiness.model.response.RespPlatOrder;
import com.quavivio.app.newbusiness.model.response.RespRefrshRenewPayOrder;
import com.quavivio.app.newbusiness.model.response.RespShareLocation;
import com.quavivio.app.newbusiness.model.response.RespSharedDeviceDuration;
import com.quavivio.app.newbusiness.model.response.RespgGetEnterpriseByPhone;
import com.quavivio.app.pay.IQuavivioPay;
import com.quavivio.app.pay.PayLauncher;
import com.quavivio.app.pay.PayManager;
import com.quavivio.app.pay.RechargeBaseActivity;
import com.quavivio.app.util.Logger;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ShareDeviceRechargeActivity extends RechargeBaseActivity {

    // Guards against opening this screen twice at the same time
    public static boolean isShowing;
    @BindView(R.id.topbar)
    MyActionbar mActionbar;
    @BindView(R.id.rv_data)
    RecyclerView mRecyclerView;
    @BindView(R.id.add_share_person)
    View addSharePerson;

    @BindView(R.id.tb_switch_control)
    ToggleButton tbSwitchControl;
    @BindView(R.id.tb_switch_show)
    ToggleButton tbSwitchShow;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.ll_share_time)
    View llShareTime;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;

    /**
     * Renders selectedAccounts by reading the outer list directly, so every change to that list
     * must be followed by notifyDataSetChanged.
     */
    AccountAdapter accountAdapter;
    /**
     * Built once on first use and then reused; phoneEdit and tipsView are views inside it and stay
     * null until showInputPhoneDialog first runs.
     */
    AlertDialog inputDialog;
    EditText phoneEdit;
    TextView tipsView;

    /**
     * Null until getDeviceShareDuration receives data; while null, showDurationChooser returns
     * without showing anything.
     */
    private RespSharedDeviceDuration durationResp;
    /**
     * Set when createDeviceShare succeeds; buildRenewOrder reads the fee amount, fee type and item
     * id from it.
     */
    private RespShareLocation shareLocation;

    /**
     * Together with a non-empty selectedAccounts, this decides whether confirm is enabled.
     */
    private RespSharedDeviceDuration.SharedDuration selectedDuration;
    private List<RespgGetEnterpriseByPhone.Account> selectedAccounts = new ArrayList<>();

    /**
     * Sent with both the duration request and the share-creation request.
     */
    public String imei;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        Logger.d("ShareDeviceRechargeActivity.onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_device_recharge);
        ButterKnife.bind(this);
        // Read before getDeviceShareDuration runs, because that request sends it.
        imei = getIntent().getStringExtra("imei");
        initView();
        getDeviceShareDuration();
    }

    @Override
    protected void onDestroy() {
        // Clearing the flag lets start open this screen again; while it stays true, start ignores
        // every call.
        isShowing = false;

        super.onDestroy();

    }

    private void initView() {
        mActionbar.initActionbar(true, R.string.set_permission, 0, 0);
        addSharePerson.setOnClickListener(this::onAddSharePersonClick);
        llShareTime.setOnClickListener(this::onShareTimeClick);

        accountAdapter = new AccountAdapter(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(accountAdapter);
        tvConfirm.setOnClickListener(this::onConfirmClick);
    }

    private void showInputPhoneDialog() {
        // The dialog and its view lookups happen only on the first call; later calls reuse them
        // and just clear the input.
        if (inputDialog == null) {
            View dialogView = getLayoutInflater().inflate(R.layout.dialog_input_account_phone, null);
            phoneEdit = dialogView.findViewById(R.id.phone);
            tipsView = dialogView.findViewById(R.id.tv_tips);
            inputDialog = new AlertDialog.Builder(this)
                    .setTitle("输入账号绑定的手机号")
                    .setView(dialogView)
                    .setPositiveButton(R.string.ok, null)
                    .setNegativeButton(R.string.cancel, this::onInputCancel)
                    .create();
            // With both cancel paths off, the dialog closes only through the cancel button or a
            // successful lookup in queryAccountByPhone.
            inputDialog.setCancelable(false);
            inputDialog.setCanceledOnTouchOutside(false);
            inputDialog.setOnShowListener(this::bindPositiveButton);
        }
        // Clears the previous number on reuse; tipsView is not reset here but is hidden on cancel
        // or on a successful lookup.
        phoneEdit.setText("");
        inputDialog.show();
    }

    // The positive button is bound after showing so the dialog stays open on invalid input
    private void bindPositiveButton(DialogInterface dialogInterface) {
        // getButton returns the button only once the dialog has been shown, which is why this runs
        // from the OnShowListener.
        inputDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(this::onPhoneConfirm);
    }

    private void onPhoneConfirm(View v) {
        String phoneStr = phoneEdit.getText().toString();
        Logger.d("ShareDeviceRechargeActivity.addSharePerson phoneStr: " + phoneStr);
        // An invalid number shows a toast and leaves the dialog open for correction.
        if (!InputValidator.isPhoneNumber(phoneStr)) {
            postToast(getString(R.string.act_tel_error));
            return;
        }
        // The catch covers only errors thrown while building or subscribing the request; network
        // failures arrive later through the subscriber's onHttpError.
        try {
            queryAccountByPhone(phoneStr);
        } catch (Exception e) {
            postToast(getString(R.string.cmd_check_input));
            return;
        }

    }

    private void onInputCancel(DialogInterface dialogInterface, int i) {
        // Hides any lookup error so the next opening of the reused dialog does not show a stale
        // tip.
        tipsView.setVisibility(View.GONE);
        dialogInterface.dismiss();
    }

    private void onAddSharePersonClick(View v) {
        showInputPhoneDialog();
    }

    private void onShareTimeClick(View v) {
        showDurationChooser();
    }

    private void onConfirmClick(View v) {
        createDeviceShare();
    }

    /**
     * Maps the tapped row back to account objects by login name; every account whose login name
     * equals the tapped one is added.
     */
    private void onAccountPicked(List<RespgGetEnterpriseByPhone.Account> names, List<String> namesStr, DialogInterface dialogInterface, int i) {
        for (RespgGetEnterpriseByPhone.Account account : names) {
            // namesStr was built in the same order as names, so index i is the tapped row's name.
            if (account.getLogin_name().equals(namesStr.get(i))) {
                selectedAccounts.add(account);
                accountAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Lists the login names of the accounts found for one phone number; the chooser cannot be
     * cancelled, so the user has to pick one.
     */
    private void showAccountChooser(List<RespgGetEnterpriseByPhone.Account> names) {
        List<String> namesStr = new ArrayList<>();
        for (RespgGetEnterpriseByPhone.Account account : names) {
            namesStr.add(account.getLogin_name());
        }
        new android.support.v7.app.AlertDialog.Builder(this).setTitle("选择共享人").setItems(namesStr.toArray(new String[0]), (dialogInterface, i) -> {
            onAccountPicked(names, namesStr, dialogInterface, i);
        }).setCancelable(false).show();
    }

    /**
     * i indexes the same list the dialog items were built from, so it selects the tapped duration.
     */
    private void onDurationPicked(List<RespSharedDeviceDuration.SharedDuration> durations, DialogInterface dialogInterface, int i) {
        selectedDuration = durations.get(i);
        tvTime.setText(selectedDuration.getDesc());
        updateConfirmEnabled();
    }

    /**
     * Shows one row per selected account, each with a delete button.
     */
    private class AccountAdapter extends RecyclerView.Adapter {
        private LayoutInflater inflater;
        private Context context;

        public AccountAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new AccountViewHolder(inflater.inflate(R.layout.item_share_device_add_account, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // position indexes selectedAccounts directly, matching getItemCount.
            RespgGetEnterpriseByPhone.Account account = selectedAccounts.get(position);
            AccountViewHolder accountViewHolder = (AccountViewHolder) holder;
            accountViewHolder.accountName.setText(account.getLogin_name());
            // The click listener keeps the position it had when this row was bound.
            accountViewHolder.deleteButton.setOnClickListener(v -> removeAccount(position, v));
        }

        /**
         * Shows the add button again, since a successful lookup hides it, and rechecks confirm
         * because the list may now be empty.
         */
        private void removeAccount(int position, View v) {
            selectedAccounts.remove(position);
            notifyDataSetChanged();
            addSharePerson.setVisibility(View.VISIBLE);
            updateConfirmEnabled();
        }

        @Override
        public int getItemCount() {
            // Reports no rows when the list is null.
            if (selectedAccounts == null) return 0;
            return selectedAccounts.size();
        }
    }

    private void updateConfirmEnabled() {
        // For example, removing the only account makes the size 0 and disables confirm, even if a
        // duration is chosen.
        if (selectedAccounts.size() > 0 && selectedDuration != null) {
            tvConfirm.setEnabled(true);
        } else {
            tvConfirm.setEnabled(false);
        }
    }

    /**
     * Builds the chooser from the duration lists loaded by getDeviceShareDuration.
     */
    private void showDurationChooser() {
        List<RespSharedDeviceDuration.SharedDuration> durations;
        if (durationResp == null) {
            return;
        }
        // The toggle is read when the chooser opens: checked uses control_duration_list, unchecked
        // uses view_duration_list.
        if (tbSwitchControl.isChecked()) {
            durations = durationResp.getData().getControl_duration_list();
        } else {
            durations = durationResp.getData().getView_duration_list();
        }
        List<String> names = new ArrayList<>();
        for (RespSharedDeviceDuration.SharedDuration duration : durations) {
            names.add(duration.getDesc());
        }

        // Cancelable, so dismissing the chooser keeps any earlier selection and label.
        new android.support.v7.app.AlertDialog.Builder(this).setTitle("请选择共享时长")
                .setItems(names.toArray(new String[0]), (dialogInterface, i) -> {
                    onDurationPicked(durations, dialogInterface, i);
                }).setCancelable(true).show();
    }

    /**
     * Entry point that passes the device imei as the "imei" extra.
     */
    public static void start(Activity activity, String imei) {
        Logger.d("ShareDeviceRechargeActivity.enterActivity ");
        // A true flag means an earlier start has not yet been followed by onDestroy, so the call
        // is dropped.
        if (isShowing) return;
        isShowing = true;
        Intent intent = new Intent(activity, ShareDeviceRechargeActivity.class);
        intent.putExtra("imei", imei);
        activity.startActivity(intent);
    }

    private void getDeviceShareDuration() {
        // The session's key and secret and the app verify token go with the imei in the request.
        UserSession.SessionCredentials cred = UserSession.getInstance().getCredentials();
        Disposable disposable = ApiClient.getService().getDeviceShareDuration(
                UserSession.getInstance().getToken(), UserSession.getInstance().getAccount(), imei,
                cred.getKey(), cred.getSecret(),
                CarOnlineApp.sToken.getVerify()
        ).compose(RxSchedulers.applySchedulers()).compose(RxSchedulers.handleResult()).subscribeWith(new HttpSubscriber<RespSharedDeviceDuration>() {
            @Override
            public void onNext(RespSharedDeviceDuration resp) {
                hideLoadingOnUi();
                // A response without data counts as a failure; the dialog's action sends the whole
                // request again.
                if (resp.getData() == null) {
                    showConfirmDialog("获取数据失败！", () -> onNextRetryDuration());
                    return;
                }
                // Stored for showDurationChooser, which does nothing until this is set.
                durationResp = resp;
            }

            @Override
            public void onHttpError(ExceptionHandle.ResponeThrowable e) {
                // The dialog's action reissues the same request.
                showConfirmDialog(e.getErrMessage(), () -> onHttpErrorRetryDuration());
            }

            private void onNextRetryDuration() {
                Logger.d("ShareDeviceRechargeActivity.getDeviceShareDuration.onNext");
                getDeviceShareDuration();
            }

            private void onHttpErrorRetryDuration() {
                Logger.d("ShareDeviceRechargeActivity.getDeviceShareDuration.onHttpError");
                getDeviceShareDuration();
            }
        });
        addDisposable(disposable);
    }

    private void queryAccountByPhone(String phone) {
        // Looks up the accounts bound to the entered phone number and reports any problem inside
        // the still-open dialog.
        Disposable disposable = ApiClient.getService().getEnterpriseByPhone(UserSession.getInstance().getToken(), UserSession.getInstance().getAccount(), phone).compose(RxSchedulers.applySchedulers()).compose(RxSchedulers.handleResult()).subscribeWith(new HttpSubscriber<RespgGetEnterpriseByPhone>() {
            @Override
            public void onNext(RespgGetEnterpriseByPhone resp) {
                // Both a missing payload and an empty user list keep the dialog open, with a
                // message in tipsView.
                if (resp.getData() == null) {
                    tipsView.setVisibility(View.VISIBLE);
                    tipsView.setText("获取数据失败！");
                } else {
                    if (resp.getData().getUser_list() == null || resp.getData().getUser_list().size() == 0) {
                        tipsView.setVisibility(View.VISIBLE);
                        tipsView.setText("未找到绑定该手机号的账号");
                    } else {
                        tipsView.setVisibility(View.GONE);
                        // On success the dialog closes and the add button is hidden, so another
                        // person can be added only after a removal.
                        inputDialog.dismiss();
                        addSharePerson.setVisibility(View.GONE);
                        List<RespgGetEnterpriseByPhone.Account> accounts = resp.getData().getUser_list();
                        for (RespgGetEnterpriseByPhone.Account account : accounts) {
                            // The phone number is copied onto each account because
                            // createDeviceShare sends account.getPhone().
                            account.setPhone(phone);
                        }
                        // A single match is added at once; several matches, say three, open a
                        // chooser listing three login names.
                        if (accounts.size() == 1) {
                            selectedAccounts.add(accounts.get(0));
                            accountAdapter.notifyDataSetChanged();
                        } else {
                            showAccountChooser(accounts);
                        }
                        updateConfirmEnabled();
                    }
                }
            }

            @Override
            public void onHttpError(ExceptionHandle.ResponeThrowable e) {
                tipsView.setVisibility(View.VISIBLE);
                tipsView.setText(e.getErrMessage());
            }
        });
        addDisposable(disposable);
    }

    private void choosePayMethod() {
        // Shows the payment dialog priced from the chosen duration; paying goes on to request an
        // order.
        showWalletDialog(selectedDuration.getPrice(), false, new PayChannelDialog.PayCallback() {
            @Override
            public void onGetCode() {
                System.out.println("ShareDeviceRechargeActivity.getCode");
            }

            @Override
            public void onPay(int payType, String phoneNum) {
                // Builds the order from shareLocation for the chosen pay type and requests it.
                requestRenewOrder(buildRenewOrder(payType), payType);
            }
        });
    }

    private void requestRenewOrder(ReqRenewOrder renewOrder, int payType) {
        // buildRenewOrder returns null when building fails, for example when shareLocation is
        // unset; then no request is made.
        if (renewOrder == null)
            return;
        showLoading();
        Disposable disposable = ApiClient.getPayService().getRenewDevOrder(UserSession.getInstance().getPayToken(),
                UserSession.getInstance().getAccount(), renewOrder).compose(RxSchedulers.applySchedulers()).compose(RxSchedulers.handleResult())
                .subscribeWith(new HttpSubscriber<RespPlatOrder>() {
                    @Override
                    public void onNext(RespPlatOrder respPlatOrder) {
                        // 1: WeChat pay, 3: Alipay
                        if (payType == 1) {
                            // WeChat gets the whole response, while Alipay gets the order id,
                            // amount and order string; any other payType starts no payment but
                            // still hides the loading view.
                            startWechatPay(respPlatOrder, renewOrder.getAmount());
                        } else if (payType == 3) {
                            startALiPay(respPlatOrder.getData().getOrder_id(), renewOrder.getAmount(), respPlatOrder.getData().getAlipay_pay().getOrder_str());
                        }
                        hideLoadingOnUi();
                    }

                    @Override
                    public void onHttpError(ExceptionHandle.ResponeThrowable e) {
                        hideLoadingOnUi();
                        // The retry reopens the payment chooser, so a fresh order is built, rather
                        // than resending this one.
                        showConfirmDialog(e.getErrMessage(), () -> onHttpErrorRetryOrder());
                    }

                    private void onHttpErrorRetryOrder() {
                        Logger.d("ShareDeviceRechargeActivity.getRenewDevOrder.onHttpError");
                        choosePayMethod();
                    }
                });
        addDisposable(disposable);
    }

    /**
     * Stores the order source, amount and order id in the PayManager singleton before launching;
     * requestRechargeStatus later reads the order id back from it.
     */
    private void startWechatPay(RespPlatOrder respPlatOrder, long rechargeAmount) {
        PayLauncher payLauncher = new PayLauncher(this, 1);
        PayManager.getInstance().setOrderFrom(IQuavivioPay.ORDER_FROM.FROM_INPUT_IMEI);
        PayManager.getInstance().setRechargeAmount(rechargeAmount);
        PayManager.getInstance().setOrderId(respPlatOrder.getData().getOrder_id());
        PayManager.getInstance().setFrom("FROM_PLAT_RECHARGE");
        payLauncher.wechatPay(respPlatOrder);
    }

    /**
     * Asks the server for the status of the order whose id PayManager holds, after the payment
     * result event reports success.
     */
    public void requestRechargeStatus() {
        Logger.d("ShareDeviceRechargeActivity.requestRechargeStatus");
        showLoadingMessage(getString(R.string.check_ing));
        Disposable disposable = ApiClient.getService().refreshRenewPayOrder(UserSession.getInstance().getPayToken(),
                UserSession.getInstance().getAccount(), PayManager.getInstance().getOrderId())
                .compose(RxSchedulers.applySchedulers()).map(new RxSchedulers.ResultTransformer<>())
                .subscribeWith(new HttpSubscriber<RespRefrshRenewPayOrder>() {
                    @Override
                    public void onNext(RespRefrshRenewPayOrder respRefrshRenewPayOrder) {
                        if (respRefrshRenewPayOrder.isSuccess()) {
                            onShareSuccess();
                        } else {
                            // Error code 3037 gets the order-timeout toast; any other failure goes
                            // to onError as a ServerException.
                            if (respRefrshRenewPayOrder.getErrcode() == 3037) {
                                postToast(getString(R.string.order_timeout));
                            } else {
                                onError(new ExceptionHandle.ServerException(respRefrshRenewPayOrder));
                            }
                        }
                        hideLoadingOnUi();
                    }

                    @Override
                    public void onHttpError(ExceptionHandle.ResponeThrowable e) {
                        hideLoadingOnUi();
                        showConfirmDialog(e.getErrMessage(), () -> onHttpErrorRetryRenew());
                    }

                    private void onHttpErrorRetryRenew() {
                        Logger.d("ShareDeviceRechargeActivity.getRenewDevOrder.onHttpError");
                        requestRechargeStatus();
                    }
                });
        // Added straight to the base class's disposables collection instead of going through
        // addDisposable.
        disposables.add(disposable);
    }

    /**
     * Closing the screen ends the flow; onDestroy then clears isShowing.
     */
    protected void onShareSuccess() {
        postToast("共享成功");
        finish();
    }

    /**
     * Relies on selectedAccounts being non-empty and selectedDuration being set, which
     * updateConfirmEnabled requires before it enables confirm.
     */
    private void createDeviceShare() {
        UserSession.SessionCredentials cred = UserSession.getInstance().getCredentials();
        // Only the first selected account is sent with the share request.
        RespgGetEnterpriseByPhone.Account account = selectedAccounts.get(0);
        // Share type: 2 allows control, 1 is view only
        Disposable disposable = ApiClient.getService().createDeviceShare(UserSession.getInstance().getToken(), UserSession.getInstance().getAccount(),
                imei, cred.getKey(), cred.getSecret(), CarOnlineApp.sToken.getVerify(),
                account.getId(), account.getPhone(), tbSwitchControl.isChecked() ? 2 : 1,
                selectedDuration.getDuration())
                .compose(RxSchedulers.applySchedulers()).compose(RxSchedulers.handleResult()).subscribeWith(new HttpSubscriber<RespShareLocation>() {
                    @Override
                    public void onNext(RespShareLocation resp) {
                        // Hides any loading view before checking the response; this method does
                        // not itself show one.
                        hideLoadingOnUi();
                        if (resp.getData() == null) {
                            showConfirmDialog("获取数据失败！", () -> onNextRetryCreateShare());
                            return;
                        }
                        shareLocation = resp;
                        // A successful share goes straight to payment, which builds its order from
                        // the shareLocation just stored.
                        choosePayMethod();
                    }

                    private void onNextRetryCreateShare() {
                        Logger.d("ShareLocationRechargeActivity.createDeviceShare.onNext");
                        createDeviceShare();
                    }

                    @Override
                    public void onHttpError(ExceptionHandle.ResponeThrowable e) {
                        showConfirmDialog(e.getErrMessage(), () -> onHttpErrorRetryCreateShare());
                    }

                    private void onHttpErrorRetryCreateShare() {
                        Logger.d("ShareLocationRechargeActivity.createDeviceShare.onHttpError");
                        createDeviceShare();
                    }
                });
        addDisposable(disposable);
    }

    /**
     * Builds a one-item order from shareLocation, with the pay manner and platform mapped from
     * payType by PayChannelDialog; any exception, such as shareLocation being null, makes it
     * return null.
     */
    public ReqRenewOrder buildRenewOrder(int payType) {
        try {
            ReqRenewOrder renewOrder = new ReqRenewOrder();
            ReqRenewOrder.DevRenewBean devRenewBean = new ReqRenewOrder.DevRenewBean();

            devRenewBean.setFee_amount(shareLocation.getData().getFee_amount());
            devRenewBean.setFee_type(shareLocation.getData().getFee_type());
            devRenewBean.setItem_id(shareLocation.getData().getItem_id());
            // Fixed values: uid 0 and a count of one item.
            devRenewBean.setUid(0L);
            devRenewBean.setItem_cnt(1);

            // The order total equals the single item's fee; for example, fee_amount 500 gives an
            // amount of 500.
            long rechargeAmount = devRenewBean.getFee_amount();

            renewOrder.getRenewItemsInfo().add(devRenewBean);
            renewOrder.setAmount(rechargeAmount);
            renewOrder.setPay_manner(PayChannelDialog.getPayManner(payType));
            renewOrder.setPay_plat(PayChannelDialog.getPayPlat(payType));

            return renewOrder;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;

    }

    /**
     * Alipay counterpart of startWechatPay; it fills the same PayManager fields except setFrom.
     */
    @Override
    public void startALiPay(int order_id, long rechargeAmount, String order_str) {
        System.out.println("ShareDeviceRechargeActivity.startALiPay order_id: " + order_id + ", rechargeAmount: " + rechargeAmount + ", order_str: " + order_str);
        PayLauncher payLauncher = new PayLauncher(this, 2);
        PayManager.getInstance().setOrderFrom(IQuavivioPay.ORDER_FROM.FROM_INPUT_IMEI);
        PayManager.getInstance().setRechargeAmount(rechargeAmount);
        PayManager.getInstance().setOrderId(order_id);
        payLauncher.aliPay(order_str, order_id);
    }

    /**
     * Delivered on the main thread; success checks the order status with the server rather than
     * finishing at once, and failure shows the event's message.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PayResultEvent event) {
        System.out.println("ShareDeviceRechargeActivity.onEvent RefreshPlatDevsEvent");
        if (event.isSucc()) {
            requestRechargeStatus();
        } else {
            postToast(event.getMsg());
        }
    }

    /**
     * Holds the account-name text and the delete icon of one row.
     */
    public static class AccountViewHolder extends RecyclerView.ViewHolder {
        public TextView accountName;
        public ImageView deleteButton;

        public AccountViewHolder(View itemView) {
            super(itemView);
            accountName = itemView.findViewById(R.id.tv_account);
            deleteButton = itemView.findViewById(R.id.iv_delete);
        }
    }
}
