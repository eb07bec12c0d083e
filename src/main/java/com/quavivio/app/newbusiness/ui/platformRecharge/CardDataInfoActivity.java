/*
 * Shows a data card passed in the intent and lets the user buy a data bundle for it. onCreate
 * shows the card at once and fetches the bundle list in the background. The bundle button builds a
 * dialog from that list, and a chosen row creates an order on the server that is handed to the pay
 * module. Pay results come back through EventBus, and a success reloads the card info. Every
 * request is keyed on msisdn().
 */
package com.quavivio.app.newbusiness.ui.platformRecharge;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavivio.app.car.R;
import com.quavivio.app.car.RequestParams;
import com.quavivio.app.car.bean.CardDataInfo;
import com.quavivio.app.car.bean.DataItem;
import com.quavivio.app.car.bean.Device;
import com.quavivio.app.newbusiness.data.DataRepository;
import com.quavivio.app.newbusiness.data.RxSchedulers;
import com.quavivio.app.newbusiness.model.event.PayResultEvent;
import com.quavivio.app.newbusiness.model.response.RespPlatOrder;
import com.quavivio.app.newbusiness.ui.base.BaseActivityY;
import com.quavivio.app.pay.IQuavivioPay;
import com.quavivio.app.pay.PayLauncher;
import com.quavivio.app.pay.PayManager;
import com.quavivio.app.util.MoneyUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;

import butterknife.BindView;
import butterknife.ButterKnife;

/**
 * One SIM data card of the data-flow recharge (FlowRechargeActivity): number, operator, ICCID,
 * expiry and data used / left; "流量充值" lists the data bundles that can be bought and pays the
 * picked one with WeChat; the card info reloads once it is paid.
 */
public class CardDataInfoActivity extends BaseActivityY {
    /**
     * Keys read back with getSerializableExtra in onCreate.
     */
    static final String EXTRA_CARD = "card_data_info";
    static final String EXTRA_DEVICE = "device";

    @BindView(R.id.header_back)
    ImageView titleBack;
    @BindView(R.id.header_title)
    TextView title;
    @BindView(R.id.cardNo)
    TextView cardNo;
    @BindView(R.id.cardIsp)
    TextView cardIsp;
    @BindView(R.id.cardIccid)
    TextView cardIccid;
    @BindView(R.id.cardExp)
    TextView cardExp;
    @BindView(R.id.dataTotal)
    TextView dataTotal;
    @BindView(R.id.dataLeft)
    TextView dataLeft;
    @BindView(R.id.dataUsed)
    TextView dataUsed;
    @BindView(R.id.cardCharge)
    TextView cardCharge;
    @BindView(R.id.dataCharge)
    TextView dataCharge;

    /**
     * Package-visible state read by showCardInfo() and showBundles(). Either may be null until it
     * is filled.
     */
    CardDataInfo cardDataInfo;
    List<DataItem> dataBundles;
    private Device device;
    private AlertDialog bundleDialog;

    public static void start(Activity activity, CardDataInfo data, Device device) {
        Intent intent = new Intent(activity, CardDataInfoActivity.class);
        intent.putExtra(EXTRA_CARD, data);
        intent.putExtra(EXTRA_DEVICE, device);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_data_info);
        ButterKnife.bind(this);
        cardDataInfo = (CardDataInfo) getIntent().getSerializableExtra(EXTRA_CARD);
        device = (Device) getIntent().getSerializableExtra(EXTRA_DEVICE);
        title.setText(R.string.card_data_info_title);
        titleBack.setOnClickListener(v -> finish());
        // The card button only reloads the card info from the server.
        cardCharge.setOnClickListener(v -> loadCardInfo());
        dataCharge.setOnClickListener(v -> showBundles());
        // Registered before any payment can start, so no PayResultEvent is missed. It is
        // unregistered in onDestroy.
        EventBus.getDefault().register(this);
        showCardInfo();
        loadBundles();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Prefers the card's own number, then the device phone, then an empty string, so a request
     * never gets null.
     */
    private String msisdn() {
        if (cardDataInfo != null && cardDataInfo.card != null && cardDataInfo.card.msisdn != null) {
            return cardDataInfo.card.msisdn;
        }
        return device != null ? device.phone : "";
    }

    void showCardInfo() {
        // Nothing changes without card data. The card part and the product part are filled
        // separately, so a missing part leaves its views as they were.
        if (cardDataInfo == null) {
            return;
        }
        if (cardDataInfo.card != null) {
            cardNo.setText(cardDataInfo.card.msisdn);
            cardIsp.setText(ispName(cardDataInfo.card.isp));
            cardIccid.setText(cardDataInfo.card.iccid);
            cardExp.setText(cardDataInfo.card.expdate);
        }
        if (cardDataInfo.product != null) {
            dataTotal.setText(mb(cardDataInfo.product.total_value));
            dataLeft.setText(mb(cardDataInfo.product.left_value));
            dataUsed.setText(mb(cardDataInfo.product.cumulate_value));
        }
    }

    private static String mb(float value) {
        // Two decimals with a fixed locale, so the decimal mark is always a dot, e.g. 1234.5f
        // gives 1234.50MB.
        return String.format(java.util.Locale.CHINA, "%.2fMB", value);
    }

    private static String ispName(int isp) {
        // Operator codes 1, 2 and 3 map to a named operator; any other code shows an unknown
        // label.
        switch (isp) {
            case 1:
                return "中国移动";
            case 2:
                return "中国联通";
            case 3:
                return "中国电信";
            default:
                return "未知";
        }
    }

    private void loadCardInfo() {
        addDisposable(DataRepository.getInstance()
                .getCardDataInfo(msisdn(), RequestParams.getInstance().getRequestParams())
                .compose(RxSchedulers.io())
                .compose(RxSchedulers.mainThread())
                .subscribeWith(new CardInfoSubscriber(this)));
    }

    private void loadBundles() {
        addDisposable(DataRepository.getInstance()
                .getDataBundles(msisdn(), RequestParams.getInstance().getRequestParams())
                .compose(RxSchedulers.io())
                .compose(RxSchedulers.mainThread())
                .subscribeWith(new DataBundlesSubscriber(this)));
    }

    private void showBundles() {
        // When there are no bundles yet, because the first load is still running or has failed,
        // the user sees a toast and the list is fetched again, so a later tap can show it.
        if (dataBundles == null || dataBundles.isEmpty()) {
            showToast(getString(R.string.card_data_no_bundle));
            loadBundles();
            return;
        }
        LinearLayout list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        // Converts 16dp to pixels, e.g. 48 px on a screen with density 3.
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        for (DataItem item : dataBundles) {
            TextView row = new TextView(this);
            row.setPadding(pad, pad, pad, pad);
            row.setText(item.name + "  ¥" + MoneyUtil.format(item.price, 2));
            row.setOnClickListener(new DataItemClickListener(this, item));
            list.addView(row);
        }
        // Kept so that onClickItemCard can dismiss it once a row is chosen. The cancel button only
        // closes it.
        bundleDialog = new AlertDialog.Builder(this).setTitle(R.string.card_data_charge).setView(list)
                .setNegativeButton(R.string.cancel, null).show();
    }

    /** buys data bundle item for this card */
    void onClickItemCard(DataItem item) {
        if (bundleDialog != null) {
            bundleDialog.dismiss();
        }
        showProgress(getString(R.string.loading));
        addDisposable(DataRepository.getInstance()
                .rechargeDataBundle(msisdn(), item.bundleid, "android", RequestParams.getInstance().getRequestParams())
                .compose(RxSchedulers.io())
                .compose(RxSchedulers.mainThread())
                .subscribeWith(new DataBundleSubscriber(this, item)));
    }

    /** the order of bundle item: paid with WeChat */
    void onDataBundleLoaded(RespPlatOrder.DataBean order, DataItem item) {
        dismissProgress();
        // The order source, amount and order id are stored on the shared PayManager before WeChat
        // pay starts.
        PayManager.getInstance().setOrderFrom(IQuavivioPay.ORDER_FROM.FROM_INPUT_IMEI);
        PayManager.getInstance().setRechargeAmount(item.price);
        PayManager.getInstance().setOrderId(order.getOrder_id());
        new PayLauncher(this, 1).startWechatPay(order.getWx_pay());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PayResultEvent event) {
        showToast(event.getMsg());
        // The message is shown either way, but only a successful payment reloads the card.
        if (event.isSucc()) {
            loadCardInfo();
        }
    }
}
