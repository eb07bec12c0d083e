/*
 * Shows the user's platform devices in a pull-to-refresh list loaded in pages of PAGE_SIZE, and
 * lets them renew one device directly or several through a selection mode. onCreate builds the
 * views and requests the first page; the list, its selection callbacks and the DevListObserver all
 * receive this activity. A renew request goes through renew to RenewOrderObserver, and pay fills
 * the shared PayManager before handing the server order to an OrderPayer. Selection mode is left
 * and the first page reloaded when onResume finds needRefresh set (it is set by pay) or when a
 * RefreshPlatDevsEvent arrives between onStart and onStop.
 */
package com.quavivio.app.newbusiness.ui.platformRecharge;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.quavivio.app.car.R;
import com.quavivio.app.car.RequestParams;
import com.quavivio.app.newbusiness.data.DataRepository;
import com.quavivio.app.newbusiness.data.RxSchedulers;
import com.quavivio.app.newbusiness.model.event.RefreshPlatDevsEvent;
import com.quavivio.app.newbusiness.model.request.ReqRenewOrder;
import com.quavivio.app.newbusiness.model.response.RespPlatOrder;
import com.quavivio.app.newbusiness.ui.base.BaseActivityY;
import com.quavivio.app.pay.IQuavivioPay;
import com.quavivio.app.pay.OrderPayer;
import com.quavivio.app.pay.PayManager;
import com.quavivio.app.util.AppUtils;
import com.quavivio.app.util.ViewHelper;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Note: 平台车辆充值界面
 */
public class PlatRechargeActivity extends BaseActivityY {


    int count = 0;

    /**
     * Created in initViews, so the select-all and renew-button listeners that use it must not fire
     * before then.
     */
    PlatRechargeAdapter adapter;
    private TextView headerTitle;
    private View headerBack;
    private TextView headerOption;
    private View bottomLayout;

    private View contentLayout;
    private View emptyLayout;
    private TextView emptyText;
    private PullToRefreshRecyclerView refreshView;
    private RecyclerView recyclerView;

    private TextView totalText;
    private CheckBox selectAllBox;//全选择框
    private Button renewButton;

    /**
     * Set by pay and checked in onResume, so coming back to this screen after a payment reloads
     * the list once.
     */
    private boolean needRefresh = false;
    /**
     * Passed to PayManager.setFrom; it holds the same text as PlatRechargeDetailActivity.FROM_KEY.
     */
    public final static String FROM_KEY = "FROM_PLAT_RECHARGE";

    /**
     * Given to the OrderPayer constructor in pay.
     */
    private int payPlatform = 1;
    private int payManner = 1;
    /**
     * Flipped only by toggleSelectMode, which also keeps the header text, the bottom bar and the
     * adapter in step with it.
     */
    private boolean selectMode = false;
    private static final int PAGE_SIZE = 20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_palt_recharge);

        initViews();
        // loadPage only subscribes and the page arrives later; finishRefresh is where the progress
        // shown next is dismissed.
        loadPage(0, PAGE_SIZE);
        //进入页面页面显示加载中
        showDefaultLoading();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Without this check every return to the screen would reload; the flag limits it to
        // returns after pay.
        if (needRefresh) {
            cancelToast();
        }
    }


    /**
     * Clears the flag, leaves selection mode if it is on (which hides the bottom bar and turns off
     * selection in the adapter), then requests offset 0. Both onResume and the EventBus handler
     * reload through here.
     */
    private void cancelToast() {
        needRefresh = false;
        if (selectMode) {
            toggleSelectMode();
        }
        loadPage(0, PAGE_SIZE);
    }

    /**
     * Not called in this class apart from the zero it shows in initViews; its package-private
     * access lets other classes in this package update the bottom total.
     */
    void showTotal(long total) {
        String strTotal = String.format(getString(R.string.amount_yuan), AppUtils.formatAmount(total, 2));
        totalText.setText(strTotal);
    }

    /**
     * A size of 0 leaves the plain label; a size of 3 appends "(3)" to it.
     */
    void updateRenewButton(int size) {
        String tail = "";
        if (size == 0) {
            tail = "";
        } else {
            tail = "(" + size + ")";
        }
        renewButton.setText(getString(R.string.btn_renew) + tail);


    }

    private void initViews() {
        headerTitle = (TextView) findViewById(R.id.header_title);
        headerTitle.setText(R.string.renewal);
        headerBack = findViewById(R.id.header_back);
        headerBack.setOnClickListener(v -> finish());

        headerOption = (TextView) findViewById(R.id.header_option);
        headerOption.setText(R.string.select);
        headerOption.setOnClickListener(v -> toggleSelectMode());

        bottomLayout = findViewById(R.id.bottom_layout);
        selectAllBox = (CheckBox) findViewById(R.id.cbSelectAll);
        // 全选按钮点击监听
        selectAllBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                adapter.selectAll();
            } else {
                adapter.clearSelection();
            }
        });

        totalText = (TextView) findViewById(R.id.tvTotalRMB);
        showTotal(0);

        renewButton = (Button) findViewById(R.id.btnRecharge);
        // throttleFirst keeps the first tap and drops any others within one second, so a double
        // tap sends one renew request.
        RxView.clicks(renewButton)
                .throttleFirst(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> {
                    // The adapter builds the order from its selection; renew checks isValid and
                    // shows a toast instead of sending when it fails.
                    renew(adapter.buildSelectedOrder());
                });

        contentLayout = findViewById(R.id.content_layout);
        emptyLayout = findViewById(R.id.empty_layout);
        emptyText = (TextView) findViewById(R.id.empty);
        emptyText.setText(R.string.no_device);

        refreshView = (PullToRefreshRecyclerView) findViewById(R.id.recycler_view_wrap);
        // BOTH turns on pull-down and pull-up gestures; both go to the same
        // PlatRechargeRefreshListener, which also holds this activity.
        refreshView.setMode(PullToRefreshBase.Mode.BOTH);
        ViewHelper.setupLoadingLabels(refreshView);
        refreshView.setScrollingWhileRefreshingEnabled(true);
        refreshView.setOnRefreshListener(new PlatRechargeRefreshListener(this));


        recyclerView = refreshView.getRefreshableView();
        recyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(mLayoutManager);
        adapter = new PlatRechargeAdapter();
        // Two paths lead here: selection changes go to the callback object, while a single item's
        // order goes straight to renew without selection mode.
        adapter.setSelectionListener(new PlatRechargeCallback(this));
        adapter.setOrderListener(order -> {
            renew(order);
        });

        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * Each call inverts the mode. Off shows the select label and hides the bottom bar, on shows
     * the cancel label and the bar, and the adapter is told the new value either way.
     */
    private void toggleSelectMode() {
        selectMode = !selectMode;

        if (!selectMode) {
            headerOption.setText(R.string.select);
            bottomLayout.setVisibility(View.GONE);
        } else {
            headerOption.setText(R.string.cancel);
            bottomLayout.setVisibility(View.VISIBLE);
        }
        adapter.setSelectMode(selectMode);


    }


    /**
     * Shows either the empty view or the list, never both.
     */
    void showEmpty(boolean shouldShow) {
        if (shouldShow) {
            emptyLayout.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.GONE);
        } else {
            emptyLayout.setVisibility(View.GONE);
            contentLayout.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Loading is shown only for a valid order. The observer also gets the order, so the response
     * can be matched with what was requested.
     */
    private void renew(ReqRenewOrder order) {
        if (order.isValid()) {
            showDefaultLoading();
            addDisposable(DataRepository.getInstance()
                    .renewPlatOrder(
                            RequestParams.getInstance().getRequestParams(),
                            RequestParams.getInstance().getAccessToken(),
                            order
                    )
                    .compose(RxSchedulers.io())
                    .compose(RxSchedulers.mainThread())
                    .subscribeWith(new RenewOrderObserver(this, order)));
        } else {
            showToast(getResources().getString(R.string.pls_select_one));
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        // Registered in onStart and unregistered in onStop, so events are received only while the
        // screen is visible. EventBus throws if the same object is registered twice, so these two
        // calls must stay paired.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);

    }

    @Subscribe
    public void refresh(RefreshPlatDevsEvent event) {
        cancelToast();
    }


    /**
     * The flag is set before the payer starts, so the onResume after the payment screen reloads
     * the list. The PayManager singleton is filled with source, amount, order id and FROM_KEY
     * before payer.pay runs.
     */
    void pay(RespPlatOrder respOrder, long amount) {
        needRefresh = true;

        OrderPayer payer = new OrderPayer(this, payPlatform);


        PayManager.getInstance().setOrderFrom(IQuavivioPay.ORDER_FROM.FROM_RECHARGE_PLATFORM_DEVICES);
        PayManager.getInstance().setAmount(amount);
        PayManager.getInstance().setOrderId(respOrder.getData().getOrder_id());
        PayManager.getInstance().setFrom(FROM_KEY);

        payer.pay(respOrder);
    }


    /**
     * The offset goes to the server request and to the observer, which also receives this
     * activity.
     */
    void loadPage(int offset, int size) {
        addDisposable(DataRepository.getInstance()
                .getPlatDevList(
                        RequestParams.getInstance().getRequestParams(),
                        RequestParams.getInstance().getAccessToken(),
                        offset,
                        size
                )
                .compose(RxSchedulers.io())
                .compose(RxSchedulers.mainThread())
                .subscribeWith(new DevListObserver(this, null, offset)));
    }


    /**
     * onRefreshComplete runs only while a pull gesture is active. dismissProgress always runs, so
     * the same call ends both a pull refresh and the loading shown in onCreate or renew.
     */
    final void finishRefresh() {
        if (refreshView.isRefreshing()) {
            refreshView.onRefreshComplete();
        }
        dismissProgress();
    }


}
