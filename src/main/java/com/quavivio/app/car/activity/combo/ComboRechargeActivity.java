/*
 * Lets the user buy an SMS or a phone-and-SMS alarm combo. It loads the offered combos, filters
 * them by the selected tab into a horizontal list, and pays for the chosen one through WeChat or
 * Alipay. onCreate takes the initial tab from the intent, builds the list and starts the fetch;
 * tab clicks and each fetch both go through refreshTypeTabs, which rebuilds filteredCombos and
 * resets the selection. Pay leads to a channel dialog, then createOrder, then the matching
 * launcher. A dialog then asks about the result, and answering "paid" queries the stored orderId.
 */
package com.quavivio.app.car.activity.combo;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quavivio.app.car.CarOnlineApp;
import com.quavivio.app.car.R;
import com.quavivio.app.car.UserSession;
import com.quavivio.app.car.dialog.PayChannelDialog;
import com.quavivio.app.newbusiness.data.ExceptionHandle;
import com.quavivio.app.newbusiness.data.ApiClient;
import com.quavivio.app.newbusiness.data.ResponseSubscriber;
import com.quavivio.app.newbusiness.data.RxSchedulers;
import com.quavivio.app.newbusiness.model.request.ReqRenewOrder;
import com.quavivio.app.newbusiness.model.response.RespPlatOrder;
import com.quavivio.app.newbusiness.model.response.RespRefrshRenewPayOrder;
import com.quavivio.app.newbusiness.model.response.combo.RespComboRecharge;
import com.quavivio.app.newbusiness.model.response.combo.RespComboRecharge.ComboRecharge;
import com.quavivio.app.pay.AliPaySuccessEvent;
import com.quavivio.app.pay.IQuavivioPay;
import com.quavivio.app.pay.RechargeBaseActivity;
import com.quavivio.app.pay.PayLauncher;
import com.quavivio.app.pay.PayManager;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 短信报警套餐包充值
 */
public class ComboRechargeActivity extends RechargeBaseActivity {

    /**
     * Compared with ComboRecharge.getType() both when filtering the list and when choosing an
     * order's fee type.
     */
    private static final int TYPE_SMS = 1; // 短信套餐
    private static final int TYPE_PHONE = 2; // 电话加短信套餐

    /**
     * Intent extra holding the initial tab type; onCreate falls back to 1 (SMS) when the extra is
     * absent.
     */
    public static final String RECHARGE_TYPE_KEY = "recharge_type";


    private Typeface typeface;

    @BindView(R.id.iamgeViewBack)
    ImageView iamgeViewBack;

    @BindView(R.id.rv_data)
    RecyclerView mRecyclerView;
    private ComboRechargeAdapter mAdapter;


    @BindView(R.id.rl_top)
    RelativeLayout rlTop;

    @BindView(R.id.tv_sms_type)
    TextView tvSmsType; // 短信套餐
    @BindView(R.id.v_sms_tag)
    View vSmsTag;

    @BindView(R.id.tv_phone_type)
    TextView tvPhoneType; // 电话短信套餐
    @BindView(R.id.v_phone_tag)
    View vPhoneTag;

    @BindView(R.id.tv_pay)
    TextView tvPay;

    /**
     * Set only on the WeChat path. onResume, which runs when the user comes back from the WeChat
     * app, uses it to ask for the payment result once.
     */
    private boolean mWaitingPayResult = false;
    /**
     * The full list from the server, replaced by each fetch. filteredCombos holds the subset for
     * the current tab and is what the adapter reads.
     */
    private List<ComboRecharge> comboInfos = new ArrayList<>();
    private List<ComboRecharge> filteredCombos = new ArrayList<>(); // 根据类型选中的充值套餐

    /**
     * Any value other than TYPE_SMS shows the phone tab as selected, but filtering still matches
     * that exact value.
     */
    private int rechargeType = TYPE_SMS;

    /**
     * Index into filteredCombos. It is reset to 0 on every refilter, so a new tab starts at its
     * first item.
     */
    private int selectedPosition = 0; // 选中的充值项
    private int selectedPayType; // 选中的支付方式

    /**
     * Stays -1 until an order is created; queryOrderStatus does nothing while it is 0 or below.
     */
    private int orderId = -1; // 生成的订单ID

    /**
     * 获取套餐列表数据
     */
    private void initData() {
        showLoading();
        // The returned list replaces comboInfos, and refreshTypeTabs refilters it for the current
        // tab. A null response or null data leaves the list as it was.
        addDisposable(ApiClient.getApi().getComboRechargeList(UserSession.getInstance().getAccount(), CarOnlineApp.sToken.access_token, 1)
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.handleResult())
                .subscribeWith(new ResponseSubscriber<RespComboRecharge>() {
                    @Override
                    public void onFailure(ExceptionHandle.ResponeThrowable responeThrowable) {
                        hideLoadingOnUi();
                    }

                    @Override
                    public void onNext(RespComboRecharge resp) {
                        hideLoadingOnUi();
                        if (resp == null || resp.getData() == null) {
                            return;
                        }
                        comboInfos = resp.getData().getCombo_infos();

                        refreshTypeTabs();
                    }
                }));
    }

    /**
     * refreshTypeTabs runs here before mAdapter is created. This relies on comboInfos still being
     * empty, because refreshComboList then returns before it touches the adapter.
     */
    private void initView() {
        refreshTypeTabs();

        mAdapter = new ComboRechargeAdapter(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * 支付
     */
    private void pickPayMethod() {
        // Does nothing when the current tab has no combos, even though the pay button shows
        // whenever the full list is non-empty.
        if (filteredCombos.isEmpty()) {
            return;
        }
        ComboRecharge item = filteredCombos.get(selectedPosition);
        if (item == null) {
            return;
        }
        // The dialog receives the item's price. The chosen channel type comes back through
        // onWalletSelect and goes to createOrder, which looks up the selected item again.
        showWalletDialog(item.getPrice(), false, new PayChannelDialog.PayCallback() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onWalletSelect(int type, String errCodeDes) {
                System.out.println("ComboRechargeActivity.onWalletSelect type: " + type);
                createOrder(type);
            }
        });
    }

    /**
     * Reached only from the paid button of the result dialog. It checks the order stored by the
     * last payment launch, shows one toast per outcome, and hides the loading message in both
     * callbacks.
     */
    private void queryOrderStatus() {
        if (orderId <= 0) {
            return;
        }
        showLoadingMessage(getString(R.string.check_ing));
        Disposable disposable = ApiClient.getApi().refreshRenewPayOrder(UserSession.getInstance().getAccount(), UserSession.getInstance().getAccessToken(), orderId)
                .compose(RxSchedulers.ioMain())
                .map(new RxSchedulers.ResultTransformer<>())
                .subscribeWith(new ResponseSubscriber<RespRefrshRenewPayOrder>() {
                    @Override
                    public void onFailure(ExceptionHandle.ResponeThrowable throwable) {
                        hideLoadingOnUi();
                        postToast(throwable.getErrMessage());
                    }

                    @Override
                    public void onNext(RespRefrshRenewPayOrder orderStatus) {
                        if (orderStatus.isSuccess()) {
                            postToast(getString(R.string.payed_success));
                        } else if (orderStatus.getErrcode() == 3037) { // 订单已过期
                            postToast(getString(R.string.order_timeout));
                        } else if (orderStatus.getErrcode() == 10001) { // 订单已取消
                            postToast(getString(R.string.order_cancelled));
                        } else {
                            postToast(orderStatus.getMsg());
                        }
                        hideLoadingOnUi();
                    }
                });

        disposables.add(disposable);
    }

    /**
     * Marks the chosen tab's text as selected and shows only that tab's underline, then refilters.
     * SMS is the only type with its own branch, so every other value selects the phone tab.
     */
    private void refreshTypeTabs() {
        if (TYPE_SMS == rechargeType) {
            tvSmsType.setSelected(true);
            vSmsTag.setVisibility(View.VISIBLE);
            tvPhoneType.setSelected(false);
            vPhoneTag.setVisibility(View.GONE);
        } else {
            tvSmsType.setSelected(false);
            vSmsTag.setVisibility(View.GONE);
            tvPhoneType.setSelected(true);
            vPhoneTag.setVisibility(View.VISIBLE);
        }
        refreshComboList();
    }

    /**
     * The pay button's visibility follows the full list, not the filtered one. Example: comboInfos
     * with types [1, 2, 2] and rechargeType 2 gives filteredCombos the two type-2 items, selection
     * at index 0, and a visible pay button.
     */
    private void refreshComboList() {
        if (comboInfos.isEmpty()) {
            tvPay.setVisibility(View.GONE);
            return;
        } else {
            tvPay.setVisibility(View.VISIBLE);
        }
        try {
            selectedPosition = 0;
            filteredCombos.clear();
            for (ComboRecharge interator : comboInfos) {
                if ((interator.getType() == rechargeType)) {
                    filteredCombos.add(interator);
                }
            }
            mAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 弹框询问支付结果
     */
    private void showPayResultDialog() {
        // The dialog cannot be dismissed with back or an outside tap, so the user must press one
        // of the two buttons; only the paid button queries the order.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("支付结果");
        builder.setPositiveButton("我已支付", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                queryOrderStatus();
            }
        }).setNegativeButton("我未支付", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        builder.setCancelable(false);
        builder.show();
    }

    /**************************************支付************************************/

    /**
     * 启动支付宝支付
     */
    private void startAliPay(final RespPlatOrder order, final long rechargeAmount) {
        // Stores the order id before launching, so the later result dialog queries this order.
        // PayManager receives the order source, amount and id before the launcher starts.
        orderId = order.getData().getOrder_id();
        String orderSignStr = order.getData().getAlipay_pay().getOrder_str();
        System.out.println("ComboRechargeActivity.startALiPay order_id: " + orderId +
                ", rechargeAmount: " + rechargeAmount + ", order_str: " + orderSignStr);
        PayLauncher payLauncher = new PayLauncher(this, 2);
        PayManager.getInstance().setOrderFrom(IQuavivioPay.ORDER_FROM.FROM_COMBO_BALANCE);
        PayManager.getInstance().setRechargeAmount(rechargeAmount);
        PayManager.getInstance().setOrderId(orderId);
        payLauncher.startAliPay(orderSignStr, orderId);
    }

    /**
     * 启动微信支付
     */
    private void startWxPay(final RespPlatOrder order, final long rechargeAmount) {
        // 唤起微信APP
        orderId = order.getData().getOrder_id();
        // Only this path sets the waiting flag; the Alipay path reports back through
        // AliPaySuccessEvent instead.
        mWaitingPayResult = true;
        PayLauncher payLauncher = new PayLauncher(this, 1);
        PayManager.getInstance().setOrderFrom(IQuavivioPay.ORDER_FROM.FROM_COMBO_BALANCE);
        PayManager.getInstance().setRechargeAmount(rechargeAmount);
        PayManager.getInstance().setOrderId(order.getData().getOrder_id());
        payLauncher.startWxPay(order.getData().getWx_pay());
    }

    /**
     * 创建订单
     */
    private void createOrder(int payType) {
        // Remembers the chosen channel, then builds a renew order for the selected item with a
        // single renewal entry.
        selectedPayType = payType;
        try {
            if (filteredCombos.isEmpty()) {
                return;
            }
            ComboRecharge item = filteredCombos.get(selectedPosition);
            if (item == null) {
                return;
            }

            ReqRenewOrder order = new ReqRenewOrder();
            order.setAmount(item.getPrice());
            order.setPay_manner(PayChannelDialog.getPayManner(payType));
            order.setPay_plat(PayChannelDialog.getPayPlat(payType));

            ReqRenewOrder.DevRenewBean renewBean = new ReqRenewOrder.DevRenewBean();
            renewBean.setFee_amount(item.getPrice());
            // SMS combos use fee type 7; every other type uses 8.
            renewBean.setFee_type(item.getType() == TYPE_SMS ? 7 : 8);
            renewBean.setUid(0L);
            // The device IMEI is sent only for a "device" login; any other login sends an empty
            // IMEI.
            if ("device".equals(CarOnlineApp.loginType)) {
                renewBean.setImei(CarOnlineApp.mDeviceImei);
            } else {
                renewBean.setImei("");
            }
            renewBean.setItem_id(item.getCombo_id());
            renewBean.setItem_cnt(1);

            order.getRenewItemsInfo().add(renewBean);

            // Example: an SMS item priced 300 with channel type 1 gives amount 300, fee_amount
            // 300, fee_type 7 and item_cnt 1. On success it goes to startWxPay with amount 300.
            showLoadingOrToast(getString(R.string.sys_loading));
            addDisposable(ApiClient.getApi().createRenewOrder(UserSession.getInstance().getAccount(), CarOnlineApp.sToken.access_token, order)
                    .compose(RxSchedulers.ioMain())
                    .compose(RxSchedulers.handleResult())
                    .subscribeWith(new ResponseSubscriber<RespPlatOrder>() {
                        @Override
                        public void onFailure(ExceptionHandle.ResponeThrowable responeThrowable) {
                            if (responeThrowable != null)
                                postToast(responeThrowable.getErrMessage());
                            hideLoading();
                        }

                        @Override
                        public void onNext(RespPlatOrder resp) {
                            if (resp != null) {
                                // Channel type 1 goes to WeChat; any other value goes to Alipay.
                                if (payType == 1) {
                                    startWxPay(resp, item.getPrice());
                                } else {
                                    startAliPay(resp, item.getPrice());
                                }
                            }
                            hideLoading();
                        }
                    }));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles back, pay and the two tab headers. The tab cases only change rechargeType and
     * refilter, which also moves the selection back to the first item.
     */
    @OnClick({R.id.iamgeViewBack,
            R.id.tv_pay,
            R.id.tv_phone_type, R.id.tv_sms_type})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iamgeViewBack: {
                finish();
                break;
            }
            case R.id.tv_sms_type: {
                rechargeType = TYPE_SMS;
                refreshTypeTabs();
                break;
            }
            case R.id.tv_phone_type: {
                rechargeType = TYPE_PHONE;
                refreshTypeTabs();
                break;
            }
            case R.id.tv_pay: {
                //去选择支付方式
                pickPayMethod();
                break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        System.out.println("ComboRechargeActivity.onCreate");
        super.onCreate(savedInstanceState);
        // Loaded before setContentView and initView, because each view holder applies it to its
        // money texts when created.
        typeface = Typeface.createFromAsset(this.getAssets(), "impact3.ttf");
        setContentView(R.layout.activity_combo_recharge);
        ButterKnife.bind(this);
        // Must run before initView, so the first tab highlight matches the type passed in by the
        // alarm list.
        rechargeType = getIntent().getIntExtra(RECHARGE_TYPE_KEY, 1);
        initView();
        initData();
    }

    /**
     * Runs on the main thread when an Alipay success event arrives. It is ignored while the
     * activity is finishing or no token is present; otherwise it opens the same result dialog used
     * after WeChat.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AliPaySuccessEvent event) {
        System.out.println("DevRechargeActivityPay.onEvent ALiPaySuccessEvent");
        if (event == null)
            return;
        if (isFinishing() || CarOnlineApp.sToken == null) {
            return;
        }
        showPayResultDialog();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing the flag before showing the dialog keeps later resumes from asking again about
        // the same payment.
        if (mWaitingPayResult) {
            mWaitingPayResult = false;
            showPayResultDialog();
        }
    }


    /**
     * Holds one combo card's views. The money texts get the asset typeface once here rather than
     * on each bind.
     */
    private class ComboRechargeViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout container;
        public TextView countText;
        public TextView moneyTagText;
        public TextView moneyText;
        public TextView priceText;
        public TextView tipsText;

        public ComboRechargeViewHolder(View itemView) {
            super(itemView);
            container = (LinearLayout) itemView.findViewById(R.id.ll_content);
            countText = (TextView) itemView.findViewById(R.id.tv_count);
            moneyTagText = (TextView) itemView.findViewById(R.id.tv_money_tag);
            moneyText = (TextView) itemView.findViewById(R.id.tv_money);
            moneyTagText.setTypeface(typeface);
            moneyText.setTypeface(typeface);
            priceText = (TextView) itemView.findViewById(R.id.tv_price);
            tipsText = (TextView) itemView.findViewById(R.id.tv_recharge_tips);
        }
    }

    private class ComboRechargeAdapter extends RecyclerView.Adapter<ComboRechargeViewHolder> {
        private Context mContext;
        private LayoutInflater mInflater;

        public ComboRechargeAdapter(Context context) {
            mContext = context;
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getItemCount() {
            return filteredCombos.size();
        }

        @Override
        public void onBindViewHolder(ComboRechargeViewHolder holder, final int position) {

            final ComboRecharge item = filteredCombos.get(position);
            ComboRechargeViewHolder viewHolder = holder;

            // Count and unit price are formatted through string resources. An empty label leaves
            // the tips view INVISIBLE, so it still takes up its space in the card.
            viewHolder.countText.setText(getString(R.string.combo_recharge_count, item.getQuantity()));
            // The price is shown divided by 100. A whole number of units of at least 1 is shown as
            // an integer, e.g. 300 gives "3"; otherwise it becomes a double, e.g. 50 gives "0.5".
            if (item.getPrice() >= 100 && item.getPrice() % 100 == 0) {
                viewHolder.moneyText.setText(String.valueOf(item.getPrice() / 100));
            } else {
                viewHolder.moneyText.setText(String.valueOf(item.getPrice() / 100.0));
            }
            viewHolder.priceText.setText(getString(R.string.combo_recharge_price, item.getUnitPrice()));

            viewHolder.tipsText.setText(item.getLabel());
            viewHolder.tipsText.setVisibility(!TextUtils.isEmpty(item.getLabel()) ? View.VISIBLE : View.INVISIBLE);

            /*
             * 选中充值项
             */
            holder.container.setOnClickListener(new View.OnClickListener() {
                // Reads getAdapterPosition at tap time rather than the bound position, then
                // rebinds every item so both the old and the new selection redraw.
                @Override
                public void onClick(View v) {
                    selectedPosition = holder.getAdapterPosition();
                    notifyDataSetChanged();
                }
            });
            // The selected state is set on every bind, so a recycled holder shows the highlight
            // only for the current selection.
            holder.container.setSelected(position == selectedPosition);
            holder.countText.setSelected(position == selectedPosition);
            holder.priceText.setSelected(position == selectedPosition);
        }

        @Override
        public ComboRechargeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ComboRechargeViewHolder(mInflater.inflate(R.layout.combo_recharge_item, parent, false));
        }
    }

}
