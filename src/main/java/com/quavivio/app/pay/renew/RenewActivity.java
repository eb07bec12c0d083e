/*
 * Lists a user's overdue devices and lets them renew, by wallet channels or by prepaid cards.
 * onCreate builds the views, and initData then loads the charge statistics and the card stock.
 * When the statistics arrive, handleChargeStat sets the charge grade, redraws the header and
 * fragment, and only then loads the expired-device list, so the month filters come from the new
 * statistics. After a card payment succeeds, needRefresh is set and the data reloads; if nothing
 * is left to charge, the screen returns to main. The static launching flag blocks duplicate
 * launches until back is pressed or that return to main happens.
 */
package com.quavivio.app.pay.renew;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavivio.app.car.CarOnlineApp;
import com.quavivio.app.car.R;
import com.quavivio.app.car.UserManager;
import com.quavivio.app.car.UserSession;
import com.quavivio.app.car.dialog.PayChannelDialog;
import com.quavivio.app.car.tabservice.TabServiceManager;
import com.quavivio.app.car.widget.MyActionbar;
import com.quavivio.app.newbusiness.data.ApiClient;
import com.quavivio.app.newbusiness.data.ExceptionHandle;
import com.quavivio.app.newbusiness.data.HttpSubscriber;
import com.quavivio.app.newbusiness.data.ResponseSubscriber;
import com.quavivio.app.newbusiness.data.RxSchedulers;
import com.quavivio.app.newbusiness.model.request.ReqRenewOrder;
import com.quavivio.app.newbusiness.model.response.RespBase;
import com.quavivio.app.newbusiness.model.response.RespChargeStat;
import com.quavivio.app.newbusiness.model.response.RespGetEnterpriseInfo;
import com.quavivio.app.newbusiness.model.response.RespSubUserStatus;
import com.quavivio.app.newbusiness.ui.base.BaseActivityY;
import com.quavivio.app.util.ActivityUtil;
import com.quavivio.app.util.Logger;
import com.quavivio.app.util.PhoneCallDialog;

import java.util.List;

/**
 * 批量欠费设备
 */
public class RenewActivity extends BatchChargeBaseActivity implements View.OnClickListener {

    private static final String TAG = "RenewActivity";
    private LinearLayout topLayout;
    private TextView chargeTextView;
    private LinearLayout contactLayout;
    private TextView contactTextView;
    private TextView phoneTextView;
    private View callLayout;
    private View dividerLine;
    /**
     * Located by id in initViews; every view update below goes through it, so it must be set
     * before updateChargeViews runs.
     */
    public ExpireFragment expireFragment;
    private View emptyLayout;
    private TextView emptyTextView;
    private View retryLayout;

    /**
     * Compared with the token's sp_name in isBrandShop to choose the grade-1 notice text.
     */
    final String brandName = "示例服务商";
    /**
     * Per-type counts of the selected devices; chooseRenewPay recomputes both on each selection
     * and payRenew reads them to check card stock.
     */
    int wiredCount;
    int wirelessCount;
    /**
     * Starts as an empty object so the encode helpers, updateChargeViews and onBackPressed can
     * read it before the first response; handleChargeStat replaces it.
     */
    private RespChargeStat.ChargeStat chargeStat = new RespChargeStat.ChargeStat();
    /**
     * Empty until loaded; onClick treats a null or empty sp_phone as "not loaded yet" and fetches
     * it.
     */
    private RespGetEnterpriseInfo.EnterpriseInfo enterpriseInfo = new RespGetEnterpriseInfo.EnterpriseInfo();
    /**
     * Drives the layout: 1 shows only a notice with payment hidden, 2 shows the charge description
     * with payment, and any other value hides the top bar. It is seeded from the token and later
     * overwritten from the statistics.
     */
    private int chargeGrade = 1;
    /**
     * Set when the call row is tapped before a phone number is known; handleEnterpriseInfo
     * consumes it and dials once the number arrives.
     */
    private boolean pendingCall = false;
    /**
     * Static, so it spans instances; only onBackPressed and the return to main in handleChargeStat
     * clear it, and while it is true both launch methods return without starting anything.
     */
    public static boolean launching = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Logger.d(TAG + ".onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_renew);

        // Read before initViews because updateChargeViews runs inside initViews and branches on
        // this grade.
        chargeGrade = CarOnlineApp.sToken.charge_grade;

        // initViews must come first: the network callbacks started by initData touch the fragment
        // and the layouts.
        initViews();
        initData();
    }

    @Override
    protected void onResume() {
        Logger.d(TAG + ".onResume isChargeSuccess: " + needRefresh);
        super.onResume();
        // needRefresh comes from the base class; once set, returning to this screen reloads the
        // statistics and the list.
        if (needRefresh) {
            initData();
        }
    }

    public static void launch(Context context) {
        if (launching) {
            return;
        }
        launching = true;
        Intent intent = new Intent(context, RenewActivity.class);
        context.startActivity(intent);
    }

    /**
     * Same guard as launch, but uses request code 1001 so the caller receives a result.
     */
    public static void launchForResult(Activity context) {
        if (launching) {
            return;
        }
        launching = true;
        Intent intent = new Intent(context, RenewActivity.class);
        context.startActivityForResult(intent, 1001);
    }

    private void initViews() {
        // Must be found before updateChargeViews below, which calls into the fragment.
        expireFragment = (ExpireFragment) getSupportFragmentManager().findFragmentById(R.id.expire_fragment);
        MyActionbar actionbar = (MyActionbar) findViewById(R.id.myActionbar);
        actionbar.initActionbar(true, "欠费设备", 0,0);
        actionbar.setLeftImageClickListener(this::onActionbarBack);
        chargeTextView = (TextView) findViewById(R.id.text_view);
        chargeTextView.setTextColor(getResources().getColor(R.color.red));
        chargeTextView.setOnClickListener(this);

        topLayout = (LinearLayout) findViewById(R.id.top_layout);
        contactLayout = (LinearLayout) findViewById(R.id.contact_layout);
        contactLayout.setVisibility(View.GONE);
        contactTextView = (TextView) findViewById(R.id.contact_text_view);
        phoneTextView = (TextView) findViewById(R.id.phone_text_view);
        callLayout = findViewById(R.id.call_layout);
        callLayout.setOnClickListener(this);
        callLayout.setVisibility(View.GONE);
        dividerLine = findViewById(R.id.divider_line);
        emptyLayout = findViewById(R.id.empty_layout);
        emptyTextView = (TextView) findViewById(R.id.empty);
        emptyTextView.setText(R.string.no_data);
        retryLayout = findViewById(R.id.retry_layout);
        retryLayout.setOnClickListener(this);

        // At this point chargeStat is still the empty default, so for grade 2 the description
        // shown is whatever an unloaded stat returns until handleChargeStat redraws it.
        updateChargeViews();

        manualCustomerView = BaseActivityY.addManualCustomerView(this, false, BaseActivityY.ManualCustomerModule.RENEW.getIndex());
        manualCustomerView.setVisibility(CarOnlineApp.sToken.isShowManualCustomer() ? View.VISIBLE : View.GONE);
    }

    private void onActionbarBack(View view) {
        onBackPressed();
    }

    /**
     * Builds the first instant of the stat's month, "M-01 00:00:00", only when the stat asks for a
     * month count, then URL-encodes it so the space and colons are escaped; otherwise it returns
     * an empty string.
     */
    private String encodeMonthCount() {
        if (chargeStat.isOnlyNeedMonthcount()) {
            return Uri.encode(chargeStat.getMonth() + "-01 00:00:00", "UTF-8");
        }
        return "";
    }

    /**
     * Same timestamp as encodeMonthCount, from the same month, but gated on the previous-count
     * flag instead.
     */
    private String encodePrevMonthCount() {
        if (chargeStat.isOnlyNeedPrevCount()) {
            return Uri.encode(chargeStat.getMonth() + "-01 00:00:00", "UTF-8");
        }
        return "";
    }

    @Override
    public void onPayTypeChanged(final int customerId) {
        Logger.d(TAG + ".getExpireListFromFragment customerId: " + customerId);
        querySubUserStatus(customerId, encodeMonthCount(), encodePrevMonthCount(), new ExpireListCallback() {

            @Override
            public void onError(ExceptionHandle.ResponeThrowable ex) {
                Logger.error("RenewActivity.onError", "error: " + ex.getErrMessage());
            }

            @Override
            public void onSuccess(RespSubUserStatus bean) {
                if (bean != null && bean.getData() != null) {
                    List<RespSubUserStatus.RecordBean> recordBeans = bean.getData().getRecords();
                    List<RespSubUserStatus.SubinfoBean> subinfoBeans = bean.getData().getSubinfo();
                    if ((recordBeans != null && !recordBeans.isEmpty()) || (subinfoBeans != null && !subinfoBeans.isEmpty())) {
                        Logger.info("----getExpireListFromFragment-----", "------recordBeans-----" + (recordBeans == null ? 0 : recordBeans.size()));
                        expireFragment.showExpireList(bean, customerId, "", false);
                    }
                }
            }
        });
    }

    @Override
    protected void initData() {
        Logger.d(TAG + ".initData");
        loadChargeStat(CarOnlineApp.sTarget);
        loadCardLeftCount();
    }

    @Override
    public void chooseRenewPay(ReqRenewOrder reqRenewOrder) {
        if (!reqRenewOrder.isValid()) {
            showToast(getResources().getString(R.string.pls_select_one));
            return;
        }
        wirelessCount = 0;
        wiredCount = 0;
        for (ReqRenewOrder.DevRenewBean itemsInfo : reqRenewOrder.getRenewItemsInfo()) {
            if (itemsInfo.isWireless()) {
                wirelessCount++;
            } else {
                wiredCount++;
            }
        }
        // For example, 2 wireless and 1 wired selected gives both counts above zero, so a tip is
        // shown and renewOrder keeps its previous value.
        if (wirelessCount > 0 && wiredCount > 0) {
            showTip("温馨提示", "只能选择有线或无线一种设备类型充值");
            return;
        }
        // Stored in a field because the dialog callbacks and payRenew read the order later, after
        // this method has returned.
        renewOrder = reqRenewOrder;
        showWalletDialogWithAmount(reqRenewOrder.getAmount(), new PayChannelDialog.PayCallback() {

            private void payWithCard(int payType) {
                payRenew(payType);
            }

            @Override
            public void onGetCode() {
                System.out.println("ImeiRechargeActivity.getCode");
            }

            @Override
            public void onPay(int payType, String payPassword) {
                // Channels 1 and 3 submit the order directly; any other type is treated as a card
                // payment and needs confirmation before payRenew runs.
                if (payType == 1 || payType == 3) {
                    submitRenewOrder(renewOrder, payType);
                } else {
                    showAlertDialog("温馨提示", "是否确定使用充值卡充值？", "取消", "确定", null, () -> payWithCard(payType));
                }
            }
        });
        // Card options are enabled only once card stock has loaded. Wireless options need wireless
        // items and the one-year and three-year options need wired items, and since mixed
        // selections were rejected, only one group can apply.
        if (cardLeftCount != null) {
            if (wirelessCount > 0 && cardLeftCount.isShowWireless()) {
                walletDialog.cardOptions.showWireless = true;
                walletDialog.cardOptions.wirelessText = cardLeftCount.getWirelessText();
            }
            if (wiredCount > 0) {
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
        walletDialog.show();
    }

    private void payRenew(int payType) {
        // 6: wireless card, 4: wired one-year card, 5: wired lifelong card
        if (payType == 6) {
            // Blocks when more devices are selected than cards remain, e.g. 3 wireless devices
            // against 2 wireless cards. Pay types other than 4, 5 and 6 skip every stock check.
            if (wirelessCount > cardLeftCount.getWireless()) {
                showTip("温馨提示", "您的充值卡数量不足，请选择其他支付方式，或减少设备数");
                return;
            }
        } else if (payType == 4) {
            if (wiredCount > cardLeftCount.getOneyear()) {
                showTip("温馨提示", "您的充值卡数量不足，请选择其他支付方式，或减少设备数");
                return;
            }
        } else if (payType == 5) {
            if (wiredCount > cardLeftCount.getLifelong()) {
                showTip("温馨提示", "您的充值卡数量不足，请选择其他支付方式，或减少设备数");
                return;
            }
        }
        showLoadingOrToast("加载中...");
        // Maps the card pay type to the server order type: 4 gives 1, 5 gives 2, 6 gives 3.
        int order_type = payType - 3;
        // Joins the selected IMEIs with commas and no trailing comma, e.g. three devices A, B, C
        // give "A,B,C".
        StringBuffer stringBuffer = new StringBuffer();
        List<ReqRenewOrder.DevRenewBean> renewItemsInfo = renewOrder.getRenewItemsInfo();
        for (int i = 0; i < renewItemsInfo.size(); i++) {
            stringBuffer.append(renewItemsInfo.get(i).getImei());
            if (i != renewItemsInfo.size() - 1) {
                stringBuffer.append(",");
            }
        }

        addDisposable(ApiClient.getPayApi().renewByCard(UserSession.getInstance().getToken(), UserSession.getInstance().getAccount(), UserManager.getInstance().getUserId() + "", stringBuffer.toString(), order_type, "").compose(RxSchedulers.ioToMain())
                .compose(RxSchedulers.handleError()).subscribeWith(new ResponseSubscriber<RespBase>(null) {

                    @Override
                    public void onHttpError(ExceptionHandle.ResponeThrowable ex) {
                        hideLoadingOnUi();
                        postToast(ex.getErrMessage());
                    }

                    @Override
                    public void onNext(RespBase bean) {
                        hideLoadingOnUi();
                        if (bean.isSuccess()) {
                            postToast("支付成功");
                            // Setting needRefresh before initData makes handleChargeStat clear it
                            // and leave for main if the refreshed stat shows nothing left to
                            // charge.
                            needRefresh = true;
                            initData();
                        } else {
                            // Error code 3037 gets the order-timeout message; any other failure is
                            // passed to onError as a server exception.
                            if (bean.getErrcode() == 3037) {
                                showToast(getString(R.string.order_timeout));
                            } else {
                                onError(new ExceptionHandle.ServerException(bean));
                            }
                        }
                    }
                }));

    }

    @Override
    public void onBackPressed() {
        // Cleared first so that either path, logout or finishing, lets the screen be launched
        // again.
        launching = false;
        int login_able = chargeStat.getLogin_able();
        Logger.d(TAG + ".onBackPressed login_able: " + login_able);
        // Any login_able other than 1, including whatever an unloaded stat returns, logs out
        // instead of going back; with 1, the token's charge grade is reset to 0 before finishing.
        if (login_able != 1) {
            TabServiceManager.getInstance().logout(this);
        } else {
            CarOnlineApp.sToken.charge_grade = 0;
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        // With a known phone it dials at once; otherwise it marks the call pending and fetches the
        // enterprise info, which then dials.
        if (v.getId() == R.id.call_layout) {
            String phone = enterpriseInfo.getSp_phone();
            if (phone != null && !phone.isEmpty()) {
                callPhone(phone);
            } else {
                pendingCall = true;
                loadEnterpriseInfo(CarOnlineApp.sTarget);
            }
        } else if (v.getId() == R.id.retry_layout) {
            initData();
        }
    }

    /**
     * A null sp_name counts as not the brand shop.
     */
    private boolean isBrandShop() {
        String name = CarOnlineApp.sToken.sp_name;
        if (name == null) {
            return false;
        } else {
            return name.equals(brandName);
        }
    }

    private void updateChargeViews() {
        // Grade 1 returns early, so the fragment never receives the charge stat and its pay
        // controls stay hidden.
        if (chargeGrade == 1) {
            if (isBrandShop())
                chargeTextView.setText("请及时去Web端使用充值卡续费");
            else
                chargeTextView.setText("您的账号欠费严重");
            expireFragment.setPayVisible(false);
            topLayout.setVisibility(View.VISIBLE);
            dividerLine.setVisibility(View.GONE);
            return;
        } else if (chargeGrade == 2) {
            // The description comes from the latest stat, so this text is current only after
            // handleChargeStat has run.
            String chargeDesc = chargeStat.getCharge_desc();
            chargeTextView.setText(chargeDesc);
            expireFragment.setPayVisible(true);
            topLayout.setVisibility(View.VISIBLE);
            chargeTextView.setVisibility(View.VISIBLE);
            dividerLine.setVisibility(View.VISIBLE);
        } else {
            expireFragment.setPayVisible(true);
            topLayout.setVisibility(View.GONE);
        }
        // Reached for grade 2 and for every grade other than 1, giving the fragment the stat used
        // for its pay controls.
        expireFragment.setChargeStat(chargeStat);
    }

    /**
     * Replaces the stat and the grade, optionally exits, then redraws and loads the list, in that
     * order, so the list query uses the new month flags.
     */
    private void handleChargeStat(RespChargeStat.ChargeStat stat) {
        Logger.d(TAG + ".onGetEntChargeStat");
        chargeStat = stat;
        chargeGrade = stat.getCharge_grade();

        // Checked only right after a refresh request; a need_charge_count of zero or less ends the
        // flow, clears launching and skips the list load.
        if (needRefresh) {
            needRefresh = false;
            if (stat.getNeed_charge_count() <= 0) {
                launching = false;
                ActivityUtil.backToMain(this);
                return;
            }
        }

        updateChargeViews();
        loadExpireList(CarOnlineApp.sTarget);
    }

    /**
     * On an HTTP error the retry row appears; a response that is not a success only hides the
     * loader and leaves the views unchanged.
     */
    public void loadChargeStat(String entCustomerId) {
        Logger.d(TAG + ".getEntChargeStat");
        showLoading2();
        addDisposable(ApiClient.getApi().getEntChargeStat(UserSession.getInstance().getToken(), UserSession.getInstance().getAccount(), entCustomerId).compose(RxSchedulers.ioToMain())
                .map(new RxSchedulers.ResultTransformer<>()).subscribeWith(new HttpSubscriber<RespChargeStat>() {

            @Override
            public void onHttpError(ExceptionHandle.ResponeThrowable ex) {
                Logger.d(TAG + ".getEntChargeStat.onHttpError: " + ex.getErrMessage());
                hideLoading2();
                postToast(ex.getErrMessage());
                updateViewVisibility(false, true);
            }

            @Override
            public void onNext(RespChargeStat data) {
                hideLoading2();
                if (data != null && data.isSuccess()) {
                    handleChargeStat(data.getData());
                }
            }
        }));
    }

    /**
     * Guards against a missing number with a toast, then opens the call dialog labelled with the
     * number.
     */
    private void callPhone(String phone) {
        if (phone == null || phone.isEmpty()) {
            postToast("电话号码为空，请重试！");
            return;
        }
        String desc = "电话：" + phone;
        PhoneCallDialog callDialog = new PhoneCallDialog(this, phone);
        callDialog.showDialog(desc);
    }

    /**
     * Overwrites enterpriseInfo so later taps on the call row dial directly without another fetch.
     */
    private void handleEnterpriseInfo(RespGetEnterpriseInfo.EnterpriseInfo info) {
        Logger.d(TAG + ".onGetEnterpriseInfo");
        enterpriseInfo = info;

        contactTextView.setText("经销商：" + info.getSp_name());
        phoneTextView.setText("电话：" + info.getSp_phone());

        if (pendingCall) {
            pendingCall = false;
            callPhone(info.getSp_phone());
        }
    }

    /**
     * On error pendingCall stays true, so the next successful load of this info will still dial.
     */
    public void loadEnterpriseInfo(String entCustomerId) {
        Logger.d(TAG + ".getEnterpriseInfo");
        addDisposable(ApiClient.getApi().getEnterpriseInfo(UserSession.getInstance().getToken(), UserSession.getInstance().getAccount(), entCustomerId).compose(RxSchedulers.ioToMain())
                .map(new RxSchedulers.ResultTransformer<>()).subscribeWith(new HttpSubscriber<RespGetEnterpriseInfo>() {

            @Override
            public void onHttpError(ExceptionHandle.ResponeThrowable ex) {
                Logger.d(TAG + ".onHttpError: " + ex.getErrMessage());
                postToast(ex.getErrMessage());
            }

            @Override
            public void onNext(RespGetEnterpriseInfo bean) {
                if (bean != null && bean.isSuccess()) {
                    handleEnterpriseInfo(bean.getData());
                }
            }
        }));
    }

    /**
     * Grade 1 only toggles the retry row. Grade 2 also toggles the empty view and the top bar and
     * shows pay controls only when the list has data and no error occurred; other grades change
     * nothing.
     */
    private void updateViewVisibility(boolean isEmpty, boolean isError) {
        if (chargeGrade == 1) {
            retryLayout.setVisibility(isError ? View.VISIBLE : View.GONE);
        } else if (chargeGrade == 2) {
            emptyLayout.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
            retryLayout.setVisibility(isError ? View.VISIBLE : View.GONE);
            topLayout.setVisibility(isError ? View.GONE : View.VISIBLE);
            if (!isEmpty && !isError) {
                expireFragment.setPayVisible(true);
            } else {
                expireFragment.setPayVisible(false);
            }
        }
    }

    /**
     * The parameter drives the query, but the fragment is always handed CarOnlineApp.sTarget and
     * customer id 0.
     */
    public void loadExpireList(String bindImei) {
        Logger.d(TAG + ".getExpireListFromActivity target: " + bindImei);
        showLoading2();
        querySubUserStatusByCode(bindImei, encodeMonthCount(), encodePrevMonthCount(), new ExpireListCallback() {

            @Override
            public void onError(ExceptionHandle.ResponeThrowable ex) {
                hideLoading2();
                updateViewVisibility(false, true);
                postToast(ex.getErrMessage());
            }

            @Override
            public void onSuccess(RespSubUserStatus bean) {
                hideLoading2();
                // A null body or null data hides the loader but leaves every visibility as it was.
                if (bean != null && bean.getData() != null) {
                    List<RespSubUserStatus.RecordBean> recordBeans = bean.getData().getRecords();
                    List<RespSubUserStatus.SubinfoBean> subinfoBeans = bean.getData().getSubinfo();
                    if ((recordBeans != null && !recordBeans.isEmpty()) || (subinfoBeans != null && !subinfoBeans.isEmpty())) {
                        expireFragment.showExpireList(bean, 0, CarOnlineApp.sTarget, true);

                        updateViewVisibility(false, false);
                    } else {
                        updateViewVisibility(true, false);
                    }
                }
            }
        });
    }

}
