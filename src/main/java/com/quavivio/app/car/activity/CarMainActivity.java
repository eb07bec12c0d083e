/*
 * Hosts the main monitoring screen, sending a user without an access token to BootActivity and
 * otherwise building a pager with a map monitor fragment and, for some accounts, a car list
 * fragment. setupPages picks the tab layout and page order from the account name, sub-account
 * info, auto-refresh and the first device state, and records the monitor page in defaultPage,
 * which the route result and the limit dialog rely on. Pushed locations update DeviceRepository
 * and go on to the monitor fragment. Account refreshes pass through a delayed handler message, so
 * bursts of resumes or load events collapse into one location request. Listeners and the push
 * client are set up in onCreate and released in onDestroy.
 */
package com.quavivio.app.car.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.quavivio.app.car.AppConstants;
import com.quavivio.app.car.CarOnlineApp;
import com.quavivio.app.car.DeviceRepository;
import com.quavivio.app.car.R;
import com.quavivio.app.car.RequestParams;
import com.quavivio.app.car.adapter.CommunityFragmentPagerAdapter;
import com.quavivio.app.car.bean.Device;
import com.quavivio.app.car.bean.DeviceState;
import com.quavivio.app.car.bean.SubAccount;
import com.quavivio.app.car.bean.SubAccountDevInfo;
import com.quavivio.app.car.grpc.LocationPushClient2;
import com.quavivio.app.car.grpc.proto.LocationPush;
import com.quavivio.app.car.tabinfo.CustomDialog;
import com.quavivio.app.car.widget.NoScrollViewPager;
import com.quavivio.app.framework.app.TransferListener;
import com.quavivio.app.newbusiness.data.DataRepository;
import com.quavivio.app.newbusiness.data.RxSchedulers;
import com.quavivio.app.newbusiness.model.event.AccountLoadEvent;
import com.quavivio.app.newbusiness.ui.base.BaseActivityY;
import com.quavivio.app.newbusiness.ui.route.RouteInfoActivity;
import com.quavivio.app.util.MapPreferences;
import com.quavivio.app.util.PermissionUtil;
import com.quavivio.app.framework.util.PreferenceUtils;

import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CarMainActivity extends BaseActivityY implements View.OnClickListener, LocationPushClient2.LocationListener, TransferListener {

    private static final String TAG = CarMainActivity.class.getSimpleName();
    private static final int REQUEST_CODE_ROUTE = 1000;
    private static final int MSG_REFRESH_ACCOUNT = 0x2711;
    /**
     * Holds this activity only weakly, so a queued delayed refresh does not keep a destroyed
     * activity alive.
     */
    private Handler handler = new ActivityHandler(this);
    NoScrollViewPager viewPager;
    /**
     * One listener instance is shared by every setupPages build that has two pages, and it is also
     * called directly there for page 0.
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new TabPageChangeListener(this);
    TextView leftTab;
    TextView rightTab;
    ImageView leftIcon;
    ImageView rightIcon;
    private RelativeLayout layoutLeft;
    private RelativeLayout layoutRight;
    private TextView routeButton;
    private View centerLine;
    MonitorParentFragment monitorFragment = null;
    CarListFragment listFragment = null;
    /**
     * Set true in onResume and false in onStop; being public and static, it can be read without a
     * reference to this activity.
     */
    public static boolean isForeground = false;
    /**
     * Index of the monitor page: 0 when the map sits on the left or is the only page, and 1 when
     * the list sits on the left; the route result switches back to it.
     */
    int defaultPage = 0;

    /**
     * Kept so onDestroy can dismiss the statement dialog if it is still showing.
     */
    private Dialog statementDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without an access token, no authenticated request can be made, so the user is sent to
        // BootActivity and this activity ends before any view or listener is set up.
        if (CarOnlineApp.sToken == null || TextUtils.isEmpty(CarOnlineApp.sToken.access_token)) {
            startActivity(new Intent(CarMainActivity.this, BootActivity.class));
            finish();
            return;
        }
        setContentView(R.layout.activity_car_main_layout);
        initViews();
        setupPages();
        // Registration comes after setupPages, so monitorFragment is already assigned when events
        // or pushed locations arrive.
        EventBus.getDefault().register(this);
        LocationPushClient2.getInstance().addLocationListener(this);
        LocationPushClient2.getInstance().start();
    }


    @Override
    protected void onStop() {
        super.onStop();
        isForeground = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the listener registration and the start made in onCreate.
        LocationPushClient2.getInstance().removeLocationListener(this);
        LocationPushClient2.getInstance().stop();
        EventBus.getDefault().unregister(this);
        if (statementDialog != null && statementDialog.isShowing()) {
            statementDialog.dismiss();
        }
    }


    private void initViews() {
        layoutLeft = (RelativeLayout) findViewById(R.id.layoutLeft);
        layoutRight = (RelativeLayout) findViewById(R.id.layoutRight);
        leftIcon = (ImageView) findViewById(R.id.imageViewLeft);
        rightIcon = (ImageView) findViewById(R.id.imageViewRight);
        leftTab = (TextView) findViewById(R.id.textViewLeft);
        rightTab = (TextView) findViewById(R.id.textViewRight);
        routeButton = (TextView) findViewById(R.id.route);
        viewPager = (NoScrollViewPager) findViewById(R.id.viewPager);
        centerLine = findViewById(R.id.centerLine);
    }


    @Override
    protected void onResume() {
        super.onResume();
        isForeground = true;
        // isLoggedIn works as a one-shot flag: it is cleared before the pages are rebuilt, so a
        // later resume does not rebuild them again.
        if (AppConstants.isLoggedIn) {
            AppConstants.isLoggedIn = false;
            setupPages();
        }
        // CarOnlineApp.allDevice holds an edited device; if the stored device with the same IMEI
        // differs in any of name, number, phone, owner, tel, remark or deviceremark, it is
        // replaced. isModifyDevice is set whenever allDevice is non-null, even when nothing
        // differs.
        if (null != CarOnlineApp.allDevice) {
            Device newDevice = CarOnlineApp.allDevice;
            Device oldDevice = DeviceRepository.getInstance().getDeviceByImei(newDevice.imei);
            // Each compared field of the stored device must be non-null, because equals is called
            // on it.
            if (oldDevice != null && oldDevice.imei.equals(newDevice.imei) && !(oldDevice.name.equals(newDevice.name)
                    && oldDevice.number.equals(newDevice.number) && oldDevice.phone.equals(newDevice.phone) && oldDevice.owner
                    .equals(newDevice.owner)
                    && oldDevice.tel.equals(newDevice.tel) && oldDevice.remark.equals(newDevice.remark)
                    && oldDevice.deviceremark.equals(newDevice.deviceremark))) {
                ArrayList<Device> devices = DeviceRepository.getInstance().getCurrentDevices();
                Device temp;
                // The edited device goes back at the same index, so list order is kept, and only
                // the first entry with a matching IMEI is replaced.
                for (int i = 0; i < devices.size(); i++) {
                    temp = devices.get(i);
                    if (null != temp && temp.imei.equals(CarOnlineApp.allDevice.imei)) {
                        devices.remove(i);
                        devices.add(i, CarOnlineApp.allDevice);
                        break;
                    }
                }
                DeviceRepository.getInstance().setCurrentDevices(devices);
            }
            CarOnlineApp.isModifyDevice = true;
        }
        // 延迟刷新，避免短时间内多次刷新账户车辆
        handler.removeMessages(MSG_REFRESH_ACCOUNT);
        // Clearing any pending message first means calls within 2 s give one refresh 2 s after the
        // last one; for example, a resume at 0 s and an event at 1.5 s yield a single refresh at
        // 3.5 s.
        handler.sendEmptyMessageDelayed(MSG_REFRESH_ACCOUNT, 2000L);

        // A new main-thread Handler runs LoginTypeCheckTask after 1.5 s; nothing removes it, so
        // each resume schedules its own check.
        new Handler().postDelayed(new LoginTypeCheckTask(this), 1500L);
    }


    /**
     * Builds one of three layouts. The two special account names get map on the left and list on
     * the right. A sub-account beyond its limit, notContainSub false, auto-refresh on, or a first
     * device state of 4 or 3 gives list left and map right. Anything else gets one centred tab
     * with only the monitor page. account and info must be non-null, since info.isBeyondLimit is
     * read in the second test.
     */
    private void setupPages() {
        SubAccount account = DeviceRepository.getInstance().getCurrentAccount();
        SubAccountDevInfo info = DeviceRepository.getInstance().getSubAccountDevInfo(account.id);
        ArrayList<DeviceState> states = DeviceRepository.getInstance().getCurrentDeviceStates();
        if ("体验用户".equals(CarOnlineApp.sAccount) || "gongan".equals(CarOnlineApp.sAccount)) {
            layoutLeft.setOnClickListener(this);
            layoutRight.setOnClickListener(this);
            leftTab.setText(R.string.map);
            rightTab.setText(R.string.list);
            defaultPage = 0;
            // Only the "gongan" account shows the route button and gets its clicks.
            if ("gongan".equals(CarOnlineApp.sAccount)) {
                routeButton.setVisibility(View.VISIBLE);
                routeButton.setOnClickListener(this);
            } else {
                routeButton.setVisibility(View.GONE);
            }
            ArrayList<Fragment> fragments = new ArrayList<>();
            monitorFragment = createMonitorFragment();
            listFragment = new CarListFragment();
            fragments.add(monitorFragment);
            fragments.add(listFragment);
            viewPager.setAdapter(new CommunityFragmentPagerAdapter(getSupportFragmentManager(), fragments));
            viewPager.addOnPageChangeListener(pageChangeListener);
            viewPager.setCurrentItem(0);
            // Keeps one page on each side alive, so with two pages both fragments stay created
            // while switching.
            viewPager.setOffscreenPageLimit(1);
            // Page 0 is already current on a new adapter, so setCurrentItem(0) does not notify
            // listeners; calling onPageSelected directly lets the listener apply its page-0 state.
            pageChangeListener.onPageSelected(0);
            // deviceSelectListener and deviceChangeListener are declared at the end of the class
            // but are set by field initialisers at construction, so they are non-null here.
            listFragment.setDeviceSelectListener(deviceSelectListener);
            listFragment.setTreeCallback(deviceChangeListener);
        } else if (info.isBeyondLimit || !CarOnlineApp.notContainSub
                || DeviceRepository.getInstance().isAutoRefresh() ||
                (!DeviceRepository.getInstance().isAutoRefresh() && states != null && states.size() > 0 &&
                        (states.get(0).getState() == 4
                                || states.get(0).getState() == 3))) {
            layoutLeft.setOnClickListener(this);
            layoutRight.setOnClickListener(this);
            leftTab.setText(R.string.list);
            rightTab.setText(R.string.map);
            defaultPage = 1;
            ArrayList<Fragment> fragments = new ArrayList<>();
            monitorFragment = createMonitorFragment();
            listFragment = new CarListFragment();
            fragments.add(listFragment);
            fragments.add(monitorFragment);
            viewPager.setAdapter(new CommunityFragmentPagerAdapter(getSupportFragmentManager(), fragments));
            viewPager.addOnPageChangeListener(pageChangeListener);
            viewPager.setCurrentItem(0);
            viewPager.setOffscreenPageLimit(1);
            pageChangeListener.onPageSelected(0);
            listFragment.setDeviceSelectListener(deviceSelectListener);
            listFragment.setTreeCallback(deviceChangeListener);
        } else {
            leftTab.setSelected(true);
            leftTab.setText(R.string.bottom_action_item_title_cars);
            layoutRight.setVisibility(View.GONE);
            centerLine.setVisibility(View.GONE);
            leftIcon.setVisibility(View.GONE);
            // Adding CENTER_IN_PARENT to the lone left tab's existing params and setting them back
            // centres it once the other tab is hidden.
            RelativeLayout.LayoutParams leftLayoutParams = (RelativeLayout.LayoutParams) layoutLeft.getLayoutParams();
            leftLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            layoutLeft.setLayoutParams(leftLayoutParams);
            defaultPage = 0;
            ArrayList<Fragment> fragments = new ArrayList<>();
            monitorFragment = createMonitorFragment();
            fragments.add(monitorFragment);
            // No list fragment is created in this layout, so selectDevice falls back to the
            // monitor fragment while listFragment is null.
            viewPager.setAdapter(new CommunityFragmentPagerAdapter(getSupportFragmentManager(), fragments));
            viewPager.setCurrentItem(0);
        }

    }

    // 按地图类型创建对应的监控页
    private MonitorParentFragment createMonitorFragment() {
        MonitorParentFragment fragment;
        // Preference values 1, 2 and 3 pick AMonitorFragment, TMonitorFragment and
        // GMonitorFragment, and any other value gives BMonitorFragment.
        int mapPreference = MapPreferences.getInstance(this).getMapPreference();
        switch (mapPreference) {
            case 1:
                fragment = new AMonitorFragment();
                break;
            case 2:
                fragment = new TMonitorFragment();
                break;
            case 3:
                fragment = new GMonitorFragment();
                break;
            default:
                fragment = new BMonitorFragment();
                break;
        }
        return fragment;
    }


    /**
     * Only onCancel among the transfer callbacks has an effect: it is passed to the monitor
     * fragment when one exists.
     */
    @Override
    public void onComplete() {
    }

    @Override
    public void onStart2() {
    }

    @Override
    public void onProgress(int precent) {
    }

    @Override
    public void onCancel() {
        if (monitorFragment != null) {
            monitorFragment.onCancel();
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layoutLeft:
                if (viewPager.getCurrentItem() != 0) {
                    viewPager.setCurrentItem(0);
                }
                break;
            case R.id.layoutRight:
                if (viewPager.getCurrentItem() != 1) {
                    SubAccount account = DeviceRepository.getInstance().getCurrentAccount();
                    SubAccountDevInfo info = DeviceRepository.getInstance().getSubAccountDevInfo(account.id);
                    // In the list-left layout page 1 is the map, so a sub-account beyond its limit
                    // gets a warning dialog instead; in the map-left layout page 1 is the list and
                    // is always shown.
                    if (info.isBeyondLimit && defaultPage == 1) {
                        showLimitDialog();
                        break;
                    }
                    viewPager.setCurrentItem(1);
                }
                break;
            case R.id.route:
                // The result returns to onActivityResult under REQUEST_CODE_ROUTE.
                startActivityForResult(new Intent(this, RouteInfoActivity.class), REQUEST_CODE_ROUTE);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful route pick is handled: the pager first moves to defaultPage, so the
        // monitor fragment that receives the intent is the visible page.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_ROUTE && viewPager != null
                && monitorFragment != null) {
            if (viewPager.getCurrentItem() != defaultPage) {
                viewPager.setCurrentItem(defaultPage);
            }
            monitorFragment.handleRouteIntent(data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void showLimitDialog() {
        final CustomDialog dialog = new CustomDialog(this);
        dialog.setTitleText(R.string.to_map_title);
        dialog.setText(R.string.map_warning);
        dialog.setSureListener(new DismissClickListener(this, dialog));
        dialog.show();
    }

    /**
     * Ignores an empty uid. With a list fragment, it resets the tree to its first row when
     * getSelectedAccountId is positive, moves to page 0 and refreshes the list. It then stores the
     * device with that IMEI as CarOnlineApp.clickDevice and, if the current account has devices,
     * notifies the list's select listener whether the list's account differs. Without a list
     * fragment it asks the monitor fragment to track the car.
     */
    public void selectDevice(String uid) {
        if (!TextUtils.isEmpty(uid)) {
            if (listFragment != null) {
                if (listFragment.getSelectedAccountId() > 0) {
                    if (listFragment.getTreeAdapter() != null) {
                        listFragment.getTreeAdapter().setSelectedPosition(0);
                    }
                    ListView treeListView = listFragment.getTreeListView();
                    // The simulated click runs the tree list's own item handler; getChildAt(0) is
                    // the first visible child, which is row 0 only when the list is scrolled to
                    // the top.
                    treeListView.performItemClick(treeListView.getChildAt(0), 0, treeListView
                            .getItemIdAtPosition(0));
                }
                // Page 0 is the map only in the map-left layout; in the list-left layout this
                // shows the list.
                viewPager.setCurrentItem(0);

                listFragment.refreshAdapter();
                Device device = DeviceRepository.getInstance().getDeviceByImei(uid);
                CarOnlineApp.clickDevice = device;
                String selectedAccountId = DeviceRepository.getInstance().getCurrentAccount().id;
                if (DeviceRepository.getInstance().hasDevices(selectedAccountId)) {
                    OnDeviceSelectListener listener = listFragment.getDeviceSelectListener();
                    if (listener != null) {
                        listener.onDeviceSelected(device, !listFragment.getCurrentAccountId
                                ().equals(selectedAccountId));
                    }
                }
            } else {
                if (monitorFragment != null) {
                    monitorFragment.trackCarLocation();
                }
            }
        }
    }

    /**
     * Kept weak so this activity does not keep the tab activity alive; requestPermission does
     * nothing until setTabActivity has been called.
     */
    WeakReference<TabActionActivity> tabActivityRef;

    public void setTabActivity(TabActionActivity mTabActivity) {
        this.tabActivityRef = new WeakReference<>(mTabActivity);
    }

    public void requestPermission(final int requestCode, final PermissionUtil.PermissionDialogListener listener) {
        if (tabActivityRef == null) {
            return;
        }
        // Once the stored preference records agreement, permission is requested straight through
        // the tab activity. Otherwise a statement dialog opens, whose agree button goes to
        // PrivacyPolicyClickListener with the same request code and listener, and whose refuse
        // button goes to ExitClickListener.
        boolean agree = PreferenceUtils.getBoolean2(this, "preference_premission_dialog");
        if (agree) {
            TabActionActivity tabActionActivity2 = tabActivityRef.get();
            if (tabActionActivity2 != null) {
                tabActionActivity2.requestLocationPermission(requestCode, listener);
            }
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            View contentView = this.getLayoutInflater().inflate(R.layout.statement_layout, null);
            WebView webview = (WebView) contentView.findViewById(R.id.webview);
            // A WebViewClient keeps page loads inside this WebView instead of handing them to a
            // browser app.
            webview.setWebViewClient(new WebViewClient());
            webview.loadUrl("http://www.carhost.example/wx/disclaimer.html");
            builder.setView(contentView);
            builder.setPositiveButton(R.string.activity_check_agreen, new PrivacyPolicyClickListener(this, requestCode, listener));
            builder.setNegativeButton(R.string.statement_refuse, new ExitClickListener(this));
            statementDialog = builder.show();
        }
    }


    @Override
    public void onLocationInfo(LocationPush.MonitorResp.LocationInfo value) {
        // Pushes are ignored for the two special accounts; for other accounts the repository is
        // updated first, so it already holds the location when the monitor fragment is notified.
        if ("体验用户".equals(CarOnlineApp.sAccount) || "gongan".equals(CarOnlineApp.sAccount)) {
            return;
        }
        DeviceRepository.getInstance().applyLocation(value);
        if (monitorFragment != null) {
            monitorFragment.onLocationPush(value);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AccountLoadEvent event) {
        // Events that arrive while the activity is finishing are dropped, so no refresh is
        // scheduled for a closing screen.
        if (event == null || isFinishing()) {
            return;
        }
        // Only an empty or "user" login type schedules the delayed refresh from this event.
        if (TextUtils.isEmpty(CarOnlineApp.loginType) || "user".equals(CarOnlineApp.loginType)) {
            // 延迟刷新，避免短时间内多次刷新账户车辆
            handler.removeMessages(MSG_REFRESH_ACCOUNT);
            handler.sendEmptyMessageDelayed(MSG_REFRESH_ACCOUNT, 2000L);
        }
    }

    /**
     * Requests device locations through DataRepository with RxSchedulers' schedulers and result
     * handling. A login type that is set and is not "user" queries with the sort mode and is
     * handled by DeviceUidsSubscriberAlt; otherwise a customer id is used and the result goes to
     * DeviceUidsSubscriber.
     */
    public void cancelToast() {
        Disposable d;
        int id = 0;
        if (!TextUtils.isEmpty(CarOnlineApp.loginType) && !"user".equals(CarOnlineApp.loginType)) {
            d = DataRepository.getApi().getLocationByIds(RequestParams.getInstance().getRequestParams(), DeviceRepository.getInstance()
                    .getSortMode(), MapPreferences.mapName, System.currentTimeMillis(), CarOnlineApp.sToken.access_token)
                    .compose(RxSchedulers.applySchedulers())
                    .compose(RxSchedulers.handleResult()).subscribeWith(new DeviceUidsSubscriberAlt(this));
        } else {
            // The id starts as the sort mode and becomes the current account id when that parses
            // to a positive int: "57" gives 57, while "0", "-3" or a non-number keep the sort
            // mode. An id of 0 sends no request.
            id = DeviceRepository.getInstance().getSortMode();
            try {
                int sid = Integer.valueOf(DeviceRepository.getInstance().getCurrentAccount().id);
                id = sid > 0 ? sid : id;
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
            if (id == 0) {
                return;
            }
            d = DataRepository.getApi().getLocationByCustomerId(RequestParams.getInstance().getRequestParams(), id, MapPreferences.mapName, System.currentTimeMillis(), CarOnlineApp
                    .sToken.access_token)
                    .compose(RxSchedulers.applySchedulers())
                    .compose(RxSchedulers.handleResult()).subscribeWith(new DeviceUidsSubscriber(this));
        }
        addDisposable(d);
    }

    /**
     * Static, with a weak reference, so queued messages do not hold the activity; a message that
     * arrives after the activity is gone is dropped.
     */
    private static class ActivityHandler extends Handler {

        WeakReference<CarMainActivity> activityRef;

        public ActivityHandler(CarMainActivity activity) {
            this.activityRef = new WeakReference<CarMainActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_REFRESH_ACCOUNT:
                    // The special accounts are checked here because onResume queues refreshes
                    // without filtering them.
                    if (!"体验用户".equals(CarOnlineApp.sAccount) && !"gongan".equals(CarOnlineApp.sAccount)) {
                        if (activityRef != null && activityRef.get() != null) {
                            activityRef.get().cancelToast();
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Both are built with this activity and handed to the list fragment in setupPages.
     */
    private OnDeviceSelectListener deviceSelectListener = new MainDeviceSelectListener(this);
    private OnDeviceChangeListener deviceChangeListener = new MainDeviceListener(this);

    /**
     * 切换设备时的回调接口
     */
    public interface OnDeviceSelectListener {
        /**
         * isDiffAccount is true when the list's current account id differs from the repository's
         * current account, as selectDevice computes it.
         */
        public void onDeviceSelected(Device device, boolean isDiffAccount);
    }

    public interface OnDeviceChangeListener {
        public void onDeviceChanged(Device device, boolean tabChange);
    }
}
