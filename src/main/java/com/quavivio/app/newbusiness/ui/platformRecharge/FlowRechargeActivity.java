/*
 * Lists the user's devices with their SIM data balances. onResume, pull-to-refresh and
 * RefreshPlatDevsEvent can all lead to queryCardInfo, which sends the phone numbers of the
 * DeviceRepository's current devices in one batch request to CardListSubscriber. handleCardList
 * turns such a reply into rows: it stores the card data in the shared repository, matches each
 * device to its card by phone, and then fills the adapter or shows the empty view.
 */
package com.quavivio.app.newbusiness.ui.platformRecharge;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.quavivio.app.car.DeviceRepository;
import com.quavivio.app.car.R;
import com.quavivio.app.car.bean.Device;
import com.quavivio.app.car.bean.FlowRechargeInfo;
import com.quavivio.app.newbusiness.data.DataRepository;
import com.quavivio.app.newbusiness.data.RxSchedulers;
import com.quavivio.app.newbusiness.model.event.RefreshPlatDevsEvent;
import com.quavivio.app.newbusiness.model.response.RespCardList;
import com.quavivio.app.newbusiness.ui.base.BaseActivityY;
import com.quavivio.app.util.Logger;
import com.quavivio.app.util.ViewHelper;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class FlowRechargeActivity extends BaseActivityY {

    private TextView titleView;

    private View backButton;

    private View emptyLayout;

    private TextView emptyText;

    private PullToRefreshRecyclerView refreshLayout;

    private RecyclerView recyclerView;

    private FlowRechargeAdapter adapter;

    DeviceRepository deviceManager = null;

    /**
     * One listener instance, built with this activity, is passed to the adapter on every update,
     * so each row's clicks go through the same RechargeDeviceCallback.
     */
    private FlowRechargeAdapter.OnRechargeClickListener cardListener = new RechargeDeviceCallback(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flow_recharge);
        // deviceManager is assigned here, before onResume first runs queryCardInfo, which reads
        // devices from it.
        this.deviceManager = DeviceRepository.getInstance();
        cancelToast();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Querying on every resume means that returning to this screen reloads the balances.
        queryCardInfo();
    }

    private void cancelToast() {
        titleView = findViewById(R.id.header_title);
        titleView.setText(R.string.flow_recharge);
        backButton = findViewById(R.id.header_back);
        backButton.setOnClickListener(view -> FlowRechargeActivity.this.finish());

        emptyLayout = findViewById(R.id.empty_layout);
        emptyText = findViewById(R.id.empty);
        emptyText.setText(R.string.no_data);

        refreshLayout = findViewById(R.id.recycler_view_wrap);
        // Mode BOTH enables pulling from the top and the bottom, and both gestures reach
        // FlowRechargePullListener; scrolling stays enabled while a refresh runs.
        refreshLayout.setMode(PullToRefreshBase.Mode.BOTH);
        ViewHelper.setupLoadingLabels(refreshLayout);
        refreshLayout.setScrollingWhileRefreshingEnabled(true);
        refreshLayout.setOnRefreshListener(new FlowRechargePullListener(this));
        recyclerView = refreshLayout.getRefreshableView();
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter = new FlowRechargeAdapter();
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration is paired with onStop, so RefreshPlatDevsEvent triggers a query only
        // between onStart and onStop. EventBus rejects a second register without an unregister in
        // between.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void refresh(RefreshPlatDevsEvent event) {
        queryCardInfo();
    }

    /**
     * Ends any running pull-to-refresh, shows the list instead of the empty view and dismisses the
     * progress indicator; it changes visibility only and never checks the data.
     */
    final void showContent() {
        if (refreshLayout.isRefreshing()) {
            refreshLayout.onRefreshComplete();
        }
        emptyLayout.setVisibility(View.GONE);
        refreshLayout.setVisibility(View.VISIBLE);
        dismissProgress();
    }

    final void queryCardInfo() {
        // With no devices, no request is sent and no loading indicator appears. Only a pending
        // pull-to-refresh is closed, and the current list or empty view stays as it is.
        List<Device> devices = deviceManager.getCurrentDevices();
        if (devices != null && !devices.isEmpty()) {
            showDefaultLoading();
            StringBuilder msisdnCollections = new StringBuilder();
            int count = 0;
            for (Device device : devices) {
                // Devices without a phone number are skipped, and each kept number is followed by
                // a comma, so numbers A and B give "A,B," with a trailing comma; count is only
                // logged.
                if (!TextUtils.isEmpty(device.phone)) {
                    msisdnCollections.append(device.phone + ",");
                    count++;
                }
            }

            final String msisdnStr = msisdnCollections.toString();
            Logger.debug(" ---------------queryCardInfoList  msisdn = " + msisdnCollections.length() + " , str = " + msisdnStr.length() + " , count = " + count);
            //批量查询流量
            addDisposable(DataRepository.getInstance()
                    .queryCardList(msisdnStr)
                    .compose(RxSchedulers.io())
                    .compose(RxSchedulers.mainThread())
                    .subscribeWith(new CardListSubscriber(this))
            );
        } else if (refreshLayout.isRefreshing()) {
            refreshLayout.onRefreshComplete();
        }

    }

    void handleCardList(RespCardList resp) {
        // A null reply or null data leaves the screen unchanged. Card data is saved to the
        // repository first, because getCardInfo below looks cards up there by phone number.
        if (resp != null && resp.getData() != null) {
            deviceManager.setCardInfos(resp.getData().getInfo());
            List<Device> devices = deviceManager.getCurrentDevices();
            List<FlowRechargeInfo> rechargeInfos = new ArrayList<>();
            for (Device device : devices) {
                FlowRechargeInfo rechargeInfo = new FlowRechargeInfo();
                // A row is dropped for a null device or state, for voice_status -1, or when the
                // device's phone has no card in the repository. For example, three devices, one
                // with voice_status -1 and one without a card, give a single row.
                if (device == null || device.state == null) {
                    continue;
                }
                if (-1 == device.state.voice_status) {
                    continue;
                }
                RespCardList.DataInfo cardInfo = deviceManager.getCardInfo(device.phone);
                if (cardInfo != null) {
                    rechargeInfo.device = device;
                    rechargeInfo.imei = device.imei;
                    rechargeInfo.user_name = device.name;
                    rechargeInfo.left_value = cardInfo.getLeft();
                    rechargeInfo.total_value = cardInfo.getMtotal();
                    rechargeInfo.msisdn = cardInfo.getMsisdn();
                    rechargeInfos.add(rechargeInfo);
                }
            }

            // If every device was filtered out, the empty layout replaces the list. Otherwise the
            // adapter gets the new rows together with the repository and the shared listener.
            if (rechargeInfos.isEmpty()) {
                emptyLayout.setVisibility(View.VISIBLE);
                refreshLayout.setVisibility(View.GONE);
            } else {
                emptyLayout.setVisibility(View.GONE);
                refreshLayout.setVisibility(View.VISIBLE);
                adapter.updateData(rechargeInfos, deviceManager, cardListener);
            }
        }
    }
}
