/*
 * Shows a live map of an account's vehicles on the com.google.android.gms.maps library and keeps
 * it current. onCreate reads the current sub-account's device and state lists from DeviceHolder,
 * or rebuilds them from widget extras or the cache, and initMap then calls setupMapListeners to
 * draw the first markers. New state arrives in callback, matched to request ids stored in fields
 * such as monitorRequestId, deviceInfoRequestId and addressRequestId. It is copied into the shared
 * Device objects, and then the markers, clusters and the single popupView are updated from them.
 * MonitorHandler counts refreshCountdown down once a second and re-polls when it reaches zero, and
 * the lifecycle methods and ScreenOnOffReceiver stop and restart that loop. The drawer menu, ad
 * popup, fence dialog, update check and log upload use the same onClick and callback paths.
 */
package com.quavivio.app.car.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quavivio.app.car.CarOnlineApp;
import com.quavivio.app.car.DeviceHolder;
import com.quavivio.app.car.QQSlidingMenu.qqLayout.DragLayout;
import com.quavivio.app.car.R;
import com.quavivio.app.car.appWidget.WidgetProvider;
import com.quavivio.app.car.appWidget.WidgetUpdateStateService;
import com.quavivio.app.car.bean.Adver;
import com.quavivio.app.car.bean.Device;
import com.quavivio.app.car.bean.DeviceState;
import com.quavivio.app.car.bean.SubAccount;
import com.quavivio.app.car.bean.Token;
import com.quavivio.app.car.log.AppConfigs;
import com.quavivio.app.car.log.LogFiles;
import com.quavivio.app.car.log.LogUploadInfo;
import com.quavivio.app.car.map.google.MapWrapperLayout;
import com.quavivio.app.car.markColection.baidu.ClusterDevice;
import com.quavivio.app.car.markColection.baidu.ClusterManager;
import com.quavivio.app.car.markColection.baidu.ViewBitmapUtil;
import com.quavivio.app.car.performReport.PerformReporter;
import com.quavivio.app.car.service.AddressService;
import com.quavivio.app.car.service.CarOnlineAppService;
import com.quavivio.app.car.service.CheckVersionService;
import com.quavivio.app.car.service.LocationService;
import com.quavivio.app.car.service.OfflineAMapService;
import com.quavivio.app.car.service.OfflineMapService;
import com.quavivio.app.car.tbhost.TbMainActivity;
import com.quavivio.app.car.update.GarroriaUpdateInfo;
import com.quavivio.app.car.update.UpdateCallback;
import com.quavivio.app.car.update.UpdateDialogHelper;
import com.quavivio.app.car.widget.ZoomControlView;
import com.quavivio.app.framework.app.ActivityStateManager;
import com.quavivio.app.framework.app.BaseActivity;
import com.quavivio.app.framework.app.DataObserver;
import com.quavivio.app.framework.app.Result;
import com.quavivio.app.framework.util.AppUtil;
import com.quavivio.app.framework.util.NetUtil;
import com.quavivio.app.framework.util.PreferenceUtil;
import com.quavivio.app.framework.util.TimeUtil;
import com.quavivio.app.framework.util.UrlUtil;
import com.quavivio.app.framework.widget.LoadingDialog;
import com.quavivio.app.util.CacheUtil;
import com.quavivio.app.util.RedPacketHelper;
import com.google.android.gms.common.c;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.l;
import com.google.android.gms.location.m;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.d;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.g;
import com.google.gson.Gson;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Random;

public class GMonitorActivity extends BaseActivity implements View.OnClickListener, AddressService.ServiceCallback,
        DataObserver, c.a_2, c.b, m, com.google.android.gms.maps.c.c_2, com.google.android.gms.maps.c.e,
        com.google.android.gms.maps.c.f, com.google.android.gms.maps.c.i, d {
    /**
     * Request code used when toListImage opens CarListActivity. onActivityResult acts only when
     * this code comes back together with result code 1638 and a non-null Intent; every other
     * combination goes to the base class.
     */
    public static final int REQUEST_CAR_LIST = 1365;
    /**
     * The what-code of the self-rescheduling tick handled by MonitorHandler. startAutoRefresh and
     * stopAutoRefresh remove queued copies of it, so repeated starts do not leave two tick chains
     * running.
     */
    protected static final int MSG_AUTO_REFRESH = 2;
    /**
     * Static, so these two outlive any single activity instance. onActivityResult sets them for
     * big-customer accounts from CarOnlineApp.bigCustomerDevice and clears them when a car list
     * result arrives. The poll, the popup, the address callback and openTrackActivity read them.
     */
    private static Device singleDevice;
    private static boolean singleDeviceMode = false;
    /**
     * Static list of update request ids already handled in callback. isUpdateHandled scans it, so
     * a second delivery of the same id does not show the update dialog again.
     */
    private static ArrayList<Integer> handledUpdateIds = new ArrayList<Integer>();
    /**
     * Shared location request. a(Bundle) passes it to the location client once connected, with
     * priority 100, the intervals shown and a smallest displacement of 20 metres.
     */
    private static final LocationRequest locationRequest = LocationRequest.create().setInterval(1000L).setFastestInterval(5000L)
            .setSmallestDisplacement(20.0F).setPriority(100);
    private RelativeLayout slidingMenuView;
    private ZoomControlView zoomControl;
    private MapWrapperLayout mapWrapperLayout;

    /**
     * Created in initMap with clusterRadius. Below clusterZoomLevel the refresh*Clusters methods
     * call its cluster method with the visible states and the screen size to group nearby
     * vehicles.
     */
    private ClusterManager clusterManager;
    /**
     * Created once in connectLocationClient with this activity as both callback arguments. a() is
     * called on it there when c() is false, and b() is called in stopLocationUpdates and onStop
     * while c() is true.
     */
    private l locationClient;
    /**
     * The last fix stored by a(Location). While it is null, both locate buttons only show a
     * locating toast.
     */
    private Location lastLocation;

    /**
     * Holds the listener handed in by a(d.a_2) until f() sets it back to null.
     */
    private d.a_2 mapLocationListener;
    private CameraPosition cameraPosition;

    /**
     * Holds the activity only through a WeakReference, so queued ticks and ad-close messages do
     * not keep a finished activity reachable. Any message that arrives after the reference is
     * cleared is ignored.
     */
    private static class MonitorHandler extends Handler {
        WeakReference<GMonitorActivity> activityRef;

        public MonitorHandler(GMonitorActivity activity) {
            activityRef = new WeakReference<GMonitorActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            GMonitorActivity actv = activityRef.get();

            if (null != actv) {
                // Auto-refresh tick. Example with autoRefreshInterval 3: startAutoRefresh sets the
                // countdown to 3 and sends a tick at once. The ticks at 0 s, 1 s and 2 s see 3, 2
                // and 1, repost and decrement. The tick at 3 s sees 0, sends the poll, resets to 3
                // and decrements to 2. After that a poll goes out every 3 seconds.
                if (msg.what == MSG_AUTO_REFRESH) {
                    if (actv.refreshCountdown <= 0) {
                        // Big-customer accounts poll one device, and only while singleDeviceMode
                        // has a device; other accounts poll the whole account. Storing the
                        // returned ids lets callback accept only the newest reply.
                        if (CarOnlineApp.isBigCustomer) {
                            if (singleDeviceMode && GMonitorActivity.singleDevice != null) {
                                actv.deviceInfoRequestId = actv.serviceClient.getDeviceState(GMonitorActivity.singleDevice.imei,
                                        CarOnlineApp.userName, CarOnlineApp.token.access_token, CarOnlineApp.commonParam);
                            }
                        } else {
                            actv.monitorRequestId = actv.serviceClient.getMonitorStatus(CarOnlineApp.currentAccount,
                                    CarOnlineApp.userName, CarOnlineApp.token.access_token, CarOnlineApp.commonParam);
                        }
                        actv.refreshCountdown = CarOnlineApp.autoRefreshInterval;
                    }

                    // The tick reposts itself before decrementing, so the chain continues until
                    // MSG_AUTO_REFRESH is removed by stopAutoRefresh or replaced by
                    // startAutoRefresh.
                    sendEmptyMessageDelayed(MSG_AUTO_REFRESH, 1000L);
                    actv.refreshCountdown--;
                } else if (msg.what == 1000) {
                    actv.hideAdPopup();
                }
            }
        }
    }

    private LinearLayout loginEnterLayout;

    /**
     * Base drawables for the car markers. Each one is copied and rotated per vehicle by
     * rotateDrawableBitmap, and half of greenCarIcon's intrinsic height is passed to
     * mapWrapperLayout.init in setupMapListeners.
     */
    private BitmapDrawable greenCarIcon;
    private BitmapDrawable blueCarIcon;
    private BitmapDrawable grayCarIcon;
    private BitmapDrawable yellowCarIcon;
    private BitmapDrawable redCarIcon;

    /**
     * Taken from the map fragment's c() in initMap and null if that returns null. Many callers
     * check it before use for that reason.
     */
    private com.google.android.gms.maps.c googleMap;

    private ImageView mapLoadButton;

    private ImageButton locationButton;
    private LoadingDialog loadingDialog;
    private ImageView warmImage;
    private ImageView carAlarmButton;

    private ArrayList<Device> devices;
    private ArrayList<DeviceState> deviceStates;
    private TextView accStateLocationText;
    private TextView accStatePowerText;
    private Handler handler;
    /**
     * The marker picked by a tap, the nav buttons or a default selection. openTrackActivity, the
     * address reply in callback and the info-window adapter's choices depend on it.
     */
    private g selectedMarker;
    /**
     * IMEI from the CLICKED extra or the car list result. When it is not empty, the marker-drawing
     * runnables select that vehicle instead of the first marker, and a(CameraPosition) uses it to
     * reselect after a rebuild.
     */
    private String clickedImei;
    /**
     * Read from the level_set extra, default 12. At 12, showAllDeviceMarkers fits all markers and
     * then recentres. At 17 or more, the fleet and single views zoom to selectedDevice at 13, and
     * camera changes on large accounts send a fresh state request.
     */
    private int mapLevel = 12;
    private int screenWidth;
    private int screenHeight;
    /**
     * Zoom at or above which the refresh*Clusters methods wrap each visible vehicle in its own
     * ClusterDevice. Below it, clusterManager groups them.
     */
    private Integer clusterZoomLevel = 12;
    /**
     * Radius passed to the ClusterManager constructor in initMap.
     */
    private Integer clusterRadius = 90;
    private ImageButton navLeftButton;
    private ImageButton navRightButton;
    private ImageButton setFenceButton;
    /**
     * Touch listeners created in setupMapListeners and set on the action views inside popupView.
     * Each onClickConfirmed forwards to openTrackActivity with a tab index from 0 to 3.
     */
    private InfoWindowTouchListener rightIconTouchHandler;
    private InfoWindowTouchListener trackTouchHandler;
    private InfoWindowTouchListener historyTouchHandler;
    private InfoWindowTouchListener settingTouchHandler;
    private InfoWindowTouchListener alarmTouchHandler;
    private InfoWindowTouchListener locationTraceTouchHandler;
    private InfoWindowTouchListener playbackTouchHandler;
    private InfoWindowTouchListener carSettingTouchHandler;

    private final String TAG = GMonitorActivity.class.getSimpleName();

    /**
     * Registered in onCreate for both screen filters and unregistered once in onDestroy. It pauses
     * polling while the screen is off.
     */
    private ScreenOnOffReceiver screenReceiver;
    private IntentFilter screenOnFilter = new IntentFilter("android.intent.action.SCREEN_ON");
    private IntentFilter screenOffFilter = new IntentFilter("android.intent.action.SCREEN_OFF");
    private IntentFilter appOpenFilter = new IntentFilter("cm.com.garroria.android.gpns.APPOPENACTION");

    /**
     * Id of the newest account-wide state request. The loading dialog's cancel and timeout reset
     * it to -1, so a late reply no longer matches in callback.
     */
    private int monitorRequestId = -1;

    /**
     * markersByImei and markerList hold the same per-vehicle markers, one by IMEI and one in
     * creation order. The order drives the nav buttons and the default selection of the first
     * marker. bitmapsByImei keeps each rotated icon with its course so updateMarkersFromStates can
     * reuse it, and so recycleMarkerBitmaps can free it.
     */
    private HashMap<String, g> markersByImei = new HashMap<String, g>();
    private ArrayList<g> markerList = new ArrayList<g>();
    private HashMap<String, CarBitmap> bitmapsByImei = new HashMap<String, CarBitmap>();

    /**
     * lastDevice and lastMarker are the vehicle the locate toggle returns to and the fence dialog
     * uses. trackedDevice is the vehicle showAllDeviceMarkers recentres on after fitting the
     * bounds.
     */
    private Device trackedDevice;
    private Device lastDevice;

    private g lastMarker;

    /**
     * Set when a marker is tapped on an account under 200 vehicles or when a single-vehicle marker
     * is tapped. The next a(CameraPosition) then skips its rebuild and clears the flag, so exactly
     * one camera change is skipped.
     */
    private boolean skipNextRefresh;
    /**
     * Current position in markerList for navLeftButton and navRightButton. Both buttons wrap
     * around at the ends, and a tap on a single-vehicle marker sets it to that marker's position.
     */
    private int markerIndex;
    private boolean markersLoaded;
    /**
     * Set by the nav buttons. While it is true, a(CameraPosition) no longer rebuilds clusters from
     * the cache.
     */
    private boolean userSelectedMarker;
    /**
     * Set by requestDeviceStates and cleared by the dialog's cancel or timeout. The next update of
     * a marker on which i() is true refreshes the popup and clears it.
     */
    private boolean selectPending;
    private long lastActionTime;
    /**
     * Set when showAllDeviceMarkers focuses a vehicle at a mapLevel other than 12. The next update
     * of clickedImei's marker in the 200-plus branch of updateMarkersFromStates clears it and
     * passes that marker to a(g) once.
     */
    private boolean focusOnceFlag;
    /**
     * State of the navLocationButton toggle. True means the camera was sent to lastLocation; the
     * next press goes back to lastDevice.
     */
    private boolean followingSelf = false;
    /**
     * Either 0 or 1, flipped by navMapButton. Values 4 and 1 are passed to googleMap.a for the two
     * states.
     */
    private int mapType = 0;

    /**
     * Whether the user turned polling on with rightButton. onResume, onRestart, the screen-on
     * broadcast and successful poll replies restart the countdown only when it is true.
     */
    private boolean autoRefreshOn = false;
    private TextView headerTitleText;
    private TextView nameText;
    private TextView accountText;
    private TextView merchantInfoText;
    private TextView infoCenterText;
    private TextView helpFeedbackText;
    private TextView feedbackText;
    private TextView helpDocText;
    private TextView voteText;
    private TextView blacklistText;
    private TextView aboutText;
    private TextView helpText;
    private TextView logoffText;
    private TextView settingText;
    private TextView titleText;
    private ImageButton firstImageButton;
    private ImageView leftButton2;
    private ImageView secondImageButton;
    private ImageView refreshButton;
    private ImageButton rightButton;
    private TextView popAddressText;
    private TextView popNumberText;
    private TextView popNameText;
    private TextView popSpeedText;
    private TextView popStateText;
    private TextView popAccStateText;
    private TextView popAccSecondsText;
    private TextView nowTimeText;

    private LinearLayout accLayout;

    private final int autoRefreshMs = 5000;
    private final int adDisplayMs = 1000;
    /**
     * Entries of the monitor-interval string array. findMonitorIntervalIndex maps
     * autoRefreshInterval back to a position in it.
     */
    private String[] monitorIntervalValues;
    /**
     * Seconds left before MonitorHandler sends the next poll. startAutoRefresh, stopAutoRefresh
     * and each poll reset it to CarOnlineApp.autoRefreshInterval.
     */
    private int refreshCountdown = CarOnlineApp.autoRefreshInterval;
    /**
     * Read from the fence-radius preference in initMapViews (default 200) and sent as the third
     * field of the fence string in showSetFenceDialog.
     */
    private int fenceRadius = 200;
    private int fenceRequestId = -1;

    private View headCarIconLayout;
    private View infoLayout;
    private TextView carInfoText;
    private ImageView carIconImage;

    private ImageView toListImage;

    /**
     * Set true in onCreate and onActivityResult when there is at most one device or state. It is
     * set false for non-big-customer lists with more, and left unchanged for big customers with
     * more. It decides whether setFenceButton shows after the locate toggle and after a(LatLng).
     */
    private boolean fenceAllowed = false;

    private View adPopLayout;
    private ImageView adWindowImage;
    private ImageView adWindowClose;
    protected AddressService serviceClient;
    /**
     * updateChecked makes setupUpdate send at most one update check per instance. callback matches
     * updateRequestId together with apiCode 2024.
     */
    private int updateRequestId = 0;
    private boolean updateChecked = false;
    private DragLayout dragLayout;
    private ListView deviceListView;
    private String loginType;

    private ImageView navMapButton;
    private ImageView navLocationButton;
    private ImageView popTrackImage;
    private ImageView popHistoryImage;
    private ImageView deviceSettingImage;
    private ImageView rightIconImage;

    private View locationTraceButton;
    private View routePlaybackButton;
    private View carSettingButton;
    private View popupView;
    private View line2View;
    private View locationLayout;
    private View powerLayout;

    private LinearLayout pldaLayout;
    private LinearLayout plLayout;
    private LinearLayout rightLayout;

    /**
     * State of the mapLoadButton toggle. It is persisted under nav_signal_gmo and reapplied to the
     * map in onResume.
     */
    private boolean navSignalEnabled;

    /**
     * addressRequestId is the newest address lookup; callback accepts only that id.
     * pendingAddressPoints remembers the coordinates for each id, so the reply can be stored
     * through CarOnlineApp.cacheAddress under the position that was looked up.
     */
    private int addressRequestId = -1;
    private SparseArray<LatLng> pendingAddressPoints = new SparseArray<LatLng>();

    /**
     * Built in setupUpdate. callback invokes it with errno 0 when a 2024 reply says update is
     * true, which opens UpdateDialogHelper.
     */
    private UpdateCallback updateCallback;
    private int markerCount;

    /**
     * Ids of the app-config and log-upload requests sent from serviceReady and uploadLogsIfNeeded.
     * callback pairs them with apiCodes 2283 and 2282.
     */
    private int configRequestId;
    private int logRequestId;
    /**
     * Created on the first config reply whose red-packet switch is 1 when AppUtil.canShowRedPacket
     * allows it. Later replies with its request id and apiCode 2619 go to its onResult.
     */
    private RedPacketHelper redPacketHelper;
    /**
     * Set after the first config reply, so a later config reply does not request the red packet
     * again.
     */
    private boolean configLoaded = false;
    /**
     * startedFromProgram comes from the start_program extra and makes serviceReady skip the
     * update, log and config requests. fromBoot comes from the fromBoot extra and forces the
     * update check even when CarOnlineApp.updateInfo is already set.
     */
    private boolean startedFromProgram = false;
    private boolean fromBoot;
    /**
     * Limits the PerformReporter time save in onResume to the first resume of this instance.
     */
    private boolean performReported = false;
    /**
     * The vehicle chosen from clickedImei in showFleetMarkers and showSingleDeviceMarker. When
     * mapLevel is 17 or more, those views zoom to it at 13.
     */
    private Device selectedDevice;
    /**
     * Starts from CarOnlineApp.logUploaded. uploadLogsIfNeeded sets both flags before sending, so
     * later calls skip the upload.
     */
    private boolean logUploadEnabled = CarOnlineApp.logUploaded;
    /**
     * Id of the newest single-device state request. callback pairs it with apiCode 1819, and the
     * loading dialog's cancel and timeout reset it to -1.
     */
    private int deviceInfoRequestId = -1;
    // 跳转回来后, 地图移动结束时需要重新选中点击的车辆
    boolean reselectOnCameraChange = false;

    /**
     * The callback is stored even when no request is sent, because callback invokes updateCallback
     * for any matching 2024 reply. updateChecked keeps the check to one request per instance.
     */
    private void setupUpdate() {
        updateCallback = new UpdateCallback() {
            @Override
            public void onResult(int errno, GarroriaUpdateInfo info) {
                if (errno == 0) {
                    UpdateDialogHelper.show(GMonitorActivity.this, info);
                }
            }
        };
        if (updateChecked == false) {
            updateChecked = true;
            updateRequestId = serviceClient.checkUpdate();
        }
    }

    /**
     * Binds the drawer entries to this activity's onClick. Builds that are not full versions swap
     * helpFeedbackText for feedbackText. The blacklist entry shows only in full builds when the
     * token's user type is LEASE, and is hidden when the token is null.
     */
    private void initDrawerViews() {
        nameText = (TextView) findViewById(R.id.tv_name);
        accountText = (TextView) findViewById(R.id.tv_account);
        merchantInfoText = (TextView) findViewById(R.id.tv_servemerchant_info);
        merchantInfoText.setOnClickListener(this);
        infoCenterText = (TextView) findViewById(R.id.tv_info_center);
        infoCenterText.setOnClickListener(this);
        helpFeedbackText = (TextView) findViewById(R.id.helpandfeedback);
        helpFeedbackText.setOnClickListener(this);
        feedbackText = (TextView) findViewById(R.id.feedback);
        feedbackText.setOnClickListener(this);
        helpDocText = (TextView) findViewById(R.id.helpdocTv);
        helpDocText.setOnClickListener(this);
        if (!AppUtil.isFullVersion()) {
            helpFeedbackText.setVisibility(View.GONE);
            feedbackText.setVisibility(View.VISIBLE);
        }
        voteText = (TextView) findViewById(R.id.tv_slidemenu_vote);
        voteText.setOnClickListener(this);
        aboutText = (TextView) findViewById(R.id.tv_about);
        aboutText.setOnClickListener(this);
        helpText = (TextView) findViewById(R.id.tv_help);
        helpText.setOnClickListener(this);
        logoffText = (TextView) findViewById(R.id.tv_logoff);
        logoffText.setOnClickListener(this);
        settingText = (TextView) findViewById(R.id.tv_setting);
        settingText.setOnClickListener(this);

        headCarIconLayout = findViewById(R.id.headCarIconLayout);
        headCarIconLayout.setOnClickListener(this);
        carIconImage = (ImageView) findViewById(R.id.img_caricon);

        infoLayout = findViewById(R.id.infoLayout);
        infoLayout.setOnClickListener(this);

        blacklistText = (TextView) findViewById(R.id.tv_blacklist);
        blacklistText.setOnClickListener(this);
        if (AppUtil.isFullVersion() && CarOnlineApp.token != null && CarOnlineApp.token.usertype == Token.UserType.LEASE) {
            blacklistText.setVisibility(View.VISIBLE);
        } else {
            blacklistText.setVisibility(View.GONE);
        }
    }

    /**
     * Both flags default to false when the intent or the extras are missing. serviceReady reads
     * them later.
     */
    private void readIntentFlags() {
        if (getIntent() != null) {
            fromBoot = getIntent().getBooleanExtra("fromBoot", false);
            startedFromProgram = getIntent().getBooleanExtra("start_program", false);
        }
    }

    /**
     * Builds the screen only when isRestoring() is false. Order matters: the init* methods look up
     * the views before the nav-button visibility code uses them, the device lists are resolved
     * before markers are drawn, and handler exists before onClick(rightButton) starts polling and
     * before initMap posts its selection runnables. Any exception is sent to CrashReport, printed,
     * and ends the activity with finish().
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (!isRestoring()) {
            if (CarOnlineApp.isBigCustomer) {
                Toast.makeText(this, getString(R.string.big_customers_prompt), Toast.LENGTH_LONG).show();
            }
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("ev_function", "谷歌地图监控");
            MobclickAgent.onEvent(this, "ev_function", map);
            setContentView(R.layout.activity_qq_main_google);

            // 获取Intent传递过来的Flags.
            readIntentFlags();

            try {
                if (NetUtil.isAvailable(this)) {
                }
                PreferenceUtil.init(this);
                headerTitleText = (TextView) findViewById(R.id.header_title);
                headerTitleText.setText(R.string.bottom_action_item_title_cars);

                // Mode 1 shows the login entry and mode 3 hides it; other modes keep the layout
                // default. The user-name check and hideLoginEntry below can override that, and
                // hideLoginEntry runs last, so it wins.
                int loginMode = AppUtil.getLoginMode();
                loginEnterLayout = (LinearLayout) findViewById(R.id.login_enter_layout);
                if (loginMode == 1) {
                    loginEnterLayout.setVisibility(View.VISIBLE);
                } else if (loginMode == 3) {
                    loginEnterLayout.setVisibility(View.GONE);
                }

                if ("体验用户".equals(CarOnlineApp.userName)) {
                    loginEnterLayout.setVisibility(View.VISIBLE);
                }

                if (CarOnlineApp.hideLoginEntry) {
                    loginEnterLayout.setVisibility(View.GONE);
                }

                // The login screen is started with fromBoot false and this activity finishes, so
                // going back does not return to this map.
                loginEnterLayout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // 进入登录页面
                        Intent toLogin = new Intent(GMonitorActivity.this, LoginActivity.class);
                        toLogin.putExtra("fromBoot", false);
                        startActivity(toLogin);
                        finish();
                    }
                });

                // serviceClient receives this activity as its callback target. It is started here
                // so the requests sent later in onCreate, such as the poll started by
                // onClick(rightButton), have a running client.
                serviceClient = new AddressService(getApplicationContext(), this);
                serviceClient.start();
                // Clears the manual_logout preference for every user name except the fixed one
                // compared above. The logoff dialog sets it back to true.
                if (!CarOnlineApp.userName.equals("体验用户")) {
                    PreferenceUtil.putBoolean("manual_logout", false);
                }

                // 注册屏幕锁屏广播接收
                screenReceiver = new ScreenOnOffReceiver();
                // The same receiver is registered for both screen filters. A single
                // unregisterReceiver in onDestroy removes both registrations.
                registerReceiver(screenReceiver, screenOffFilter);
                registerReceiver(screenReceiver, screenOnFilter);

                // 友盟统计
                MobclickAgent.onEvent(this, "ev_monitor");
                // initMapViews must run before the nav-button code below, which uses navLeftButton
                // and navRightButton. initDrawerViews must run before initListAndHeader, which
                // writes into nameText and accountText.
                initMapViews();
                initDrawerViews();
                initListAndHeader();
                initDragLayout();

                Intent thisIntent = getIntent();
                boolean isFromAppWidget = thisIntent.getBooleanExtra("isFromAppWidget", false);
                if (isFromAppWidget) {// 从桌面小插件跳转过来的地图页面
                    loginEnterLayout.setVisibility(View.GONE);
                    PreferenceUtil.init(this);
                    // On the widget path, the widget's account name and token replace the current
                    // ones. Its serialized device, state and sub-account lists are then loaded
                    // into DeviceHolder through cacheAccountData, which also resets the current
                    // sub-account to id 0.
                    CarOnlineApp.getInstance().loadCache();
                    DeviceHolder.currentActivity = this;

                    // 获取用户名
                    String account_getFromWidget = thisIntent.getStringExtra("account");
                    if (account_getFromWidget != null && account_getFromWidget.length() > 0) {
                        CarOnlineApp.userName = account_getFromWidget;
                        CarOnlineApp.currentAccount = account_getFromWidget;
                    }

                    // 获取用户信息Token
                    Token token_getFromWidget = (Token) thisIntent.getSerializableExtra("token");
                    if (token_getFromWidget != null) {
                        CarOnlineApp.token = token_getFromWidget;
                        CarOnlineApp.loginType = token_getFromWidget.loginType;
                    }

                    // 获取从桌面小插件传递过来的数据
                    ArrayList<Device> devices_getFromWidget = (ArrayList<Device>) thisIntent.getSerializableExtra("DEVICES");
                    ArrayList<DeviceState> deviceStates_getFromWidget = (ArrayList<DeviceState>) thisIntent.getSerializableExtra("STATES");
                    ArrayList<SubAccount> subAccounts_getFromWidget = (ArrayList<SubAccount>) thisIntent.getSerializableExtra("SUBACCOUNTS");

                    cacheAccountData(subAccounts_getFromWidget, devices_getFromWidget, deviceStates_getFromWidget);
                }
                // Guards against missing shared state. The failure is reported to CrashReport, the
                // cache is restored when no sub-account exists, and a root sub-account with id 0
                // plus empty maps are created so the lookups below do not dereference null.
                if (DeviceHolder.currentSubAccount == null || DeviceHolder.deviceListMap == null || DeviceHolder.deviceStateListMap == null) {
                    CrashReport.postCatchedException(new Exception("进入地图页失败" + GMonitorActivity.class.getSimpleName() + "Constant.mCurrentSubaccount:" + DeviceHolder.currentSubAccount
                            + "Constant.mDeviceListMap:" + DeviceHolder.deviceListMap + "Constant.mDeviceStateListMap:" + DeviceHolder.deviceStateListMap));
                    if (DeviceHolder.currentSubAccount == null) {
                        CacheUtil.restore(CacheUtil.read());
                        DeviceHolder.currentSubAccount = new SubAccount();
                        DeviceHolder.currentSubAccount.id = "0";
                        DeviceHolder.currentSubAccount.pid = "0";
                        DeviceHolder.currentSubAccount.name = CarOnlineApp.userName;
                        DeviceHolder.currentSubAccount.showname = CarOnlineApp.token.name;
                    }
                    if (DeviceHolder.deviceListMap == null) {
                        DeviceHolder.deviceListMap = new HashMap<String, ArrayList<Device>>();
                    }
                    if (DeviceHolder.deviceStateListMap == null) {
                        DeviceHolder.deviceStateListMap = new HashMap<String, ArrayList<DeviceState>>();
                    }
                }
                // devices and deviceStates are the same list objects DeviceHolder stores for the
                // current sub-account. Missing lists are created and put back into the maps, so
                // this activity and DeviceHolder keep sharing them.
                devices = DeviceHolder.deviceListMap.get(DeviceHolder.currentSubAccount.id);
                deviceStates = DeviceHolder.deviceStateListMap.get(DeviceHolder.currentSubAccount.id);
                // clickedImei and level_set decide which vehicle the first marker draw selects and
                // how the camera is set; level_set defaults to 12.
                clickedImei = thisIntent.getStringExtra("CLICKED");
                mapLevel = thisIntent.getIntExtra("level_set", 12);
                // Screen size in pixels, later passed to clusterManager.cluster with each set of
                // visible states.
                screenWidth = getResources().getDisplayMetrics().widthPixels;
                screenHeight = getResources().getDisplayMetrics().heightPixels;

                if (devices == null || deviceStates == null) {
                    CrashReport.postCatchedException(new Exception("进入地图页失败" + GMonitorActivity.class.getSimpleName() + "devices:" + devices + "states:"
                            + deviceStates));
                    if (devices == null) {
                        devices = new ArrayList<Device>();
                        DeviceHolder.deviceListMap.put(DeviceHolder.currentSubAccount.id, devices);
                    }
                    if (deviceStates == null) {
                        deviceStates = new ArrayList<DeviceState>();
                        DeviceHolder.deviceStateListMap.put(DeviceHolder.currentSubAccount.id, deviceStates);
                    }
                }

                // 只有一辆或没有车辆时不显示左右切换按钮
                if (devices.size() == 1 || deviceStates.size() == 1 || devices.size() == 0 || deviceStates.size() == 0) {
                    navLeftButton.setVisibility(View.INVISIBLE);
                    navRightButton.setVisibility(View.INVISIBLE);
                    fenceAllowed = true;
                } else {
                    // Big-customer accounts hide the nav buttons whatever the count and leave
                    // fenceAllowed unchanged. Example: three devices for a non-big customer show
                    // both buttons and set fenceAllowed to false.
                    if (CarOnlineApp.isBigCustomer) {
                        navLeftButton.setVisibility(View.INVISIBLE);
                        navRightButton.setVisibility(View.INVISIBLE);
                    } else {
                        navLeftButton.setVisibility(View.VISIBLE);
                        navRightButton.setVisibility(View.VISIBLE);
                        fenceAllowed = false;
                    }
                }
                // loginType falls back to the loginTypeN preference with an empty default. An
                // empty value makes the alarm screens filter by user instead of by device.
                if (AppUtil.isEmpty(CarOnlineApp.loginType)) {
                    loginType = PreferenceUtil.getString("loginTypeN", "");
                } else {
                    loginType = CarOnlineApp.loginType;
                }
                monitorIntervalValues = getResources().getStringArray(R.array.entryvalues_list_preference_monitor_interval);

                // The handler must exist before the call below. When an interval is configured,
                // onClick(rightButton) flips autoRefreshOn from false to true and startAutoRefresh
                // posts the first tick to this handler.
                handler = new MonitorHandler(GMonitorActivity.this);
                if (CarOnlineApp.autoRefreshInterval > 0) {
                    onClick(rightButton);
                }
                // initMap runs last because setupMapListeners reads the device lists and posts
                // runnables to the handler prepared above.
                initMap();
            } catch (Exception e) {
                CrashReport.postCatchedException(e);
                e.printStackTrace();
                finish();
            }
        }
    }

    /**
     * Registers an update listener with UmengUpdateAgent and starts a check. Status 0 stores the
     * response in CarOnlineApp.umengUpdateResponse and shows the agent's dialog; other statuses
     * are ignored.
     */
    private void checkUmengUpdate() {
        UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
            @Override
            public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
                switch (updateStatus) {
                    case 0: // has update
                        CarOnlineApp.umengUpdateResponse = updateInfo;
                        UmengUpdateAgent.showUpdateDialog(GMonitorActivity.this, updateInfo);
                        break;
                    default:
                        break;
                }
            }
        });
        UmengUpdateAgent.update(this);
    }

    /**
     * 缓存账号信息
     *
     * @param subAccounts
     * @param devices
     * @param deviceStates
     */
    private void cacheAccountData(ArrayList<SubAccount> subAccounts, ArrayList<Device> devices, ArrayList<DeviceState> deviceStates) {
        // The existing collections are created if absent and then cleared rather than replaced, so
        // other holders of the same references see the new contents. The current sub-account
        // becomes a fresh root with id 0 and pid 0, named from the user name and token.
        if (DeviceHolder.subAccounts == null) {
            DeviceHolder.subAccounts = new ArrayList<SubAccount>();
        }
        if (DeviceHolder.deviceListMap == null) {
            DeviceHolder.deviceListMap = new HashMap<String, ArrayList<Device>>();
        }
        if (DeviceHolder.deviceStateListMap == null) {
            DeviceHolder.deviceStateListMap = new HashMap<String, ArrayList<DeviceState>>();
        }
        if (DeviceHolder.deviceMap == null) {
            DeviceHolder.deviceMap = new HashMap<String, Device>();
        }

        DeviceHolder.subAccounts.clear();
        DeviceHolder.deviceListMap.clear();
        DeviceHolder.deviceStateListMap.clear();
        DeviceHolder.deviceMap.clear();

        DeviceHolder.currentSubAccount = new SubAccount();
        DeviceHolder.currentSubAccount.id = "0";
        DeviceHolder.currentSubAccount.pid = "0";
        DeviceHolder.currentSubAccount.name = CarOnlineApp.userName;
        DeviceHolder.currentSubAccount.showname = CarOnlineApp.token.name;

        if (subAccounts != null) {
            DeviceHolder.subAccounts.addAll(subAccounts);
        }

        // States are attached through deviceMap by IMEI, and only when devices is non-null.
        // Example: devices A and B with states for B and C store both lists, set B.state, leave
        // A.state unchanged and ignore C.
        if (devices != null) {
            DeviceHolder.deviceListMap.put(DeviceHolder.currentSubAccount.id, devices);
            for (Device device : devices) {
                DeviceHolder.deviceMap.put(device.imei, device);
            }
            if (deviceStates != null) {
                DeviceHolder.deviceStateListMap.put(DeviceHolder.currentSubAccount.id, deviceStates);
                for (DeviceState tempDeviceState : deviceStates) {
                    Device tempDevice = DeviceHolder.deviceMap.get(tempDeviceState.imei);
                    if (tempDevice != null) {
                        tempDevice.state = tempDeviceState;
                    }
                }
            }
        }
    }

    private void initDragLayout() {
        dragLayout = (DragLayout) findViewById(R.id.dl);

        dragLayout.setDragListener(new DragLayout.DragListener() {
            @Override
            public void onOpen() {
                // 打开时,listview滚动到随机的位置
                deviceListView.smoothScrollToPosition(new Random().nextInt(30));
            }

            @Override
            public void onClose() {
            }

            // Fades leftButton2 as the drawer opens. A drag percent of 0.25 gives alpha 0.75, and
            // a fully open drawer at 1.0 gives alpha 0.
            @Override
            public void onDrag(float percent) {
                com.nineoldandroids.view.ViewHelper.setAlpha(leftButton2, 1.0F - percent);
            }
        });
    }

    /**
     * Must run after initDrawerViews, which sets nameText and accountText. Those keep their layout
     * text when the token name or user name is empty.
     */
    private void initListAndHeader() {
        deviceListView = (ListView) findViewById(R.id.lv);
        if (!AppUtil.isEmpty(CarOnlineApp.token.name)) {
            nameText.setText(CarOnlineApp.token.name);
        }
        if (!AppUtil.isEmpty(CarOnlineApp.userName)) {
            accountText.setText(CarOnlineApp.userName);
        }
        toListImage = (ImageView) findViewById(R.id.toMianListImage);
        toListImage.setOnClickListener(this);

        warmImage = (ImageView) findViewById(R.id.clickWarmImage);
        warmImage.setOnClickListener(this);

        carAlarmButton = (ImageView) findViewById(R.id.car_alarm_btn);
        carAlarmButton.setOnClickListener(this);

        slidingMenuView = (RelativeLayout) findViewById(R.id.slidingMenuView);
        slidingMenuView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 关闭侧边菜单
                dragLayout.close();
                // Returning true consumes the touch, so views under the menu overlay do not
                // receive it.
                return true;
            }
        });
    }

    /**
     * Restarts polling when the user had it on, reconnects the location client, and reapplies the
     * stored nav_signal_gmo toggle to the icon and the map when the map exists.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (autoRefreshOn) {
            startAutoRefresh();
        }
        connectLocationClient();
        if (googleMap != null) {
            navSignalEnabled = PreferenceUtil.getBoolean("nav_signal_gmo", false);
            updateNavSignalIcon(Boolean.valueOf(navSignalEnabled));
            googleMap.a(navSignalEnabled);
        }
        // 应用评价
        if (!performReported) {
            performReported = true;
            // The report time is saved only if PerformReporter has not reported yet.
            // performReported limits the check to the first resume of this instance.
            if (!PerformReporter.getInstance(this).isReported()) {
                // 保存当前时间
                PerformReporter.getInstance(this).saveReportTime(System.currentTimeMillis());
            }
        }
    }

    /**
     * Syncs an edit made on a detail screen. When CarOnlineApp.changedDevice is set and its name,
     * number or phone differs from the cached Device with the same IMEI, those fields are copied
     * and shown in the popup. A fresh state request is sent either way, and both shared flags are
     * then cleared so the sync runs once.
     */
    @Override
    protected void onStart() {
        super.onStart();
        // 从详情页返回且车辆信息变了, 需要同步更新
        if (CarOnlineApp.changedDevice != null) {
            Device changedDevice = CarOnlineApp.changedDevice;
            Device oldDevice = DeviceHolder.deviceMap.get(changedDevice.imei);
            if (oldDevice != null && oldDevice.imei.equals(changedDevice.imei)
                    && (!oldDevice.name.equals(changedDevice.name) || !oldDevice.number.equals(changedDevice.number)
                    || !oldDevice.phone.equals(changedDevice.phone))) {
                oldDevice.name = changedDevice.name;
                oldDevice.number = changedDevice.number;
                oldDevice.phone = changedDevice.phone;
                popNameText.setText(changedDevice.name);
                if (TextUtils.isEmpty(changedDevice.number)) {
                    popNumberText.setText("");
                } else {
                    popNumberText.setText(changedDevice.number);
                }
            }
            // Re-polls through the same account-type split used by MonitorHandler, so the reply
            // goes through callback like a regular poll.
            if (CarOnlineApp.isBigCustomer) {
                if (singleDeviceMode) {
                    deviceInfoRequestId = serviceClient.getDeviceState(singleDevice.imei, CarOnlineApp.userName, CarOnlineApp.token.access_token,
                            CarOnlineApp.commonParam);
                }
            } else {
                monitorRequestId = serviceClient.getMonitorStatus(CarOnlineApp.currentAccount, CarOnlineApp.userName,
                        CarOnlineApp.token.access_token, CarOnlineApp.commonParam);
            }
            CarOnlineApp.deviceChanged = false;
            CarOnlineApp.changedDevice = null;
        }
    }

    /**
     * onResume restarts location updates, and restarts polling only when autoRefreshOn is true.
     */
    @Override
    protected void onPause() {
        super.onPause();
        stopAutoRefresh();
        stopLocationUpdates();
    }

    /**
     * Calls b() only while c() is true, then passes this activity to c(c.a_2). Nothing happens
     * when locationClient was never created.
     */
    private void stopLocationUpdates() {
        if (locationClient != null) {
            if (locationClient.c()) {
                locationClient.b();
            }
            locationClient.c((c.a_2) this);
        }
    }

    /**
     * popupView is inflated once and its child views are cached here. The adapter set in
     * setupMapListeners returns this same view, and updateDevicePopup fills it, so the fields stay
     * valid for the activity's lifetime.
     */
    protected void initMapViews() {
        mapWrapperLayout = (MapWrapperLayout) findViewById(R.id.map_relative_layout);

        zoomControl = (ZoomControlView) findViewById(R.id.zoomControl);

        popupView = LayoutInflater.from(this).inflate(R.layout.popup_layout_new, null);

        popNameText = (TextView) popupView.findViewById(R.id.pop_name);
        popNumberText = (TextView) popupView.findViewById(R.id.pop_number);
        popStateText = (TextView) popupView.findViewById(R.id.pop_state);
        popAddressText = (TextView) popupView.findViewById(R.id.pop_address);
        popTrackImage = (ImageView) popupView.findViewById(R.id.pop_track);
        popHistoryImage = (ImageView) popupView.findViewById(R.id.pop_histroy);
        deviceSettingImage = (ImageView) popupView.findViewById(R.id.device_setting);
        locationTraceButton = popupView.findViewById(R.id.location_trace_btn);
        routePlaybackButton = popupView.findViewById(R.id.route_playback_btn);
        carSettingButton = popupView.findViewById(R.id.car_setting_btn);
        rightLayout = (LinearLayout) popupView.findViewById(R.id.right_layout);
        rightLayout.setVisibility(View.VISIBLE);
        rightIconImage = (ImageView) popupView.findViewById(R.id.rightIconTv);
        rightIconImage.setOnClickListener(this);
        popSpeedText = (TextView) popupView.findViewById(R.id.pop_speed);

        popupView.findViewById(R.id.llayout).setVisibility(View.VISIBLE);// 始终保持车速的显示
        popupView.findViewById(R.id.line_show3).setVisibility(View.VISIBLE);

        line2View = popupView.findViewById(R.id.line_show2);
        pldaLayout = (LinearLayout) popupView.findViewById(R.id.plda_layout);
        plLayout = (LinearLayout) popupView.findViewById(R.id.pl_layout);
        accLayout = (LinearLayout) popupView.findViewById(R.id.acc_ll);
        popAccStateText = (TextView) popupView.findViewById(R.id.pop_acc_state);
        popAccSecondsText = (TextView) popupView.findViewById(R.id.pop_acc_seconcds);
        powerLayout = popupView.findViewById(R.id.power_ll);
        locationLayout = popupView.findViewById(R.id.location_ll);
        accStateLocationText = (TextView) popupView.findViewById(R.id.pop_acc_state_location);
        accStatePowerText = (TextView) popupView.findViewById(R.id.pop_acc_state_power);
        nowTimeText = (TextView) popupView.findViewById(R.id.nowTimeTv);

        navLeftButton = (ImageButton) findViewById(R.id.nav_left);
        navLeftButton.setOnClickListener(this);
        navRightButton = (ImageButton) findViewById(R.id.nav_right);
        navRightButton.setOnClickListener(this);

        // Big-customer accounts hide the nav buttons from the start. onCreate applies the same
        // rule again once the device counts are known.
        if (CarOnlineApp.isBigCustomer) {
            navLeftButton.setVisibility(View.INVISIBLE);
            navRightButton.setVisibility(View.INVISIBLE);
        }

        navMapButton = (ImageView) findViewById(R.id.nav_map);
        navMapButton.setOnClickListener(this);
        navLocationButton = (ImageView) findViewById(R.id.navlocationBtn);
        navLocationButton.setOnClickListener(this);

        setFenceButton = (ImageButton) findViewById(R.id.btn_set_fence);
        setFenceButton.setOnClickListener(this);
        fenceRadius = PreferenceUtil.getInt("key_list_preference_fence_radius", 200);
        titleText = (TextView) findViewById(R.id.title_text);
        titleText.setText(R.string.car_monitor);

        firstImageButton = (ImageButton) findViewById(R.id.image_button);
        firstImageButton.setOnClickListener(this);
        leftButton2 = (ImageView) findViewById(R.id.left_button2);
        leftButton2.setOnClickListener(this);
        secondImageButton = (ImageView) findViewById(R.id.image_button2);
        secondImageButton.setOnClickListener(this);
        refreshButton = (ImageView) findViewById(R.id.image_refresh);
        refreshButton.setOnClickListener(this);

        rightButton = (ImageButton) findViewById(R.id.right_button);
        rightButton.setOnClickListener(this);

        // The casts to BitmapDrawable are needed because rotateDrawableBitmap throws
        // IllegalArgumentException for any other Drawable type.
        greenCarIcon = (BitmapDrawable) getResources().getDrawable(R.drawable.car_green);
        blueCarIcon = (BitmapDrawable) getResources().getDrawable(R.drawable.car_blue);
        grayCarIcon = (BitmapDrawable) getResources().getDrawable(R.drawable.car_gray);
        yellowCarIcon = (BitmapDrawable) getResources().getDrawable(R.drawable.car_yellow);
        redCarIcon = (BitmapDrawable) getResources().getDrawable(R.drawable.car_red);

        // 移动到本机位置
        locationButton = (ImageButton) findViewById(R.id.nav_map_location);
        locationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a fix the button only shows a locating toast. With one, the camera moves
                // to it when the map exists.
                if (lastLocation == null) {
                    Toast.makeText(GMonitorActivity.this, R.string.locating, Toast.LENGTH_SHORT).show();
                } else {
                    if (googleMap != null) {
                        com.google.android.gms.maps.a_2 cameraUpdate = com.google.android.gms.maps.b.a(new LatLng(lastLocation.getLatitude(),
                                lastLocation.getLongitude()));
                        googleMap.a(cameraUpdate);
                    }
                }
            }
        });

        // 打开/关闭路况
        mapLoadButton = (ImageView) findViewById(R.id.nav_map_load);
        mapLoadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the toggle, updates the icon, shows the matching toast and applies it to
                // the map when present. It then persists the value under nav_signal_gmo so
                // onResume can restore it.
                navSignalEnabled = !navSignalEnabled;
                updateNavSignalIcon(Boolean.valueOf(navSignalEnabled));
                showNavSignalToast(Boolean.valueOf(navSignalEnabled));
                if (googleMap != null) {
                    googleMap.a(navSignalEnabled);
                }
                PreferenceUtil.putBoolean("nav_signal_gmo", navSignalEnabled);
            }

        });

        // The ad views route to onClick. The backdrop and the close icon hide the popup, and the
        // image opens the Adver that showAdvertisement stored in its tag.
        adPopLayout = findViewById(R.id.ad_pop_rl);
        adWindowImage = (ImageView) findViewById(R.id.ad_window_image);
        adWindowClose = (ImageView) findViewById(R.id.ad_window_close);
        adPopLayout.setOnClickListener(this);
        adWindowImage.setOnClickListener(this);
        adWindowClose.setOnClickListener(this);
    }

    /**
     * True selects the pressed icon and false the normal one. The Boolean argument is unboxed in
     * the if test.
     */
    private void updateNavSignalIcon(Boolean on) {
        if (on) {
            mapLoadButton.setImageResource(R.drawable.nav_map_load_press);
        } else {
            mapLoadButton.setImageResource(R.drawable.nav_map_load_normal);
        }
    }

    private void showNavSignalToast(Boolean on) {
        if (on) {
            Toast.makeText(this, getString(R.string.nav_signal_true), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, getString(R.string.nav_signal_false), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 获取旋转后的图片
     * 
     * @param res
     * @param drawable
     *            输入图片
     * @param degrees
     *            旋转角度
     * @return 旋转后的图片
     */
    private static Bitmap rotateDrawableBitmap(Resources res, Drawable drawable, float degrees) {

        // Only a BitmapDrawable can be rotated, because its Bitmap is drawn directly onto the new
        // canvas.
        if (!(drawable instanceof BitmapDrawable)) {
            throw new IllegalArgumentException("source drawable must be an instance of BitmapDrawable");
        }

        // Anti-aliasing, dithering and bitmap filtering smooth the edges of the rotated icon.
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setDither(true);
        paint.setFilterBitmap(true);

        int iw = drawable.getIntrinsicHeight();
        int ih = drawable.getIntrinsicHeight();

        // Rotation is about the centre of the output, so the icon turns in place. Example: course
        // 90 with a 40-pixel icon rotates by 90 degrees about point (20, 20).
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees, iw / 2, ih / 2);

        // A new ARGB_8888 bitmap is created on every call. Callers keep it in CarBitmap so
        // recycleMarkerBitmaps can free it later.
        Bitmap b2 = Bitmap.createBitmap(iw, ih, Bitmap.Config.ARGB_8888);
        new Canvas(b2).drawBitmap(((BitmapDrawable) drawable).getBitmap(), matrix, paint);

        return b2;
    }

    /**
     * Does nothing once googleMap is set. If the fragment's c() gives null, a toast is shown and
     * nothing is drawn. If com.google.android.gms.maps.e.a throws, the error is logged and
     * setupMapListeners is skipped, so no listeners or markers are added.
     */
    private void initMap() {
        if (googleMap == null) {
            SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map_view);
            googleMap = mapFragment.c();
            // check if map is created successfully or not
            if (googleMap != null) {
                clusterManager = new ClusterManager(this, googleMap, clusterRadius.intValue());
                try {
                    com.google.android.gms.maps.e.a(this);
                } catch (Exception e) {
                    Log.e("", "Have GoogleMap but MapsInitializer.initialize error", e);
                    return;
                }

                setupMapListeners();
            } else {
                Toast.makeText(getApplicationContext(), "Sorry! unable to create maps", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Attaches mapWrapperLayout and the zoom control, puts touch handlers on the popup's action
     * views, registers this activity for four listener interfaces, and installs an adapter that
     * returns popupView. It then draws the first markers.
     */
    private void setupMapListeners() {
        googleMap.n().c(false);
        googleMap.n().a(false);
        mapWrapperLayout.init(googleMap, greenCarIcon.getIntrinsicHeight() / 2);
        zoomControl.setMap(googleMap);
        // Tab indices passed to openTrackActivity: 0 for the right icon, 1 for track and location
        // trace, 2 for history and route playback, and 3 for both setting views.
        rightIconTouchHandler = new InfoWindowTouchListener(rightIconImage, null, null) {
            @Override
            protected void onClickConfirmed(View child, g marker) {
                openTrackActivity(0);
            }
        };
        trackTouchHandler = new InfoWindowTouchListener(popTrackImage, null, null) {
            @Override
            protected void onClickConfirmed(View child, g marker) {
                openTrackActivity(1);
            }
        };
        locationTraceTouchHandler = new InfoWindowTouchListener(locationTraceButton, null, null) {
            @Override
            protected void onClickConfirmed(View child, g marker) {
                openTrackActivity(1);
            }
        };
        historyTouchHandler = new InfoWindowTouchListener(popHistoryImage, null, null) {
            @Override
            protected void onClickConfirmed(View child, g marker) {
                openTrackActivity(2);
            }
        };
        playbackTouchHandler = new InfoWindowTouchListener(routePlaybackButton, null, null) {
            @Override
            protected void onClickConfirmed(View child, g marker) {
                openTrackActivity(2);
            }
        };
        settingTouchHandler = new InfoWindowTouchListener(deviceSettingImage, null, null) {
            @Override
            protected void onClickConfirmed(View child, g marker) {
                openTrackActivity(3);
            }
        };
        carSettingTouchHandler = new InfoWindowTouchListener(carSettingButton, null, null) {
            @Override
            protected void onClickConfirmed(View child, g marker) {
                openTrackActivity(3);
            }
        };

        rightIconImage.setOnTouchListener(rightIconTouchHandler);
        popTrackImage.setOnTouchListener(trackTouchHandler);
        popHistoryImage.setOnTouchListener(historyTouchHandler);
        deviceSettingImage.setOnTouchListener(settingTouchHandler);
        locationTraceButton.setOnTouchListener(locationTraceTouchHandler);
        routePlaybackButton.setOnTouchListener(playbackTouchHandler);
        carSettingButton.setOnTouchListener(carSettingTouchHandler);

        // The casts pick the googleMap.a overload for each listener interface this activity
        // implements.
        googleMap.a((com.google.android.gms.maps.c.i) this);
        googleMap.a((com.google.android.gms.maps.c.c_2) this);
        googleMap.a((com.google.android.gms.maps.c.f) this);
        googleMap.a((com.google.android.gms.maps.c.e) this);

        googleMap.a(new com.google.android.gms.maps.c.b() {
            @Override
            public View a(g marker) {
                // popupView is returned only when e() is not empty and the marker is the one
                // stored in markersByImei under that IMEI. Other markers get null. Returning it
                // also refreshes the popup from the cached Device and shows setFenceButton.
                String imei = marker.e();
                if (!TextUtils.isEmpty(imei)) {
                    g shown = markersByImei.get(imei);
                    if (shown != null && marker.equals(shown)) {
                        mapWrapperLayout.setMarkerWithInfoWindow(marker, popupView);
                        updateDevicePopup(DeviceHolder.deviceMap.get(imei));
                        setFenceButton.setVisibility(View.VISIBLE);
                        return popupView;
                    }
                }
                return null;
            }

            @Override
            public View b(g marker) {
                return null;
            }
        });
        // Chooses the first draw. Big customers show only singleDevice when single mode holds one.
        // Under 200 vehicles, showFleetMarkers adds one marker per vehicle. From 200 up,
        // showAllDeviceMarkers draws them, and later camera changes rebuild clusters.
        markersLoaded = true;
        if (CarOnlineApp.isBigCustomer) {
            if (singleDeviceMode && singleDevice != null) {
                showSingleDeviceMarker(singleDevice);
            }
        } else if (DeviceHolder.deviceListMap.get(DeviceHolder.currentSubAccount.id).size() < 200) {
            showFleetMarkers();
        } else {
            showAllDeviceMarkers();
        }
    }

    /**
     * Adds one rotated marker per vehicle with a usable state (state present, code not 3, latitude
     * and longitude both non-zero) and collects their positions into a bounds builder. 800 ms
     * later the posted runnable selects the clicked vehicle or the first marker, fills the popup,
     * requests its address and sets the camera by mapLevel.
     */
    private void showAllDeviceMarkers() {
        markersByImei.clear();
        markerList.clear();

        final LatLngBounds.a_2 llbb = LatLngBounds.builder();
        boolean hasPost = false;

        for (Device tmp : DeviceHolder.deviceListMap.get(DeviceHolder.currentSubAccount.id)) {
            if (tmp.state != null && tmp.state.getState() != 3 && tmp.state.lat != 0.0 && tmp.state.lng != 0.0) {
                LatLng aim = new LatLng(tmp.state.lat, tmp.state.lng);
                llbb.a(aim); // add latlng to LatLngBounds

                // Icon choice: gray by default. State 0 picks by speed: up to 80 green, above 80
                // up to 120 yellow, above 120 red. State 1 is blue. Example: state 0 at speed 95
                // gives yellowCarIcon, and state 2 at any speed stays gray.
                BitmapDrawable drawable = grayCarIcon;
                if (tmp.state.getState() == 0) {
                    if (tmp.state.speed <= 80) {
                        drawable = greenCarIcon;
                    } else if (tmp.state.speed > 80 && tmp.state.speed <= 120) {
                        drawable = yellowCarIcon;
                    } else if (tmp.state.speed > 120) {
                        drawable = redCarIcon;
                    }
                } else if (tmp.state.getState() == 1) {
                    drawable = blueCarIcon;
                }

                // The rotated bitmap and its course are stored so updateMarkersFromStates can
                // reuse the icon while the course stays the same.
                Bitmap bitmap = rotateDrawableBitmap(getResources(), drawable, tmp.state.course);
                bitmapsByImei.put(tmp.imei, new CarBitmap(bitmap, tmp.state.course));
                g marker = googleMap.a(new MarkerOptions().anchor(0.5F, 0.5F).position(aim)
                        .icon(com.google.android.gms.maps.model.b.a(bitmap)));

                // The IMEI is passed to b(), and e() is later used as the key into deviceMap,
                // which ties each marker back to its Device.
                marker.b(tmp.imei);
                markersByImei.put(tmp.imei, marker);
                markerList.add(marker);
                hasPost = true;
            }
        }

        // Copied into a final local so the posted runnable can read whether any marker was added.
        final boolean post = hasPost;

        // Selection and camera work run 800 ms later on handler, after this method has returned
        // and the markers have been added.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                // Without clickedImei, the first marker added becomes selectedMarker,
                // trackedDevice and lastDevice, and its position and mapLevel set the camera.
                if (TextUtils.isEmpty(clickedImei)) {
                    if (markerList.size() > 0) {
                        Device device = DeviceHolder.deviceMap.get(markerList.get(0).e());
                        requestAddress(device);
                        updateDevicePopup(device);

                        trackedDevice = device;
                        lastDevice = device;
                        if (googleMap != null) {
                            googleMap.a(com.google.android.gms.maps.b.a(new LatLng(device.state.lat, device.state.lng)));
                            googleMap.a(com.google.android.gms.maps.b.a(mapLevel));
                        }
                        markerList.get(0).g();
                        selectedMarker = markerList.get(0);
                    }
                } else {
                    // A clickedImei with no cached Device changes nothing here. When the Device
                    // exists, the matching marker in markerList becomes selectedMarker.
                    Device clickedDevice = DeviceHolder.deviceMap.get(clickedImei);

                    if (clickedDevice != null) {
                        requestAddress(clickedDevice);
                        updateDevicePopup(clickedDevice);
                        if (googleMap != null) {
                            googleMap.a(com.google.android.gms.maps.b.a(new LatLng(clickedDevice.state.lat, clickedDevice.state.lng)));
                        }
                        trackedDevice = clickedDevice;
                        lastDevice = clickedDevice;

                        for (int i = 0, markerListSize = markerList.size(); i < markerListSize; i++) {
                            if (clickedImei.equals(markerList.get(i).e())) {
                                selectedMarker = markerList.get(i);
                                break;
                            }
                        }
                    }
                }

                // At the default mapLevel 12, the camera fits all markers with padding 130 when
                // any were added, then recentres on trackedDevice. At other levels, when a marker
                // was selected, focusOnceFlag is set and the camera goes to trackedDevice at zoom
                // 13.
                if (mapLevel == 12) {
                    if (post && googleMap != null) {
                        googleMap.a(com.google.android.gms.maps.b.a(llbb.a(), 130));
                    }

                    if (trackedDevice != null && googleMap != null) {
                        googleMap.a(com.google.android.gms.maps.b.a(new LatLng(trackedDevice.state.lat, trackedDevice.state.lng)));
                    }
                } else if (selectedMarker != null) {
                    focusOnceFlag = true;
                    if (googleMap != null) {
                        googleMap.a(com.google.android.gms.maps.b.a(new LatLng(trackedDevice.state.lat, trackedDevice.state.lng), 13.0F));
                    }
                    selectedMarker.g();
                }
            }
        }, 800L);
    }

    /**
     * Returns the states of devices that are usable and inside the bounds read from
     * googleMap.o().a().latLngBounds. Below the cluster zoom level, the result is passed to
     * clusterManager.cluster.
     */
    private ArrayList<DeviceState> filterDevicesInBounds(ArrayList<Device> devices) {
        LatLngBounds showBound = googleMap.o().a().latLngBounds;
        ArrayList<DeviceState> tmpDeviceStates = new ArrayList<DeviceState>();
        tmpDeviceStates.clear();
        for (Device tmp : devices) {
            if (tmp.state != null && tmp.state.getState() != 3 && tmp.state.lat != 0.0 && tmp.state.lng != 0.0
                    && showBound.contains(new LatLng(tmp.state.lat, tmp.state.lng))) {
                tmpDeviceStates.add(tmp.state);
            }
        }
        return tmpDeviceStates;
    }

    /**
     * The same filter for a bare state list. It has no null-state check because the list holds the
     * states themselves.
     */
    private ArrayList<DeviceState> filterStatesInBounds(ArrayList<DeviceState> states) {
        LatLngBounds showBound = googleMap.o().a().latLngBounds;
        ArrayList<DeviceState> tmpDeviceStates = new ArrayList<DeviceState>();
        tmpDeviceStates.clear();
        for (DeviceState tmp : states) {
            if (tmp.getState() != 3 && tmp.lat != 0.0 && tmp.lng != 0.0 && showBound.contains(new LatLng(tmp.lat, tmp.lng))) {
                tmpDeviceStates.add(tmp);
            }
        }
        return tmpDeviceStates;
    }

    /**
     * Wraps each qualifying state in its own ClusterDevice. At high zoom every visible vehicle
     * becomes a one-member cluster, which addClusterMarker draws as a car icon instead of a count
     * bubble.
     */
    private ArrayList<ClusterDevice> toClusterStates(ArrayList<DeviceState> states) {
        LatLngBounds showBound = googleMap.o().a().latLngBounds;
        ArrayList<ClusterDevice> tmpDeviceStates = new ArrayList<ClusterDevice>();
        tmpDeviceStates.clear();
        for (DeviceState tmp : states) {
            if (tmp.getState() != 3 && tmp.lat != 0.0 && tmp.lng != 0.0 && showBound.contains(new LatLng(tmp.lat, tmp.lng))) {
                ClusterDevice clusterDeviceTmp = new ClusterDevice();
                clusterDeviceTmp.AddMarker(tmp);
                tmpDeviceStates.add(clusterDeviceTmp);
            }
        }
        return tmpDeviceStates;
    }

    /**
     * Device-list version of toClusterStates. Devices with a null state are skipped.
     */
    private ArrayList<ClusterDevice> toClusterDevices(ArrayList<Device> devices) {
        LatLngBounds showBound = googleMap.o().a().latLngBounds;
        ArrayList<ClusterDevice> tmpDeviceStates = new ArrayList<ClusterDevice>();
        tmpDeviceStates.clear();
        for (Device tmpDevice : devices) {
            if (tmpDevice.state != null && tmpDevice.state.getState() != 3 && tmpDevice.state.lat != 0.0 && tmpDevice.state.lng != 0.0
                    && showBound.contains(new LatLng(tmpDevice.state.lat, tmpDevice.state.lng))) {
                ClusterDevice clusterDeviceTmp = new ClusterDevice();
                clusterDeviceTmp.AddMarker(tmpDevice.state);
                tmpDeviceStates.add(clusterDeviceTmp);
            }
        }
        return tmpDeviceStates;
    }

    /**
     * Clears bitmapsByImei, then hands the cluster's member states to showStateMarkers, which
     * rebuilds markersByImei and markerList from those states.
     */
    private void addSingleClusterMarker(ClusterDevice clusterDevice) {
        bitmapsByImei.clear();
        TextView textViewTemp = (TextView) LayoutInflater.from(this).inflate(R.layout.drawable_mark, null).findViewById(R.id.drawble_mark);
        textViewTemp.setPadding(3, 3, 3, 3);
        ArrayList<DeviceState> markers = new ArrayList<DeviceState>();

        showStateMarkers(clusterDevice.getmMarkers());
    }

    /**
     * Draws one cluster. With two or more members it places a count bubble at the first member's
     * position. With one member it draws a rotated car icon that becomes part of markersByImei and
     * markerList. bitmapsByImei is cleared at the start, so it holds only entries from the latest
     * call.
     */
    private void addClusterMarker(ClusterDevice clusterDevice) {
        bitmapsByImei.clear();

        View viewTemp = LayoutInflater.from(this).inflate(R.layout.drawable_mark, null);
        TextView textViewTemp = (TextView) viewTemp.findViewById(R.id.drawble_mark);

        textViewTemp.setPadding(3, 3, 3, 3);
        ArrayList<DeviceState> markers = new ArrayList<DeviceState>();
        markers = clusterDevice.getmMarkers();
        int markerNumber = markers.size();
        // Bubble background by member count: below 10 m0, 10 to 49 m1, 50 to 99 m2, 100 to 499 m3,
        // 500 and up m4. Example: 37 members show the text 37 on m1.
        if (markerNumber >= 2) {
            textViewTemp.setText("" + markerNumber);
            if (markerNumber < 10) {
                textViewTemp.setBackgroundResource(R.drawable.m0);
            } else if (markerNumber >= 10 && markerNumber < 50) {
                textViewTemp.setBackgroundResource(R.drawable.m1);
            } else if (markerNumber >= 50 && markerNumber < 100) {
                textViewTemp.setBackgroundResource(R.drawable.m2);
            } else if (markerNumber >= 100 && markerNumber < 500) {
                textViewTemp.setBackgroundResource(R.drawable.m3);
            } else {
                textViewTemp.setBackgroundResource(R.drawable.m4);
            }

            // The bubble sits on the first member's coordinates, not on a computed centre of the
            // group.
            DeviceState tmp = markers.get(0);
            LatLng aimTmp = new LatLng(tmp.lat, tmp.lng);
            Bitmap bitmap = ViewBitmapUtil.toBitmap(viewTemp);

            g markerTmp = googleMap.a(new MarkerOptions().anchor(0.5F, 0.5F).position(aimTmp)
                    .icon(com.google.android.gms.maps.model.b.a(bitmap)));
            // 聚合图标的标题记录车辆数量
            markerTmp.a("" + markerNumber);
            bitmapsByImei.put(tmp.imei, new CarBitmap(bitmap, tmp.course));

            ArrayList<DeviceState> tmpArrayList = new ArrayList<DeviceState>();
            tmpArrayList.addAll(markers);
            // A copy of the member list is stored under the marker's hashCode. A tap in a(g) looks
            // it up with the same key and expands the cluster through showStateMarkers.
            DeviceHolder.clusterStatesMap.put(markerTmp.hashCode(), tmpArrayList);
        } else {
            // A lone member follows the same usable-state and colour rules as
            // showAllDeviceMarkers. Its title is set to the member count, which a(g) parses to
            // treat the marker as a single vehicle.
            DeviceState tmp = markers.get(0);
            if (tmp.getState() != 3 && tmp.lat != 0.0 && tmp.lng != 0.0) {

                BitmapDrawable drawable = grayCarIcon;
                if (tmp.getState() == 0) {
                    if (tmp.speed <= 80) {
                        drawable = greenCarIcon;
                    } else if (tmp.speed > 80 && tmp.speed <= 120) {
                        drawable = yellowCarIcon;
                    } else if (tmp.speed > 120) {
                        drawable = redCarIcon;
                    }
                } else if (tmp.getState() == 1) {
                    drawable = blueCarIcon;
                }

                Bitmap bitmap = rotateDrawableBitmap(getResources(), drawable, tmp.course);
                if (bitmap != null) {
                    LatLng aimTmp = new LatLng(tmp.lat, tmp.lng);
                    g marker = googleMap.a(new MarkerOptions().anchor(0.5F, 0.5F).position(aimTmp)
                            .icon(com.google.android.gms.maps.model.b.a(bitmap)));
                    marker.b(tmp.imei);
                    markersByImei.put(tmp.imei, marker);
                    markerList.add(marker);

                    marker.a("" + markerNumber);
                    bitmapsByImei.put(tmp.imei, new CarBitmap(bitmap, tmp.course));

                    bitmap.recycle();
                }
            }
        }
    }

    /**
     * Recycles the stored bitmaps, then expands each cluster through addSingleClusterMarker.
     */
    private void showClusterMarkers(ArrayList<ClusterDevice> clusterToReturn) {
        recycleMarkerBitmaps();
        for (ClusterDevice clusterDevice : clusterToReturn) {
            addSingleClusterMarker(clusterDevice);
        }
    }

    /**
     * Full redraw. googleMap.f() is called (the same call clearMap and onDestroy make), bitmaps
     * are recycled, the stored cluster member lists and markerList are emptied, and
     * addClusterMarker adds one marker per cluster.
     */
    private void rebuildClusterMarkers(ArrayList<ClusterDevice> clusterToReturn) {
        googleMap.f();
        recycleMarkerBitmaps();
        DeviceHolder.clusterStatesMap.clear();
        markerList.clear();
        for (ClusterDevice clusterDevice : clusterToReturn) {
            addClusterMarker(clusterDevice);
        }
    }

    /**
     * Returns early when the map or googleMap.b() is null. At zoom levels at or above
     * clusterZoomLevel, every visible vehicle is drawn alone; below it, clusterManager groups the
     * visible states by screen size. Example: at zoom 14, 300 vehicles with 40 in view give 40
     * one-member clusters.
     */
    private void refreshStateClusters(ArrayList<DeviceState> states) {
        if (googleMap == null || googleMap.b() == null) return;
        if (googleMap.b().zoom >= clusterZoomLevel.intValue()) {
            ArrayList<ClusterDevice> clusterDeviceTemp = toClusterStates(states);
            rebuildClusterMarkers(clusterDeviceTemp);
        } else {
            ArrayList<DeviceState> tmpDeviceStates = filterStatesInBounds(states);
            ArrayList<ClusterDevice> clusterDeviceTemp = clusterManager.cluster(tmpDeviceStates, screenWidth, screenHeight);

            rebuildClusterMarkers(clusterDeviceTemp);
        }
    }

    /**
     * The same zoom split as refreshStateClusters, fed from a device list instead of a state list.
     */
    private void refreshDeviceClusters(ArrayList<Device> devices) {
        if (googleMap.b().zoom >= clusterZoomLevel.intValue()) {
            ArrayList<ClusterDevice> clusterDeviceTemp = toClusterDevices(devices);
            rebuildClusterMarkers(clusterDeviceTemp);
        } else {
            ArrayList<DeviceState> tmpDeviceStates = filterDevicesInBounds(devices);
            ArrayList<ClusterDevice> clusterDeviceTemp = clusterManager.cluster(tmpDeviceStates, screenWidth, screenHeight);

            rebuildClusterMarkers(clusterDeviceTemp);
        }
    }

    /**
     * The same zoom split, using the current sub-account's cached device list from DeviceHolder.
     * a(CameraPosition) calls it for large accounts.
     */
    private void refreshClustersFromCache() {
        if (googleMap.b().zoom >= clusterZoomLevel.intValue()) {
            ArrayList<ClusterDevice> clusterDeviceTemp = toClusterDevices(DeviceHolder.deviceListMap.get(DeviceHolder.currentSubAccount.id));
            rebuildClusterMarkers(clusterDeviceTemp);
        } else {
            ArrayList<DeviceState> tmpDeviceStates = filterDevicesInBounds(DeviceHolder.deviceListMap.get(DeviceHolder.currentSubAccount.id));
            ArrayList<ClusterDevice> clusterDeviceTemp = clusterManager.cluster(tmpDeviceStates, screenWidth, screenHeight);

            rebuildClusterMarkers(clusterDeviceTemp);
        }
    }

    /**
     * Replaces the per-vehicle markers with one rotated marker per usable state in the list. 100
     * ms later the posted runnable selects the first marker, fills the popup, requests its address
     * and fits the camera to all of them with padding 80. This is how a tapped cluster is expanded
     * into its members.
     */
    private void showStateMarkers(ArrayList<DeviceState> tmpDeviceStates) {
        markersByImei.clear();
        markerList.clear();
        recycleMarkerBitmaps();

        final LatLngBounds.a_2 llbb = LatLngBounds.builder();

        for (DeviceState tmp : tmpDeviceStates) {
            if (tmp.getState() != 3 && tmp.lat != 0.0 && tmp.lng != 0.0) {
                LatLng aim = new LatLng(tmp.lat, tmp.lng);
                llbb.a(aim); // add latlng to LatLngBounds

                BitmapDrawable drawable = grayCarIcon;
                if (tmp.getState() == 0) {
                    if (tmp.speed <= 80) {
                        drawable = greenCarIcon;
                    } else if (tmp.speed > 80 && tmp.speed <= 120) {
                        drawable = yellowCarIcon;
                    } else if (tmp.speed > 120) {
                        drawable = redCarIcon;
                    }
                } else if (tmp.getState() == 1) {
                    drawable = blueCarIcon;
                }

                Bitmap bitmap = rotateDrawableBitmap(getResources(), drawable, tmp.course);
                bitmapsByImei.put(tmp.imei, new CarBitmap(bitmap, tmp.course));
                g marker = googleMap.a(new MarkerOptions().anchor(0.5F, 0.5F).position(aim)
                        .icon(com.google.android.gms.maps.model.b.a(bitmap)));

                marker.b(tmp.imei);
                markersByImei.put(tmp.imei, marker);
                markerList.add(marker);
            }
        }

        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                if (markerList.size() > 0) {
                    // The Device comes from deviceMap by the marker's e() value and is used
                    // without a null check, so every IMEI in the list has to be present in
                    // deviceMap.
                    Device device = DeviceHolder.deviceMap.get(markerList.get(0).e());

                    requestAddress(device);
                    updateDevicePopup(device);
                    if (googleMap != null) {
                        googleMap.a(com.google.android.gms.maps.b.a(new LatLng(device.state.lat, device.state.lng)));
                    }

                    selectedMarker = markerList.get(0);// 重新设置一下默认选定值
                }
                // The bounds fit runs after the recentre, so the final camera shows all the drawn
                // states rather than only the first.
                if (googleMap != null) {
                    googleMap.a(com.google.android.gms.maps.b.a(llbb.a(), 80));
                }
            }
        }, 100L);
    }

    /**
     * Per-vehicle view built from this.devices for accounts under 200 vehicles. 500 ms later the
     * posted runnable selects clickedImei's marker or the first marker and records lastDevice and
     * lastMarker. It then fits the camera to all markers. At mapLevel 17 or more it follows with a
     * zoom-13 move to selectedDevice; otherwise it fits again.
     */
    private void showFleetMarkers() {
        markersByImei.clear();
        markerList.clear();
        recycleMarkerBitmaps();

        final LatLngBounds.a_2 llbb = LatLngBounds.builder();

        for (Device tmp : devices) {
            if (tmp.state != null && tmp.state.getState() != 3 && tmp.state.lat != 0.0 && tmp.state.lng != 0.0) {
                LatLng aim = new LatLng(tmp.state.lat, tmp.state.lng);
                llbb.a(aim); // add latlng to LatLngBounds

                BitmapDrawable drawable = grayCarIcon;
                if (tmp.state.getState() == 0) {
                    if (tmp.state.speed <= 80) {
                        drawable = greenCarIcon;
                    } else if (tmp.state.speed > 80 && tmp.state.speed <= 120) {
                        drawable = yellowCarIcon;
                    } else if (tmp.state.speed > 120) {
                        drawable = redCarIcon;
                    }
                } else if (tmp.state.getState() == 1) {
                    drawable = blueCarIcon;
                }

                Bitmap bitmap = rotateDrawableBitmap(getResources(), drawable, tmp.state.course);
                bitmapsByImei.put(tmp.imei, new CarBitmap(bitmap, tmp.state.course));
                g marker = googleMap.a(new MarkerOptions().anchor(0.5F, 0.5F).position(aim)
                        .icon(com.google.android.gms.maps.model.b.a(bitmap)));

                marker.b(tmp.imei);
                markersByImei.put(tmp.imei, marker);
                markerList.add(marker);
            }
        }

        handler.postDelayed(new Runnable() {

            @Override
            public void run() {

                if (TextUtils.isEmpty(clickedImei)) {
                    if (markerList.size() > 0) {
                        Device device = DeviceHolder.deviceMap.get(markerList.get(0).e());
                        // Leaves the whole runnable, including the camera fit, when the first
                        // marker's Device or its state is missing.
                        if (device == null || device.state == null) {
                            return;
                        }

                        requestAddress(device);
                        updateDevicePopup(device);
                        if (googleMap != null) {
                            googleMap.a(com.google.android.gms.maps.b.a(new LatLng(device.state.lat, device.state.lng)));
                        }
                        markerList.get(0).g();
                        selectedMarker = markerList.get(0);// 重新设置一下默认选定值
                        lastDevice = device;
                        lastMarker = selectedMarker;
                    }
                } else {
                    Device clickedDevice = DeviceHolder.deviceMap.get(clickedImei);

                    if (clickedDevice != null) {

                        requestAddress(clickedDevice);
                        updateDevicePopup(clickedDevice);

                        // selectedDevice is set even when no marker matches clickedImei, so the
                        // zoom-13 move below can still target the vehicle.
                        selectedDevice = clickedDevice;

                        for (int i = 0, markerListSize = markerList.size(); i < markerListSize; i++) {
                            if (clickedImei.equals(markerList.get(i).e())) {
                                markerList.get(i).g(); // 选中
                                selectedMarker = markerList.get(i);
                                lastDevice = clickedDevice;
                                lastMarker = selectedMarker;
                                break;
                            }
                        }
                    }
                }
                // Exceptions from the camera calls are swallowed, so the selection made above
                // still stands.
                try {
                    if (googleMap != null) {
                        googleMap.a(com.google.android.gms.maps.b.a(llbb.a(), 80));
                    }
                    if (mapLevel >= 17) {
                        if (selectedDevice != null && googleMap != null) {
                            googleMap.b(com.google.android.gms.maps.b.a(new LatLng(selectedDevice.state.lat, selectedDevice.state.lng), 13.0F));
                        }
                    } else if (llbb != null && llbb.a() != null && googleMap != null) {
                        googleMap.a(com.google.android.gms.maps.b.a(llbb.a(), 80));
                    }
                } catch (Exception e) {
                }
            }
        }, 500L);
    }

    /**
     * Single-vehicle view for big-customer accounts. It adds one marker, green for state 0, blue
     * for state 1 and gray otherwise, without the speed colours. Nothing is drawn when the device
     * has no usable state. 500 ms later the posted runnable applies the selection and camera rules
     * of showFleetMarkers while single mode still holds a device.
     */
    private void showSingleDeviceMarker(Device device) {
        markersByImei.clear();
        markerList.clear();

        final LatLngBounds.a_2 llbb = LatLngBounds.builder();

        if (device.state != null && device.state.getState() != 3 && device.state.lat != 0.0 && device.state.lng != 0.0) {
            LatLng aim = new LatLng(device.state.lat, device.state.lng);
            llbb.a(aim); // add latlng to LatLngBounds

            BitmapDrawable drawable = grayCarIcon;
            if (device.state.getState() == 0) {
                drawable = greenCarIcon;
            } else if (device.state.getState() == 1) {
                drawable = blueCarIcon;
            }
            Bitmap bitmap = rotateDrawableBitmap(getResources(), drawable, device.state.course);
            final g marker = googleMap.a(new MarkerOptions().anchor(0.5F, 0.5F).position(aim)
                    .icon(com.google.android.gms.maps.model.b.a(bitmap)));
            marker.b(device.imei);
            markersByImei.put(device.imei, marker);
            markerList.add(marker);

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (singleDeviceMode && singleDevice != null) {
                        Device current = singleDevice;

                        requestAddress(current);
                        updateDevicePopup(current);
                        // With clickedImei empty, the camera centres on the device. Otherwise
                        // selectedDevice is set, so the mapLevel 17 branch below zooms to it.
                        if (TextUtils.isEmpty(clickedImei)) {
                            if (googleMap != null) {
                                googleMap.a(com.google.android.gms.maps.b.a(new LatLng(current.state.lat, current.state.lng)));
                            }
                        } else {
                            selectedDevice = current;
                        }
                        marker.g();
                        selectedMarker = marker;
                        lastDevice = current;
                        lastMarker = selectedMarker;
                    }
                    try {
                        if (googleMap != null) {
                            googleMap.a(com.google.android.gms.maps.b.a(llbb.a(), 80));
                        }
                        if (mapLevel >= 17) {
                            if (selectedDevice != null && googleMap != null) {
                                googleMap.b(com.google.android.gms.maps.b.a(new LatLng(selectedDevice.state.lat, selectedDevice.state.lng), 13.0F));
                            }
                        } else if (llbb != null && llbb.a() != null && googleMap != null) {
                            googleMap.a(com.google.android.gms.maps.b.a(llbb.a(), 80));
                        }
                    } catch (Exception e) {
                    }
                }
            }, 500L);
        }
    }

    /**
     * Recycles each stored bitmap that is not already recycled, nulls the reference and empties
     * bitmapsByImei. The redraw methods call it before adding a new marker set, and onDestroy
     * calls it at teardown.
     */
    protected void recycleMarkerBitmaps() {
        if (bitmapsByImei != null) {
            for (CarBitmap tmp : bitmapsByImei.values()) {
                if (tmp.bitmap != null && !tmp.bitmap.isRecycled()) {
                    tmp.bitmap.recycle();
                    tmp.bitmap = null;
                }
            }
            bitmapsByImei.clear();
        }
    }

    /**
     * Stops polling and calls b() on the location client while c() is true. onRestart restarts
     * polling when it was on.
     */
    @Override
    protected void onStop() {
        super.onStop();
        stopAutoRefresh();
        if (locationClient != null && locationClient.c()) {
            locationClient.b();
        }
    }

    @Override
    protected void onRestart() {
        if (autoRefreshOn) {
            startAutoRefresh();
        }
        super.onRestart();
    }

    /**
     * The menu key toggles the drawer. Returning false means no options menu is shown.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        dragLayout.toggle();
        return false;
    }

    /**
     * Single dispatcher for every view that registered this activity, matched by identity. Both
     * refresh buttons and the first image button call requestDeviceStates. The alarm icons, info
     * centre and info layout open AlarmCategoryListActivity with the same filter rules.
     */
    @Override
    public void onClick(View view) {
        if (view == navMapButton) {
            // 切换地图类型
            if (mapType == 0) {
                // Map type 4 is applied when mapType is 0, and 1 when it is 1. mapType and the
                // icon change only when googleMap exists.
                if (googleMap != null) {
                    googleMap.a(4);
                    mapType = 1;
                    navMapButton.setImageResource(R.drawable.nav_more_map_press);
                }
            } else if (googleMap != null) {
                googleMap.a(1);
                mapType = 0;
                navMapButton.setImageResource(R.drawable.nav_more_map_normal);
            }
        } else if (view == toListImage) {
            startActivityForResult(new Intent(this, CarListActivity.class), REQUEST_CAR_LIST);
        } else if (view == warmImage || view == carAlarmButton) {
            Intent intent = new Intent(this, AlarmCategoryListActivity.class);
            // An empty loginType filters alarms by user. Otherwise alarms are filtered by device,
            // with the first device's IMEI passed when the list has one.
            if (AppUtil.isEmpty(loginType)) {
                intent.putExtra("FILTER", "user");
            } else {
                intent.putExtra("FILTER", "dev");
                if (devices != null && devices.size() > 0 && devices.get(0) != null) {
                    intent.putExtra("IMEI", devices.get(0).imei);
                }
            }
            startActivity(intent);
        } else if (view == rightButton) {
            // Polling can be toggled only when an interval is configured; otherwise a toast says
            // auto refresh is off. onCreate calls this branch once to switch polling on.
            if (CarOnlineApp.autoRefreshInterval > 0) {
                autoRefreshOn = !autoRefreshOn;
                if (autoRefreshOn) {
                    startAutoRefresh();
                } else {
                    Toast.makeText(this, R.string.monitor_off, Toast.LENGTH_SHORT).show();
                    stopAutoRefresh();
                }
            } else {
                Toast.makeText(this, getString(R.string.auto_refresh_close), Toast.LENGTH_SHORT).show();
            }
        } else if (view == leftButton2) {
            dragLayout.open();
        } else if (view == firstImageButton) {
            requestDeviceStates();
        } else if (view == secondImageButton || view == refreshButton) {
            requestDeviceStates();
        } else if (view == navLeftButton) {
            // Previous vehicle with wrap-around. Example: 4 markers and markerIndex 0 gives -1
            // after the decrement, so markerIndex becomes 3. The camera, popup and address follow
            // the new marker, and followingSelf is reset so the next locate press goes to the
            // user's position.
            try {
                int size = markerList.size();
                if (size != 0) {
                    if (--markerIndex < 0) {
                        size--;
                        markerIndex = size;
                    }
                    selectedMarker = markerList.get(markerIndex);
                    Device device = DeviceHolder.deviceMap.get(selectedMarker.e());
                    lastDevice = device;
                    lastMarker = selectedMarker;
                    followingSelf = false;
                    navLocationButton.setImageResource(R.drawable.nav_person_map);
                    requestAddress(device);
                    if (googleMap != null) {
                        googleMap.b(com.google.android.gms.maps.b.a(new LatLng(device.state.lat, device.state.lng)));
                    }
                    updateDevicePopup(device);
                    selectedMarker.g();
                    userSelectedMarker = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (view == navRightButton) {
            // Next vehicle with wrap-around. Example: 4 markers and markerIndex 3 gives 4 after
            // the increment, which is past the last index 3, so markerIndex returns to 0.
            try {
                int size = markerList.size();
                if (size != 0) {
                    if (++markerIndex > --size) {
                        markerIndex = 0;
                    }
                    selectedMarker = markerList.get(markerIndex);
                    Device device = DeviceHolder.deviceMap.get(selectedMarker.e());
                    lastDevice = device;
                    lastMarker = selectedMarker;
                    followingSelf = false;
                    navLocationButton.setImageResource(R.drawable.nav_person_map);
                    requestAddress(device);
                    if (googleMap != null) {
                        googleMap.b(com.google.android.gms.maps.b.a(new LatLng(device.state.lat, device.state.lng)));
                    }
                    updateDevicePopup(device);
                    selectedMarker.g();
                    userSelectedMarker = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (view == navLocationButton) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("ev_function", "查看本机位置");
            MobclickAgent.onEvent(this, "ev_function", map);
            // Pressing the button toggles followingSelf. When it turns on and there is a fix, the
            // camera moves to it and setFenceButton follows fenceAllowed; with no fix only a toast
            // shows and followingSelf stays true. When it turns off, the camera returns to
            // lastDevice and g() is called on lastMarker.
            followingSelf = !followingSelf;
            if (followingSelf) {
                if (lastLocation == null) {
                    Toast.makeText(this, R.string.locating, Toast.LENGTH_SHORT).show();
                } else {
                    if (googleMap != null) {
                        com.google.android.gms.maps.a_2 cameraUpdate = com.google.android.gms.maps.b.a(new LatLng(lastLocation.getLatitude(),
                                lastLocation.getLongitude()));
                        googleMap.a(cameraUpdate);
                        navLocationButton.setImageResource(R.drawable.nav_location_map);
                    }
                    if (fenceAllowed) {
                        setFenceButton.setVisibility(View.VISIBLE);
                    } else {
                        setFenceButton.setVisibility(View.GONE);
                    }
                }
            } else if (lastDevice != null && lastMarker != null) {
                LatLng point = new LatLng(lastDevice.state.lat, lastDevice.state.lng);
                lastMarker.g();
                if (googleMap != null) {
                    googleMap.a(com.google.android.gms.maps.b.a(point));
                }
                navLocationButton.setImageResource(R.drawable.nav_person_map);
            }
        } else if (view == setFenceButton) {
            // The fixed user name compared here gets a warning toast instead of a fence. Other
            // users get the loading dialog and the fence request.
            if (CarOnlineApp.userName != null && CarOnlineApp.userName.equals("体验用户")) {
                Toast.makeText(this, getString(R.string.modify_warm), Toast.LENGTH_SHORT).show();
            } else {
                showSetFenceDialog();
            }
        } else if (view == merchantInfoText) {
            startActivity(new Intent(this, AccountInfoActivity.class));
        } else if (view == infoCenterText) {
            Intent intent = new Intent(this, AlarmCategoryListActivity.class);
            if (AppUtil.isEmpty(loginType)) {
                intent.putExtra("FILTER", "user");
            } else {
                intent.putExtra("FILTER", "dev");
                if (devices != null && devices.size() > 0 && devices.get(0) != null) {
                    intent.putExtra("IMEI", devices.get(0).imei);
                }
            }
            startActivity(intent);
        } else if (view == infoLayout) {
            Intent intent = new Intent(this, AlarmCategoryListActivity.class);
            if (AppUtil.isEmpty(loginType)) {
                intent.putExtra("FILTER", "user");
            } else {
                intent.putExtra("FILTER", "dev");
                if (devices != null && devices.size() > 0 && devices.get(0) != null) {
                    intent.putExtra("IMEI", devices.get(0).imei);
                }
            }
            startActivity(intent);
        } else if (view == helpFeedbackText) {
            startActivity(new Intent(this, HelpAndFeedbackActivity.class));
        } else if (view == feedbackText) {
            startActivity(new Intent(this, FeedbackActivity.class));
        } else if (view == helpDocText) {
            startActivity(new Intent(this, HelpActivity.class));
        } else if (view == voteText) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("ev_function", "好评");
            MobclickAgent.onEvent(this, "ev_function", map);
            // Opens the app's store page through a market: URI. When nothing can handle the
            // intent, startActivity throws and a toast is shown instead.
            try {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse("market://details?id=" + getPackageName()));
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(this, R.string.error_no_market, Toast.LENGTH_SHORT).show();
            }
        } else if (view == blacklistText) {
            startActivity(new Intent(this, BlacklistActivity.class));
        } else if (view == aboutText) {
            startActivity(new Intent(this, AboutActivity.class));
        } else if (view == helpText) {
            startActivity(new Intent(this, AboutActivity.class));
        } else if (view == logoffText) {
            // After confirmation: records the event, marks a manual logout unless the user has the
            // fixed name, asks the server to log out, stops five app services, resets
            // PerformReporter and finishes the tracked activities. When a widget exists, it starts
            // the widget service with isLogout set to 1. The process exits 500 ms later.
            new AlertDialog.Builder(this).setInverseBackgroundForced(true)
                    .setMessage(R.string.logoff_notice)
                    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            HashMap<String, String> eventMap = new HashMap<String, String>();
                            eventMap.put("ev_function", "退出系统");
                            MobclickAgent.onEvent(GMonitorActivity.this, "ev_function", eventMap);
                            if (!CarOnlineApp.userName.equals("体验用户")) {
                                PreferenceUtil.putBoolean("manual_logout", true);
                            }
                            serviceClient.logout(CarOnlineApp.token.access_token, CarOnlineApp.userName);
                            stopService(new Intent(GMonitorActivity.this, CarOnlineAppService.class));
                            stopService(new Intent(GMonitorActivity.this, OfflineMapService.class));
                            stopService(new Intent(GMonitorActivity.this, OfflineAMapService.class));
                            stopService(new Intent(GMonitorActivity.this, LocationService.class));
                            stopService(new Intent(GMonitorActivity.this, CheckVersionService.class));
                            PerformReporter.getInstance(GMonitorActivity.this).reset();
                            ActivityStateManager.finishAll();
                            if (DeviceHolder.isWidgetEnabled(GMonitorActivity.this, WidgetProvider.class)) {
                                Intent widgetIntent = new Intent(GMonitorActivity.this, WidgetUpdateStateService.class);
                                widgetIntent.putExtra("isLogout", "1");
                                startService(widgetIntent);
                            }
                            // System.exit runs 500 ms later on handler, after the logout request
                            // and service calls above have been issued.
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    System.exit(0);
                                }
                            }, 500L);
                        }
                    }).setNegativeButton(R.string.cancel, null).create().show();
        } else if (view == settingText) {
            startActivity(new Intent(this, SettingActivity.class));
        } else if (view == headCarIconLayout) {
            startActivity(new Intent(this, AccountCustomerInfoActivity.class));
        } else if (view == adPopLayout) {
            hideAdPopup();
        } else if (view == adWindowClose) {
            hideAdPopup();
        } else if (view == adWindowImage) {
            openAdver((Adver) view.getTag());
        }
    }

    private void openAdver(Adver adver) {
        if (adver != null) {
            String jumpUrl = adver.adverJpumpUrl;
            // 点击日志上报
            if (!AppUtil.isEmpty(jumpUrl) && !AppUtil.isNullText(jumpUrl)) {
                // Reached only for adverts with a jump URL that is neither empty nor null text.
                // The click is reported with final argument 1, while showAdvertisement reports
                // displays with 2. AdverActivity then gets the Adver and the popup closes.
                serviceClient.reportAdver(adver.adverId, adver.cityCode, CarOnlineApp.currentLng, CarOnlineApp.currentLat, "BAIDU", "BAIDU", 1);
                Intent toAdver = new Intent(GMonitorActivity.this, AdverActivity.class);
                toAdver.putExtra("adver", adver);
                startActivity(toAdver);
                hideAdPopup();
            }
        }
    }

    /**
     * Removes the queued auto-close message and hides the layout. Both null checks let it run
     * before the handler or ad views exist.
     */
    private void hideAdPopup() {
        if (handler != null) {
            handler.removeMessages(1000);
        }
        if (adPopLayout != null) {
            adPopLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Opens TbMainActivity on the tab given by index, passing the target through
     * CarOnlineApp.tabIndex and DeviceHolder.trackDevice instead of intent extras. Big customers
     * use singleDevice. Other accounts act only when i() is true on selectedMarker and its e() is
     * not empty.
     */
    private void openTrackActivity(int index) {
        if (CarOnlineApp.isBigCustomer) {
            if (singleDeviceMode && singleDevice != null) {
                Device deviceTemp = singleDevice;
                Intent trackIntent = new Intent(GMonitorActivity.this, TbMainActivity.class);
                CarOnlineApp.tabIndex = index;
                DeviceHolder.trackDevice = deviceTemp;
                startActivity(trackIntent);
            }
        } else if (selectedMarker != null && selectedMarker.i()) {
            String imei = selectedMarker.e();
            if (!TextUtils.isEmpty(imei)) {
                Device deviceTemp = DeviceHolder.deviceMap.get(imei);
                Intent trackIntent = new Intent(GMonitorActivity.this, TbMainActivity.class);
                CarOnlineApp.tabIndex = index;
                DeviceHolder.trackDevice = deviceTemp;
                startActivity(trackIntent);
            }
        }
    }

    /**
     * Shows a 30-second loading dialog and sends a fence around lastDevice as "lat,lng,radius",
     * for example "22.5,113.9,200" with the default radius. Cancel or timeout resets
     * fenceRequestId to -1, so a late success is not announced. When lastDevice or its state is
     * null, the dialog shows but no request is sent.
     */
    private void showSetFenceDialog() {
        loadingDialog = LoadingDialog.show(GMonitorActivity.this, "", getString(R.string.loading_set_fence), true, 30000,
                new LoadingDialog.TimeoutListener() {

                    @Override
                    public void onCancel(DialogInterface dialog) {
                        fenceRequestId = -1;
                    }

                    @Override
                    public void onTimeout(DialogInterface dialog) {
                        fenceRequestId = -1;
                        Toast.makeText(GMonitorActivity.this, R.string.request_fail, Toast.LENGTH_SHORT).show();
                    }

                });
        if (lastDevice != null && lastDevice.state != null) {
            StringBuilder sb = new StringBuilder();
            sb.append(lastDevice.state.lat).append(",");
            sb.append(lastDevice.state.lng).append(",");
            sb.append(fenceRadius);
            fenceRequestId = serviceClient.addFence(CarOnlineApp.token.access_token, 1, sb.toString(), 1, CarOnlineApp.userName,
                    CarOnlineApp.commonParam, lastDevice.imei);
        }
    }

    /**
     * Linear search for autoRefreshInterval among the parsed array entries, returning 0 when none
     * matches. Example: entries 0, 10 and 30 with an interval of 30 give 2.
     */
    private int findMonitorIntervalIndex() {
        for (int i = 0; i < monitorIntervalValues.length; i++) {
            if (Integer.valueOf(monitorIntervalValues[i]).intValue() == CarOnlineApp.autoRefreshInterval) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Called through AddressService.ServiceCallback; the network work that follows page setup
     * starts here. Full builds show the popup ad. Unless the activity was started with
     * start_program, it checks for updates when fromBoot is set or no update info is cached (and
     * an update server is configured), uploads pending logs when a log domain exists, and requests
     * app config when a config domain exists.
     */
    @Override
    public void serviceReady() {
        // 请求广告数据
        if (AppUtil.isFullVersion()) {
            showAdvertisement();
        }

        if (!startedFromProgram) {
            if ((fromBoot || CarOnlineApp.updateInfo == null) && !AppUtil.isEmpty(CarOnlineApp.updateServer)) {
                setupUpdate();
            }
            if (CarOnlineApp.domains != null) {
                if (!AppUtil.isEmpty(CarOnlineApp.domains.domainLog)) {
                    uploadLogsIfNeeded();
                }

                if (!AppUtil.isEmpty(CarOnlineApp.domains.domainCfg)) {
                    // 广告位配置参数接口
                    configRequestId = serviceClient.getAppConfig(new LogUploadInfo(GMonitorActivity.this));
                }
            }
        }
    }

    /**
     * Uploads only when no upload has been started and a crash or operation log exists. Both flags
     * are set before the request, so the config reply, which calls this again, does not start a
     * second upload.
     */
    private void uploadLogsIfNeeded() {
        if (!logUploadEnabled && (LogFiles.hasCrashLog() || LogFiles.hasOperationLog())) {
            logUploadEnabled = true;
            CarOnlineApp.logUploaded = true;
            LogUploadInfo info = new LogUploadInfo(GMonitorActivity.this);
            logRequestId = serviceClient.uploadLog(info);
        }
    }

    /**
     * Updates existing markers in place without recreating them. Each usable state is copied into
     * its cached Device, the matching marker moves to the new position, and the stored icon is
     * reused unless its course differs. Example: a course change from 90 to 180 re-renders the
     * icon, while an unchanged course re-applies the stored bitmap. States for unknown IMEIs are
     * skipped.
     */
    public synchronized void updateMarkersFromStates(ArrayList<DeviceState> states) {
        if (states != null) {

            for (DeviceState tempDeviceState : states) {
                if (tempDeviceState.getState() != 3 && tempDeviceState.lat != 0.0 && tempDeviceState.lng != 0.0) {
                    Device tempDevice = DeviceHolder.deviceMap.get(tempDeviceState.imei);

                    LatLng aim = new LatLng(tempDeviceState.lat, tempDeviceState.lng);
                    if (tempDevice != null) {

                        tempDevice.state.copy(tempDeviceState);

                        g markerTmp = markersByImei.get(tempDeviceState.imei);
                        if (markerTmp != null) {

                            markerTmp.a(aim);
                            boolean isInfoWindowShown = markerTmp.i();

                            CarBitmap carBitmap = bitmapsByImei.get(tempDeviceState.imei);
                            if (carBitmap != null) {
                                // The icon is re-rendered when the stored bitmap is recycled or
                                // the course differs. The new bitmap replaces the one in the same
                                // CarBitmap entry.
                                if (carBitmap.bitmap.isRecycled() || carBitmap.bitmap == null || carBitmap.course != tempDeviceState.course) {
                                    if (!carBitmap.bitmap.isRecycled()) {
                                        carBitmap.bitmap.recycle();
                                    }
                                    BitmapDrawable drawable = grayCarIcon;
                                    if (tempDevice.state.getState() == 0) {
                                        drawable = greenCarIcon;
                                    } else if (tempDevice.state.getState() == 1) {
                                        drawable = blueCarIcon;
                                    }
                                    carBitmap.bitmap = rotateDrawableBitmap(getResources(), drawable, tempDeviceState.course);
                                    markerTmp.a(com.google.android.gms.maps.model.b.a(carBitmap.bitmap));
                                } else {
                                    markerTmp.a(com.google.android.gms.maps.model.b.a(carBitmap.bitmap));
                                }
                            }

                            // After a manual refresh (selectPending), the first updated marker
                            // with i() true gets its popup refreshed and g() called. selectPending
                            // is then cleared, so later markers skip this step.
                            if (isInfoWindowShown && selectPending) {
                                updateDevicePopup(DeviceHolder.deviceMap.get(markerTmp.e()));
                                markerTmp.g();
                                selectPending = false;
                                continue;
                            }
                            // For 200 or more vehicles, while focusOnceFlag is set, clickedImei's
                            // marker is passed once through a(g), the same method a marker tap
                            // reaches.
                            if (DeviceHolder.deviceListMap.get(DeviceHolder.currentSubAccount.id).size() >= 200) {
                                if (markerTmp.e().equals(clickedImei) && focusOnceFlag) {
                                    focusOnceFlag = false;
                                    markerTmp.g();
                                    a(markerTmp);
                                    continue;
                                }
                                if (userSelectedMarker && selectedMarker != null && markerTmp.e().equals(selectedMarker.e())) {
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Big-customer counterpart of updateMarkersFromStates. It copies the newest usable state into
     * singleDevice, moves its marker, and refreshes the popup and calls g() when i() is true on
     * that marker.
     */
    public synchronized void updateSingleStateMarker(DeviceState newestState) {
        if (newestState != null && newestState.getState() != 3 && newestState.lat != 0.0 && newestState.lng != 0.0) {
            Device tempDevice = singleDevice;

            LatLng aim = new LatLng(newestState.lat, newestState.lng);
            BitmapDrawable drawable = grayCarIcon;
            if (newestState.getState() == 0) {
                drawable = greenCarIcon;
            } else if (tempDevice.state.getState() == 1) {
                drawable = blueCarIcon;
            }
            rotateDrawableBitmap(getResources(), drawable, tempDevice.state.course);

            if (tempDevice != null) {
                tempDevice.state.copy(newestState);

                g markerTmp = markersByImei.get(newestState.imei);
                if (markerTmp != null) {
                    markerTmp.a(aim);
                    if (markerTmp.i()) {
                        updateDevicePopup(tempDevice);
                        markerTmp.g();
                    }
                }
            }
        }
    }

    /**
     * Replaces each known device's state object with the received one but carries over address,
     * oldLat and oldLng from the old state. Example: a vehicle showing an address gets the new
     * speed and position while keeping that address text. Null entries and IMEIs missing from
     * deviceMap are skipped.
     */
    private void syncStatesToDevices() {
        if (DeviceHolder.deviceMap != null && deviceStates != null) {

            for (DeviceState tempDeviceState : deviceStates) {
                if (tempDeviceState != null && DeviceHolder.deviceMap.containsKey(tempDeviceState.imei)) {

                    Device tempDevice = DeviceHolder.deviceMap.get(tempDeviceState.imei);
                    String address = "";
                    double oldlat = 0d;
                    double oldLng = 0d;
                    DeviceState state = tempDevice.state;
                    if (state != null) {
                        address = state.address;
                        oldlat = state.oldLat;
                        oldLng = state.oldLng;
                    }
                    tempDevice.state = tempDeviceState;

                    tempDevice.state.address = address;
                    tempDevice.state.oldLat = oldlat;
                    tempDevice.state.oldLng = oldLng;
                }
            }
        }
    }

    /**
     * The same carry-over for singleDevice, mirrored into CarOnlineApp.bigCustomerDevice. A state
     * at exactly 0,0 is ignored, while a state with only one zero coordinate is accepted.
     */
    private void updateSingleDeviceState(DeviceState newestState) {
        if (newestState != null && (newestState.lat != 0.0 || newestState.lng != 0.0)) {
            String address = "";
            double oldlat = 0d;
            double oldLng = 0d;
            DeviceState state = singleDevice.state;
            if (state != null) {
                address = state.address;
                oldlat = state.oldLat;
                oldLng = state.oldLng;
            }
            singleDevice.state = newestState;

            singleDevice.state.address = address;
            singleDevice.state.oldLat = oldlat;
            singleDevice.state.oldLng = oldLng;

            CarOnlineApp.bigCustomerDevice.state = singleDevice.state;
        }
    }

    /**
     * Central reply handler. Status -10 closes the loading dialog and shows a network error.
     * Status 1 is routed by apiCode, and each branch accepts only the id stored when its request
     * was sent, so stale or cancelled replies are dropped. Any other status closes the dialog and,
     * for apiCode 1005 with polling on, restarts the countdown. Exceptions are printed and
     * swallowed.
     */
    @Override
    public void callback(int responseId, Result result) {
        try {
            if (result.statusCode == -10) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                Toast.makeText(this, getString(R.string.network_error), Toast.LENGTH_SHORT).show();
            } else if (result.statusCode == 1) {

                if (result.apiCode == 1005) {
                    if (monitorRequestId == responseId) {
                        // Under 200 vehicles, the received list replaces the cached one, is merged
                        // into the Devices and moves the existing markers. From 200 up, clusters
                        // are rebuilt from the new states. Either way the countdown restarts when
                        // polling is on.
                        deviceStates = (ArrayList<DeviceState>) result.mResult;
                        // 车辆少于200时直接更新缓存和地图上的Markers
                        if (DeviceHolder.deviceListMap.get(DeviceHolder.currentSubAccount.id).size() < 200) {
                            DeviceHolder.deviceStateListMap.put(DeviceHolder.currentSubAccount.id, deviceStates);

                            syncStatesToDevices();
                            updateMarkersFromStates(deviceStates);
                        } else {
                            markersLoaded = false;
                            skipNextRefresh = false;
                            refreshStateClusters(deviceStates);
                        }

                        if (autoRefreshOn) {
                            startAutoRefresh();
                        }
                    }
                } else if (result.apiCode == 1819) {
                    // Updates singleDevice and its marker, then moves the camera to the position
                    // at zoom 13 unless it is exactly 0,0. The countdown restarts when polling is
                    // on.
                    if (deviceInfoRequestId == responseId) {
                        DeviceState newestState = (DeviceState) result.mResult;

                        if (newestState != null) {
                            updateSingleDeviceState(newestState);
                            updateSingleStateMarker(newestState);
                            if ((newestState.lat != 0.0 || newestState.lng != 0.0) && googleMap != null) {
                                googleMap.b(com.google.android.gms.maps.b.a(new LatLng(newestState.lat, newestState.lng), 13.0F));
                            }
                        }

                        if (autoRefreshOn) {
                            startAutoRefresh();
                        }
                    }
                } else if (result.apiCode == 1006) {

                    if (addressRequestId == responseId) {
                        String address = result.mResult.toString();
                        popAddressText.setText(address);
                        // The address text goes into the popup and into the selected vehicle's
                        // state. It is then cached under the coordinates remembered when the
                        // request was sent, and that pending entry is removed.
                        LatLng point = pendingAddressPoints.get(responseId);
                        if (CarOnlineApp.isBigCustomer) {
                            if (singleDeviceMode) {
                                singleDevice.state.address = address;
                                updateDevicePopup(singleDevice);
                                selectedMarker.g();
                            }
                        } else if (selectedMarker != null && selectedMarker.i()) {
                            Device tmp = DeviceHolder.deviceMap.get(selectedMarker.e());
                            tmp.state.address = address;
                            updateDevicePopup(tmp);
                            selectedMarker.g();
                        }

                        if (address != null) {
                            CarOnlineApp.cacheAddress(point.longitude, point.latitude, address);
                            pendingAddressPoints.remove(responseId);
                        }
                    }
                } else if (responseId == fenceRequestId && result.apiCode == 1009) {
                    // 电子围栏添加成功
                    Toast.makeText(this, getString(R.string.add_fence_success), Toast.LENGTH_SHORT).show();
                } else if (result.apiCode == 2024 && updateRequestId == responseId) {
                    // isUpdateHandled stops a second delivery of the same id from opening the
                    // dialog again. The id is recorded before the result is read.
                    if (isUpdateHandled(updateRequestId)) {
                        return;
                    }
                    handledUpdateIds.add(Integer.valueOf(updateRequestId));

                    GarroriaUpdateInfo garroriaUpdateInfo = (GarroriaUpdateInfo) result.mResult;
                    if (garroriaUpdateInfo != null) {
                        CarOnlineApp.updateInfo = garroriaUpdateInfo;
                        if (garroriaUpdateInfo.update) {
                            updateCallback.onResult(0, garroriaUpdateInfo);
                        }
                    }
                } else if (result.apiCode == 2283 && configRequestId == responseId) {
                    // The config is saved as JSON under app_config, applied to CarOnlineApp and
                    // used to retry the log upload. The red-packet request runs only while
                    // configLoaded is false, which makes it a first-reply-only step.
                    if (result.statusCode == 1) {
                        AppConfigs configs = (AppConfigs) result.mResult;
                        PreferenceUtil.putString("app_config", new Gson().toJson(configs));
                        CarOnlineApp.setAppConfigs(configs);
                        uploadLogsIfNeeded();
                        if (!configLoaded && configs.getDaily_redpacket_onoff() == 1 && AppUtil.canShowRedPacket()) {
                            // 请求红包的状态
                            if (redPacketHelper == null) {
                                redPacketHelper = new RedPacketHelper(this, serviceClient, hashCode());
                            }
                            redPacketHelper.requestRedPacket();
                        }
                        configLoaded = true;
                    }
                } else if (result.apiCode == 2282 && logRequestId == responseId) {
                    if (result.statusCode == 1) {
                    }
                } else if (redPacketHelper != null && redPacketHelper.getRequestId() == responseId && result.apiCode == 2619) {
                    redPacketHelper.onResult(result);
                }
                // The loading dialog closes after any status-1 reply, not only the reply it was
                // opened for.
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }

            } else {

                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                if (result.apiCode == 1005 && autoRefreshOn) {
                    startAutoRefresh();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断是否已经处理了的update请求
     */
    private static boolean isUpdateHandled(int updateRequestId) {
        // Linear scan of handledUpdateIds, comparing int values.
        for (Integer id : handledUpdateIds) {
            if (id.intValue() == updateRequestId) {
                return true;
            }
        }
        return false;
    }

    /**
     * Manual refresh. It sets selectPending so the next update refreshes an open popup and shows a
     * 30-second loading dialog whose cancel or timeout clears the request ids. It then sends the
     * request for the account type and stops the countdown; callback restarts it when the reply
     * arrives and polling is on.
     */
    private void requestDeviceStates() {
        selectPending = true;
        loadingDialog = LoadingDialog.show(GMonitorActivity.this, "", getString(R.string.loading), true, 30000,
                new LoadingDialog.TimeoutListener() {

                    @Override
                    public void onCancel(DialogInterface dialog) {
                        monitorRequestId = -1;
                        selectPending = false;
                        deviceInfoRequestId = -1;
                    }

                    @Override
                    public void onTimeout(DialogInterface dialog) {
                        monitorRequestId = -1;
                        selectPending = false;
                        deviceInfoRequestId = -1;
                        Toast.makeText(GMonitorActivity.this, getString(R.string.request_fail), Toast.LENGTH_SHORT).show();
                    }

                });
        if (CarOnlineApp.isBigCustomer) {
            if (singleDeviceMode) {
                deviceInfoRequestId = serviceClient.getDeviceState(CarOnlineApp.bigCustomerDevice.imei, CarOnlineApp.userName,
                        CarOnlineApp.token.access_token, CarOnlineApp.commonParam);
            }
        } else {
            monitorRequestId = serviceClient.getMonitorStatus(CarOnlineApp.currentAccount, CarOnlineApp.userName,
                    CarOnlineApp.token.access_token, CarOnlineApp.commonParam);
        }

        stopAutoRefresh();
    }

    /**
     * Stops serviceClient, unregisters the screen receiver, stops polling, calls googleMap.f(),
     * frees the marker bitmaps, stops location updates and drops a queued ad-close message before
     * the base class runs.
     */
    @Override
    protected void onDestroy() {
        if (serviceClient != null) {
            serviceClient.stop();
        }

        if (screenReceiver != null) {
            unregisterReceiver(screenReceiver);
        }
        stopAutoRefresh();
        if (googleMap != null) {
            googleMap.f();
        }
        recycleMarkerBitmaps();
        stopLocationUpdates();
        if (handler != null) {
            handler.removeMessages(1000);
        }

        super.onDestroy();
    }

    /**
     * Fills popupView from one Device and does nothing when the device or its state is null. Which
     * fields are present, plus dev_type, decide the second row with location type, power and ACC.
     * heart_time gives the time row, the state code picks the status text and the speed or
     * duration, and the address or a placeholder fills the last line.
     */
    @SuppressLint("SimpleDateFormat")
    private void updateDevicePopup(Device tempDevicek) {
        if (tempDevicek != null && tempDevicek.state != null) {
            popNameText.setText(tempDevicek.name);
            if (TextUtils.isEmpty(tempDevicek.number)) {
                popNumberText.setText("");
            } else {
                popNumberText.setText(tempDevicek.number);
            }

            // The row has content when ACC is known (acc not -1 and acc_seconds above 0), or when
            // locationType or power is non-empty. The inner test then drops one case, power alone
            // on the special-cased dev_type, which falls to the plain layout in the inner else.
            if ((tempDevicek.state.acc != -1 && tempDevicek.state.acc_seconds > 0L)
                    || !AppUtil.isEmpty(tempDevicek.state.locationType) || !AppUtil.isEmpty(tempDevicek.state.power)) {

                // GM08A 设备在无 acc 和定位方式时不显示电量
                if ((tempDevicek.state.acc != -1 && tempDevicek.state.acc_seconds > 0L)
                        || !AppUtil.isEmpty(tempDevicek.state.locationType)
                        || AppUtil.isEmpty(tempDevicek.dev_type) || !tempDevicek.dev_type.equals("GM08A")) {
                    line2View.setVisibility(View.VISIBLE);
                    pldaLayout.setVisibility(View.VISIBLE);

                    // plLayout hides when neither location type nor power is present, or when
                    // location type is missing on the special-cased dev_type. Otherwise each half
                    // shows only when it has content, and power never shows for that dev_type.
                    if (AppUtil.isEmpty(tempDevicek.state.locationType) && AppUtil.isEmpty(tempDevicek.state.power)) {
                        plLayout.setVisibility(View.GONE);
                    } else if (AppUtil.isEmpty(tempDevicek.state.locationType) && !AppUtil.isEmpty(tempDevicek.dev_type)
                            && tempDevicek.dev_type.equals("GM08A")) {
                        plLayout.setVisibility(View.GONE);
                    } else {
                        plLayout.setVisibility(View.VISIBLE);
                        if (AppUtil.isEmpty(tempDevicek.state.locationType)) {
                            locationLayout.setVisibility(View.GONE);
                        } else {
                            locationLayout.setVisibility(View.VISIBLE);
                            accStateLocationText.setText(tempDevicek.state.locationType);
                        }
                        if (!AppUtil.isEmpty(tempDevicek.state.power)
                                && (AppUtil.isEmpty(tempDevicek.dev_type) || !tempDevicek.dev_type.equals("GM08A"))) {
                            powerLayout.setVisibility(View.VISIBLE);
                            accStatePowerText.setText(tempDevicek.state.power);
                        } else {
                            powerLayout.setVisibility(View.GONE);
                        }
                    }

                    // ACC values 1 and 0 pick the open and closed strings, with the duration in
                    // brackets when showAccSeconds is set. Other values keep the layout visible
                    // but leave the previous text.
                    if (tempDevicek.state.acc != -1 && tempDevicek.state.acc_seconds > 0L) {
                        accLayout.setVisibility(View.VISIBLE);
                        if (tempDevicek.state.acc == 1) {
                            popAccStateText.setText(getString(R.string.acc_open));

                            if (CarOnlineApp.showAccSeconds) {
                                popAccSecondsText.setText(String.format("(%1$s)", TimeUtil.formatDuration(GMonitorActivity.this, tempDevicek.state.acc_seconds)));
                            } else {
                                popAccSecondsText.setText("");
                            }
                        } else if (tempDevicek.state.acc == 0) {
                            popAccStateText.setText(getString(R.string.acc_close));
                            if (CarOnlineApp.showAccSeconds) {
                                popAccSecondsText.setText(String.format("(%1$s)", TimeUtil.formatDuration(GMonitorActivity.this, tempDevicek.state.acc_seconds)));
                            } else {
                                popAccSecondsText.setText("");
                            }
                        }
                    } else {
                        accLayout.setVisibility(View.GONE);
                    }
                } else {
                    // Plain layout: the row stays visible with an empty location text and with
                    // power and ACC hidden.
                    line2View.setVisibility(View.VISIBLE);
                    pldaLayout.setVisibility(View.VISIBLE);
                    plLayout.setVisibility(View.VISIBLE);

                    powerLayout.setVisibility(View.GONE);
                    accLayout.setVisibility(View.GONE);
                    locationLayout.setVisibility(View.VISIBLE);
                    accStateLocationText.setText("");
                }

            } else {
                line2View.setVisibility(View.VISIBLE);
                pldaLayout.setVisibility(View.VISIBLE);
                plLayout.setVisibility(View.VISIBLE);

                powerLayout.setVisibility(View.GONE);
                accLayout.setVisibility(View.GONE);
                locationLayout.setVisibility(View.VISIBLE);
                accStateLocationText.setText("");
            }

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");// 设置时间格式
            // heart_time is in seconds, so it is multiplied by 1000 to get the milliseconds Date
            // expects.
            String date = sdf.format(new Date(tempDevicek.state.heart_time * 1000L));
            nowTimeText.setText(date);

            // State 0 shows the speed with km/h. States 1, 2 and 4 show a duration built from
            // seconds. State 3 changes only the status text and leaves popSpeedText as it was.
            // Other codes change neither.
            switch (tempDevicek.state.getState()) {
                case 0:
                    popSpeedText.setVisibility(View.VISIBLE);
                    popSpeedText.setText(tempDevicek.state.speed + "km/h");
                    popStateText.setText(R.string.car_state_runing2);
                    break;
                case 1:
                    popSpeedText.setVisibility(View.VISIBLE);
                    popSpeedText.setText(TimeUtil.formatDuration(GMonitorActivity.this, tempDevicek.state.seconds));
                    popStateText.setText(R.string.car_state_stop2);
                    break;
                case 2:
                    popSpeedText.setVisibility(View.VISIBLE);
                    popSpeedText.setText(TimeUtil.formatDuration(GMonitorActivity.this, tempDevicek.state.seconds));
                    popStateText.setText(R.string.car_state_offline2);
                    break;
                case 3:
                    popStateText.setText(R.string.car_state_disable2);
                    break;
                case 4:
                    popSpeedText.setVisibility(View.VISIBLE);
                    popSpeedText.setText(TimeUtil.formatDuration(GMonitorActivity.this, tempDevicek.state.seconds));
                    popStateText.setText(getString(R.string.car_state_expire2));
                    break;
                default:
                    break;
            }

            // An empty address shows the placeholder string until requestAddress or the address
            // reply in callback fills it.
            if (TextUtils.isEmpty(tempDevicek.state.address)) {
                popAddressText.setText(getString(R.string.reverse));
            } else {
                popAddressText.setText(tempDevicek.state.address);
            }
        }
    }

    /**
     * Does nothing when the interval is 0 or less. Otherwise it resets the countdown and replaces
     * any queued tick with an immediate one, so repeated calls leave a single tick chain.
     */
    private void startAutoRefresh() {
        if (CarOnlineApp.autoRefreshInterval > 0) {
            refreshCountdown = CarOnlineApp.autoRefreshInterval;
            if (handler != null) {
                handler.removeMessages(MSG_AUTO_REFRESH);
                handler.sendEmptyMessage(MSG_AUTO_REFRESH);
            }
        }
    }

    /**
     * Resets the countdown and removes the queued tick, which ends the chain because each tick
     * schedules the next.
     */
    private void stopAutoRefresh() {
        refreshCountdown = CarOnlineApp.autoRefreshInterval;
        if (handler != null) {
            handler.removeMessages(MSG_AUTO_REFRESH);
        }
    }

    @Override
    public void onBackPressed() {
        try {
            // Back closes the drawer when it is not closed. The base class's back handling runs
            // only when the status check throws.
            if (dragLayout.getStatus() != DragLayout.Status.Close) {
                // 关闭侧边栏
                dragLayout.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            super.onBackPressed();
        }
    }

    /**
     * Receives a marker. selectedMarker is updated at once, and the lastMarker, lastDevice and
     * address work runs 500 ms later. Big customers go through singleDevice. The return value is
     * false for single vehicles and true after a cluster is expanded.
     */
    @Override
    public boolean a(g marker) {
        boolean handled = false;
        selectedMarker = marker;

        if (CarOnlineApp.isBigCustomer) {
            if (singleDeviceMode && singleDevice != null) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Device deviceTemp = singleDevice;
                        lastMarker = selectedMarker;
                        lastDevice = deviceTemp;
                        followingSelf = false;
                        navLocationButton.setImageResource(R.drawable.nav_person_map);
                        requestAddress(deviceTemp);
                    }
                }, 500L);
            }
        } else {
            // Under 200 vehicles, every marker is a single vehicle. Its index is stored for the
            // nav buttons, and skipNextRefresh stops the next camera change from rebuilding.
            if (DeviceHolder.deviceListMap.get(DeviceHolder.currentSubAccount.id).size() < 200) {
                int index = 0;
                for (g markerTemp : markerList) {
                    if (markerTemp.equals(marker)) {
                        markerIndex = index;
                        skipNextRefresh = true;
                        break;
                    }
                    index++;
                }
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        Device device = DeviceHolder.deviceMap.get(selectedMarker.e());

                        // 记录当前要显示地址的车辆
                        lastMarker = selectedMarker;
                        lastDevice = device;
                        followingSelf = false;
                        navLocationButton.setImageResource(R.drawable.nav_person_map);

                        requestAddress(device);
                    }
                }, 500L);

                return handled;
            }
            // 聚合图标的标题中记录了车辆数量
            String count = selectedMarker.d();
            // A missing title counts as 0, so markers without a count and those titled 1 are
            // handled as one vehicle. A title of 5 falls through and expands the cluster.
            if ((!TextUtils.isEmpty(count) ? Integer.parseInt(count) : 0) <= 1) {
                int index = 0;
                for (g markerTemp : markerList) {
                    if (markerTemp.equals(marker)) {
                        markerIndex = index;
                        skipNextRefresh = true;
                        break;
                    }
                    index++;
                }
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        Device device = DeviceHolder.deviceMap.get(selectedMarker.e());

                        // 记录当前要显示地址的车辆
                        lastMarker = selectedMarker;
                        lastDevice = device;
                        followingSelf = false;
                        navLocationButton.setImageResource(R.drawable.nav_person_map);

                        requestAddress(device);
                    }
                }, 500L);
                return handled;
            }

            // The member list is looked up by the marker's hashCode, the key addClusterMarker
            // used, and redrawn as individual markers by showStateMarkers.
            if (DeviceHolder.clusterStatesMap != null && DeviceHolder.clusterStatesMap.size() > 0) {
                ArrayList<DeviceState> states = DeviceHolder.clusterStatesMap.get(marker.hashCode());
                if (states != null && states.size() > 0) {
                    showStateMarkers(DeviceHolder.clusterStatesMap.get(Integer.valueOf(marker.hashCode())));
                }
            }
            handled = true;
        }
        return handled;
    }

    /**
     * Skips null devices, null states and positions at exactly 0,0. A cached address for the
     * coordinates is applied at once. Otherwise a lookup is sent, and its coordinates are stored
     * under the new id for callback to cache.
     */
    protected void requestAddress(Device device) {
        if (device != null && device.state != null && (device.state.lat != 0.0 || device.state.lng != 0.0)) {
            String address = CarOnlineApp.getCachedAddress(device.state.lng, device.state.lat);

            if (AppUtil.isEmpty(address)) {
                addressRequestId = serviceClient.getAddress(CarOnlineApp.token.access_token, device.state.lng, device.state.lat,
                        CarOnlineApp.userName, CarOnlineApp.commonParam);
                pendingAddressPoints.put(addressRequestId, new LatLng(device.state.lat, device.state.lng));
            } else {
                device.state.address = address;
                popAddressText.setText(device.state.address);
            }
        }
    }

    @Override
    public void a(CameraPosition position) {// onCameraChange
        if (DeviceHolder.currentSubAccount != null && DeviceHolder.currentSubAccount.id != null) {
            ArrayList<Device> tmpDevices = DeviceHolder.deviceListMap.get(DeviceHolder.currentSubAccount.id);
            // Acts only for accounts with 200 or more vehicles, or with no cached list. Unless a
            // tap just set skipNextRefresh, clusters are rebuilt for the new view (not for big
            // customers or after nav-button use). A reselection pending from onActivityResult
            // picks clickedImei's marker, and at mapLevel 17 or more a state request goes out 100
            // ms later.
            if (tmpDevices == null || tmpDevices.size() >= 200) {
                if (!skipNextRefresh) {
                    if (!userSelectedMarker && !CarOnlineApp.isBigCustomer) {
                        refreshClustersFromCache();
                    }

                    if (reselectOnCameraChange) {
                        reselectOnCameraChange = false;
                        for (g tmp : markerList) {
                            if (tmp != null && clickedImei.equals(tmp.e())) {
                                selectedMarker = tmp;
                                tmp.g();
                                break;
                            }
                        }
                    }

                    // Polling stops before the one-off request; callback restarts it when the
                    // reply arrives and polling is on.
                    if (mapLevel >= 17) {
                        handler.postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                stopAutoRefresh();
                                if (CarOnlineApp.isBigCustomer) {
                                    if (singleDeviceMode && singleDevice != null) {
                                        deviceInfoRequestId = serviceClient.getDeviceState(singleDevice.imei, CarOnlineApp.userName,
                                                CarOnlineApp.token.access_token, CarOnlineApp.commonParam);
                                    }
                                } else {
                                    monitorRequestId = serviceClient.getMonitorStatus(CarOnlineApp.currentAccount, CarOnlineApp.userName,
                                            CarOnlineApp.token.access_token, CarOnlineApp.commonParam);
                                }
                            }
                        }, 100L);
                    }
                }
                // Cleared after every qualifying camera change, so skipNextRefresh suppresses
                // exactly one rebuild.
                markersLoaded = false;
                skipNextRefresh = false;
            }
        }
    }

    @Override
    public void b(g marker) {
    }

    /**
     * Calls h() on selectedMarker when i() is true on it, then shows or hides setFenceButton
     * according to fenceAllowed.
     */
    @Override
    public void a(LatLng point) {// onMapClick
        if (selectedMarker != null && selectedMarker.i()) {
            selectedMarker.h();
        }
        if (fenceAllowed) {
            setFenceButton.setVisibility(View.VISIBLE);
        } else {
            setFenceButton.setVisibility(View.GONE);
        }
    }

    /**
     * 尝试连接到位置服务，连接成功后执行启动定位操作。
     */
    private void connectLocationClient() {
        // Creates the client once with this activity as both callback arguments. It registers this
        // activity with the map through a((d) this) and calls d(true), then calls a() on the
        // client unless c() is already true. a(Bundle) then passes locationRequest.
        if (locationClient == null) {
            locationClient = new l(getApplicationContext(), this, this);
        }
        if (googleMap != null) {
            googleMap.a((d) this);
            googleMap.d(true);
        }
        if (locationClient != null && !locationClient.c()) {
            locationClient.a();
        }
    }

    @Override
    public void a(d.a_2 listener) {
        mapLocationListener = listener;
    }

    @Override
    public void f() {
        mapLocationListener = null;
    }

    /**
     * Only stores the fix. The camera moves to it only when a locate button is pressed.
     */
    @Override
    public void a(Location location) {
        lastLocation = location;
    }

    @Override
    public void a(com.google.android.gms.common.b result) {
    }

    /**
     * Passes the shared locationRequest to the client, with this activity as the listener.
     */
    @Override
    public void a(Bundle connectionHint) {
        locationClient.a(locationRequest, this);
    }

    @Override
    public void g() {
    }

    /**
     * Handles the car list result. It rereads the current sub-account's lists and reapplies the
     * nav-button and fence rules from onCreate. On a sub-account change, or for big customers, the
     * map is cleared and redrawn. Otherwise markers or clusters are updated in place, and a
     * clicked vehicle is selected and zoomed to 18.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CAR_LIST && resultCode == 1638 && data != null) {

            // Big-customer single mode is dropped first. It is restored below only when a vehicle
            // was clicked.
            if (CarOnlineApp.isBigCustomer) {
                singleDeviceMode = false;
                singleDevice = null;
            }

            boolean isSubAccountChanged = data.getBooleanExtra("isSubAccountChange", false);

            devices = DeviceHolder.deviceListMap.get(DeviceHolder.currentSubAccount.id);
            deviceStates = DeviceHolder.deviceStateListMap.get(DeviceHolder.currentSubAccount.id);
            // Missing lists end the handling before the buttons or the map are touched.
            if (devices == null || deviceStates == null) {
                return;
            }

            // 只有一辆或没有车辆时不显示左右切换按钮
            if (devices.size() == 1 || deviceStates.size() == 1 || devices.size() == 0 || deviceStates.size() == 0) {
                navLeftButton.setVisibility(View.INVISIBLE);
                navRightButton.setVisibility(View.INVISIBLE);
                fenceAllowed = true;
            } else {
                if (CarOnlineApp.isBigCustomer) {
                    navLeftButton.setVisibility(View.INVISIBLE);
                    navRightButton.setVisibility(View.INVISIBLE);
                } else {
                    navLeftButton.setVisibility(View.VISIBLE);
                    navRightButton.setVisibility(View.VISIBLE);
                    fenceAllowed = false;
                }
            }

            clickedImei = data.getStringExtra("clickedImei");
            if (isSubAccountChanged) {
                clearMap();
                if (CarOnlineApp.isBigCustomer) {
                    if (!AppUtil.isEmpty(clickedImei)) {
                        singleDeviceMode = true;
                        singleDevice = CarOnlineApp.bigCustomerDevice;
                        showSingleDeviceMarker(singleDevice);
                    }
                } else if (DeviceHolder.deviceListMap.get(DeviceHolder.currentSubAccount.id).size() < 200) {
                    showFleetMarkers();
                } else {
                    showAllDeviceMarkers();
                }
            } else if (CarOnlineApp.isBigCustomer) {
                clearMap();
                if (!AppUtil.isEmpty(clickedImei)) {
                    singleDevice = CarOnlineApp.bigCustomerDevice;
                    singleDeviceMode = true;
                    showSingleDeviceMarker(singleDevice);
                }
            } else {
                if (DeviceHolder.deviceListMap.get(DeviceHolder.currentSubAccount.id).size() < 200) {
                    DeviceHolder.deviceStateListMap.put(DeviceHolder.currentSubAccount.id, deviceStates);
                    updateMarkersFromStates(deviceStates);
                } else {
                    markersLoaded = false;
                    skipNextRefresh = false;
                    refreshStateClusters(deviceStates);
                }

                if (!AppUtil.isEmpty(clickedImei)) {
                    Device tmpDevice = DeviceHolder.deviceMap.get(clickedImei);
                    if (tmpDevice != null && tmpDevice.state != null && markerList != null) {
                        requestAddress(tmpDevice);
                        updateDevicePopup(tmpDevice);

                        trackedDevice = tmpDevice;
                        lastDevice = tmpDevice;
                        // After the zoom-18 move, the cluster rebuild in a(CameraPosition)
                        // replaces the markers. This flag lets that method select clickedImei's
                        // new marker once.
                        reselectOnCameraChange = true;

                        for (g markerTemp : markerList) {
                            if (markerTemp != null && clickedImei.equals(markerTemp.e())) {
                                selectedMarker = markerTemp;
                                selectedMarker.g();
                                break;
                            }
                        }
                        if (googleMap != null) {
                            googleMap.a(com.google.android.gms.maps.b.a(new LatLng(tmpDevice.state.lat, tmpDevice.state.lng), 18.0F));
                        }
                        return;
                    }
                }
            }

        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Shared by the redraw paths in onActivityResult. googleMap.f() is the same call that
     * rebuildClusterMarkers and onDestroy make.
     */
    private void clearMap() {
        googleMap.f();
    }

    // 弹窗广告
    private void showAdvertisement() {
        // Hides any current ad first. For each window-type advert with a URL, the image is decoded
        // from the app's files directory under a name derived from the URL. If found, it is shown,
        // reported with final argument 2 and closed after 5 seconds by message 1000. If not found,
        // it is downloaded to that file name. With several local images, each overwrites the same
        // view, so the last one stays. Exceptions go to CrashReport.
        hideAdPopup();
        try {
            if (DeviceHolder.advers != null) {
                for (Adver adver : DeviceHolder.advers) {
                    if (adver.adverType == Adver.AdType.AdTypeWindow && !AppUtil.isEmpty(adver.adverUrl)) {
                        String filePath = UrlUtil.toFileName(adver.adverUrl);
                        Bitmap bmap = BitmapFactory.decodeFile(getFileStreamPath(filePath).getPath());
                        if (bmap != null) {
                            // 弹窗广告曝光日志上报
                            serviceClient.reportAdver(adver.adverId, adver.cityCode, CarOnlineApp.currentLng, CarOnlineApp.currentLat, "BAIDU", "BAIDU", 2);

                            adWindowImage.setTag(adver);
                            adWindowImage.setImageBitmap(bmap);
                            if (CarOnlineApp.adWindowWidth != 0 && CarOnlineApp.adWindowHeight != 0) {
                                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) adWindowImage.getLayoutParams();
                                lp.width = CarOnlineApp.adWindowWidth;
                                lp.height = CarOnlineApp.adWindowHeight;
                                adWindowImage.setLayoutParams(lp);
                            }
                            adPopLayout.setVisibility(View.VISIBLE);
                            handler.sendEmptyMessageDelayed(1000, 5000L);
                            continue;
                        }
                        // 本地还没有广告图片时先下载
                        serviceClient.downloadAdver(adver.adverUrl, filePath);
                    }
                }
            }
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
        }
    }

    @Override
    public void onRefreshStarted() {
    }

    @Override
    public void onRefreshFinished() {
    }

    @Override
    public void onRefreshFailed(int code) {
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        try {
            super.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            // 目标页面无法打开时忽略
        }
    }

    /**
     * Rereads the current sub-account's lists and redraws with showAllDeviceMarkers, whatever the
     * number of vehicles.
     */
    @Override
    public void onDevicesChanged() {
        devices = DeviceHolder.deviceListMap.get(DeviceHolder.currentSubAccount.id);
        deviceStates = DeviceHolder.deviceStateListMap.get(DeviceHolder.currentSubAccount.id);
        showAllDeviceMarkers();
    }

    /**
     * Stops polling when the screen turns off, and restarts it on screen-on only when
     * autoRefreshOn is true.
     */
    public class ScreenOnOffReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("android.intent.action.SCREEN_OFF".equals(intent.getAction())) {
                stopAutoRefresh();
            } else if ("android.intent.action.SCREEN_ON".equals(intent.getAction()) && autoRefreshOn) {
                startAutoRefresh();
            }
        }
    }

    /**
     * Pairs a rendered marker icon with the course it was rotated for, so updateMarkersFromStates
     * can tell whether the icon needs rendering again. recycleMarkerBitmaps nulls bitmap after
     * recycling it.
     */
    public class CarBitmap {

        public Bitmap bitmap;
        public int course;

        public CarBitmap() {
        }

        public CarBitmap(Bitmap bitmap, int course) {
            this.bitmap = bitmap;
            this.course = course;
        }
    }
}
