/*
 * Lets a user pay a fee so the current device may log in, then checks the payment and moves on. On
 * creation it reads the scan flag from the intent and fetches the price list for that mode. The
 * prices appear in a horizontal list with one entry selected. The charge button creates a
 * login-device order for the selected entry's days, a pay-channel dialog then builds a renew
 * order, and the chosen channel is launched with its order id kept in PayManager. A successful
 * PayResultEvent triggers a server check against that id, after which scan mode shows a tip and
 * closes, while app mode clears the recharge-login flag and enters the main screen.
 */
package com.quavivio.app.newbusiness.ui.platformRecharge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quavivio.app.car.CarOnlineApp;
import com.quavivio.app.car.R;
import com.quavivio.app.car.UserManager;
import com.quavivio.app.car.UserSession;
import com.quavivio.app.car.dialog.PayChannelDialog;
import com.quavivio.app.car.tabservice.TabServiceManager;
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
import com.quavivio.app.pay.PayLauncher;
import com.quavivio.app.pay.PayManager;
import com.quavivio.app.pay.RechargeBaseActivity;
import com.quavivio.app.util.ActivityUtil;
import com.quavivio.app.util.Logger;
import com.quavivio.app.util.MoneyUtil;

import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MultiTerminalLoginRechargeActivity extends RechargeBaseActivity {

    public static String pendingOrderInfo = null;
    /**
     * Launch guard shared by enterActivity and launchForResult, so a second launch is ignored
     * while this screen is alive; it is set before starting and cleared only in onDestroy.
     */
    public static boolean isStarted = false;

    @BindView(R.id.header_back)
    ImageView titleBack;
    @BindView(R.id.header_title)
    TextView title;
    @BindView(R.id.header_option)
    TextView mOptionView;
    @BindView(R.id.reason)
    TextView reason;
    @BindView(R.id.rv_data)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_to_charge)
    TextView tvToCharge;

    private Typeface typeface;
    /**
     * True when started with the device_type extra set; it selects the scan login mode, changes
     * what a successful payment does and lets back navigate normally instead of logging out.
     */
    protected boolean deviceTypeScan = false;
    /**
     * Mode string sent with both the fee query and the order; onCreate overwrites this default
     * from deviceTypeScan before any request is made.
     */
    private String loginMode = "app";
    /** this phone's device id, the terminal whose login is paid for */
    private String deviceId = com.quavivio.app.car.RequestParams.getInstance().getDeviceId();
    /**
     * Price list from the last successful fee query; it stays null until then, which keeps the
     * adapter empty and makes the charge button do nothing.
     */
    private RespLoginDevFeeInfo loginDevFeeInfo;
    /**
     * Order returned by setLoginDevOrder; buildRenewOrder reads its amount, fee type and id, so it
     * must be set before a pay type is chosen.
     */
    private RespSetLoginDevOrder loginDevOrder;
    PriceAdapter adapter;


    /**
     * Holds one price cell; the money views take the typeface loaded in onCreate, which is why
     * typeface is assigned before initView creates the adapter.
     */
    private class PriceViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout contentLayout;
        public TextView countView;
        public TextView moneyTagView;
        public TextView moneyView;
        public TextView rechargeTipsView;

        public PriceViewHolder(View itemView) {
            super(itemView);
            contentLayout = itemView.findViewById(R.id.ll_content);
            countView = (TextView) itemView.findViewById(R.id.tv_count);
            moneyTagView = (TextView) itemView.findViewById(R.id.tv_money_tag);
            moneyView = (TextView) itemView.findViewById(R.id.tv_money);
            moneyTagView.setTypeface(typeface);
            moneyView.setTypeface(typeface);
            rechargeTipsView = (TextView) itemView.findViewById(R.id.tv_recharge_tips);
        }
    }


    /**
     * Index into the price list of the entry that will be ordered and paid; refreshFeeInfo resets
     * it to 0 on each load, so the first price starts out selected.
     */
    private int selectedPriceIndex = 0;

    /**
     * Shows the prices held in loginDevFeeInfo, reading that list directly at bind time instead of
     * keeping its own copy.
     */
    private class PriceAdapter extends RecyclerView.Adapter {

        private Context context;
        private LayoutInflater inflater;

        public PriceAdapter(Context context) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getItemCount() {
            // Reports no rows until a fee response arrives, so binding never reads a missing list.
            if (loginDevFeeInfo == null || loginDevFeeInfo.getData().getPrices() == null) {
                return 0;
            }
            return loginDevFeeInfo.getData().getPrices().size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            RespLoginDevFeeInfo.RespLoginDevFeeInfoPrice price = loginDevFeeInfo.getData().getPrices().get(position);
            PriceViewHolder ph = (PriceViewHolder) holder;
            ph.countView.setText(price.getUnit());
            // Formats the product amount with two decimals for display only; the unformatted value
            // is what startPayment passes to the wallet dialog.
            String amount = MoneyUtil.format(price.getProduct_amount(), 2);
            ph.moneyView.setText(amount);
            ph.rechargeTipsView.setVisibility(View.GONE);
            // The listener captures the holder rather than the position, so the index is read at
            // click time through getAdapterPosition.
            ph.contentLayout.setOnClickListener(v -> onItemClick(holder, v));
            // Both the cell and its count text take the selected state, so only the row at
            // selectedPriceIndex is drawn as chosen.
            ph.contentLayout.setSelected(position == selectedPriceIndex);
            ph.countView.setSelected(position == selectedPriceIndex);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new PriceViewHolder(inflater.inflate(R.layout.multi_terminal_login_price_item, parent, false));
        }

        /**
         * Example: tapping the third cell sets the index to 2 and redraws every row, clearing the
         * previous highlight; nothing is sent until the charge button is pressed.
         */
        private void onItemClick(RecyclerView.ViewHolder holder, View view) {
            selectedPriceIndex = holder.getAdapterPosition();
            notifyDataSetChanged();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        Logger.d("MultiTerminalLoginRechargeActivity.onCreate");
        super.onCreate(savedInstanceState);
        // Loaded before setContentView and initView because PriceViewHolder applies it as each
        // cell is created.
        this.typeface = Typeface.createFromAsset(getAssets(), "impact3.ttf");
        setContentView(R.layout.activity_multi_terminal_recharge);
        ButterKnife.bind(this);
        // The extra is written by enterActivity and launchForResult; when it is absent, app mode
        // is used.
        deviceTypeScan = getIntent().getBooleanExtra("device_type", false);
        loginMode = deviceTypeScan ? "scan" : "app";
        initView();
        // The fee query runs once here; later calls come only from its retry dialogs.
        queryLoginDevFeeInfo();
    }

    @Override
    protected void onDestroy() {
        // Clears the launch guard so the screen can be opened again.
        isStarted = false;
        super.onDestroy();
    }

    /**
     * Runs on the main thread when a payment channel reports back; only success leads to the
     * server-side check, while failure just shows the message.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PayResultEvent result) {
        System.out.println("MultiTerminalLoginRechargeActivity.onEvent RefreshPlatDevsEvent");
        if (result.isSucc()) {
            requestRechargeStatus();
        } else {
            postToast(result.getMsg());
        }
    }

    /**
     * Asks the server whether the order id stored by startALiPay or startPlatPay has been paid.
     * Success finishes through handlePayResult(true). Error code 3037 shows the order-timeout text
     * with no retry, other failure codes go to onError as a ServerException, and HTTP errors show
     * a dialog whose confirm reruns this check.
     */
    public void requestRechargeStatus() {
        Logger.d("MultiTerminalLoginRechargeActivity.requestRechargeStatus");
        showLoadingMessage(getString(R.string.check_ing));
        Disposable disposable = ApiClient
                .getPayService().refreshRenewPayOrder(UserSession.getInstance().getToken(),
                        UserSession.getInstance().getAccount(),
                        PayManager.getInstance().getOrderId())
                .compose(RxSchedulers.ioMain())
                .map(new RxSchedulers.ResultTransformer<>())
                .subscribeWith(new HttpSubscriber<RespRefrshRenewPayOrder>() {

                    private void retryRefreshStatus() {
                        Logger.d("MultiTerminalLoginRechargeActivity.getRenewDevOrder.onHttpError");
                        requestRechargeStatus();
                    }

                    @Override
                    public void onHttpError(ExceptionHandle.ResponeThrowable responeThrowable) {
                        hideLoadingOnUi();
                        showConfirmDialog(responeThrowable.getErrMessage(), () -> retryRefreshStatus());
                    }

                    @Override
                    public void onNext(RespRefrshRenewPayOrder resp) {
                        if (resp.isSuccess()) {
                            handlePayResult(true);
                        } else {
                            if (resp.getErrcode() == 3037) {
                                postToast(getString(R.string.order_timeout));
                            } else {
                                onError(new ExceptionHandle.ServerException(resp));
                            }
                        }
                        hideLoadingOnUi();
                    }
                });
        compositeDisposable.add(disposable);
    }

    /**
     * Ends the flow after payment. Scan mode shows a tip dialog whose button finishes this screen.
     * Otherwise it clears need_recharge_login on the global token, toasts only if showSuccess is
     * set and enters the main screen. Order creation failing with 30012 calls this with false, so
     * that path skips the toast.
     */
    protected void handlePayResult(boolean showSuccess) {
        if (deviceTypeScan) {
            showTipDialog("温馨提示", "支付成功，请重新扫码登录", v -> onCloseClick(v));
        } else {
            CarOnlineApp.sToken.need_recharge_login = 0;
            if (showSuccess) {
                postToast("支付成功");
            }
            ActivityUtil.enterMain(this);
        }
    }

    private void initView() {
        titleBack.setOnClickListener(v -> onBackClick(v));
        title.setText("充值");
        tvToCharge.setOnClickListener(v -> onChargeClick(v));
        adapter = new PriceAdapter(this);
        // Horizontal list of price cells; it stays empty until queryLoginDevFeeInfo stores a price
        // list.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mRecyclerView.setAdapter(adapter);
    }

    private void onCloseClick(View view) {
        finish();
    }

    private void onBackClick(View view) {
        onBackPressed();
    }

    private void onChargeClick(View view) {
        resubmitOrder();
    }

    private void resubmitOrder() {
        submitLoginDevOrder();
    }

    /**
     * Creates the login-device order on the server for the selected price, returning silently
     * before fees are loaded. Example: with the second price selected and its days equal to 30,
     * the request carries loginMode, the user id, this device id and 30. Error code 30012 skips
     * payment and goes straight to handlePayResult(false). Other HTTP errors and a response
     * without data offer a retry. Valid data is stored in loginDevOrder, and startPayment follows.
     */
    private void submitLoginDevOrder() {
        if (loginDevFeeInfo == null) {
            return;
        }
        showLoadingOrToast("加载中...");
        int priceIndex = selectedPriceIndex;
        int chargeCount = loginDevFeeInfo.getData().getPrices().get(priceIndex).getDays();
        ReqSetLoginDevOrder order = new ReqSetLoginDevOrder(loginMode, UserSession.getInstance().getUserId(), deviceId, chargeCount);
        order.setClient(UserSession.getClient());
        Disposable disposable = ApiClient
                .getService().setLoginDevOrder(UserSession.getInstance().getToken(), UserSession.getInstance().getAccount(), order)
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.handleResult())
                .subscribeWith(new HttpSubscriber<RespSetLoginDevOrder>(null) {

                    private void retrySubmitAfterError() {
                        Logger.d("MultiTerminalLoginRechargeActivity.setLoginDevOrder.onHttpError");
                        submitLoginDevOrder();
                    }

                    private void retrySubmitAfterEmptyData() {
                        Logger.d("MultiTerminalLoginRechargeActivity.setLoginDevOrder.onHttpError");
                        submitLoginDevOrder();
                    }

                    @Override
                    public void onHttpError(ExceptionHandle.ResponeThrowable responeThrowable) {
                        hideLoadingOnUi();
                        if (responeThrowable.getErrCode() == 30012) {
                            handlePayResult(false);
                        } else {
                            showConfirmDialog(responeThrowable.getErrMessage(), () -> retrySubmitAfterError());
                        }
                    }

                    @Override
                    public void onNext(RespSetLoginDevOrder resp) {
                        hideLoadingOnUi();
                        if (resp.getData() == null) {
                            showConfirmDialog("获取数据失败！", () -> retrySubmitAfterEmptyData());
                            return;
                        }
                        loginDevOrder = resp;
                        startPayment();
                    }
                });
        addDisposable(disposable);
    }

    /**
     * Fetches fee info for the user's did and the current loginMode. A null response, or one with
     * no prices, offers a retry. A response reporting failure shows its message and logs the user
     * out through exitLogin. Only a non-empty price list is stored and displayed.
     */
    private void queryLoginDevFeeInfo() {
        showLoadingOrToast("加载中...");
        UserManager um = UserManager.getInstance();
        int did = um.getDid();
        Disposable disposable = ApiClient
                .getService().queryLoginDevFeeInfo(UserSession.getInstance().getToken(),
                        UserSession.getInstance().getAccount(),
                        did, loginMode)
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.handleResult())
                .subscribeWith(new HttpSubscriber<RespLoginDevFeeInfo>(null) {

                    private void retryOnHttpError() {
                        Logger.d("MultiTerminalLoginRechargeActivity.queryLoginDevFeeInfo.onHttpError");
                        queryLoginDevFeeInfo();
                    }

                    private void retryOnFailedNext() {
                        Logger.d("MultiTerminalLoginRechargeActivity.queryLoginDevFeeInfo.onNext 获取数据失败！");
                        queryLoginDevFeeInfo();
                    }

                    private void retryOnInvalidData() {
                        Logger.d("MultiTerminalLoginRechargeActivity.queryLoginDevFeeInfo.onNext 获取数据失败！");
                        queryLoginDevFeeInfo();
                    }

                    @Override
                    public void onHttpError(ExceptionHandle.ResponeThrowable responeThrowable) {
                        hideLoadingOnUi();
                        showConfirmDialog(responeThrowable.getErrMessage(), () -> retryOnHttpError());
                    }

                    @Override
                    public void onNext(RespLoginDevFeeInfo resp) {
                        hideLoadingOnUi();
                        if (resp == null) {
                            showConfirmDialog("获取数据失败！", () -> retryOnFailedNext());
                            return;
                        }
                        if (!resp.isSuccess()) {
                            showToast(resp.getMsg());
                            TabServiceManager.getInstance().exitLogin(MultiTerminalLoginRechargeActivity.this);
                            return;
                        }
                        if (resp.getData() == null || resp.getData().getPrices() == null
                                || resp.getData().getPrices().isEmpty()) {
                            showConfirmDialog("获取数据失败！", () -> retryOnInvalidData());
                            return;
                        }
                        loginDevFeeInfo = resp;
                        refreshFeeInfo();
                    }
                });
        addDisposable(disposable);
    }

    /**
     * Shows the server's reason text and selects the first price again, so an old index cannot
     * point past a shorter new list.
     */
    private void refreshFeeInfo() {
        if (loginDevFeeInfo != null) {
            reason.setText(loginDevFeeInfo.getData().getReason());
            selectedPriceIndex = 0;
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Opens the wallet dialog for the selected price's product amount; choosing a channel builds
     * the renew order from loginDevOrder and requests the platform order. A retry after a failed
     * renew request comes back here and reopens the dialog.
     */
    private void startPayment() {
        int priceIndex = selectedPriceIndex;
        showWalletDialog(loginDevFeeInfo.getData().getPrices().get(priceIndex).getProduct_amount(), false, new PayChannelDialog.PayCallback() {
            @Override
            public void onGetCode() {
                System.out.println("MultiTerminalLoginRechargeActivity.getCode");
            }

            @Override
            public void onPayTypeSelected(int type, String gateway) {
                ReqRenewOrder order = buildRenewOrder(type);
                startRenewPay(order, type);
            }
        });
    }

    /**
     * Wraps the created login-device order as a single renew item with uid 0 and count 1, so the
     * order amount equals that item's fee. Example: total_amount 1500 gives fee_amount 1500 and
     * amount 1500. Pay manner and platform come from the chosen type. Any exception, such as
     * loginDevOrder still being null, is printed and yields null, which startRenewPay treats as
     * nothing to do.
     */
    public ReqRenewOrder buildRenewOrder(int type) {
        try {
            ReqRenewOrder order = new ReqRenewOrder();
            ReqRenewOrder.DevRenewBean item = new ReqRenewOrder.DevRenewBean();
            item.setFee_amount(loginDevOrder.getData().getTotal_amount());
            item.setFee_type(loginDevOrder.getData().getFee_type());
            item.setItem_id(loginDevOrder.getData().getId());
            item.setUid(0L);
            item.setItem_cnt(1);
            long totalMoney = item.getFee_amount();
            order.getRenewItemsInfo().add(item);
            order.setAmount(totalMoney);
            order.setPay_manner(PayChannelDialog.getPayManner(type));
            order.setPay_plat(PayChannelDialog.getPayPlat(type));
            return order;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Requests a platform payment order for the renew order, then launches the channel that
     * matches the type. Type 1 hands the whole response to startPlatPay, type 3 passes the order
     * id and Alipay order string to startALiPay, and any other type launches nothing. The loading
     * indicator is hidden afterwards in every case.
     */
    private void startRenewPay(ReqRenewOrder order, int type) {
        if (order == null) {
            return;
        }
        showLoading();
        Disposable disposable = ApiClient
                .getService()
                .getRenewDevOrder(UserSession.getInstance().getToken(), UserSession.getInstance().getAccount(), order)
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.handleResult())
                .subscribeWith(new HttpSubscriber<RespPlatOrder>() {

                    private void retryStartPayment() {
                        Logger.d("MultiTerminalLoginRechargeActivity.getRenewDevOrder.onHttpError");
                        startPayment();
                    }

                    @Override
                    public void onHttpError(ExceptionHandle.ResponeThrowable responeThrowable) {
                        hideLoadingOnUi();
                        showConfirmDialog(responeThrowable.getErrMessage(), () -> retryStartPayment());
                    }

                    @Override
                    public void onNext(RespPlatOrder resp) {
                        if (type == 1) {
                            startPlatPay(resp, order.getAmount());
                        } else if (type == 3) {
                            startALiPay(resp.getData().getOrder_id(), order.getAmount(), resp.getData().getAlipay_pay().getOrder_str());
                        }
                        hideLoadingOnUi();
                    }
                });
        addDisposable(disposable);
    }

    /**
     * Starts the screen unless isStarted shows one is already running; scan selects scan mode.
     */
    public static void enterActivity(Activity cxt, boolean scan) {
        Logger.d("MultiTerminalLoginRechargeActivity.enterActivity ");
        if (isStarted) {
            return;
        }
        isStarted = true;
        Intent intent = new Intent(cxt, MultiTerminalLoginRechargeActivity.class);
        intent.putExtra("device_type", scan);
        cxt.startActivity(intent);
    }

    /**
     * Same as enterActivity but uses request code 1000, so the caller receives onActivityResult
     * when this screen finishes.
     */
    public static void launchForResult(Activity context, boolean scan) {
        Logger.d("MultiTerminalLoginRechargeActivity.startActivityForResult isStarted: " + isStarted);
        if (isStarted) {
            return;
        }
        isStarted = true;
        Intent intent = new Intent(context, MultiTerminalLoginRechargeActivity.class);
        intent.putExtra("device_type", scan);
        context.startActivityForResult(intent, 1000);
    }

    /**
     * Records the origin, amount and order id in PayManager before launching Alipay;
     * requestRechargeStatus later reads that id to check the payment.
     */
    @Override
    public void startALiPay(int order_id, long rechargeAmount, String order_str) {
        System.out.println("MultiTerminalLoginRechargeActivity.startALiPay order_id: " + order_id + ", rechargeAmount: " + rechargeAmount + ", order_str: " + order_str);
        PayLauncher payLauncher = new PayLauncher(this, 2);
        PayManager.getInstance().setOrderFrom(IQuavivioPay.ORDER_FROM.FROM_INPUT_IMEI);
        PayManager.getInstance().setRechargeAmount(rechargeAmount);
        PayManager.getInstance().setOrderId((long) order_id);
        payLauncher.aliPay(order_str, (long) order_id);
    }

    /**
     * Does the same bookkeeping as startALiPay, adds a pay-from tag, then hands the platform order
     * response to the launcher.
     */
    private void startPlatPay(RespPlatOrder resp, long rechargeAmount) {
        PayLauncher payLauncher = new PayLauncher(this, 1);
        PayManager.getInstance().setOrderFrom(IQuavivioPay.ORDER_FROM.FROM_INPUT_IMEI);
        PayManager.getInstance().setRechargeAmount(rechargeAmount);
        PayManager.getInstance().setOrderId(resp.getData().getOrder_id());
        PayManager.getInstance().setPayFrom("FROM_PLAT_RECHARGE");
        payLauncher.pay(resp);
    }

    /**
     * Outside scan mode there is no plain back: leaving logs the user out, so the user can only
     * pay or log out. The header back button also comes here.
     */
    @Override
    public void onBackPressed() {
        if (deviceTypeScan) {
            super.onBackPressed();
        } else {
            TabServiceManager.getInstance().exitLogin(this);
        }
    }
}
