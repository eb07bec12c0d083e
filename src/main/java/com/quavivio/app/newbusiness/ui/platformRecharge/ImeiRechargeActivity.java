/*
 * Lets the user renew service for one device, picked either from the account's device list
 * (CarListActivity) or by typing an IMEI, and then pay for one of its fee options. A chosen device
 * sets the static imei, and loadPlatDevices fetches that device's fee data: the first returned
 * entry becomes rechargeBean, and FeeAdapter shows its fees in a three-column grid. The charge
 * button opens the pay channel dialog for the fee at selectedFeeIndex. Pay types 1 and 3 create a
 * renew order on the server and start an external payment; other types, once confirmed, pay by
 * card with rechargeWithCard. External payment results come back as a PayResultEvent, which
 * triggers queryRechargeStatus using the order id kept in PayManager.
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

import androidx.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quavivio.app.car.R;
import com.quavivio.app.car.UserManager;
import com.quavivio.app.car.UserSession;
import com.quavivio.app.car.activity.CarListActivity;
import com.quavivio.app.car.bean.DeviceInfo;
import com.quavivio.app.car.dialog.PayChannelDialog;
import com.quavivio.app.car.patternlock.InputValidator;
import com.quavivio.app.newbusiness.data.ApiClient;
import com.quavivio.app.newbusiness.data.ExceptionHandle;
import com.quavivio.app.newbusiness.data.HttpSubscriber;
import com.quavivio.app.newbusiness.data.ResponseSubscriber;
import com.quavivio.app.newbusiness.data.RxSchedulers;
import com.quavivio.app.newbusiness.model.event.PayResultEvent;
import com.quavivio.app.newbusiness.model.request.ReqRenewOrder;
import com.quavivio.app.newbusiness.model.response.RespBase;
import com.quavivio.app.newbusiness.model.response.RespPlatDevList;
import com.quavivio.app.newbusiness.model.response.RespPlatOrder;
import com.quavivio.app.newbusiness.model.response.RespRefrshRenewPayOrder;
import com.quavivio.app.pay.IQuavivioPay;
import com.quavivio.app.pay.PayLauncher;
import com.quavivio.app.pay.PayManager;
import com.quavivio.app.pay.RechargeBaseActivity;
import com.quavivio.app.util.Logger;
import com.quavivio.app.util.MoneyUtil;

import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 有IMEI, or 账号下有设备，通过IMEI给设备续费。
 */
public class ImeiRechargeActivity extends RechargeBaseActivity {
    /**
     * Matches the CarListActivity result in onActivityResult to the device-selection request.
     */
    private final int deviceRequestCode = 1002;

    @BindView(R.id.rv_data)
    RecyclerView mRecyclerView;
    @BindView(R.id.header_back)
    ImageView titleBack;
    @BindView(R.id.header_title)
    TextView title;

    @BindView(R.id.tv_charge_account)
    TextView tvChargeAccount;
    @BindView(R.id.tv_charge_other)
    TextView tvChargeOhter;
    @BindView(R.id.tv_to_charge)
    TextView tvToCharge;

    FeeAdapter feeAdapter;
    /**
     * Position in rechargeBean.getFee() of the highlighted fee. A tap in FeeAdapter changes it,
     * and showRechargeBean sets it back to 0. showPayChannelDialog and buildRenewOrder both read
     * it.
     */
    private int selectedFeeIndex = 0;
    /**
     * Null until a device's fee data loads, and null again after a successful payment; while it is
     * null, the charge button reloads the data instead of paying.
     */
    protected RespPlatDevList.PlatRechargeBean rechargeBean;
    /**
     * Static, so the last chosen IMEI lasts beyond this instance for the life of the process.
     * loadPlatDevices and payWithType both read it.
     */
    public static String imei;

    /**
     * Card payment path: payWay is payType minus 3, so payType 4 sends payWay 1. On success it
     * also reloads the remaining card counts. Error code 3037 shows the order-timeout text, and
     * any other failed response is passed to onError as a ServerException.
     */
    private void payWithType(int payType) {
        int payWay = payType - 3;
        showLoadingOrToast("加载中...");
        Disposable disposable = ApiClient.getRechargeApi().rechargeWithCard(UserSession.getInstance().getToken(), UserSession.getInstance().getAccount(), UserManager.getInstance().getUserId() + "", imei, payWay, "", "", "")
                .compose(RxSchedulers.applySchedulers()).compose(RxSchedulers.handleResult()).subscribeWith(new ResponseSubscriber<RespBase>(null) {

                    @Override
                    public void onFailure(ExceptionHandle.ResponeThrowable e) {
                        hideLoadingOnUi();
                        postToast(e.getErrMessage());
                    }

                    @Override
                    public void onNext(RespBase response) {
                        hideLoadingOnUi();
                        if (response.isSuccess()) {
                            showPayResult(true, "支付成功");
                            loadCardLeftCount();
                        } else if (response.getErrcode() == 3037) {
                            showPayResult(false, getString(R.string.order_timeout));
                        } else{
                            onError(new ExceptionHandle.ServerException(response));
                        }
                    }
                });
        addDisposable(disposable);
    }

    private void showImeiInputDialog() {
        // The dialog and its views are built once and then reused, so the fields below stay
        // non-null after the first call.
        if (imeiInputDialog == null) {
            View contentView = getLayoutInflater().inflate(R.layout.dialog_input_account_phone, null);
            TextView phoneTipText = (TextView) contentView.findViewById(R.id.tip);
            phoneTipText.setText("IMEI号：");
            imeiInput = (EditText) contentView.findViewById(R.id.phone);
            imeiInput.setHint("请输入15位设备IMEI号");
            imeiTipView = (TextView) contentView.findViewById(R.id.tv_tips);
            imeiInputDialog = new AlertDialog.Builder(this)
                    .setTitle("给其他设备续费")
                    .setView(contentView).setPositiveButton(R.string.ok, (dialogInterface, i) -> onImeiConfirm(dialogInterface, i))
                    .setNegativeButton(R.string.cancel, (dialogInterface, i) -> onImeiCancel(dialogInterface, i))
                    .create();
        }
        // Clears the previous entry each time the dialog reopens.
        imeiInput.setText("");
        imeiInputDialog.show();
    }

    TextView imeiTipView;
    AlertDialog imeiInputDialog;
    EditText imeiInput;

    private void onImeiConfirm(DialogInterface dialog, int which) {
        // The static imei is overwritten only after validation, so invalid input keeps the
        // previous value.
        String input = imeiInput.getText().toString().trim();
        // An AlertDialog button dismisses the dialog even when the input is invalid, so after the
        // toast the user has to reopen it.
        if (InputValidator.isValidImei(input)) {
            imei = input;
            tvChargeOhter.setText("IMEI: " + imei);
            // Highlights the "other device" button and puts back the account button's default
            // label.
            updateChargeButtons(false, false, true);
            loadPlatDevices();
        } else {
            showToast("请输入15位设备IMEI号");
        }
    }

    private void onImeiCancel(DialogInterface dialog, int which) {
        // Hides the tip so a reused dialog does not show it next time.
        imeiTipView.setVisibility(View.GONE);
        dialog.dismiss();
    }

    private void onChargeClicked() {
        // For example, after a payment rechargeBean is null, so a tap here reloads the current
        // imei's fees.
        if (rechargeBean == null) {
            loadPlatDevices();
        } else {
            showPayChannelDialog();
        }
    }

    private void onChargeButtonClick(View view) {
        onChargeClicked();
    }

    private void onOtherChargeClick(View view) {
        showImeiInputDialog();
    }

    private void onAccountChargeClick(View view) {
        // FROM_RECHARGE asks the device list for a selection, which comes back through
        // onActivityResult.
        Intent selectDeviceIntent = new Intent(this, CarListActivity.class);
        selectDeviceIntent.putExtra("FROM_RECHARGE", true);
        startActivityForResult(selectDeviceIntent, deviceRequestCode);
    }

    private void initView() {
        titleBack.setOnClickListener(this::onBackClick);
        title.setText("续费");

        tvChargeAccount.setOnClickListener(this::onAccountChargeClick);

        tvChargeOhter.setOnClickListener(this::onOtherChargeClick);

        // Stays hidden until showRechargeBean gets a non-empty fee list.
        tvToCharge.setVisibility(View.GONE);
        tvToCharge.setOnClickListener(this::onChargeButtonClick);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        // This grid replaces the horizontal linear manager set just above, so fees appear three
        // per row.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);

        mRecyclerView.setLayoutManager(layoutManager);
        feeAdapter = new FeeAdapter(this);
        mRecyclerView.setAdapter(feeAdapter);
    }

    protected void showPayResult(boolean success, String resultText) {
        // The toast always shows; only a success clears the loaded fee data.
        postToast(resultText);
        if (success) {
            resetAfterPay();
        }
    }

    private void resetAfterPay() {
        updateChargeButtons(true, false, false);
        tvToCharge.setVisibility(View.GONE);
        // With rechargeBean null, getItemCount returns 0, so the notify below empties the grid.
        // The static imei is kept.
        rechargeBean = null;
        feeAdapter.notifyDataSetChanged();
    }

    private void showPayChannelDialog() {
        // The amount comes from the tapped fee item. selectedFeeIndex is changed by a tap in
        // FeeAdapter and is reset to 0 when rechargeBean is reloaded.
        showWalletDialogWithAmount(rechargeBean.getFee().get(selectedFeeIndex).getAmount(), new PayChannelDialog.PayCallback() {
            @Override
            public void onGetCode() {
                System.out.println("ImeiRechargeActivity.getCode");
            }

            @Override
            public void onPayTypeSelected(int payType, String walletPayToken) {
                // Types 1 and 3 go through a server-created order; every other type is a card
                // payment that asks for confirmation first.
                if (payType == 1 || payType == 3) {
                    ReqRenewOrder order = buildRenewOrder(payType);
                    submitRenewOrder(order, payType);
                } else {
                    showAlertDialog("温馨提示", "是否确定使用充值卡充值？", "取消", "确定", null, () -> {
                        retryPay(payType);
                    });
                }
            }

            private void retryPay(int payType) {
                payWithType(payType);
            }
        });

        // Fee type 15 hides every card option, whatever card counts are left.
        boolean disableCard = rechargeBean.getFee().get(selectedFeeIndex).getFee_type() == 15;
        if (!disableCard && cardLeftCount != null) {
            // Wireless devices may only offer the wireless card; other devices may offer the
            // one-year and three-year cards. Each option is shown only if cardLeftCount allows it.
            if (rechargeBean.isWireless()) {
                if (cardLeftCount.isShowWireless()) {
                    walletDialog.cardOptions.showWireless = true;
                    walletDialog.cardOptions.wirelessText = cardLeftCount.getWirelessText();
                }
            } else {
                if (cardLeftCount.isShowOneYear()) {
                    walletDialog.cardOptions.showOneYear = true;
                    walletDialog.cardOptions.oneYearText = cardLeftCount.getOneYearText();
                }
                if (cardLeftCount.isShowThreeYear()) {
                    walletDialog.cardOptions.showThreeYear = true;
                    walletDialog.cardOptions.threeYearText = cardLeftCount.getThreeYearText();
                }
            }
        }
        // The card options have to be set before show, so the dialog shows them.
        walletDialog.show();
    }

    private void loadPlatDevices() {
        showLoadingOrToast("加载中...");
        // Uses the current static imei. Only the first list entry is used, and an empty or null
        // list shows a toast.
        Disposable disposable = ApiClient.getRechargeApi().getPlatDevList(UserSession.getInstance().getToken(), UserSession.getInstance().getAccount(), imei)
                .compose(RxSchedulers.applySchedulers()).compose(RxSchedulers.handleResult()).subscribeWith(new HttpSubscriber<RespPlatDevList>(null) {
                    @Override
                    public void onFailure(ExceptionHandle.ResponeThrowable e) {
                        hideLoadingOnUi();
                        // The retry dialog calls loadPlatDevices again with the imei current at
                        // that moment.
                        showConfirmDialog(e.getErrMessage(), () -> retry());
                    }

                    private void retry() {
                        loadPlatDevices();
                    }

                    @Override
                    public void onNext(RespPlatDevList platDevList) {
                        hideLoadingOnUi();
                        if (platDevList.getData() != null && platDevList.getData().size() > 0) {
                            showRechargeBean(platDevList.getData().get(0));
                        } else {
                            postToast("获取数据失败！");
                        }
                    }
                });
        addDisposable(disposable);
    }

    private void showRechargeBean(RespPlatDevList.PlatRechargeBean data) {
        this.rechargeBean = data;
        // Reset so the index stays in range for the new fee list; for example, index 2 on an old
        // list of three could overflow a new list of one.
        selectedFeeIndex = 0;
        // When the fee list is empty, rechargeBean is still stored, so a later charge tap opens
        // the dialog instead of reloading.
        if (data != null && data.getFee() != null && !data.getFee().isEmpty()) {
            feeAdapter.notifyDataSetChanged();
            tvToCharge.setVisibility(View.VISIBLE);
        } else {
            postToast("获取数据失败！");
        }
    }

    /**
     * The imei parameter hides the static field here. The first branch highlights tvChargeAccount
     * and the second highlights tvChargeOhter; -1 is opaque white. A label is reset only on the
     * button not showing an "IMEI: " text. For example, (false, true, false) highlights the
     * account button, keeps its IMEI text and resets the other label.
     */
    private void updateChargeButtons(boolean account, boolean other, boolean imei) {
        if (account || other) {
            tvChargeAccount.setTextColor(-1);
            tvChargeAccount.setBackgroundResource(R.drawable.add_device_press);

            tvChargeOhter.setTextColor(getResources().getColor(R.color.btn_blue));
            tvChargeOhter.setBackgroundColor(-1);
        } else if (imei) {
            tvChargeAccount.setTextColor(getResources().getColor(R.color.btn_blue));
            tvChargeAccount.setBackgroundColor(-1);

            tvChargeOhter.setTextColor(-1);
            tvChargeOhter.setBackgroundResource(R.drawable.add_device_press);
        }
        if (account || imei) {
            tvChargeAccount.setText("给账号下的设备续费");
        }
        if (account || other) {
            tvChargeOhter.setText("给其他设备续费");
        }
    }

    /**
     * Reads the outer rechargeBean and selectedFeeIndex directly, so it has to be notified
     * whenever either of them changes. It reuses ShareLocationRechargeActivity's item view holder
     * and layout.
     */
    private class FeeAdapter extends RecyclerView.Adapter {
        private LayoutInflater inflater;
        private Context context;

        public FeeAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getItemCount() {
            return rechargeBean != null && rechargeBean.getFee() != null ? rechargeBean.getFee().size() : 0;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            RespPlatDevList.PlatRechargeBean.FeeBean feeBean = rechargeBean.getFee().get(position);
            ShareLocationRechargeActivity.PriceViewHolder priceViewHolder = (ShareLocationRechargeActivity.PriceViewHolder) holder;
            priceViewHolder.countText.setText(feeBean.getFee_name());
            String ministPriceStr = MoneyUtil.formatAmount(feeBean.getAmount(), 2);
            priceViewHolder.moneyText.setText(ministPriceStr);
            priceViewHolder.tipsText.setVisibility(View.INVISIBLE);
            // Passes the holder, so the click uses the item's current adapter position rather than
            // the position captured at bind time.
            priceViewHolder.contentLayout.setOnClickListener(v -> onItemClick(holder, v));
            priceViewHolder.contentLayout.setSelected(position == selectedFeeIndex);
            priceViewHolder.countText.setSelected(position == selectedFeeIndex);
        }

        private void onItemClick(RecyclerView.ViewHolder holder, View v) {
            selectedFeeIndex = holder.getAdapterPosition();
            // A full refresh redraws the selected state of every item, both the old and the new.
            notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ShareLocationRechargeActivity.PriceViewHolder(inflater.inflate(R.layout.share_location_price_item, parent, false));
        }
    }


    public static void launch(Activity activity) {
        Logger.d("ImeiRechargeActivity.enterActivity ");
        Intent intent = new Intent(activity, ImeiRechargeActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        Logger.d("ImeiRechargeActivity.onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_imei_recharge);
        // Views must be bound before initView, which uses them.
        ButterKnife.bind(this);
        initView();
        // Fetches the card counts that showPayChannelDialog uses to offer card options.
        loadCardLeftCount();
    }

    private void submitRenewOrder(ReqRenewOrder order, int payType) {
        // buildRenewOrder returns null when it fails, and then nothing is submitted.
        if (order == null) {
            return;
        }
        showLoading();
        Disposable disposable = ApiClient.getRechargeApi().createRenewOrder(UserSession.getInstance().getToken(), UserSession.getInstance().getAccount(), order)
                .compose(RxSchedulers.applySchedulers()).compose(RxSchedulers.handleResult()).subscribeWith(new HttpSubscriber<RespPlatOrder>() {
                    @Override
                    public void onFailure(ExceptionHandle.ResponeThrowable e) {
                        hideLoadingOnUi();
                        // The retry rebuilds the order from the fee selection current at that
                        // time.
                        showConfirmDialog(e.getErrMessage(), () -> retry(payType));
                    }

                    private void retry(int payType) {
                        ReqRenewOrder newOrder = buildRenewOrder(payType);
                        submitRenewOrder(newOrder, payType);
                    }

                    @Override
                    public void onNext(RespPlatOrder response) {
                        // Type 1 hands the whole response to startWechatPay; type 3 passes the
                        // order id, amount and the server's order string to startALiPay.
                        if (payType == 1) {
                            startWechatPay(response, order.getAmount());
                        } else if (payType == 3) {
                            startALiPay(response.getData().getOrder_id(), order.getAmount(), response.getData().getAlipay_pay().getOrder_str());
                        }
                        hideLoadingOnUi();
                    }
                });
        addDisposable(disposable);
    }

    private void startWechatPay(RespPlatOrder response, long amount) {
        // Stores the order details in the PayManager singleton before launching, because
        // queryRechargeStatus later reads the order id from there.
        PayLauncher activityLauncher = new PayLauncher(this, 1);
        PayManager.getInstance().setOrderFrom(IQuavivioPay.ORDER_FROM.FROM_INPUT_IMEI);
        PayManager.getInstance().setRechargeAmount(amount);
        PayManager.getInstance().setOrderId(response.getData().getOrder_id());
        PayManager.getInstance().setSource("FROM_PLAT_RECHARGE");
        activityLauncher.startPay(response);
    }

    public void queryRechargeStatus() {
        Logger.d("ImeiRechargeActivity.requestRechargeStatus");
        showLoadingMessage(getString(R.string.check_ing));
        // Checks the order stored in PayManager with the server. Unlike the other requests, it
        // applies ResultTransformer through map.
        Disposable disposable = ApiClient.getPayApi().refreshRenewPayOrder(UserSession.getInstance().getToken(), UserSession.getInstance().getAccount(), PayManager.getInstance().getOrderId())
                .compose(RxSchedulers.applySchedulers()).map(new RxSchedulers.ResultTransformer<>()).subscribeWith(new HttpSubscriber<RespRefrshRenewPayOrder>() {
                    @Override
                    public void onFailure(ExceptionHandle.ResponeThrowable e) {
                        hideLoadingOnUi();
                        showConfirmDialog(e.getErrMessage(), () -> retry());
                    }

                    private void retry() {
                        queryRechargeStatus();
                    }

                    @Override
                    public void onNext(RespRefrshRenewPayOrder response) {
                        if (response.isSuccess()) {
                            showPayResult(true, "支付成功");
                        } else if (response.getErrcode() == 3037) {
                            showPayResult(false, getString(R.string.order_timeout));
                        } else {
                            onError(new ExceptionHandle.ServerException(response));
                        }
                        hideLoadingOnUi();
                    }
                });
        disposables.add(disposable);
    }

    @Override
    public void startALiPay(int order_id, long rechargeAmount, String order_str) {
        System.out.println("ImeiRechargeActivity.startALiPay order_id: " + order_id + ", rechargeAmount: " + rechargeAmount + ", order_str: " + order_str);
        // Launcher mode 2. Unlike startWechatPay, it sets no source in PayManager.
        PayLauncher aliPayActivityLauncher = new PayLauncher(this, 2);
        PayManager.getInstance().setOrderFrom(IQuavivioPay.ORDER_FROM.FROM_INPUT_IMEI);
        PayManager.getInstance().setRechargeAmount(rechargeAmount);
        PayManager.getInstance().setOrderId(order_id);
        aliPayActivityLauncher.startAliPay(order_str, order_id);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Only an OK result that carries device_data counts. The picked IMEI labels the
            // account button, and the fee data is reloaded for it.
            if (requestCode == deviceRequestCode && data != null && data.hasExtra("device_data")) {
                DeviceInfo carInfo = (DeviceInfo) data
                        .getSerializableExtra("device_data");
                imei = carInfo.getImei();
                tvChargeAccount.setText("IMEI: " + imei);
                updateChargeButtons(false, true, false);
                loadPlatDevices();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PayResultEvent event) {
        // While MultiTerminalLoginRechargeActivity.isStarted is set, this screen ignores payment
        // results.
        boolean isStarted = MultiTerminalLoginRechargeActivity.isStarted;
        System.out.println("ImeiRechargeActivity.onEvent PayResultEvent isStarted: " + isStarted + ", msg: " + event.getMsg());
        if (isStarted) {
            return;
        }

        // A reported success is checked with the server before the result is shown. A failure
        // shows the event message, and the fee data stays loaded.
        if (event.isSucc()) {
            queryRechargeStatus();
        } else {
            showPayResult(false, event.getMsg());
        }
    }

    private void onBackClick(View view) {
        onBackPressed();
    }

    public ReqRenewOrder buildRenewOrder(int payType) {
        try {
            ReqRenewOrder order = new ReqRenewOrder();
            // Uses the fee at selectedFeeIndex; the order amount is that fee's amount.
            ReqRenewOrder.DevRenewBean devRenewBean = rechargeBean.toDevRenewBean(selectedFeeIndex);
            long totalFee = devRenewBean.getFee_amount();

            order.getRenewItemsInfo().add(devRenewBean);
            order.setAmount(totalFee);
            order.setPay_manner(PayChannelDialog.getPayManner(payType));
            order.setPay_plat(PayChannelDialog.getPayPlat(payType));
            return order;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
