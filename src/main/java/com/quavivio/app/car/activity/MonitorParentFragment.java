/*
 * Base fragment for a map monitoring screen. It loads the current sub-account's devices and states
 * from DeviceRepository, polls DeviceService for fresh states through a Handler loop, and fills a
 * bottom info panel, a popup bubble and a top SIM-card tip for the selected device. Subclasses do
 * the map drawing through the abstract methods. Every DeviceService result comes back through
 * callback, which dispatches on apiCode together with the request id saved when that call was
 * sent. A device is selected either by currentIndex into the repository's IMEI list or, when the
 * sub-account is over its limit (isBeyondLimit), by currentDevice and hasClickedDevice alone.
 * Polling starts from onCreateView and later onResume calls, and only while userVisible is true;
 * it stops in onPause, onStop and onDestroy and when the screen turns off.
 */
package com.quavivio.app.car.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.baidu.mapapi.utils.DistanceUtil;
import com.quavivio.app.car.AppConstants;
import com.quavivio.app.car.CarOnlineApp;
import com.quavivio.app.car.DeviceRepository;
import com.quavivio.app.car.R;
import com.quavivio.app.car.RequestParams;
import com.quavivio.app.car.bean.AuthPages;
import com.quavivio.app.car.bean.CardDataInfo;
import com.quavivio.app.car.bean.Device;
import com.quavivio.app.car.bean.DeviceState;
import com.quavivio.app.car.bean.SubAccount;
import com.quavivio.app.car.bean.SubAccountDevInfo;
import com.quavivio.app.car.bean.Token;
import com.quavivio.app.car.grpc.event.AccountChangedEvent;
import com.quavivio.app.car.grpc.event.NameDisplayEvent;
import com.quavivio.app.car.grpc.proto.LocationPush;
import com.quavivio.app.car.log.AppConfigs;
import com.quavivio.app.car.log.AppLogger;
import com.quavivio.app.car.markColection.baidu.ClusterDevice;
import com.quavivio.app.car.service.DeviceService;
import com.quavivio.app.car.share.UmengShareUtils;
import com.quavivio.app.car.tabservice.TabServiceRequester;
import com.quavivio.app.car.widget.BatteryState;
import com.quavivio.app.car.widget.ECarBattery;
import com.quavivio.app.car.widget.ZoomControlView;
import com.quavivio.app.car.wxapi.EmptyPlaceholder;
import com.quavivio.app.framework.app.Result;
import com.quavivio.app.framework.app.TransferListener;
import com.quavivio.app.framework.util.PreferenceUtils;
import com.quavivio.app.framework.util.StringUtils;
import com.quavivio.app.framework.util.TimeFormatUtil;
import com.quavivio.app.framework.widget.LoadingDialog;
import com.quavivio.app.newbusiness.data.DataRepository;
import com.quavivio.app.newbusiness.data.RxSchedulers;
import com.quavivio.app.newbusiness.model.response.FenceInfo;
import com.quavivio.app.newbusiness.model.response.RouteInfo;
import com.quavivio.app.newbusiness.ui.audioRecord.AudioRecordingActivity;
import com.quavivio.app.newbusiness.ui.base.BaseFragment;
import com.quavivio.app.newbusiness.ui.platformRecharge.CardDataInfoActivity;
import com.quavivio.app.util.AppUtils;
import com.quavivio.app.util.DateUtil2;
import com.quavivio.app.util.DisplayUtil;
import com.quavivio.app.util.MapPreferences;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import net.garroria.im.chat.GMChatRoomManager;
import net.garroria.im.chat.GMClient;
import net.garroria.im.util.GMLog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Subclasses draw the map, while this base class owns the device data, the selection and the info
 * panels. DeviceService requests pass this.hashCode() as their first argument, and their results
 * arrive in callback. Of the TransferListener methods only onCancel acts: it reloads the cached
 * lists and selects a device again.
 */
public abstract class MonitorParentFragment extends BaseFragment implements
        View.OnClickListener, DeviceService.ResultCallback, TransferListener {
    /**
     * Request code used when the car list screen is opened for a result from the toMianListImage
     * click.
     */
    public static final int REQUEST_CODE_CAR_LIST = 1365;
    public static final String DEVICE_DATA_EXTRA = "device_data";
    public static final String OFF_LINE_EXTRA = "off_line";
    public static final String ROUTE_INFO_EXTRA = "route_info";   // 路线详情
    /**
     * Static, so every instance shares it. onCreateView sets it to "user" when
     * CarOnlineApp.loginType is empty or "user", and to the login type otherwise. Any role other
     * than "user" opens the alarm list filtered by the first IMEI, and the value is also passed on
     * when sharing.
     */
    public static String loginRole;
    /**
     * Message codes for handler. MSG_POLL_DEVICES drives the repeating network poll,
     * MSG_REFRESH_DEVICES reloads the cached lists and redraws after a location push, and
     * MSG_PLACEHOLDER is accepted with no action.
     */
    protected static final int MSG_POLL_DEVICES = 2;
    protected static final int MSG_REFRESH_DEVICES = 3;
    protected static final int MSG_PLACEHOLDER = 4;

    static final String TAG = MonitorParentFragment.class.getSimpleName();
    ProgressDialog progressDialog;

    protected View rootView;
    protected RelativeLayout mapContainer = null;
    protected MapPreferences styleHelper = null;
    protected DeviceRepository deviceManager = null;
    protected SubAccount subAccount;
    protected ArrayList<Device> devices;
    protected ArrayList<String> imeiList;
    /**
     * deviceStates holds the states as stored, or as merged from the server. processedStates is
     * filterValidStates applied to it and is recomputed every time deviceStates is replaced, so
     * the two must be updated together.
     */
    protected ArrayList<DeviceState> deviceStates = null;
    protected ArrayList<DeviceState> processedStates = null;
    protected DeviceService deviceService;
    protected final ReadWriteLock stateLock = new ReentrantReadWriteLock();

    /**
     * currentDevice is the selected device. previousDevice keeps the prior selection only long
     * enough for selectCurrentDevice to redraw its state. When the sub-account is over its limit,
     * currentDevice plus hasClickedDevice are the only record of the selection, because
     * currentIndex is not consulted then.
     */
    protected Device currentDevice;
    protected Device previousDevice;
    protected boolean singleDevice = false;
    protected boolean hasClickedDevice = false;
    /**
     * When true, fresh states re-show the current device and reload its card info. When false, a
     * single-device state result only moves the map to its coordinates.
     */
    protected boolean followingDevice = false;

    protected Handler handler;
    protected boolean pendingRefresh = false;
    protected boolean autoRefreshPending = false;
    protected boolean pendingSwitch = false;

    /**
     * Index into the repository's IMEI list; -1 means no device and is set by selectDefaultDevice
     * when the list is empty. The left and right buttons wrap it around the list, and several
     * callers clamp it back to 0 when it falls outside the list.
     */
    protected int currentIndex;
    /**
     * Zoom passed to moveMapTo and showDevice callers. This class sets 18 when focusing one device
     * and 9 for a general view at (0, 0).
     */
    protected float mapZoom = 18f;
    protected boolean overviewMode = false;
    protected View popupView;
    protected TextView carNameText;// 气泡里面车辆的名字
    private RelativeLayout loginEnterLayout;
    private TextView loginEnterText;
    protected BitmapDescriptor markerIcon;
    protected View markerView;
    protected int mapLevel = 12;
    protected int mapMode;
    /**
     * IMEI taken from the launch intent under "CLICKED". When it is non-empty, selectInitialDevice
     * looks for it in the IMEI list instead of picking a default device.
     */
    protected String clickedTarget;
    protected TextView popupNameText;

    protected TextView popupStateText;
    protected TextView popupAddressText;

    protected TextView speedText;
    protected TextView numberText;
    protected LinearLayout pldaLayout;
    protected LinearLayout accLayout;
    protected TextView accStateText;
    protected TextView accSecondsText;
    protected TextView locationStateText;
    protected View locationLayout;
    protected View powerLayout;
    protected View extVoltageLayout;
    protected BatteryState batteryState;
    protected TextView powerStateText;
    protected TextView voltageText;

    protected TextView nowTimeText;

    private View locationTraceButton;
    private View routePlaybackButton;
    private View carInfoButton;
    private View carCommandButton;
    private View carSettingButton;


    protected ImageView myLocationButton;
    protected ImageView carLocationButton;
    protected ImageButton navLeftButton;
    protected ImageButton navRightButton;

    private LinearLayout bottomCarInfoLayout;
    protected final String dataKey = "data";
    protected final String imeiKey = "imei";
    protected final String typeKey = "type";


    private LoadingDialog loadingDialog;

    protected View poiDetailView;
    protected TextView poiNameText;
    protected TextView poiAddressText;
    protected TextView poiPhoneText;

    /**
     * Each of these request ids starts at -1 and is replaced by the id returned when the matching
     * request is sent: nearbyRequestId, devicesRequestId, fenceRequestId and deviceStateRequestId.
     * callback applies a result only when both its apiCode and the stored id match, so once a
     * newer request of the same kind is sent, an answer to the older one is ignored.
     */
    protected int nearbyRequestId = -1;

    protected TextView topNoticeText;
    protected TextView topTipText;

    private RelativeLayout ecarBatteryLayout;
    private ECarBattery ecarBattery;
    private TextView ecarPercentText;

    int devicesRequestId = -1;
    /**
     * Only the first nearby-devices answer (apiCode 1034) runs selectInitialDevice; later answers
     * only redraw.
     */
    protected boolean firstLoad = true;
    private String appPayEnable;
    /**
     * Default only. onCreateView replaces it with the cluster_grid_size dimension in pixels.
     */
    protected int clusterGridSize = 210;

    private ImageView navMapButton;
    private ImageView refreshButton;

    /**
     * Radius appended to the fence area string in setFence. bindMapViews reads it from the fence
     * radius preference, with 200 as the default.
     */
    private int fenceRadius = 200;
    private View recordLayout;

    int fenceRequestId = -1;
    int deviceStateRequestId = -1;

    protected ZoomControlView zoomControl;
    protected LinearLayout navOpLayout;

    private ScreenOnOffReceiver screenReceiver;


    /**
     * True while the arrow layout is shown and the zoom control sits above it. shrinkNavLayout
     * clears it and expandNavLayout sets it. Both layout methods move navOpLayout only while it is
     * true.
     */
    private boolean zoomAboveNav = true;

    /**
     * Map type toggled between 0 and 1 by the nav_map button and passed to setMapMode.
     */
    private int mapType = 0;
    private ImageView mapLoadControl;

    protected boolean hasPendingState = false;
    protected boolean pendingTracking = false;
    private boolean flagBe = false;

    /**
     * Mirrors the "nav_signal_map" preference. The button writes the preference on each toggle,
     * and onResume flips this field back into line if the preference changed while the fragment
     * was paused.
     */
    protected boolean navSignalMap = false;
    /**
     * Counts how many times selectDefaultDevice handed several devices to updateDeviceList.
     */
    protected int loadRetryCount = 0;

    private Context appContext;

    private ArrayList<SubAccount> subAccounts;

    private TextView rechargeDevicesText;
    private TextView installStatusText;

    private DeviceRechargedDialog rechargeHelper;
    SharedPreferences alarmPrefs;
    boolean notifyEnabled;

    /**
     * Both maps are keyed by the request id that queryAddress returned. pendingDevices holds the
     * device waiting for that address and loses the entry only when a non-empty address arrives.
     * geoCoders holds the GeoCoder started for the fallback lookup under the same id.
     */
    SparseArray<GeoCoder> geoCoders = new SparseArray<>();
    private SparseArray<Device> pendingDevices = new SparseArray<Device>();
    /**
     * For each IMEI, the position at which an address was last requested; resolveAddress compares
     * the new position against it.
     */
    private Map<String, LatLng> lastLatLngByImei = new HashMap<>();
    private long lastUpdateTime = -1;
    private View splitView;

    CardDataInfo cardInfo;//卡信息
    /**
     * Install-angle thresholds used by updateDeviceInfo and showInstallAngleWarning: above 45 is a
     * warning and above 90 an error. For example, 30 shows the OK label, 60 the warning style and
     * 95 the error style.
     */
    private final int INSTALL_WARNING_ANGLE = 45;
    private final int INSTALL_ERROR_ANGLE = 90;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        deviceManager = DeviceRepository.getInstance();
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the layout's root layout parameters are not applied until
        // the host attaches the view.
        rootView = LayoutInflater.from(getActivity()).inflate(R.layout.activity_monitor, null);
        appContext = getActivity();
        styleHelper = MapPreferences.getInstance(getActivity());
        MobclickAgent.onEvent(getActivity(), "ev_function",
                new HashMap<String, String>().put("ev_function", styleHelper.getMapName() + "地图监控"));

        // Must run before handleLaunchIntent. A widget launch hides loginEnterLayout there, and
        // the field would otherwise still be null.
        bindLoginEnter(rootView);

        // subAccount must be set before bindMapViews and handleLaunchIntent, because both read
        // subAccount.id.
        subAccount = deviceManager.getCurrentAccount();

        bindMapViews(rootView);
        createPoiDetailView();

        if (TextUtils.isEmpty(CarOnlineApp.loginType) || CarOnlineApp.loginType.equals("user")) {
            loginRole = "user";
        } else {
            loginRole = CarOnlineApp.loginType;
        }

        // Runs after loginRole has been computed. A login type copied from a widget token here
        // therefore only affects loginRole on the next onCreateView.
        handleLaunchIntent();

        clusterGridSize = getResources().getDimensionPixelSize(R.dimen.cluster_grid_size);

        // Starts from the repository's cached lists for the current sub-account. updateImeis
        // rebuilds the IMEI list that currentIndex and the arrow buttons index into.
        devices = deviceManager.getDevices(subAccount.id);
        deviceStates = deviceManager.getDeviceStates(subAccount.id);
        deviceManager.updateImeis(subAccount, devices, deviceStates);
        processedStates = deviceManager.filterValidStates(deviceStates);
        // Exactly one device, or more than 50, hides the arrow layout and moves the zoom control
        // down. For example, 1 or 51 devices shrink the layout, while 2 to 50 keep the default
        // one.
        if (devices != null && (devices.size() == 1 || devices.size() > 50)) {
            shrinkNavLayout();
        }

        registerScreenReceiver();
        MobclickAgent.onEvent(appContext, "ev_monitor");
        deviceService = DeviceService.getInstance(getActivity());
        // From here on, DeviceService delivers results to callback; onDestroy removes the
        // registration.
        deviceService.registerCallback(this);
        if (!isTrialUser()) {// 体验账号不记录该标示
            PreferenceUtils.putBoolean("manual_logout", false);
        }
        // Besides the notification check, this starts the polling loop through requestRefresh.
        // That is why the first onResume skips its own refresh.
        checkAlarmNotify();
        requestAppNotice();
        // the app's settings (the wallet's top-up switch among them), as the monitor asks at start
        configRequestId = deviceService.requestApi2283(this.hashCode(), new com.quavivio.app.car.log.LogUploadInfo(getActivity()));

        return rootView;
    }

    @Override
    public void onStart() {
        // CarOnlineApp.allDevice, when set, supplies a name and number that are copied into the
        // panel once. The static is then cleared along with isModifyDevice, so a later onStart
        // does not apply them again.
        super.onStart();
        if (CarOnlineApp.allDevice != null) {
            Device mCarDeviceInfo = CarOnlineApp.allDevice;
            if (TextUtils.isEmpty(mCarDeviceInfo.name)) {
                popupNameText.setText(getString(R.string.car_name_empty));
            } else {
                popupNameText.setText(mCarDeviceInfo.name);
            }
            if (TextUtils.isEmpty(mCarDeviceInfo.number)) {
                numberText.setText("");
            } else {
                numberText.setText(mCarDeviceInfo.number);
            }
        }
        CarOnlineApp.isModifyDevice = false;
        CarOnlineApp.allDevice = null;
    }

    /**
     * True until the first onResume, which only clears it because onCreateView has already started
     * polling. Every later onResume restarts polling itself.
     */
    private boolean skipNextResume = true;
    /**
     * Follows onResume and onPause. While it is false, onClick ignores clicks and the screen-on
     * broadcast does not restart polling.
     */
    private boolean resumed = false;

    @Override
    public void onResume() {
        resumed = true;
        super.onResume();
        // On later resumes the signal-map preference is compared with the field. If it changed
        // elsewhere, the field, the icon and the base map are all switched to match.
        if (!skipNextResume) {
            requestRefresh();
            // 监控刷新时检查信号地图开关状态
            if (navSignalMap != PreferenceUtils.getBoolean("nav_signal_map", false)) {
                navSignalMap = !navSignalMap;
                updateNavSignalIcon(navSignalMap);
                // 设置底图切换
                setSignalMapEnabled(navSignalMap);
            }
        } else {
            skipNextResume = false;
        }
    }

    @Override
    public void onPause() {
        resumed = false;
        super.onPause();
        // Stops polling while paused; onResume starts it again.
        cancelRefresh();
    }

    @Override
    public void onStop() {
        super.onStop();
        cancelRefresh();
    }

    @Override
    public void onDestroy() {
        // Teardown mirrors setup: the DeviceService callback, the screen receiver and the EventBus
        // registration are removed. removeCallbacksAndMessages(null) also drops every pending
        // message, including a queued push refresh, so the handler does no more work for this
        // fragment.
        if (null != deviceService) {
            deviceService.unregisterCallback(this);
        }
        if (screenReceiver != null && getActivity() != null) {
            getActivity().unregisterReceiver(screenReceiver);
        }

        cancelRefresh();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }

        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 注册屏锁广播
     */
    private void registerScreenReceiver() {
        // Registered on the host activity, so onDestroy must unregister it through getActivity().
        // That step is skipped if the fragment is no longer attached.
        screenReceiver = new ScreenOnOffReceiver();
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        getActivity().registerReceiver(screenReceiver, filter);
    }

    /**
     * Reads the map mode (default 0), the level (default 12) and the clicked IMEI from the
     * activity's intent. For a widget launch it also hides the login entry and stores the account,
     * token and login type in CarOnlineApp statics. It then saves the passed sub-account, device
     * and state lists into the repository under the current sub-account.
     */
    private void handleLaunchIntent() {
        Intent intent = getActivity().getIntent();
        if (intent != null) {
            mapMode = intent.getIntExtra("map_main", 0);
            mapLevel = intent.getIntExtra("level_set", 12);
            clickedTarget = intent.getStringExtra("CLICKED");
            boolean isFromAppWidget = intent.getBooleanExtra("isFromAppWidget", false);
            if (isFromAppWidget) {
                loginEnterLayout.setVisibility(View.GONE);
                PreferenceUtils.init(getActivity());
                AppConstants.currentActivity = getActivity();
                String account = intent.getStringExtra("account");
                if (null != account && account.length() > 0) {
                    CarOnlineApp.sAccount = account;
                    CarOnlineApp.sTarget = account;
                }
                Token token = (Token) intent.getSerializableExtra("token");
                if (null != token) {
                    CarOnlineApp.sToken = token;
                    CarOnlineApp.loginType = token.loginType;
                }
                ArrayList localDevices = (ArrayList) intent.getSerializableExtra("DEVICES");
                ArrayList localStates = (ArrayList) intent.getSerializableExtra("STATES");

                subAccounts = (ArrayList) intent.getSerializableExtra("SUBACCOUNTS");

                saveLists(subAccounts ,localDevices, localStates);
            }
        }
    }

    /**
     * Launch mode 1 shows the login entry, 3 hides it, and any other value leaves the layout's
     * default. The trial account then forces it visible and CarOnlineApp.isFromQqLogin forces it
     * hidden, so the second check wins when both apply.
     */
    private void bindLoginEnter(View view) {
        int loginState = StringUtils.getLaunchMode();
        loginEnterLayout = (RelativeLayout) view.findViewById(R.id.login_enter_layout);
        loginEnterText = (TextView) loginEnterLayout.findViewById(R.id.login_enter_tv);
        if (loginState == 1) {
            loginEnterLayout.setVisibility(View.VISIBLE);
        } else if (loginState == 3) {
            loginEnterLayout.setVisibility(View.GONE);
        }

        if (isTrialUser()) {//体验账号显示登陆页面
            loginEnterLayout.setVisibility(View.VISIBLE);
        }

        if (CarOnlineApp.isFromQqLogin) {
            loginEnterLayout.setVisibility(View.GONE);
        }

        loginEnterText.setOnClickListener(new MonitorLoginClickListener(this));
    }

    /**
     * 绑定地图相关的views
     **/
    protected void bindMapViews(View view) {
        // Binds and styles the map controls and creates handler. Until this has run,
        // requestRefresh and onLocationPush do nothing because handler is null. It reads
        // subAccount.id, so subAccount must be set first.
        mapContainer = (RelativeLayout) view.findViewById(R.id.layoutMapView);
        mapLoadControl = (ImageView) view.findViewById(R.id.map_load_control);
        mapLoadControl.setOnClickListener(this);
        createMarkerIcon();
        createPopupView();
        bindBottomViews(view);

        zoomControl = (ZoomControlView) view.findViewById(R.id.zoomControl);
        navOpLayout = (LinearLayout) view.findViewById(R.id.nav_op);

        navLeftButton = (ImageButton) view.findViewById(R.id.nav_left);
        navLeftButton.setOnClickListener(this);
        navRightButton = (ImageButton) view.findViewById(R.id.nav_right);
        navRightButton.setOnClickListener(this);

        // Over-limit sub-accounts select devices by click rather than by index, so the arrows are
        // hidden from the start.
        if (deviceManager.getSubAccountDevInfo(subAccount.id).isBeyondLimit) {
            navLeftButton.setVisibility(View.INVISIBLE);
            navRightButton.setVisibility(View.INVISIBLE);
        }
        ecarBatteryLayout = (RelativeLayout) view.findViewById(R.id.rlEcarBattery);
        ecarBattery = (ECarBattery) view.findViewById(R.id.ecarLevel);
        ecarPercentText = (TextView) view.findViewById(R.id.ecarPercent);

        myLocationButton = (ImageView) view.findViewById(R.id.navMylocationBtn);
        myLocationButton.setOnClickListener(this);
        carLocationButton = (ImageView) view.findViewById(R.id.navCarlocationBtn);
        carLocationButton.setOnClickListener(this);
        fenceRadius = PreferenceUtils
                .getInt("key_list_preference_fence_radius", 200);

        navMapButton = (ImageView) view.findViewById(R.id.nav_map);
        navMapButton.setOnClickListener(this);
        refreshButton = (ImageView) view.findViewById(R.id.image_refresh);
        refreshButton.setOnClickListener(this);

        handler = new MonitorHandler(this);

        navSignalMap = PreferenceUtils.getBoolean("nav_signal_map", false);
        updateNavSignalIcon(navSignalMap);

        navMapButton.setImageResource(styleHelper.getMoreMapNormalIcon());
        refreshButton.setImageResource(styleHelper.getRefreshIcon());

        carLocationButton.setBackgroundResource(styleHelper.getLocationMapIcon());
        myLocationButton.setBackgroundResource(styleHelper.getPersonMapIcon());

        topNoticeText = (TextView) view.findViewById(R.id.top_notice_txt);//通告提示
        splitView = view.findViewById(R.id.v_split);
        topTipText = (TextView) view.findViewById(R.id.top_tip_txt); // 套餐或流量提示文本
        topTipText.setOnClickListener(this);
    }

    /**
     * Switches the signal-map button between its pressed and normal icons from the current map
     * style.
     */
    private void updateNavSignalIcon(Boolean isSelected) {
        if (mapLoadControl != null) {
            if (isSelected) {
                mapLoadControl.setImageResource(styleHelper.getMapLoadPressIcon());
            } else {
                mapLoadControl.setImageResource(styleHelper.getMapLoadNormalIcon());
            }
        }
    }

    private void showNavSignalToast(Boolean isSelected) {
        if (isSelected) {
            Toast.makeText(getActivity(), getString(R.string.nav_signal_true),
                    Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(getActivity(), getString(R.string.nav_signal_false),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Each list is stored only when non-null, and sub-accounts only when non-empty, so a missing
     * extra leaves the repository's cached list in place. Devices and states are stored under
     * subAccount.id, which must already be set.
     */
    private void saveLists(ArrayList<SubAccount> subAccounts ,
            ArrayList<Device> devices, ArrayList<DeviceState> deviceStates) {
        if (subAccounts != null && subAccounts.size() > 0) {
            deviceManager.setSubAccounts(subAccounts, "0");
        }

        if (deviceStates != null) {
            deviceManager.setDeviceStates(subAccount.id, deviceStates);
        }
        if (devices != null) {
            deviceManager.setDevices(subAccount.id, devices);
        }
    }

    /**
     * 地图上点poi点，弹出框的布局
     **/
    protected View createPoiDetailView() {
        poiDetailView = LayoutInflater.from(getActivity()).inflate(R.layout.poi_detail_view, null);
        poiAddressText = (TextView) poiDetailView.findViewById(R.id.addressTv);
        poiNameText = (TextView) poiDetailView.findViewById(R.id.nameTv);
        poiPhoneText = (TextView) poiDetailView.findViewById(R.id.phoneTv);
        return poiDetailView;
    }

    /**
     * Binds the bottom panel, which starts hidden. installStatusText's tag holds a device only
     * when its install angle is above the warning threshold, so tapping the label opens the help
     * page only in that case.
     */
    private void bindBottomViews(View view) {

        rechargeDevicesText = (TextView)view.findViewById(R.id.tv_look_recharge_devices);
        rechargeDevicesText.setOnClickListener(this);

        bottomCarInfoLayout = (LinearLayout) view.findViewById(R.id.layoutBottomCarInfo);
        bottomCarInfoLayout.setVisibility(View.GONE);
        bottomCarInfoLayout.setAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.fade_in));
        popupNameText = (TextView) view.findViewById(R.id.pop_name);
        popupStateText = (TextView) view.findViewById(R.id.pop_state);

        speedText = (TextView) view.findViewById(R.id.pop_speed);
        numberText = (TextView) view.findViewById(R.id.pop_number);

        powerLayout = view.findViewById(R.id.power_ll);
        powerStateText = (TextView) view.findViewById(R.id.pop_acc_state_power);
        batteryState = (BatteryState) view.findViewById(R.id.car_battery_percent);
        extVoltageLayout = view.findViewById(R.id.ext_voltage);
        voltageText = (TextView) view.findViewById(R.id.voltage_value);

        nowTimeText = (TextView) view.findViewById(R.id.nowTimeTv);
        popupAddressText = (TextView) view.findViewById(R.id.pop_address);
        pldaLayout = (LinearLayout) view.findViewById(R.id.plda_layout);
        accLayout = (LinearLayout) view.findViewById(R.id.acc_ll);
        accStateText = (TextView) view.findViewById(R.id.pop_acc_state);
        accSecondsText = (TextView) view.findViewById(R.id.pop_acc_seconcds);
        locationLayout = view.findViewById(R.id.location_ll);
        locationStateText = (TextView) view.findViewById(R.id.pop_acc_state_location);

        locationTraceButton = view.findViewById(R.id.location_trace_btn);
        routePlaybackButton = view.findViewById(R.id.route_playback_btn);
        carInfoButton = view.findViewById(R.id.car_info_btn);
        carCommandButton = view.findViewById(R.id.car_command_btn);
        carSettingButton = view.findViewById(R.id.car_setting_btn);
        recordLayout = view.findViewById(R.id.layoutRecord);

        installStatusText = (TextView)view.findViewById(R.id.installStatus);
        installStatusText.setOnClickListener(v -> {
            Object tag = installStatusText.getTag();
            if (tag != null && tag instanceof Device) {
                showInstallAngleWarning((Device)tag);
            }
        });

        view.findViewById(R.id.home_close_btn).setOnClickListener(this);
        locationTraceButton.setOnClickListener(this);
        routePlaybackButton.setOnClickListener(this);
        carCommandButton.setOnClickListener(this);
        carInfoButton.setOnClickListener(this);
        carSettingButton.setOnClickListener(this);
    }


    /**
     * If the chatroom manager is missing, the attempt is only logged. When the community user is
     * already in the device's voice room, the recording screen opens with the device and card
     * info, with REORDER_TO_FRONT bringing an existing instance forward. Otherwise a join is sent
     * with the current location, user name and image, and RoomCreateCallback handles the reply.
     * Long.parseLong throws NumberFormatException if the uid is not numeric.
     */
    private void openVoiceChat(Device device) {
        long roomId = device.state.voice_gid;
        GMChatRoomManager mgr = GMClient.getInstance().chatroomManager();
        if(mgr == null) {
            AppLogger.getInstance().log("MonitorParentFragment", "chatroomMgr is null", 0);
            return;
        }
        boolean isIn = mgr.isInChatroom(roomId, Long.parseLong(CarOnlineApp.getCommunityUser().getUid()));

        if (isIn) {
            Intent intent = new Intent(getActivity(), AudioRecordingActivity.class);
            intent.putExtra("ARG_PARAM_DEVICE", device);
            intent.putExtra("ARG_PARAM_CARD", cardInfo);
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(intent);
        } else {
            AMapLocation location = CarOnlineApp.getCurrentLocation();
            GMClient.getInstance()
                    .chatroomManager()
                    .joinChatRoom(roomId, location.getLongitude(),
                            location.getLatitude(), CarOnlineApp.getCommunityUser().getName(),
                            CarOnlineApp.getCommunityUser().getImg() ,new RoomCreateCallback(this, device));
        }
    }

    /**
     * Hides the panel, battery, voltage and tip views and restores the bottom map-control layout.
     * Setting lastRequestTime to 0 lets the next loadCardInfo run even for the same IMEI, since
     * more than 60 seconds have then passed since time 0.
     */
    protected void hideCarInfoPanel() {
        if (null != bottomCarInfoLayout) {
            bottomCarInfoLayout.setVisibility(View.GONE);
            layoutMapControls();
        }

        if (ecarBatteryLayout != null) {
            ecarBatteryLayout.setVisibility(View.GONE);
        }

        if (extVoltageLayout != null) {
            extVoltageLayout.setVisibility(View.GONE);
        }

        if (topTipText != null) {
            topTipText.setVisibility(View.GONE);
            updateCardLayoutMargin();
        }

        lastRequestTime = 0;
    }

    /**
     * Used for one device or more than 50. It hides the arrows and pins the zoom control to the
     * bottom right, 18 px from the right edge and 150 px up, in raw pixels.
     */
    private void shrinkNavLayout() {
        zoomAboveNav = false;
        navOpLayout.setVisibility(View.GONE);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.setMargins(0, 0, 18, 150);
        zoomControl.setLayoutParams(params);
    }

    /**
     * Inverse of shrinkNavLayout: the arrows sit 150 px above the bottom and the zoom control 400
     * px, which keeps it 250 px above them.
     */
    private void expandNavLayout() {
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.setMargins(0, 0, 18, 400);
        zoomControl.setLayoutParams(params);
        zoomControl.setVisibility(View.VISIBLE);

        zoomAboveNav = true;
        LayoutParams params2 = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        params2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params2.setMargins(0, 0, 18, 150);
        navOpLayout.setLayoutParams(params2);
        navOpLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Layout while the info panel is shown. The zoom control is hidden and, if the arrows are
     * shown, they move to the top right, 450 px down. The refresh, car-location and my-location
     * buttons stack down the left edge, starting two space_10x units from the top, each placed
     * BELOW the previous one by id.
     */
    private void layoutLeftControls() {
        int space = CarOnlineApp.mApp.getResources().getDimensionPixelOffset(
                R.dimen.space);
        int space2 = CarOnlineApp.mApp.getResources().getDimensionPixelOffset(
                R.dimen.space_10x);
        zoomControl.setVisibility(View.GONE);
        if (zoomAboveNav) {
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.setMargins(0, 450, 18, 0);
            navOpLayout.setLayoutParams(params);
        }
        LayoutParams params2 = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        params2.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params2.setMargins(18, space2 * 2, 0, 0);
        refreshButton.setLayoutParams(params2);
        LayoutParams params3 = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        params3.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params3.addRule(RelativeLayout.BELOW, refreshButton.getId());
        params3.setMargins(18, space, 0, 0);
        carLocationButton.setLayoutParams(params3);
        LayoutParams params4 = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        params4.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params4.addRule(RelativeLayout.BELOW, carLocationButton.getId());
        params4.setMargins(18, space, 0, 0);
        myLocationButton.setLayoutParams(params4);
    }

    /**
     * Layout while the panel is hidden, stacking upward from the bottom: my-location at the bottom
     * left, car-location ABOVE it and refresh ABOVE that. The zoom control sits ABOVE the arrows
     * when they are shown, otherwise at the bottom right. The ABOVE rules need the referenced
     * views to have ids.
     */
    private void layoutMapControls() {
        int space = getResources()
                .getDimensionPixelOffset(R.dimen.space);
        int space2 = getResources().getDimensionPixelOffset(
                R.dimen.space_10x);
        if (zoomAboveNav) {
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.setMargins(0, 0, 18, space2);
            navOpLayout.setLayoutParams(params);
        }
        LayoutParams params2 = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        params2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        if (zoomAboveNav) {
            params2.addRule(RelativeLayout.ABOVE, navOpLayout.getId());
            params2.setMargins(0, 0, 18, space);
        } else {
            params2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params2.setMargins(0, 0, 18, space2);
        }
        zoomControl.setLayoutParams(params2);
        zoomControl.setVisibility(View.VISIBLE);

        LayoutParams params3 = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        params3.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params3.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params3.setMargins(18, 0, 0, space2);
        myLocationButton.setLayoutParams(params3);
        LayoutParams params4 = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        params4.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params4.addRule(RelativeLayout.ABOVE, myLocationButton.getId());
        params4.setMargins(18, 0, 0, space);
        carLocationButton.setLayoutParams(params4);
        LayoutParams params5 = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        params5.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params5.addRule(RelativeLayout.ABOVE, carLocationButton.getId());
        params5.setMargins(18, 0, 0, space);
        refreshButton.setLayoutParams(params5);

    }

    /**
     * Showing the panel moves the map controls out of its way through layoutLeftControls;
     * hideCarInfoPanel reverses this.
     */
    protected void showCarInfoPanel() {
        if (null != bottomCarInfoLayout) {
            bottomCarInfoLayout.setVisibility(View.VISIBLE);
            layoutLeftControls();
        }
    }

    /**
     * The marker descriptor is built once from an inflated popup layout with its interval view
     * shown. Nothing is created while the fragment is detached.
     */
    protected void createMarkerIcon() {

        if (getActivity() != null) {
            markerView = LayoutInflater.from(getActivity()).inflate(R.layout.popup_layout_new_ui, null);
            markerView.findViewById(R.id.interval).setVisibility(View.VISIBLE);
            markerIcon = BitmapDescriptorFactory.fromView(markerView);
        }
    }

    /**
     * 创建设备信息的气泡
     *
     * @return View
     */
    private View createPopupView() {
        // Creates the bubble view and carNameText, which updateDeviceInfo and updateStatusView
        // write to. Returns null when the fragment is not attached.
        View view = null;
        if (getActivity() != null) {
            popupView = LayoutInflater.from(getActivity()).inflate(R.layout.popup_layout_new_ui, null);
            carNameText = (TextView) popupView.findViewById(R.id.car_name);
            view = popupView;
        }
        return view;
    }

    /**
     * Sends one poll; trial and police accounts send nothing. An over-limit sub-account asks only
     * for the clicked device's state, answered as apiCode 1819, and sends nothing before a device
     * is clicked. Any other account requests all device statuses, answered as apiCode 1005. Both
     * branches read CarOnlineApp.sToken, so a token must be present.
     */
    protected void requestDeviceState() {
        if (isTrialUser() || isPoliceAccount()) {
            return;
        }
        boolean isToManySub = deviceManager.getSubAccountDevInfo(subAccount.id).isBeyondLimit;
        if (isToManySub) {
            if (hasClickedDevice && null != currentDevice) {

                deviceStateRequestId = deviceService.getDeviceState(this.hashCode(), currentDevice.imei,
                        CarOnlineApp.sAccount, CarOnlineApp.sToken.access_token, MapPreferences.mapName);
            }
        } else {
            devicesRequestId = deviceService.requestDeviceStatus(this.hashCode(),
                    CarOnlineApp.sTarget, CarOnlineApp.sAccount,
                    CarOnlineApp.sToken.access_token,
                    MapPreferences.mapName);
        }
    }

    // 账号在回收站且有待充值记录时显示查看入口
    private void updateRechargeVisible() {
        // Any exception, such as a missing token, is printed and leaves the link's visibility as
        // it was.
        try {
            if (CarOnlineApp.sToken.in_recyclebin == 1) {
                if (TextUtils.isEmpty(PreferenceUtils.getString(CarOnlineApp.sAccount, ""))) {
                    rechargeDevicesText.setVisibility(View.GONE);
                } else {
                    rechargeDevicesText.setVisibility(View.VISIBLE);
                }
            } else {
                rechargeDevicesText.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks are dropped while the fragment is not resumed, so no screen or request is started
        // from a paused fragment.
        if (!resumed) {
            return;
        }
        switch (v.getId()) {
            // 跳转到消息中心
            case R.id.infoLayout:
            case R.id.clickWarmImage:
            case R.id.car_alarm_btn:
            case R.id.tv_info_center:
                // A role other than user filters the alarm list by device and passes the first
                // IMEI when there is one; users get the user filter.
                Intent intent2 = new Intent(getActivity(), AlarmCategoryListActivity.class);
                if (!StringUtils.isEmpty(loginRole)
                        && !loginRole.equals("user")) {
                    // 使用dev
                    intent2.putExtra("FILTER", "dev");
                    if (deviceManager.getImei(0) != null) {
                        intent2.putExtra("IMEI", deviceManager.getImei(0));
                    }
                } else {
                    // 使用user
                    intent2.putExtra("FILTER", "user");
                }
                startActivity(intent2);
                break;
            case R.id.tv_look_recharge_devices:
                try {
                    String uid = PreferenceUtils.getString(CarOnlineApp.sAccount, "");
                    rechargeHelper = DeviceRechargedDialog.create(getActivity(), uid, deviceService);
                    rechargeHelper.show();
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
                break;
            // Action codes for openDeviceAction: 0 is device info, 1 live tracking, 2 history
            // playback and 3 settings. Code 4, the command list, is reached only after the answer
            // to requestCommandAuth grants command rights.
            case R.id.pop_address:
            case R.id.rightIconTv:
                openDeviceAction(0);
                break;
            case R.id.location_trace_btn:
                openDeviceAction(1);
                break;
            case R.id.route_playback_btn:
                openDeviceAction(2);
                break;
            case R.id.car_info_btn:
                openDeviceAction(0);
                break;
            case R.id.car_command_btn:
                requestCommandAuth();
                break;
            case R.id.car_setting_btn:
                openDeviceAction(3);
                break;
            case R.id.image_refresh:
                refreshData();
                break;
            case R.id.image_button:
            case R.id.image_button2:
                refreshData();
                break;
            // The my-location button goes through openReportTab, which asks CarMainActivity for
            // permission with request code 1001.
            case R.id.navMylocationBtn:
                MobclickAgent.onEvent(getActivity(), "ev_function", (new HashMap<String, String>().put("ev_function", "查看本机位置")));
                openReportTab();
                break;
            case R.id.navCarlocationBtn:
                MobclickAgent.onEvent(getActivity(), "ev_function", (new HashMap<String, String>().put("ev_function", "查看车辆位置")));
                trackCarLocation();
                break;
            // Steps back and wraps. With 3 devices, index 0 becomes -1 and is set to 2. A stale
            // index outside the list is also reset to the last device. With one device or none,
            // nothing happens.
            case R.id.nav_left:
                int count = deviceManager.getImeiSize();
                if (count > 1) {
                    currentIndex--;
                    if (currentIndex < 0 || currentIndex >= count) {
                        currentIndex = count - 1;
                    }
                    selectCurrentDevice();
                }
                break;
            // Steps forward and wraps: with 3 devices, index 2 becomes 3 and is set to 0.
            case R.id.nav_right:
                int count2 = deviceManager.getImeiSize();
                if (count2 > 1) {
                    currentIndex++;
                    if (currentIndex < 0 || currentIndex >= count2) {
                        currentIndex = 0;
                    }
                    selectCurrentDevice();
                }
                break;
            case R.id.nav_map:
                if (mapType == 0) {
                    mapType = 1;
                    setMapMode(mapType);
                    navMapButton.setImageResource(styleHelper.getMoreMapPressIcon());
                } else {

                    mapType = 0;
                    setMapMode(mapType);
                    navMapButton.setImageResource(styleHelper.getMoreMapNormalIcon());
                }
                break;
            case R.id.home_close_btn:
                closeDetailPanel();
                break;
            // The preference is written on each toggle so that onResume's comparison does not flip
            // the setting back.
            case R.id.map_load_control:
                navSignalMap = !navSignalMap;
                updateNavSignalIcon(navSignalMap);
                showNavSignalToast(navSignalMap);
                // 设置底图切换
                setSignalMapEnabled(navSignalMap);
                PreferenceUtils.putBoolean("nav_signal_map", navSignalMap);
                break;
            case R.id.top_tip_txt:
                // The tags are set by loadCardInfo (the device) and showCardInfo (the card data).
                // The detail screen opens only when both are present.
                Device device = (Device) topTipText.getTag(R.id.card_tag_dev_id);
                CardDataInfo cardDataInfo = (CardDataInfo) topTipText.getTag(R.id.card_tag_card_id);
                if (device != null && cardDataInfo != null) {
                    CardDataInfoActivity.start(getActivity(), cardDataInfo, device);
                }
                break;
            case R.id.toMianListImage:
                startActivityForResult(new Intent(getActivity(), CarListFragment.class),
                        REQUEST_CODE_CAR_LIST);
                break;
            case R.id.feedback:
                startActivity(new Intent(getActivity(), FeedbackActivity.class));
                break;
            case R.id.helpandfeedback:
                startActivity(new Intent(getActivity(), HelpAndFeedbackActivity.class));
                break;
            case R.id.tv_about:
                startActivity(new Intent(getActivity(), AboutActivity.class));
                break;
            case R.id.helpdocTv:
                startActivity(new Intent(getActivity(), HelpActivity.class));
                break;
            case R.id.tv_help:
                startActivity(new Intent(getActivity(), AboutActivity.class));
                break;
            case R.id.tv_slidemenu_instructions:
                startActivity(new Intent(getActivity(), InstructionsActivity.class));
                break;
            case R.id.tv_servemerchant_info:
                startActivity(new Intent(getActivity(), AccountInfoActivity.class));
                break;
            case R.id.tv_setting:
                startActivity(new Intent(getActivity(), SettingActivity.class));
                break;

            case R.id.tv_logoff:
                new AlertDialog.Builder(getActivity()).setInverseBackgroundForced(true)
                        .setMessage(R.string.logoff_notice)
                        .setPositiveButton(R.string.ok, new LogoutClickListener(this))
                        .setNegativeButton(R.string.cancel, null).create().show();
                break;
            case R.id.tv_slidemenu_vote:
                MobclickAgent.onEvent(getActivity(), "ev_function", (new HashMap<String, String>().put("ev_function", "好评")));
                try {
                    // Opens the store page for this package. If no app handles market links, the
                    // exception is printed and a toast is shown.
                    Intent localIntent = new Intent("android.intent.action.VIEW");
                    localIntent.setData(Uri.parse("market://details?id=" + getActivity().getPackageName()));
                    startActivity(localIntent);
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                    Toast.makeText(getActivity(), R.string.error_no_market, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.headCarIconLayout:
                startActivity(new Intent(getActivity(), AccountCustomerInfoActivity.class));
                break;
        }
    }

    /**
     * Resolves the IMEI at currentIndex and makes that device current. currentDevice is reassigned
     * before the previous device's state is redrawn, so any drawing that compares with
     * currentDevice, as bindPopupInfo does, already treats the old device as not current. If the
     * IMEI has no device, only previousDevice and currentDevice change.
     */
    protected void selectCurrentDevice() {
        String imei = deviceManager.getImei(currentIndex);
        previousDevice = currentDevice;
        currentDevice = deviceManager.getDeviceByImei(imei);
        if (currentDevice != null) {
            hasPendingState = false;
            if (previousDevice != null && !previousDevice.getImei().equals(currentDevice.getImei())) {
                showDeviceState(previousDevice.state);
            }
            // 标记当前点击设备
            showDeviceState(currentDevice.state);
            showDevice(currentDevice, true);
            loadCardInfo(currentDevice);
        }
    }

    /**
     * Opens the install-angle help page only above 45 degrees. The URL is the configured base,
     * then "?&exception=" with 1 for angles 46 to 90 or 2 above 90, then "&type=" with the device
     * type; angle 100 gives base?&exception=2&type= followed by dev_type. The base comes from the
     * app config stored by the apiCode 2283 answer.
     */
    private void showInstallAngleWarning(Device device) {
        if (device != null && device.state != null
                && device.state.getInstallAngle() > INSTALL_WARNING_ANGLE) {
            AppConfigs appConfig = CarOnlineApp.getAppConfig();
            StringBuilder builder = new StringBuilder(appConfig.getAngle_exception_url());
            int type = 1;
            if (device.state.getInstallAngle() > INSTALL_ERROR_ANGLE) {
                type = 2;
            }
            builder.append("?&exception=").append(type);
            builder.append("&type=").append(device.dev_type);

            AppUtils.openWebPage(getContext(), builder.toString(), true, "");
        }
    }

    void onCLickStopLink() {
        // The trial account only gets a no-authority toast. Any other account shares with the
        // selected IMEI: currentDevice's for an over-limit sub-account, otherwise the IMEI at
        // currentIndex, or an empty string when there is none.
        if ("体验用户".equals(CarOnlineApp.sAccount)) {
            Toast toast = Toast.makeText(getActivity(), R.string.has_no_authority,
                    Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        } else {
            String flag = getString(R.string.share_weibo_flag);
            String shareTitle = getString(R.string.monitor_share1);
            StringBuffer shareContent = new StringBuffer(
                    getString(R.string.share_hint));

            String imei = "";
            boolean isToManySub = deviceManager.getSubAccountDevInfo(subAccount.id).isBeyondLimit;
            if (isToManySub) {
                if (currentDevice != null) {
                    imei = currentDevice.imei;
                }
            } else if (currentIndex != -1) {
                imei = deviceManager.getImei(currentIndex);
            }

            UmengShareUtils.share(getActivity(), shareTitle, shareContent, null, null,
                    null, flag, loginRole, imei);
        }
    }

    /**
     * Over-limit sub-accounts act only on a clicked currentDevice. Otherwise the device at
     * currentIndex is looked up, made current and opened; an empty IMEI or a missing device does
     * nothing.
     */
    private void openDeviceAction(int type) {
        boolean isToManySub = deviceManager.getSubAccountDevInfo(subAccount.id).isBeyondLimit;
        if (isToManySub) {
            if (null != currentDevice && hasClickedDevice) {
                openDeviceScreen(type, currentDevice);
            }
        } else {
            String imei = deviceManager.getImei(currentIndex);
            if (!TextUtils.isEmpty(imei)) {
                Device device = deviceManager.getDeviceByImei(imei);
                if (device != null) {
                    currentDevice = device;
                    openDeviceScreen(type, device);
                }
            }
        }
    }

    private void openDeviceScreen(int type, Device currentDevice) {
        // A null device or state is replaced by an empty Device with an empty DeviceState, so
        // every target screen receives a non-null device.
        if (null == currentDevice || null == currentDevice.state) {
            currentDevice = new Device();
            currentDevice.state = new DeviceState();
        }
        Intent intent;
        switch (type) {
            case 0:

                intent = new Intent(getActivity(), DeviceInfoSingleActivity.class);
                intent.putExtra(DEVICE_DATA_EXTRA, currentDevice);
                startActivity(intent);
                break;
            case 1:

                styleHelper.startTrack(getActivity(), currentDevice);
                break;
            case 2:
                styleHelper.startDateHistory(getActivity(), currentDevice);
                break;
            case 3:

                intent = new Intent(getActivity(), DeviceSettingActivity.class);
                intent.putExtra(DEVICE_DATA_EXTRA, currentDevice);
                startActivity(intent);
                break;
            case 4:

                intent = new Intent(getActivity(), CommandListWebActivity.class);
                intent.putExtra(DEVICE_DATA_EXTRA, currentDevice);
                if (currentDevice == null || currentDevice.state == null) {
                    intent.putExtra(OFF_LINE_EXTRA, true);
                } else {
                    // Only states 0 and 1 (running and stopped, per this class's state switches)
                    // send OFF_LINE_EXTRA false; any other state marks the device offline for the
                    // command list.
                    int state = currentDevice.state.getState();
                    if (state == 0
                            || state == 1) {
                        intent.putExtra(OFF_LINE_EXTRA, false);
                    } else {
                        intent.putExtra(OFF_LINE_EXTRA, true);
                    }
                }
                startActivity(intent);
                break;
        }
    }

    /**
     * Created once and then reused. It is synchronized on this fragment, like
     * dismissProgressDialog.
     */
    private synchronized void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getContext());
        }
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    private synchronized void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    private int commandAuthRequestId = -1;
    private int configRequestId = -1;

    private void requestCommandAuth() {
        // The dialog stays until callback sees an apiCode 1073 result, which dismisses it whether
        // or not the request succeeded; a granting answer then opens action 4.
        showProgressDialog();
        commandAuthRequestId = deviceService.requestAuthPages(this.hashCode(), CarOnlineApp.sToken.access_token);
    }

    /**
     * Adds a fence around the device at currentIndex. The area string is lat, lng and radius
     * joined by commas, so 22.5, 113.9 and radius 200 give "22.5,113.9,200". The loading dialog
     * times out after 30000 ms, and a matching 1009 answer shows the success toast. Nothing
     * happens if the device or its state is missing.
     */
    private void setFence() {
        String imei = deviceManager.getImei(currentIndex);
        Device device = null;
        if (!TextUtils.isEmpty(imei)) {
            device = deviceManager.getDeviceByImei(imei);
        }
        if (device != null && device.state != null) {
            loadingDialog = LoadingDialog.show(getActivity(), "", getString(R.string.loading_set_fence), true,
                    30000, new MonitorDialogCallback(this));
            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append(device.state.lat);
            stringBuffer.append(",");
            stringBuffer.append(device.state.lng);
            stringBuffer.append(",");
            stringBuffer.append(fenceRadius);
            fenceRequestId = deviceService.addFence(hashCode(), CarOnlineApp.sToken.access_token, 1, stringBuffer.toString(),
                    1, CarOnlineApp.sAccount, MapPreferences.mapName, device.imei);
        }
    }

    /**
     * Also starts polling. The notification dialog appears only when the user has not chosen to
     * ignore it and notifications are off for the app.
     */
    public void checkAlarmNotify() {
        requestRefresh();
        if (!isAlarmNotifyIgnored()) {
            notifyEnabled = StringUtils.isNotificationEnabled(appContext);
            if (!notifyEnabled) {
                showNotifyDialog(appContext);
            }
        }
    }

    private boolean isAlarmNotifyIgnored() {
        // Reads the ignore flag from the "alarm_notify" preferences, false when unset, and keeps
        // the preferences in alarmPrefs.
        alarmPrefs = getActivity().getSharedPreferences("alarm_notify", Context.MODE_PRIVATE);
        if (alarmPrefs != null) {
            return alarmPrefs.getBoolean("alarm_notify_ingored", false);
        } else {
            return false;
        }
    }

    private void showNotifyDialog(final Context context) {
        // The dialog is shown first, and its window content is then replaced with dialog_common.
        // It cannot be cancelled by touch or back, so only its two buttons close it. Any exception
        // is printed and the dialog step skipped.
        try {
            Dialog noticeDialog = new AlertDialog.Builder(context).create();
            noticeDialog.show();
            noticeDialog.setCanceledOnTouchOutside(false);
            noticeDialog.setCancelable(false);
            Window window = noticeDialog.getWindow();
            window.setContentView(R.layout.dialog_common);
            window.findViewById(R.id.dialog_log);
            window.findViewById(R.id.dialog_sure).setOnClickListener(new MonitorDialogOkListener(this, context, noticeDialog));
            window.findViewById(R.id.dialog_cancel).setOnClickListener(new AlarmIgnoreClickListener(this, noticeDialog));
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Every DeviceService result arrives here. Status -10 dismisses the loading dialog and shows a
     * network error. Status 1 dismisses it and dispatches on apiCode together with the stored
     * request id. Any other status only dismisses it. An apiCode 1073 result first closes the
     * progress dialog, whatever its status.
     */
    @Override
    public void callback(int requestId, Result result) {
        int apiCode = result.apiCode;
        // 监听鉴权状态
        if (apiCode == 1073) {
            dismissProgressDialog();
        }
        if (result.statusCode == -10) {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            if (getActivity() != null) {
                Toast.makeText(getActivity(), getString(R.string.network_error),
                        Toast.LENGTH_SHORT).show();
            }

        } else if (result.statusCode == 1) {
            // 收到一个结果,立即取消对话框
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            // Full status poll. The list is merged with the cached states for the current account,
            // filtered, saved back and merged into the devices. The IMEI list is rebuilt before
            // the buttons and views are redrawn, because those read it. When following, card info
            // for the selected device is reloaded, which loadCardInfo limits to once per 60
            // seconds per IMEI.
            if (apiCode == 1005 && devicesRequestId == requestId) {
                appPayEnable = result.apppay_enable;
                ArrayList resultList = (ArrayList) result.mResult;
                if (null != resultList) {
                    deviceStates = DeviceRepository.getInstance()
                            .mergeWithCachedStates(deviceManager.getCurrentAccount().id, resultList);
                    processedStates = deviceManager.filterValidStates(deviceStates);
                    deviceManager.setDeviceStates(deviceManager.getCurrentAccount().id,
                            deviceStates);
                    deviceManager.mergeDeviceStates(deviceStates);

                    deviceManager.updateImeis(subAccount, deviceManager.getCurrentDevices(), deviceStates);
                    updateNavButtons();// 根据情况显示左右按钮
                    refreshDeviceViews();

                    boolean isToManySub = deviceManager.getSubAccountDevInfo(subAccount.id).isBeyondLimit;
                    if (isToManySub) {
                        if (null != currentDevice && followingDevice) {
                            loadCardInfo(currentDevice);
                        }
                    } else {
                        String imei = deviceManager.getImei(currentIndex);
                        if (followingDevice && imei != null) {
                            loadCardInfo(deviceManager.getDeviceByImei(imei));
                        }
                    }
                }

            } else if (apiCode == 1073 && requestId == commandAuthRequestId) {
                // Answer to requestCommandAuth: the command list opens only if the pages grant
                // send-command rights; otherwise a no-right toast is shown.
                AuthPages pages = (AuthPages) result.mResult;
                if (pages != null && pages.hasSendCommandAuth()) {
                    openDeviceAction(4);
                } else {
                    Toast.makeText(getActivity(), R.string.you_hava_no_right,
                            Toast.LENGTH_SHORT).show();
                }
            } else if (apiCode == 2283 && requestId == configRequestId) {
                // The application settings requested in onCreateView are stored app-wide;
                // showInstallAngleWarning builds its URL from them.
                CarOnlineApp.setAppConfigs((AppConfigs) result.mResult);
            } else if (apiCode == 1819 && deviceStateRequestId == requestId) {
                // Single-device state for an over-limit sub-account. updateDeviceState keeps the
                // old address and last resolved position, then the views are redrawn. When
                // following, the device is re-shown; otherwise the map moves to it, unless both
                // coordinates are zero.
                DeviceState tempDeviceState = (DeviceState) result.mResult;
                if (null != tempDeviceState) {
                    updateDeviceState(tempDeviceState);
                    refreshDeviceViews();
                    if (followingDevice) {
                        showDevice(currentDevice, true);
                        loadCardInfo(currentDevice);
                    } else {
                        if (tempDeviceState.lat != 0 || tempDeviceState.lng != 0) {
                            moveMapTo(tempDeviceState.lat, tempDeviceState.lng, mapZoom);
                        }
                    }
                }
            } else if (nearbyRequestId == requestId && apiCode == 1034) {
                // Nearby-devices answer: the devices come in mResultTry and the states in mResult.
                // They are saved to the repository and replace the fields, and the IMEI list is
                // rebuilt before redrawing. Only the first such answer picks the initial device.
                ArrayList<Device> deviceInfos = (ArrayList<Device>) result.mResultTry;
                ArrayList<DeviceState> states = (ArrayList<DeviceState>) result.mResult;
                saveLists(subAccounts, deviceInfos, states);
                devices = deviceInfos;
                deviceStates = DeviceRepository.getInstance()
                        .mergeWithCachedStates(subAccount.id, states);
                processedStates = deviceManager.filterValidStates(deviceStates);
                deviceManager.updateImeis(subAccount, devices, deviceStates);
                updateNavButtons();// 根据情况显示左右按钮
                refreshDeviceViews();

                if (firstLoad) {
                    firstLoad = false;
                    selectInitialDevice();
                }
            } else if (apiCode == 1006) {
                // Address answers are matched by request id through pendingDevices rather than by
                // a stored id field. A non-empty address is applied; a null or empty one falls
                // back to the reverse geocoder for the same request id.
                if (result.mResult != null) {
                    String address = result.mResult.toString();
                    if (!TextUtils.isEmpty(address)) {
                        setDeviceAddress(requestId, address);
                    } else {
                        geocodeAddress(requestId);
                    }
                } else {
                    geocodeAddress(requestId);
                }
            } else if (requestId == fenceRequestId && apiCode == 1009) {
                Toast.makeText(getActivity(), getString(R.string.add_fence_success), Toast.LENGTH_SHORT)
                        .show();
            }
        } else {
            // Any other status only closes the loading dialog; the result is not applied.
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
        }
    }

    /**
     * Ids not found in pendingDevices are ignored. For an over-limit sub-account the address goes
     * to currentDevice, and only while following a clicked device; otherwise it goes to the
     * waiting device. Copying lat and lng into oldLat and oldLng marks the position as resolved,
     * so updateDeviceInfo does not ask again until the device moves. A non-empty address is cached
     * by position and its pending entry removed.
     */
    void setDeviceAddress(int requestId, String address) {
        Device device = pendingDevices.get(requestId);
        SubAccountDevInfo subAccountDevInfo = deviceManager
                .getSubAccountDevInfo(subAccount.id);

        if (device != null) {

            if (subAccountDevInfo.isBeyondLimit) {
                if (followingDevice && hasClickedDevice) {
                    currentDevice.state.address = address;
                    currentDevice.state.oldLat = currentDevice.state.lat;
                    currentDevice.state.oldLng = currentDevice.state.lng;
                    showAddressText(currentDevice.state.address, currentDevice);
                }
            } else {
                if (device.state != null && device.state.imei != null) {
                    device.state.address = address;
                    device.state.oldLat = device.state.lat;
                    device.state.oldLng = device.state.lng;
                    // currentIndex is clamped to 0 if it fell outside the list, for example after
                    // the list shrank.
                    if (currentIndex < 0
                            || currentIndex >= deviceManager.getImeiSize()) {
                        currentIndex = 0;
                    }
                    String imei = deviceManager.getImei(currentIndex);
                    // The panel is updated only when the addressed device is the selected one and
                    // following is on.
                    if (followingDevice && device.state.imei.equals(imei)) {
                        updateDeviceInfo(device);
                        showAddressText(address, device);
                    }
                }
            }

            if (!TextUtils.isEmpty(address)) {
                deviceManager.putAddress(device.state.lng ,device.state.lat ,address);
                pendingDevices.remove(requestId);
            }
        }
    }


    /**
     * Fallback lookup through the Baidu GeoCoder for a pending device. The coder is kept under the
     * request id, and ReverseGeocodeListener receives the same id to tie the answer back. With map
     * preference 0 the stored coordinates are used as they are. Otherwise they are first converted
     * from the COMMON coordinate type to Baidu coordinates.
     */
    private void geocodeAddress(int requestId) {
        Device device = pendingDevices.get(requestId);
        if (device != null) {
            GeoCoder geoCoder = GeoCoder.newInstance();
            geoCoders.put(requestId, geoCoder);
            geoCoder.setOnGetGeoCodeResultListener(new ReverseGeocodeListener(MonitorParentFragment.this, requestId, geoCoder));

            LatLng oldLatLng = new LatLng(device.state.lat, device.state.lng);
            LatLng convertedLatLng;

            if (styleHelper.getMapPreference() == 0) {
                convertedLatLng = oldLatLng;
            } else {
                CoordinateConverter converter = new CoordinateConverter();
                converter.from(CoordinateConverter.CoordType.COMMON);
                converter.coord(oldLatLng);
                convertedLatLng = converter.convert();
            }

            geoCoder.reverseGeoCode(new ReverseGeoCodeOption()
                    .location(convertedLatLng));
        }
    }

    protected void requestNearby(double lat1, double lat2) {
        // Skipped without a token. The request sends the AppConstants default point and minimum
        // bounds, then the two arguments in reverse order (lat2 before lat1), then 500.0. The
        // answer arrives as apiCode 1034.
        if (null != CarOnlineApp.sToken) {
            nearbyRequestId = deviceService.requestDeviceLocations(hashCode(), AppConstants.defaultLongitude,
                    AppConstants.defaultLatitude, AppConstants.mapMinLongitude,
                    AppConstants.mapMinLatitude, lat2, lat1, 500.0, CarOnlineApp.sToken.access_token);

        }
    }

    protected void updateNavButtons() {
        // With one IMEI or none, the arrows are hidden and singleDevice is set; with two or more
        // they are shown. The recharge link's visibility is refreshed at the same time.
        if (deviceManager.getImeiSize() <= 1) {
            navLeftButton.setVisibility(View.INVISIBLE);
            navRightButton.setVisibility(View.INVISIBLE);
            singleDevice = true;
        } else {
            navLeftButton.setVisibility(View.VISIBLE);
            navRightButton.setVisibility(View.VISIBLE);
            singleDevice = false;
        }
        updateRechargeVisible();
    }

    private void updateDeviceState(DeviceState newState) {
        // States with both coordinates zero are ignored as unpositioned. The new state replaces
        // currentDevice's, but the old address, oldLat and oldLng are carried over so the address
        // lookup can still tell whether the device moved. CarOnlineApp.clickDevice is given the
        // same state object, so it must be non-null here.
        if (newState == null || (newState.lat == 0 && newState.lng == 0)) {
            return;
        }

        if (currentDevice != null) {
            String address = "";
            double oldLat = 0;
            double oldLng = 0;
            DeviceState state = currentDevice.state;
            if (state != null) {
                address = state.address;
                oldLat = state.oldLat;
                oldLng = state.oldLng;
            }
            currentDevice.state = newState;
            currentDevice.state.address = address;
            currentDevice.state.oldLat = oldLat;
            currentDevice.state.oldLng = oldLng;
            CarOnlineApp.clickDevice.state = currentDevice.state;
        }
    }

    private void refreshData() {
        // The loading dialog closes on the next result in callback, or after 30000 ms;
        // requestRefresh restarts the poll at once.
        loadingDialog = LoadingDialog.show(getActivity(), "",
                getString(R.string.loading), true,
                30000, new RequestDialogListener(this));
        requestRefresh();
    }

    // 轮询车辆位置
    private void requestRefresh() {
        // A queued poll is removed before a new one is sent, which keeps a single poll chain
        // running. Nothing happens before bindMapViews creates the handler, or while the fragment
        // is not visible to the user.
        if (null != handler && userVisible) {
            handler.removeMessages(MSG_POLL_DEVICES);
            handler.sendEmptyMessage(MSG_POLL_DEVICES);
        }
    }

    private void cancelRefresh() {
        if (handler != null) {
            handler.removeMessages(MSG_POLL_DEVICES);
        }
    }

    /**
     * Picks the first device to show and returns whether something could be shown. It returns
     * false when there is no default device (currentIndex -1), when the clicked IMEI matched but
     * its device or state is missing, or when nothing matched and the IMEI list is empty. For
     * example, a clickedTarget equal to the IMEI at index 2 sets currentIndex to 2 and zoom to 18,
     * then shows and loads that device. The over-limit branches always return true.
     */
    protected boolean selectInitialDevice() {
        if (TextUtils.isEmpty(clickedTarget)) {
            selectDefaultDevice();

            if (currentIndex == -1) {
                return false;
            }
        } else {
            boolean isToManySub = deviceManager.getSubAccountDevInfo(subAccount.id).isBeyondLimit;
            if (isToManySub) {
                if (hasClickedDevice && null != currentDevice) {
                    mapZoom = 18.0f;
                    showDevice(currentDevice, true);
                    loadCardInfo(currentDevice);
                } else {
                    mapZoom = 18.0f;
                    moveMapTo(0, 0, mapZoom);
                }
            } else {
                int imeiCount = deviceManager.getImeiCount();
                for (int i = 0; i < imeiCount; i++) {
                    String imei = deviceManager.getImei(i);
                    if (imei != null && imei.equals(clickedTarget)) {
                        currentIndex = i;
                        mapZoom = 18;
                        Device device = deviceManager.getDeviceByImei(imei);
                        showDevice(device, true);
                        loadCardInfo(device);
                        return device != null && device.state != null;
                    }
                }
                mapZoom = 18;
                moveMapTo(0, 0, mapZoom);
                return deviceManager.getImeiSize() != 0;
            }

        }
        return true;
    }

    /**
     * For an over-limit sub-account it shows the clicked device at zoom 18, or a general view at
     * zoom 9. Otherwise a single device is shown at zoom 18. Several devices go to
     * updateDeviceList, with currentIndex 0 and loadRetryCount raised. An empty list sets
     * currentIndex to -1 with the general view. Exceptions are printed and swallowed.
     */
    protected void selectDefaultDevice() {
        try {
            boolean isToManySub = deviceManager.getSubAccountDevInfo(subAccount.id).isBeyondLimit;// 是否子账户超限
            if (isToManySub) {
                if (hasClickedDevice && null != currentDevice) {
                    mapZoom = 18.0f;
                    showDevice(currentDevice, true);
                    loadCardInfo(currentDevice);
                } else {
                    mapZoom = 9f;
                    moveMapTo(0, 0, mapZoom);
                }
            } else {
                if (deviceManager.getImeiSize() > 0) {
                    currentIndex = 0;

                    if (deviceManager.getImeiSize() == 1) {
                        String deviceImei = deviceManager.getImei(currentIndex);
                        mapZoom = 18.0f;
                        showDevice(deviceManager.getDeviceByImei(deviceImei), true);
                        loadCardInfo(deviceManager.getDeviceByImei(deviceImei));
                    } else {
                        loadRetryCount++;
                        updateDeviceList(deviceManager.getImeis());
                    }
                } else {
                    currentIndex = -1;
                    mapZoom = 9f;
                    moveMapTo(0, 0, mapZoom);
                }
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Linear search of the IMEI list; returns -1 for an empty IMEI or no match.
     */
    protected int indexOfImei(String imei) {
        if (!StringUtils.isEmpty(imei)) {
            int imeiCount = deviceManager.getImeiCount();
            for (int j = 0; j < imeiCount; ++j) {
                if (imei.equals(deviceManager.getImei(j))) {
                    return j;
                }
            }
        }
        return -1;
    }

    /**
     * Static, so it uses the application context for resources. State 4, or any of the four expiry
     * flags, gives the out_date color.
     */
    protected static int getDeviceColor(Device tempDevice) {

        int color = ContextCompat.getColor(CarOnlineApp.mApp, R.color.text_black);

        try {
            if (tempDevice.state.getState() == 4) {//过期
                color = ContextCompat.getColor(CarOnlineApp.mApp, R.color.out_date);
            } else if (tempDevice.isWlToExpired()
                    || tempDevice.isWlExpired()
                    || tempDevice.isToExpired()
                    || tempDevice.isPlatExpired()) {
                color = ContextCompat.getColor(CarOnlineApp.mApp, R.color.out_date);
            } else {
                // Running devices get one of three fixed colors by speed band: up to 80, above 80
                // up to 120, and above 120, so speed 100 takes the middle band. Stopped and
                // offline devices get their own colors, and disabled keeps the default text color.
                // Any exception, such as a null state, is swallowed and the color chosen so far is
                // returned.
                switch (tempDevice.getState().getState()) {
                    case 0://运行中
                        if (tempDevice.getState().speed <= 80) {
                            return Color.parseColor("#5ac87e");
                        } else if (tempDevice.getState().speed > 80
                                && tempDevice.getState().speed <= 120) {
                            return Color.parseColor("#eab000");
                        } else if (tempDevice.getState().speed > 120) {
                            return Color.parseColor("#ff3e3e");
                        }
                        break;

                    case 1://静止

                        color = Color.parseColor("#4e6bb9");
                        break;

                    case 2://离线
                        color = Color.parseColor("#adadad");
                        break;

                    case 3://停用

                        break;

                    case 4://过期
                        color = ContextCompat.getColor(CarOnlineApp.mApp, R.color.out_date);
                        break;
                }
            }

        } catch (Exception e) {
        }

        return color;
    }

    /**
     * Replaces popupView with a fresh inflation for one state. The current device gets the large
     * bubble, with status text from apppay_desc first, then an expiring or expired notice. A pay
     * button and 160 dp left padding are added when apppay_enable is 1. Any other device gets the
     * small bubble: a 10 sp name and no status or button. A device without a name shows the
     * empty-name text in gray.
     */
    protected void bindPopupInfo(DeviceState tempDeviceState) {
        popupView = LayoutInflater.from(getActivity()).inflate(R.layout.popup_layout_new_ui, null);
        TextView name = (TextView) popupView.findViewById(R.id.car_name);
        TextView carStatus = (TextView) popupView.findViewById(R.id.car_status);
        Button btn = (Button) popupView.findViewById(R.id.car_btn);
        LinearLayout popLayout = (LinearLayout) popupView.findViewById(R.id.pop_layout);

        if (tempDeviceState != null) {
            Device tempDevice = DeviceRepository.getInstance()
                    .getDeviceByImei(tempDeviceState.imei);

            if (null != tempDevice) {

                if (TextUtils.isEmpty(tempDevice.name)) {
                    name.setText(getString(R.string.car_name_empty));
                    name.setTextColor(Color.parseColor("#adadad"));
                } else {
                    name.setText(tempDevice.name);
                    name.setTextColor(getDeviceColor(tempDevice));
                }
                boolean isCurrentDevice = currentDevice != null && tempDevice.getImei().equals(currentDevice.getImei());
                if (isCurrentDevice) {
                    if (!TextUtils.isEmpty(tempDevice.state.getApppay_desc())) {
                        carStatus.setText(tempDevice.state.getApppay_desc());
                    } else if (!tempDevice.isWlExpired() && tempDevice.state.getState() != 4) {
                        if (tempDevice.isWlToExpired()) {
                            carStatus.setText(R.string.pop_service_to_expire);
                        } else if (tempDevice.isToExpired()) {
                            carStatus.setText(R.string.pop_service_to_expire);
                        } else {
                            carStatus.setText("");
                        }
                    } else {
                        carStatus.setText(R.string.pop_service_to_expire_pass);
                    }

                    // Hiding an empty status line lets the branches below choose the big or the
                    // plain background by its visibility.
                    carStatus.setVisibility(TextUtils.isEmpty(carStatus.getText().toString()) ? View.GONE : View.VISIBLE);
                    if (1 == tempDevice.getState().getApppay_enable()) {
                        btn.setVisibility(View.VISIBLE);
                        name.setGravity(Gravity.LEFT);
                        carStatus.setGravity(Gravity.LEFT);
                        popLayout.setPadding(DisplayUtil.dp2px(getActivity(), 160), DisplayUtil
                                        .dp2px(getActivity(), 12),
                                DisplayUtil.dp2px(getActivity(), 12),
                                DisplayUtil.dp2px(getActivity(), 16));
                        popLayout.setBackgroundResource(R.drawable.popup_infowindow_bg2);
                    } else {
                        if (carStatus.getVisibility() == View.VISIBLE) {
                            name.setGravity(Gravity.LEFT);
                            carStatus.setGravity(Gravity.LEFT);
                            popLayout.setBackgroundResource(R.drawable.popup_bg_big_big);
                        } else {
                            name.setGravity(Gravity.CENTER);
                            popLayout.setBackgroundResource(R.drawable.pupple_bg_big);
                        }
                        btn.setVisibility(View.GONE);
                        name.setTextSize(14);
                    }

                } else {
                    name.setTextSize(10);
                    popLayout.setBackgroundResource(R.drawable.pupple_bg_small);
                    carStatus.setVisibility(View.GONE);
                    btn.setVisibility(View.GONE);
                    name.setGravity(Gravity.CENTER);
                }
            }
        }
    }

    /**
     * Fills the bottom panel from one device and shows it. A null device or state only hides the
     * e-car battery and voltage views.
     */
    protected void updateDeviceInfo(Device tempDevice) {
        if (null != tempDevice && null != tempDevice.state) {
            showCarInfoPanel();

            if (tempDevice.state.getValid() == 0) {
                // The install label is shown only when valid is 0 and the angle is positive. An
                // angle of 30 shows OK with no tag, 60 the warning style and 95 the error style.
                // The last two are tagged with the device, so a tap opens the help page.
                int installAngle = tempDevice.state.getInstallAngle();
                if (installAngle > 0) {
                    installStatusText.setVisibility(View.VISIBLE);

                    if (installAngle > INSTALL_ERROR_ANGLE) {
                        installStatusText.setText(R.string.dev_install_not_ok);
                        installStatusText.setTextColor(ContextCompat
                                .getColor(getContext(), R.color.dev_install_error));

                        StringUtils.setTextDrawable(getContext(), installStatusText,
                                R.drawable.dev_install_error, 0);
                        installStatusText.setTag(tempDevice);
                    } else if (installAngle > INSTALL_WARNING_ANGLE) {
                        installStatusText.setText(R.string.dev_install_not_ok);
                        installStatusText.setTextColor(ContextCompat
                                .getColor(getContext(), R.color.dev_install_warning));
                        StringUtils.setTextDrawable(getContext(), installStatusText,
                                R.drawable.dev_install_warning, 0);
                        installStatusText.setTag(tempDevice);
                    } else {
                        installStatusText.setText(R.string.dev_install_ok);
                        installStatusText.setTextColor(ContextCompat
                                .getColor(getContext(), R.color.dev_install_ok));
                        StringUtils.setTextDrawable(getContext(), installStatusText, R.drawable.dev_install_ok, 0);
                        installStatusText.setTag(null);
                    }
                } else {
                    installStatusText.setTag(null);
                    installStatusText.setVisibility(View.GONE);
                }
            } else {
                installStatusText.setTag(null);
                installStatusText.setVisibility(View.GONE);
            }

            if (TextUtils.isEmpty(tempDevice.name)) {
                carNameText.setText(getString(R.string.car_name_empty));
                popupNameText.setText(getString(R.string.car_name_empty));
            } else {
                carNameText.setText(tempDevice.name);
                popupNameText.setText(tempDevice.name);
            }

            // Voice statuses 0 and 1 show the record button, with different backgrounds, and log
            // in to IM; any other value hides it.
            switch (tempDevice.state.voice_status) {
                case 0:
                    recordLayout.setVisibility(View.VISIBLE);
                    recordLayout.setBackgroundResource(R.drawable.btn_record);
                    CarOnlineApp.loginGMIm(getActivity().getApplicationContext());
                    break;
                case 1:
                    recordLayout.setVisibility(View.VISIBLE);
                    recordLayout.setBackgroundResource(R.drawable.btn_recording);
                    CarOnlineApp.loginGMIm(getActivity().getApplicationContext());
                    break;
                default:
                    recordLayout.setVisibility(View.INVISIBLE);
                    break;
            }
            // The listener is replaced on every call, so it always opens chat for the device shown
            // last.
            recordLayout.setOnClickListener(v -> {
                openVoiceChat(tempDevice);
            });

            if (TextUtils.isEmpty(tempDevice.number)) {
                numberText.setText("");
            } else {
                numberText.setText(tempDevice.number);
            }

            // A positive external voltage is shown with a V suffix; 12 gives "12V".
            if (tempDevice.state.getVoltage2() > 0) {
                extVoltageLayout.setVisibility(View.VISIBLE);
                voltageText.setText(tempDevice.state.getVoltage2() + "V");
            } else {
                extVoltageLayout.setVisibility(View.GONE);
            }

            // Power is shown unless the device type is "GM08A". "75%" becomes 75 / 100f = 0.75 for
            // the battery view. Text that is not an integer once the percent sign is removed
            // throws NumberFormatException out of this method.
            if (!StringUtils.isEmpty(tempDevice.state.power)
                    && (StringUtils.isEmpty(tempDevice.dev_type) || !tempDevice.dev_type.equals("GM08A"))) {
                powerLayout.setVisibility(View.VISIBLE);
                powerStateText.setText(tempDevice.state.power);
                float percent = Integer.parseInt(tempDevice.state.power.replace("%", "")) / 100f;
                batteryState.setPercent(percent);
            } else {
                powerLayout.setVisibility(View.GONE);
            }


            // The row is shown if ACC is known (not -1) with a positive duration, or if a location
            // source is present; each part is then shown or hidden on its own. The ACC time is
            // added in parentheses only when the style setting enables it.
            if ((tempDevice.state.acc != -1 && tempDevice.state.acc_seconds > 0)
                    || !TextUtils.isEmpty(tempDevice.state.location)) {
                pldaLayout.setVisibility(View.VISIBLE);
                if (tempDevice.state.acc != -1 && tempDevice.state.acc_seconds > 0) {
                    boolean showACCTime = MapPreferences.getInstance(getActivity()).isAccTimeShow();
                    accLayout.setVisibility(View.VISIBLE);
                    if (tempDevice.state.acc == 1) {
                        accStateText.setText(getString(R.string.acc_open));
                        if (showACCTime) {
                            accSecondsText.setText(String.format("(%1$s)",
                                    TimeFormatUtil.formatDuration(getActivity(), tempDevice.state.acc_seconds, 2)));
                        } else {
                            accSecondsText.setText("");
                        }
                    } else if (tempDevice.state.acc == 0) {
                        accStateText.setText(getString(R.string.acc_close));
                        if (showACCTime) {
                            accSecondsText.setText(String.format("(%1$s)",
                                    TimeFormatUtil.formatDuration(getActivity(), tempDevice.state.acc_seconds, 2)));
                        } else {
                            accSecondsText.setText("");
                        }
                    }

                } else {
                    accLayout.setVisibility(View.GONE);
                }

                String locationStr = tempDevice.state.location;
                int gpsLevel = tempDevice.state.getGpsLevel();

                if (TextUtils.isEmpty(locationStr)) {
                    locationLayout.setVisibility(View.GONE);
                } else {
                    locationLayout.setVisibility(View.VISIBLE);
                    // Compound drawables are cleared first so a signal icon from a previous device
                    // does not stay on a non-GPS source or an unmatched level.
                    locationStateText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    // For a GPS source, a level of 10 or more is shown as a number: 17 becomes 7,
                    // giving "GPS 7" with the 7 colored. Levels 1 to 5 pick the signal0 to signal4
                    // icons, and any other level shows the text alone.
                    if (locationStr.toUpperCase().contains("GPS")) {
                        if (gpsLevel >= 10) {
                            gpsLevel = gpsLevel - 10;
                            String suffix = String.valueOf(gpsLevel);
                            SpannableString ss = new SpannableString(locationStr + " " + suffix);

                            ss.setSpan(new ForegroundColorSpan(Color.parseColor("#2575ac")), ss.length() - suffix.length(), ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            locationStateText.setText(ss);
                        } else {
                            switch (gpsLevel) {
                                case 1:
                                    locationStateText.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                                            R.drawable.signal0, 0);
                                    break;
                                case 2:
                                    locationStateText.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                                            R.drawable.signal1, 0);
                                    break;
                                case 3:
                                    locationStateText.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                                            R.drawable.signal2, 0);
                                    break;
                                case 4:
                                    locationStateText.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                                            R.drawable.signal3, 0);
                                    break;
                                case 5:
                                    locationStateText.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                                            R.drawable.signal4, 0);
                                    break;
                            }
                            locationStateText.setText(locationStr);
                        }
                    } else if (locationStr.compareToIgnoreCase("wifi") == 0) {
                        // WiFi and LBS sources, matched ignoring case, are replaced by hint
                        // strings; any other source is shown as received.
                        String wifiLocationTxt = getString(R.string.location_wifi_hint);
                        locationStateText.setText(wifiLocationTxt);
                    } else if (locationStr.compareToIgnoreCase("lbs") == 0) {
                        String lbsLocationTxt = getString(R.string.location_lbs_hint);
                        locationStateText.setText(lbsLocationTxt);
                    } else {
                        locationStateText.setText(locationStr);
                    }
                }
            } else {
                pldaLayout.setVisibility(View.GONE);
            }

            SimpleDateFormat format = new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm:ss");
            // heart_time is in seconds. Multiplying by 1000L converts it to milliseconds in long
            // arithmetic, and the result is formatted in the default time zone.
            String time = format.format(new Date(tempDevice.state.heart_time * 1000L));
            nowTimeText.setText(time);

            updateStatusView(tempDevice);

            // Both coordinates zero means not positioned. Otherwise an address lookup starts only
            // when lat or lng differs from the last resolved oldLat and oldLng. Those are updated
            // before the lookup, so repeated redraws at the same spot send only one. Until an
            // address exists, the placeholder text is shown.
            if (tempDevice.state.lat == 0 && tempDevice.state.lng == 0) {
                showAddressText(getString(R.string.not_positioned), tempDevice);
            } else {
                if (tempDevice.state.oldLat != tempDevice.state.lat
                        || tempDevice.state.oldLng != tempDevice.state.lng) {
                    SubAccountDevInfo subAccountDevInfo = deviceManager.getSubAccountDevInfo(subAccount.id);
                    if (subAccountDevInfo.isBeyondLimit && currentDevice != null) {
                        currentDevice.state.oldLat = tempDevice.state.lat;
                        currentDevice.state.oldLng = tempDevice.state.lng;
                    }
                    if (!subAccountDevInfo.isBeyondLimit) {
                        tempDevice.state.oldLat = tempDevice.state.lat;
                        tempDevice.state.oldLng = tempDevice.state.lng;
                    }
                    resolveAddress(tempDevice);
                }

                if (TextUtils.isEmpty(tempDevice.state.address)) {
                    showAddressText(getString(R.string.reverse), tempDevice);
                } else {
                    showAddressText(tempDevice.state.address, tempDevice);
                }
            }

            // State 4 or an expired wl flag disables recording, tracking, playback, commands and
            // settings.
            if (4 != tempDevice.state.getState() && !tempDevice.isWlExpired()) {
                recordLayout.setEnabled(true);
                recordLayout.setBackgroundResource(R.drawable.btn_record_bg);
                locationTraceButton.setEnabled(true);
                routePlaybackButton.setEnabled(true);
                carCommandButton.setEnabled(true);
                carSettingButton.setEnabled(true);
            } else {
                recordLayout.setEnabled(false);
                recordLayout.setBackgroundResource(R.drawable.btn_record_un_bg);
                locationTraceButton.setEnabled(false);
                routePlaybackButton.setEnabled(false);
                carCommandButton.setEnabled(false);
                carSettingButton.setEnabled(false);
            }

        } else {
            ecarBatteryLayout.setVisibility(View.GONE);
            extVoltageLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the status label and speed line by state. Running shows km/h, or unknown for a negative
     * speed, with color bands that change at 80 and 120. Stopped and offline show the time spent
     * in that state, disabled shows only the label, and state 4 shows the time with format 1.
     * Later checks override this: repository expiry grays the name and hides the speed, and a
     * missing name grays both name views. Oil/electric status 2 or 3 shows a cut label, and 3 is
     * checked last.
     */
    private void updateStatusView(Device tempDevice) {
        switch (tempDevice.state.getState()) {
            case 0: // 正在行驶
                speedText.setVisibility(View.VISIBLE);
                if (tempDevice.state.speed < 0) {
                    speedText.setText(R.string.speed_unknown);
                } else {
                    speedText.setText(tempDevice.state.speed + "km/h");
                }
                popupStateText.setText(R.string.car_state_runing2);

                if (tempDevice.state.speed <= 80) {
                    carNameText.setTextColor(Color.parseColor("#5ac87e"));
                    popupStateText.setBackgroundDrawable(getResources().getDrawable(
                            R.drawable.monitor_car_running_green));
                } else if (tempDevice.state.speed <= 120) {
                    carNameText.setTextColor(Color.parseColor("#eab000"));
                    popupStateText.setBackgroundDrawable(getResources().getDrawable(
                            R.drawable.monitor_car_running_yellow));
                } else {
                    carNameText.setTextColor(Color.parseColor("#ff3e3e"));
                    popupStateText.setBackgroundDrawable(getResources().getDrawable(
                            R.drawable.monitor_car_running_red));
                }
                break;
            case 1: // 静止
                carNameText.setTextColor(Color.parseColor("#4e6bb9"));
                speedText.setVisibility(View.VISIBLE);
                speedText.setText(TimeFormatUtil.formatDuration(getActivity(), tempDevice.state.seconds, 2));
                popupStateText.setText(R.string.car_state_stop2);
                popupStateText.setBackgroundDrawable(getResources().getDrawable(
                        R.drawable.monitor_car_stop));
                break;
            case 2: // 离线
                carNameText.setTextColor(Color.parseColor("#adadad"));
                speedText.setVisibility(View.VISIBLE);
                speedText.setText(TimeFormatUtil.formatDuration(getActivity(), tempDevice.state.seconds, 2));
                popupStateText.setText(R.string.car_state_offline2);
                popupStateText.setBackgroundDrawable(getResources().getDrawable(
                        R.drawable.monitor_car_offline));
                break;
            case 3: // 停用
                popupStateText.setText(R.string.car_state_disable2);
                popupStateText.setBackgroundDrawable(getResources().getDrawable(
                        R.drawable.monitor_car_offline));
                break;
            case 4: // 过期
                carNameText.setTextColor(getActivity().getResources().getColor(R.color.out_date));

                speedText.setVisibility(View.VISIBLE);
                speedText.setText(TimeFormatUtil.formatDuration(getActivity(), tempDevice.state.seconds, 1));
                popupStateText.setText(R.string.car_state_expire2);
                popupStateText.setBackgroundDrawable(getResources().getDrawable(
                        R.drawable.monitor_car_expired));
                break;
            default:
                break;
        }

        if (deviceManager.isDeviceExpired(tempDevice)) {
            speedText.setVisibility(View.GONE);
            carNameText.setTextColor(Color.parseColor("#adadad"));
            popupStateText.setText(R.string.car_state_wl_data_expire);
            popupStateText.setBackgroundDrawable(getResources().getDrawable(
                    R.drawable.monitor_car_offline));
        }

        if (TextUtils.isEmpty(tempDevice.name)) {
            carNameText.setTextColor(Color.parseColor("#adadad"));
            popupNameText.setTextColor(Color.parseColor("#adadad"));
        }

        if (2 == tempDevice.getState().showOilElecStatus()) {
            popupStateText.setText(R.string.car_cutting);
            popupStateText.setBackgroundDrawable(getResources().getDrawable(
                    R.drawable.monitor_car_cut));
            speedText.setVisibility(View.GONE);
        }
        if (3 == tempDevice.getState().showOilElecStatus()) {
            popupStateText.setText(R.string.car_has_cutted);
            popupStateText.setBackgroundDrawable(getResources().getDrawable(
                    R.drawable.monitor_car_cut));
            speedText.setVisibility(View.GONE);
        }
    }

    /**
     * An address cached for the exact position is used at once. Otherwise a query is sent only if
     * no lookup was made yet for this IMEI, or the device has moved more than 100 m from the last
     * lookup point; 80 m away sends nothing. The request id is stored with the device so that
     * setDeviceAddress or geocodeAddress can find it.
     */
    protected void resolveAddress(Device device) {
        String address = deviceManager.getAddress(device.state.lng, device.state.lat);
        if (TextUtils.isEmpty(address)) {
            LatLng lastLatLng = lastLatLngByImei.get(device.getImei());
            LatLng thisLatLng = new LatLng(device.state.lat, device.state.lng);
            double distance = DistanceUtil.getDistance(lastLatLng, thisLatLng);
            if (lastLatLng == null || distance > 100) {// 移动超过100米才重新获取地址
                int requestId = deviceService
                        .queryAddress(this.hashCode(), CarOnlineApp.sToken.access_token,
                                device.state.lng, device.state.lat,
                                CarOnlineApp.sAccount, MapPreferences.mapName);

                pendingDevices.put(requestId, device);
                lastLatLngByImei.put(device.getImei(), thisLatLng);
            }
        } else {
            device.state.address = address;
            showAddressText(device.state.address, device);
        }
    }

    /**
     * Switches the view to another device or account, always closing the detail panel first.
     * toBottom reloads the current account and resets the index to 0. For an over-limit account,
     * clusters and the selection are cleared, and a given device is replaced by
     * CarOnlineApp.clickDevice. Otherwise the device is found by IMEI. A device missing from the
     * list has its state drawn and index 0 selected, and a device with a null state stops the
     * method. Without a device, toBottom picks the default device, else a general view at zoom 9
     * is shown.
     */
    public void switchDevice(Device tempDevice, boolean toBottom) {
        closeDetailPanel();
        if (toBottom) {
            subAccount = deviceManager.getCurrentAccount();
            currentIndex = 0;
        }

        if (null != subAccount) {

            SubAccountDevInfo subAccountDevInfo = deviceManager
                    .getSubAccountDevInfo(subAccount.id);
            boolean isToManySub = subAccountDevInfo.isBeyondLimit;
            if (isToManySub) {
                clearClusters();
                hasClickedDevice = false;
                currentDevice = null;
            }

            devices = deviceManager.getDevices(subAccount.id);
            deviceStates = deviceManager.getDeviceStates(subAccount.id);
            processedStates = deviceManager.filterValidStates(deviceStates);
            // Same one-or-more-than-50 rule as onCreateView, but here the full layout is restored
            // for 2 to 50 devices.
            if (devices != null
                    && (devices.size() == 1 || devices.size() > 50)) {
                shrinkNavLayout();
            } else {
                expandNavLayout();
            }
            deviceManager.updateImeis(subAccount, devices, deviceStates);

            if (tempDevice != null) {
                if (isToManySub) {
                    hasClickedDevice = true;
                    currentDevice = CarOnlineApp.clickDevice;
                    mapZoom = (float) 18;
                    showDeviceState(currentDevice.state);
                    showDevice(currentDevice, true);
                    loadCardInfo(currentDevice);
                } else {
                    if (null == tempDevice.state) {
                        return;
                    }

                    int indexOfDevice = indexOfImei(tempDevice.imei);
                    if (indexOfDevice < 0) {
                        showDeviceState(tempDevice.state);
                        indexOfDevice = 0;
                    }
                    currentIndex = indexOfDevice;
                    mapZoom = (float) 18;
                    GMLog.i("monitor_debug", "-----doExchangeData----" + currentIndex);
                    selectCurrentDevice();
                }
            } else {
                hasClickedDevice = false;
                currentDevice = null;
                if (toBottom) {
                    selectDefaultDevice();
                } else {
                    mapZoom = 9f;
                    moveMapTo(0, 0, mapZoom);
                }
            }
        }
    }

    @Override
    public void onStart2() {

    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onProgress(int progress) {

    }

    @Override
    public void onCancel() {

        // On cancel, the devices are reloaded, the IMEI list is rebuilt from the current states,
        // the views are redrawn and an initial device is selected again.
        devices = deviceManager.getDevices(subAccount.id);
        deviceManager.updateImeis(subAccount, devices, deviceManager.getCurrentDeviceStates());
        refreshDeviceViews();
        selectInitialDevice();
    }

    /**
     * Maps a point-of-interest type label to its icon by exact comparison with fixed labels. A
     * null, empty or unknown type gets the empty icon.
     */
    protected int interestPointIcon(String type) {
        if (!TextUtils.isEmpty(type)) {
            if (type.equals("\u505c\u8f66\u573a")) {
                return R.drawable.interestpoint_park;
            } else if (type.equals("\u52a0\u6cb9\u7ad9")) {
                return R.drawable.ic_gas;
            } else if (type.equals("\u7ef4\u4fee\u5382")) {
                return R.drawable.ic_car_fix;
            } else if (type.equals("\u94f6\u884c")) {
                return R.drawable.interestpoint_bank;
            } else if (type.equals("\u5395\u6240")) {
                return R.drawable.interestpoint_toilet;
            } else if (type.equals("\u666f\u70b9")) {
                return R.drawable.interestpoint_spot;
            } else if (type.equals("\u9910\u996e")) {
                return R.drawable.interestpoint_catering;
            } else if (type.equals("\u9152\u5e97")) {
                return R.drawable.interestpoint_hotel;
            } else if (type.equals("\u670d\u52a1\u533a")) {
                return R.drawable.interestpoint_service_area;
            }
        }

        return R.drawable.interestpoint_empty;
    }


    protected void setOverviewMode(boolean showOverview) {
        this.overviewMode = showOverview;
    }

    /**
     * Each bound is exclusive: 9 gives m0, 10 and 49 give m1, 50 gives m2, 100 gives m3, and 500
     * or more gives m4.
     */
    protected int clusterIconRes(int count) {
        return count < 10 ? R.drawable.m0
                : count < 50 ? R.drawable.m1
                : count < 100 ? R.drawable.m2
                : count < 500 ? R.drawable.m3 : R.drawable.m4;
    }

    private void showAddressText(String address, Device device) {
        // Because && binds tighter than ||, the fixed message is shown when the state is non-null
        // and equal to 4, or the wl flag is expired, or the repository marks the device expired.
        if (null != device.state
                && 4 == device.state.getState()
                ||  device.isWlExpired() || (deviceManager != null && deviceManager.isDeviceExpired(device))) {
            popupAddressText.setText("\u5730\u5740\uff1a\u56e0\u6b20\u8d39\u65e0\u6cd5\u83b7\u53d6\u4f4d\u7f6e\u4fe1\u606f");
        } else {
            String monitorShare = getString(R.string.monitor_share);
            String addressText = "地址:" + address + " " + monitorShare;
            Spannable spannable = Spannable.Factory.getInstance().newSpannable(
                    addressText);
            // The share label is the last part of addressText, so the span runs from
            // addressText.length() minus the label's length to the end. It covers exactly the
            // label, and LinkMovementMethod makes it clickable.
            spannable.setSpan(new TextLinkSpan(MonitorParentFragment.this), addressText.length() - monitorShare.length(), addressText
                    .length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            popupAddressText.setText(spannable);
            popupAddressText.setMovementMethod(LinkMovementMethod.getInstance());

        }
    }

    /**
     * 处理路线详情跳转过来的逻辑
     */
    protected void handleRouteIntent(Intent intent) {
        // Reads the RouteInfo from a bundle stored under ROUTE_INFO_EXTRA and queries its line
        // info on an IO thread, with results delivered on the main thread. RouteDetailSubscriber
        // receives the answer, and addDisposable hands the subscription to BaseFragment.
        if (intent != null && intent.hasExtra(ROUTE_INFO_EXTRA)) {
            Bundle routeDetailBundle = intent.getBundleExtra(ROUTE_INFO_EXTRA);
            RouteInfo routeInfo = (RouteInfo) routeDetailBundle.getSerializable(ROUTE_INFO_EXTRA);
            if (routeInfo != null) {
                String token = RequestParams.getInstance().getAccessToken();
                addDisposable(DataRepository.getApi().queryLineInfo(routeInfo.getLineno(), token, RequestParams.getInstance().getRequestParams())
                        .compose(RxSchedulers.ioToMain())
                        .compose(RxSchedulers.handleResult())
                        .subscribeWith(new RouteDetailSubscriber(this)));
            }
        }
    }

    /**
     * Subclass hook. This class calls it with (0, 0) and zoom 9 or 18 when there is no device to
     * centre on.
     */
    protected abstract void moveMapTo(double lat, double lng, float zoom);

    /**
     * Only closes the panel and logs the analytics event; subclasses can override it to move the
     * map.
     */
    protected void trackMyLocation() {
        closeDetailPanel();
        HashMap<String, String> map = new HashMap<>();
        map.put("ev_function", "查看本机位置");
        MobclickAgent.onEvent(getActivity(), "ev_function", map);
    }

    protected void trackCarLocation() {
        closeDetailPanel();
        HashMap<String, String> map = new HashMap<>();
        map.put("ev_function", "查看车辆位置");
        MobclickAgent.onEvent(getActivity(), "ev_function", map);
    }

    /**
     * Permission requests go through the host only when it is CarMainActivity; with any other host
     * nothing happens. Codes 1000 and 1001 each carry their own callback.
     */
    protected void openMonitorTab() {
        FragmentActivity activity = getActivity();
        if (activity instanceof CarMainActivity) {
            ((CarMainActivity) activity).requestPermission(1000, new MonitorAcceptCallback(this));
        }
    }

    protected void openReportTab() {
        FragmentActivity activity = getActivity();
        if (activity instanceof CarMainActivity) {
            ((CarMainActivity) activity).requestPermission(1001, new MonitorRetryCallback(this));
        }
    }

    protected abstract void setMapMode(int mode);

    protected abstract void showDevice(Device device, boolean b);

    protected abstract void showDeviceState(DeviceState state);

    protected abstract void showClusters(ArrayList<ClusterDevice> clusters);

    protected abstract void showFences(List<FenceInfo> list);

    /**
     * Set only by setUserVisibleHint. requestRefresh starts polling only while it is true, so a
     * fragment that never receives the hint never polls.
     */
    protected boolean userVisible;

    /**
     * This can be called before onCreate, so deviceManager is fetched here if still null.
     * subAccount is refreshed each time the fragment becomes visible, but polling is not started
     * here.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        userVisible = isVisibleToUser;
        if (isVisibleToUser) {
            if(deviceManager == null) {
                deviceManager = DeviceRepository.getInstance();
            }
            subAccount = deviceManager.getCurrentAccount();
        }
    }

    protected abstract void setSignalMapEnabled(boolean isChecked);

    protected abstract void clearDeviceMarkers();

    protected abstract void moveToDeviceState(DeviceState tempDeviceState);

    protected abstract void updateDeviceList(ArrayList<String> mImeis);

    protected abstract void refreshDeviceViews();

    protected abstract void refreshMarkers();

    protected abstract void clearOverlays();

    protected abstract void resetMapView();

    protected abstract void closeDetailPanel();

    public void onLocationPush(LocationPush.MonitorResp.LocationInfo locationInfo) {
        // Debounces pushes: each push cancels any queued refresh and queues a new one 50 ms later,
        // so a burst of pushes less than 50 ms apart yields one reload from the repository. The
        // pushed data itself is not read.
        if (null != handler) {
            handler.removeMessages(MSG_REFRESH_DEVICES);
            handler.sendEmptyMessageDelayed(MSG_REFRESH_DEVICES, 50L);
        }
    }

    /**
     * IMEIs taken from a state list. equals ignores order: [A, B] equals [B, A] because the sizes
     * match and each IMEI of the other snapshot is contained in this one.
     */
    protected class ImeiSnapshot {
        List<String> imeis = new ArrayList<String>();

        public ImeiSnapshot(List<DeviceState> list) {
            if (list != null) {
                for (DeviceState deviceState : list) {
                    imeis.add(deviceState.imei);
                }
            }
        }

        @Override
        public boolean equals(Object clone) {
            if (clone instanceof ImeiSnapshot) {
                ImeiSnapshot snapshot = (ImeiSnapshot) clone;
                if (imeis.size() != snapshot.imeis.size()) {
                    return false;
                }
                for (String imei : snapshot.imeis) {
                    if (!imeis.contains(imei)) {
                        return false;
                    }
                }
            } else {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            return imeis.hashCode();
        }

        @Override
        public String toString() {
            return Arrays.toString(imeis.toArray());
        }

    }

    /**
     * Screen off stops polling. Screen on restarts it only if the fragment is resumed, so a paused
     * fragment stays idle.
     */
    public class ScreenOnOffReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                cancelRefresh();
            } else if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
                if (resumed) {
                    requestRefresh();
                }
            }
        }
    }

    /**
     * Holds the fragment through a WeakReference so queued messages do not keep it alive; a
     * message that arrives after the fragment is collected is ignored.
     */
    private class MonitorHandler extends Handler {

        WeakReference<MonitorParentFragment> fragmentRef;

        public MonitorHandler(MonitorParentFragment fragment) {
            fragmentRef = new WeakReference<MonitorParentFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            MonitorParentFragment fragment = fragmentRef.get();
            if (fragment != null) {
                if (msg.what == MSG_POLL_DEVICES) {
                    fragment.requestDeviceState();
                    // Sends one request, then schedules the next poll after getMonitorInterval()
                    // seconds; 15 gives 15000 ms. The chain continues until cancelRefresh or
                    // onDestroy removes the queued message.
                    fragment.handler.sendEmptyMessageDelayed(MSG_POLL_DEVICES, fragment.styleHelper.getMonitorInterval() * 1000);
                } else if (msg.what == MSG_REFRESH_DEVICES) {
                    // Reloads the cached lists and redraws without a network call; the order
                    // matches the other reload paths, with updateImeis running before
                    // filterValidStates and the redraw.
                    fragment.devices = fragment.deviceManager.getDevices(fragment.subAccount.id);
                    fragment.deviceStates = fragment.deviceManager.getDeviceStates(fragment.subAccount.id);
                    fragment.deviceManager.updateImeis(fragment.subAccount, fragment.devices, fragment.deviceStates);
                    fragment.processedStates = fragment.deviceManager.filterValidStates(fragment.deviceStates);
                    fragment.refreshDeviceViews();
                } else if (msg.what == MSG_PLACEHOLDER) {

                }
            }
        }
    }

    /**
     * Account changes and name-display changes both clear the drawn clusters.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AccountChangedEvent event) {
        if (event != null) {
            clearClusters();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NameDisplayEvent event) {
        if (event != null) {
            clearClusters();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EmptyPlaceholder event) {
        Log.w("pay_debug", "getCardDataInfo PaySuccessEvent");
        if (event != null) {
            // Reloads card info for the selected device. With several devices the index is clamped
            // to 0 if out of range, with one device that device is used, and with none the tip is
            // hidden.
            Device device = null;
            int size = deviceManager.getImeiSize();

            if (size > 1) {
                if (currentIndex < 0 || currentIndex >= size) {
                    currentIndex = 0;
                }

                String deviceImei = deviceManager.getImei(currentIndex);
                device = deviceManager.getDeviceByImei(deviceImei);
            } else if (size == 1) {
                String deviceImei = deviceManager.getImei(0);
                device = deviceManager.getDeviceByImei(deviceImei);
            }
            // -1 makes the 60-second check in loadCardInfo pass even for the same IMEI.
            lastRequestTime = -1;
            loadCardInfo(device);
        }
    }


    /**
     * Throttle state for loadCardInfo: the IMEI and the time of the last card query.
     */
    String lastImei;
    long lastRequestTime;

    /**
     * Trial and police accounts are recognised by exact account names; requestDeviceState sends
     * nothing for either.
     */
    protected boolean isTrialUser() {
        return "体验用户".equals(CarOnlineApp.sAccount);
    }

    protected boolean isPoliceAccount() {
        return "gongan".equals(CarOnlineApp.sAccount);
    }

    protected abstract void clearClusters();

    /**
     * A null device hides the tip. A repeat for the same IMEI within 60 seconds is dropped: after
     * a query at t, another at t+30 s is skipped, but one at t+61 s is sent. The device is put in
     * the tag before querying, so showCardInfo can drop answers for an older selection. The card
     * is looked up by msisdn when it is non-zero, otherwise by phone. The time is recorded when
     * the query is sent, not when it is answered.
     */
    protected void loadCardInfo(Device device) {
        if (device == null) {
            topTipText.setVisibility(View.GONE);
            updateCardLayoutMargin();
            Log.w("getCardDataInfo", "device = null");
            return;
        }

        if (TextUtils.equals(lastImei, device.imei)) {
            if (System.currentTimeMillis() - lastRequestTime < 60000L) {
                // 60s内，对应设备重复请求时直接返回
                Log.w("getCardDataInfo", "60s内重复请求");
                return;
            }
        } else {
            // 点到另一辆车的时候清除
            topTipText.setVisibility(View.GONE);
            updateCardLayoutMargin();
        }

        topTipText.setTag(R.id.card_tag_dev_id, device);
        addDisposable(DataRepository.getCardService()
                .queryCard(device.getMsisdn() != 0 ? String.valueOf(device.msisdn) : device.phone, RequestParams.getInstance().getRequestParams())
                .compose(RxSchedulers.handleResult())
                .compose(RxSchedulers.ioToMain())
                .subscribeWith(new CardDataSubscriber(this, device)));
        lastImei = device.imei;
        lastRequestTime = System.currentTimeMillis();
    }

    /**
     * Discards the answer when the tag names a different device.
     */
    void showCardInfo(Device device, CardDataInfo cardDataInfo) {
        Device lastDevice = (Device) topTipText.getTag(R.id.card_tag_dev_id);
        if (lastDevice == null || TextUtils.equals(lastDevice.imei, device.imei)) {
            // 比较本次返回对应设备是否是最后点击的设备
            if (device == null || device.state == null || device.state.getVoice_status() != -1) {
                // Applied when voice_status is not -1, or when the device or its state is missing.
                // The card data is tagged here for the detail screen opened from the tip.
                topTipText.setTag(R.id.card_tag_card_id, cardDataInfo);
                boolean isHandle = false;
                String dateStr;
                // Card expiry is checked first. A past expdate shows the expired text, 5 days or
                // fewer shows the about-to-expire text with the day count, and more than 5 hides
                // the tip and leaves the decision to the data balance. A date that fails to parse
                // also falls through to the data check.
                if (cardDataInfo != null && cardDataInfo.card != null
                        && !TextUtils.isEmpty(cardDataInfo.card.expdate)) {
                    dateStr = cardDataInfo.card.expdate;
                    DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                    try {
                        Date data = dateFormat.parse(dateStr);
                        Date currDate = new Date();
                        if (data.getTime() < currDate.getTime()) {
                            // 已经到期
                            topTipText.setText(R.string.card_already_exp);
                            topTipText.setVisibility(View.VISIBLE);
                            splitView.setVisibility(topNoticeText.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
                            isHandle = true;
                        } else {
                            int days = DateUtil2.daysBetween(data.getTime(), currDate.getTime());
                            if (days <= 5) {
                                // 快到期
                                topTipText.setText(getString(R.string.card_about_to_exp1, days));
                                topTipText.setVisibility(View.VISIBLE);
                                splitView.setVisibility(topNoticeText.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
                                isHandle = true;
                            } else {
                                // 没有到期
                                topTipText.setVisibility(View.GONE);
                            }
                        }
                    } catch (Exception e) {
                        ThrowableExtension.printStackTrace(e);
                        isHandle = false;
                    }
                }
                // Data balance: 0 or less shows the exhausted text, and a value below 1 shows the
                // remaining amount, 0.5 giving "0.5M". Anything else hides the tip. splitView
                // appears only when the notice text is also visible.
                if (!isHandle && cardDataInfo != null && cardDataInfo.product != null) {
                    float v = cardDataInfo.product.left_value;
                    if (v <= 0) {
                        topTipText.setText(R.string.data_already_exp);
                        topTipText.setVisibility(View.VISIBLE);
                        splitView.setVisibility(topNoticeText.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
                    } else if (v < 1) {
                        topTipText.setText(getString(R.string.data_about_to_exp1, v + "M"));
                        topTipText.setVisibility(View.VISIBLE);
                        splitView.setVisibility(topNoticeText.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
                    } else {
                        // 没有到期
                        topTipText.setVisibility(View.GONE);
                    }
                }
                updateCardLayoutMargin();
            }
        }
    }

    /**
     * Sets the voltage view's top margin to 40 dp while the tip is visible, and back to 5 dp
     * otherwise.
     */
    private void updateCardLayoutMargin() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) extVoltageLayout.getLayoutParams();
        if (topTipText.getVisibility() == View.VISIBLE) {
            params.topMargin = DisplayUtil.dp2px(getContext(), 40);
        } else {
            params.topMargin = DisplayUtil.dp2px(getContext(), 5);
        }
    }

    /**
     * Fetches the app notice; NoticeCallback receives the result.
     */
    private void requestAppNotice() {
        Log.i("getAppNotice", "---request");
        TabServiceRequester.getInstance().fetchNotice(new NoticeCallback(this));
    }

}
