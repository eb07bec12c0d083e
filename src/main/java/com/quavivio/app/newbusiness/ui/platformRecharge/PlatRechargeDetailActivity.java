/*
 * Shows the platform service and card details of one device, chosen by the IMEI in the launching
 * intent, and lets the user renew it. onCreate binds the views, stores the static instance and
 * IMEI, and finishes when the IMEI is empty or DeviceRepository has no device for it. Each
 * onResume asks the server for the device's details through DevDetailSubscriber. bindData then
 * fills the fields from platRecharge and the local Device and sets tipMessage when the card blocks
 * renewal. charge either shows that message or a dialog giving the new expiry date, and
 * buildRenewOrder, renew and pay take a confirmed renewal through the server order to the shared
 * PayManager.
 */
package com.quavivio.app.newbusiness.ui.platformRecharge;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quavivio.app.car.CarOnlineApp;
import com.quavivio.app.car.DeviceRepository;
import com.quavivio.app.car.R;
import com.quavivio.app.car.RequestParams;
import com.quavivio.app.car.bean.Device;
import com.quavivio.app.util.DateUtil2;
import com.quavivio.app.framework.util.TimeFormatUtil;
import com.quavivio.app.newbusiness.data.DataRepository;
import com.quavivio.app.newbusiness.data.RxSchedulers;
import com.quavivio.app.newbusiness.model.request.ReqRenewOrder;
import com.quavivio.app.newbusiness.model.response.RespPlatDevList;
import com.quavivio.app.newbusiness.model.response.RespPlatOrder;
import com.quavivio.app.newbusiness.ui.base.BaseActivityY;
import com.quavivio.app.pay.IQuavivioPay;
import com.quavivio.app.pay.OrderPayer;
import com.quavivio.app.pay.PayManager;

/**
 * 详情页
 */

public class PlatRechargeDetailActivity extends BaseActivityY {
    /**
     * Holds the same text as the list screen's FROM_KEY, so PayManager sees the same source from
     * both screens.
     */
    public final static String FROM_KEY = "FROM_PLAT_RECHARGE";
    /**
     * Written by start and read in onCreate.
     */
    public static final String IMEI_KEY = "key_imei";
    public static final String DEVICE_KEY = "key_device";
    @BindView(R.id.header_back)
    ImageView titleBack;
    @BindView(R.id.header_title)
    TextView title;
    @BindView(R.id.tv_imei_content)
    TextView tvImeiContent;
    @BindView(R.id.tv_card_content)
    TextView tvCardContent;
    @BindView(R.id.tv_iccid_content)
    TextView tvIccidContent;
    @BindView(R.id.tv_card_expired_time_content)
    TextView tvCardExpiredTimeContent;
    @BindView(R.id.tv_plat_expired_time_content)
    TextView tvPlatExpiredTimeContent;
    @BindView(R.id.tv_plat_fee_title)
    TextView tvPlatFeeTitle;
    @BindView(R.id.tv_plat_fee_content)
    TextView tvPlatFeeContent;
    @BindView(R.id.tv_to_charge)
    TextView tvToCharge;

    /**
     * The server's record for this device. It is not assigned in this class; bindData does nothing
     * while it is null, and buildRenewOrder returns null in that case.
     */
    RespPlatDevList.PlatRechargeBean platRecharge;
    /**
     * Static, set in onCreate and read by loadDetail on every resume.
     */
    public static String currentImei;
    private Device device;
    public static PlatRechargeDetailActivity instance;
    private int payPlatform = 1;
    private int payManner = 1;
    /**
     * Non-empty text blocks charge and is shown instead. Only bindData sets it, and only in its
     * card-missing and card-expired branches.
     */
    private String tipMessage;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plat_recharge_detail);
        ButterKnife.bind(this);
        instance = this;
        initViews();

        currentImei = getIntent().getStringExtra(IMEI_KEY);
        // Covers a null extra as well as an empty one. finish() called from onCreate makes Android
        // skip onStart and onResume, so loadDetail does not run without a device.
        if (TextUtils.isEmpty(currentImei)) {
            showMessage("获取数据失败");
            finish();
        } else {
            device = DeviceRepository.getInstance().getDeviceByImei(currentImei);
            if (device == null) {
                showMessage("获取数据失败");
                finish();
            }
        }
    }

    public static void start(Activity activity, String imei) {
        Intent intent = new Intent(activity, PlatRechargeDetailActivity.class);
        intent.putExtra(IMEI_KEY, imei);
        activity.startActivity(intent);
    }

    /**
     * Runs on every resume, so the details are fetched again when the user comes back, for example
     * from payment.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadDetail();
    }

    private void initViews() {
        titleBack.setOnClickListener(v -> finish());
        title.setText("服务充值");
        tvToCharge.setOnClickListener(v -> charge());
    }

    /**
     * Needs device, which onCreate guarantees. Example: plat_out_time 1,000,000,000 seconds plus
     * 31,536,000 gives 1,031,536,000 seconds, times 1000 for the millisecond value that
     * formatMillis takes.
     */
    private void charge() {
        if (TextUtils.isEmpty(tipMessage)) {
            // renewal extends the platform expiry by one year (in seconds)
            String s = "续费服务以平台服务到期时间起算，" +
                    "续费后到期时间为" +
                    DateUtil2.formatMillis((device.plat_out_time + 31536000L) * 1000L, "yyyy年MM月dd日");
            // The dialog cannot be cancelled, so only its positive button, handled by
            // DialogConfirmListener with this activity, closes it.
            new AlertDialog.Builder(this)
                    .setTitle(R.string.dialog_hint)
                    .setMessage(s)
                    .setCancelable(false)
                    .setPositiveButton("知道了", new DialogConfirmListener(this))
                    .show();
        } else {
            showMessage(tipMessage);
        }
    }


    /**
     * Needs device from onCreate as well as platRecharge, and a fee list with at least one entry,
     * because only entry 0 is shown.
     */
    final void bindData() {
        if (platRecharge != null) {
            tvImeiContent.setText(platRecharge.getImei());
            StringBuilder sb = new StringBuilder(String.valueOf(platRecharge.getMsisdn()));

            // The "(三年卡)" suffix is added only when garroria_card is 1 and the card type string
            // matches exactly.
            if (device.getGarroria_card() == 1 && "three year sim".equals(device.getState().getWl_card_type())) {
                sb.append("(三年卡)");
            }
            tvCardContent.setText(sb.toString());
            tvIccidContent.setText(platRecharge.getIccid());

            // The no-card case needs garroria_card 1, an empty msisdn and a non-zero is_enable. It is
            // tested before expiry, so it takes precedence.
            if (device.getGarroria_card() == 1 &&
                    TextUtils.isEmpty(platRecharge.getMsisdn()) &&
                    device.getIs_enable() != 0) {
                tipMessage = "未检测到卡号";
                tvCardExpiredTimeContent.setText(tipMessage);
                tvCardExpiredTimeContent.setTextColor(getResources().getColor(R.color.out_date));
            } else if (TimeFormatUtil.parseTime(platRecharge.getWl_out_time()) > 0L &&
                    CarOnlineApp.getAppStartTime() -
                            TimeFormatUtil.parseTime(platRecharge.getWl_out_time()) * 1000L > 2592000000L) {
                // card expired more than 30 days ago
                tipMessage = "物联卡已过期一个月";
                tvCardExpiredTimeContent.setText(tipMessage);
                tvCardExpiredTimeContent.setTextColor(getResources().getColor(R.color.out_date));
            } else {
                tvCardExpiredTimeContent.setText(platRecharge.getWl_out_time());
            }

            tvPlatExpiredTimeContent.setText(platRecharge.getOriginalExipre_time());
            tvPlatFeeTitle.setText(platRecharge.getFee().get(0).getFeeTitle());
            tvPlatFeeContent.setText(platRecharge.getFee().get(0).getFeeInfo(this));
        }
    }

    /**
     * The last argument is "" when CarOnlineApp.isBusPlat is true and "1" otherwise; the
     * subscriber receives this activity to deliver the result.
     */
    private void loadDetail() {
        showProgress("加载中...");
        addDisposable(DataRepository.getInstance()
                .getPlatDevByImei(
                        RequestParams.getInstance().getRequestParams(),
                        RequestParams.getInstance().getAccessToken(),
                        currentImei, CarOnlineApp.isBusPlat ? "" : "1"
                )
                .compose(RxSchedulers.io())
                .compose(RxSchedulers.mainThread())
                .subscribeWith(new DevDetailSubscriber(this, null)));
    }


    /**
     * A null order, which buildRenewOrder returns on any failure, is dropped with no message and
     * no request.
     */
    void renew(ReqRenewOrder order) {
        if (order != null) {
            showDefaultLoading();
            addDisposable(DataRepository.getInstance()
                    .renewPlatOrder(
                            RequestParams.getInstance().getRequestParams(),
                            RequestParams.getInstance().getAccessToken(),
                            order
                    )
                    .compose(RxSchedulers.io())
                    .compose(RxSchedulers.mainThread())
                    .subscribeWith(new OrderSubscriber(this, order)));
        }
    }


    /**
     * The order holds one item, this device's renew bean, and its amount equals that item's
     * fee_amount; payManner and payPlatform are both 1. Any exception, including a null
     * platRecharge, is printed and null is returned.
     */
    public ReqRenewOrder buildRenewOrder() {
        // Note: build order with item
        ReqRenewOrder order = null;

        try {
            order = new ReqRenewOrder();
            ReqRenewOrder.DevRenewBean bean = platRecharge.toDevRenewBean();
            long total = bean.getFee_amount();
            order.getRenewItemsInfo().add(bean);
            order.setAmount(total);
            order.setPay_manner(payManner);
            order.setPay_plat(payPlatform);
        } catch (Exception e) {
            e.printStackTrace();
            order = null;
        }

        return order;
    }


    /**
     * The same PayManager setup as on the list screen. No refresh flag is set here, because
     * onResume reloads the details on every return.
     */
    void pay(RespPlatOrder respOrder, long amount) {
        OrderPayer payer = new OrderPayer(this, payPlatform);
        PayManager.getInstance().setOrderFrom(IQuavivioPay.ORDER_FROM.FROM_RECHARGE_PLATFORM_DEVICES);
        PayManager.getInstance().setAmount(amount);
        PayManager.getInstance().setOrderId(respOrder.getData().getOrder_id());
        PayManager.getInstance().setFrom(FROM_KEY);

        payer.pay(respOrder);
    }


}
