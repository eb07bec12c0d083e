/*
 * Runs the vehicle-monitoring map screen: it takes the current sub-account's devices and states
 * from the shared DeviceHolder maps, draws them as car markers (as clusters built in an AsyncTask
 * from 200 states up, or one shared device in big-customer mode) and opens an info window for the
 * selected car. Each AddressService request stores its id in a field, and callback matches the
 * response's apiCode and id against those fields. MonitorHandler ticks every second, counting
 * refreshCountdown down to the next state request, while lifecycle, screen events and responses
 * stop or restart it. Finished map moves drive POI searches and, for one special user name,
 * viewport device requests.
 */
package com.quavivio.app.car.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Projection;
import com.baidu.mapapi.map.offline.MKOLUpdateElement;
import com.baidu.mapapi.map.offline.MKOfflineMap;
import com.baidu.mapapi.map.offline.MKOfflineMapListener;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiBoundSearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.utils.DistanceUtil;
import com.quavivio.app.car.CarOnlineApp;
import com.quavivio.app.car.R;
import com.quavivio.app.car.QQSlidingMenu.qqLayout.DragLayout;
import com.quavivio.app.car.appWidget.WidgetProvider;
import com.quavivio.app.car.appWidget.WidgetUpdateStateService;
import com.quavivio.app.car.bean.Adver;
import com.quavivio.app.car.bean.Device;
import com.quavivio.app.car.bean.DeviceState;
import com.quavivio.app.car.bean.PushAdv;
import com.quavivio.app.car.bean.SubAccount;
import com.quavivio.app.car.bean.Token;
import com.quavivio.app.car.fragment.baidu.BMapMainActivityFragment;
import com.quavivio.app.car.log.AppConfigs;
import com.quavivio.app.car.log.LogUploadInfo;
import com.quavivio.app.car.log.LogUploadPolicy;
import com.quavivio.app.car.map.baidu.KeywordPoiOverlay;
import com.quavivio.app.car.markColection.baidu.ClusterDevice;
import com.quavivio.app.car.markColection.baidu.DeviceClusterer;
import com.quavivio.app.car.service.AddressService;
import com.quavivio.app.car.service.CarOnlineAppService;
import com.quavivio.app.car.service.CheckVersionService;
import com.quavivio.app.car.service.LocationService;
import com.quavivio.app.car.service.OfflineAMapService;
import com.quavivio.app.car.service.OfflineMapService;
import com.quavivio.app.car.update.GarroriaUpdateInfo;
import com.quavivio.app.car.update.UpgradeCallback;
import com.quavivio.app.car.widget.OfflineDialog;
import com.quavivio.app.car.widget.ZoomControlView;
import com.quavivio.app.framework.app.ActivityStateManager;
import com.quavivio.app.framework.app.BaseMapActivity;
import com.quavivio.app.framework.app.Result;
import com.quavivio.app.framework.app.TabHostHolder;
import com.quavivio.app.framework.util.TimeFormatUtil;
import com.quavivio.app.framework.util.UrlFileUtil;
import com.quavivio.app.util.CarolPopupHelper;
import com.quavivio.app.util.DailyRedPacketHelper;
import com.quavivio.app.util.LoginCache;
import com.google.gson.Gson;
import com.nineoldandroids.view.ViewHelper;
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
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * The activity is its own click listener, service callback, location listener and map listener, so
 * onClick tells its many views apart by identity and callback tells responses apart by apiCode and
 * request id.
 */
public class BMonitorActivity extends BaseMapActivity implements
        OnClickListener, AddressService.ServiceCallback, TabHostHolder, BDLocationListener, BaiduMap.OnMapClickListener, BaiduMap.OnMapLoadedCallback,
        BaiduMap.OnMapStatusChangeListener, BaiduMap.OnMarkerClickListener {

    private final String tag = BMonitorActivity.class.getSimpleName();
    /**
     * Message code for the once-a-second refresh tick handled by MonitorHandler; code 1000 on the
     * same handler is used separately to hide the advertisement window.
     */
    protected static final int REFRESH_MESSAGE = 0x02;
    /**
     * Changed only by onClick on autoRefreshButton; onResume, onRestart, the screen-on broadcast
     * and successful or failed responses restart the tick only while this is true.
     */
    private boolean autoRefreshEnabled = false;

    /**
     * Request ids start at -1 and are reset to -1 when the loading dialog is cancelled or times
     * out; callback acts on a response only when its id equals the stored one.
     */
    private int deviceRequestId = -1; // 设备状态列表请求ID
    private int boundsRequestId = -1; // 根据Bounds(矩形)获取设备列表请求ID
    /**
     * Seconds left before MonitorHandler sends the next automatic request; start and stop reset it
     * to CarOnlineApp.monitorInterval and each tick subtracts one.
     */
    private int refreshCountdown = CarOnlineApp.monitorInterval; // 自动刷新倒计时
    /**
     * Filled from a string-array resource in onCreate; findRefreshIntervalIndex parses each entry
     * as an integer.
     */
    private String[] monitorIntervalValues; // 更新间隔值

    private int singleDeviceRequestId = -1; // 根据IMEI获取单个设备状态请求ID
    /**
     * Static, so the big-customer shared device and its flag are held by the class rather than by
     * one activity instance; MonitorHandler, which is a static class, reads them directly.
     */
    private static boolean hasSharedDevice = false;
    private static Device sharedDevice;

    /**
     * Same list object as the one stored in DeviceHolder.deviceListMap under the current
     * sub-account id, because onCreate and onActivityResult read it from there.
     */
    private ArrayList<Device> devices; // 设备列表
    /**
     * Usually the list stored in DeviceHolder.deviceStateListMap for the current sub-account; the
     * 1005 and 1034 responses replace it, and onResume finishes the activity while it is null.
     */
    private ArrayList<DeviceState> deviceStates = null; // 设备状态列表

    /**
     * Radius handed to DeviceClusterer when the state list is large enough to be clustered.
     */
    public static final int CLUSTER_RADIUS = 90;
    /**
     * Replaced on every startClusterTask call; the previous task is cancelled first so an older
     * clustering result does not draw over a newer one.
     */
    private ClusterTask clusterTask = new ClusterTask(); // 为聚类设置异步任务
    /**
     * Only the write lock is taken, around cancelling the old task and starting a new one, so two
     * callers cannot swap clusterTask at the same time.
     */
    private final ReadWriteLock clusterLock = new ReentrantReadWriteLock(); // 任务锁
    /**
     * Toggled by locationButton; setFollowLocation keeps it and the button icon in step.
     */
    private boolean followLocation = false; // 是否跟踪本机
    /**
     * Centre saved when the user jumps to their own position; onMapStatusChangeFinish clears
     * followingLocation once the map target is more than 10 away by DistanceUtil from this point.
     */
    private double lastLatitude = 0.0;
    private double lastLongitude = 0.0;
    private boolean followingLocation = false;
    /**
     * Set to true before every camera move made by code; onMapStatusChangeFinish skips the
     * viewport request while it is true and then sets it to false, so only the next user-made move
     * triggers one.
     */
    private boolean autoCenter = true;
    /**
     * At most one of this and infoWindowForDevice is true: showPoiInfo and focusDevice each set
     * one and clear the other, and hideInfoWindowAndFence clears both; redrawOverlays uses them to
     * reopen the right window after clearing the map.
     */
    private boolean infoWindowFromPoi = false; // 弹框是否为兴趣点
    private boolean infoWindowForDevice = false;
    private PoiInfo selectedPoi = null; // 选取的Poi点
    /**
     * Zoom used by focusDevice and by the cluster drawing threshold; refreshed from the map in
     * onMapStatusChangeFinish and forced to 9 or 18 by the centring methods.
     */
    private float zoomLevel = 18; // 当前地图缩放级别
    private int levelSet;
    /**
     * The map status saved at the end of the previous onMapStatusChangeFinish; null before the
     * first one, which makes that first call count as a significant change.
     */
    private MapStatus lastMapStatus;
    protected AddressService carService; // 业务服务
    /**
     * IMEIs of the devices that can be selected, in device-list order, after updateDeviceList has
     * dropped disabled and unpositioned expired ones; navigation buttons and selectedIndex work
     * over this list.
     */
    private ArrayList<String> imeiList = new ArrayList<String>();
    /**
     * Index into imeiList of the car whose info window is shown; zoomToAllDevices sets it to -1
     * when the list is empty, and each reader checks the range before use.
     */
    private int selectedIndex; // 选中车辆的索引
    private long lastEventTime;
    private boolean fromBoot;
    private boolean startProgram;
    private Device selectedDevice;
    private String clickedImei;
    private String loginType;
    /**
     * Keyed by the id of each reverse-geocoding request made in resolveAddress, so the 1006
     * response knows which device it belongs to; callback removes the entry once any response with
     * that id arrives.
     */
    private HashMap<Integer, String> requestImeis = new HashMap<Integer, String>();
    /**
     * Coordinates sent with each address request, kept so the returned address can be cached under
     * the same longitude and latitude.
     */
    private SparseArray<LatLng> pendingLatLngs = new SparseArray<LatLng>();
    private double lastRequestLatitude = 0.0;
    private double lastRequestLongitude = 0.0;

    private TextView headerTitle;
    private ImageButton reloadButton;
    private ImageButton autoRefreshButton;
    private ImageView reloadButton2;
    private ImageView menuButton;
    private ImageButton navLeftButton;
    private ImageButton navRightButton;
    private TextView titleText;
    private ImageButton setFenceButton;
    private ImageView locationButton;
    private ImageView refreshImage;

    /**
     * Both filters are registered for the same ScreenOnOffReceiver in onCreate, so the single
     * unregisterReceiver call in onDestroy removes both.
     */
    private IntentFilter screenOnFilter = new IntentFilter(Intent.ACTION_SCREEN_ON);
    private IntentFilter screenOffFilter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
    private ScreenOnOffReceiver screenReceiver;
    /**
     * 弹出框
     * */
    private View popupView;
    private View popContentView;
    private TextView popNameText;
    private TextView popNumberText;
    private TextView popStateText;
    private TextView popAddressText;
    private TextView popAccStateText;
    private TextView popAccSecondsText;

    private LinearLayout accLayout;
    private LinearLayout rightLayout;
    private LinearLayout plLayout;
    private LinearLayout pldaLayout;
    private View powerLayout;
    private View line2View;
    
    private View locationLayout;
    private TextView accStateLocationText;
    private TextView accStatePowerText;
    
    private ImageView rightIconView;
    private TextView nowTimeText;
    private TextView popSpeedText;
    /**
     * 兴趣点
     * */
    private View poiPopView;
    private TextView poiNameText;
    private TextView poiAddressText;
    private TextView poiPhoneText;
    private ArrayList<PoiSearch> poiSearches;
    private ArrayList<KeywordPoiOverlay> poiOverlays;
    private ArrayList<String> interestKeywords;
    private Handler messageHandler;
    
    /**
     * Car icons chosen by drawDeviceMarkers and drawClusters from state and speed; created once in
     * initViewsAndBitmaps and recycled in onDestroy.
     */
    private BitmapDescriptor greenCarIcon;
    private BitmapDescriptor blueCarIcon;
    private BitmapDescriptor grayCarIcon;
    private BitmapDescriptor yellowCarIcon;
    private BitmapDescriptor redCarIcon;

    /**
     * Told the current zoom by onMapStatusChangeFinish whenever the zoom level differs from
     * lastMapStatus.
     */
    private ZoomControlView zoomControl;

    /**
     * Shared by refreshDevices and showSetFenceDialog; callback dismisses it after every
     * successful or failed response.
     */
    private com.quavivio.app.framework.widget.TimeoutProgressDialog loadingDialog; // 对话框
    
    /**
     * Rebuilt by checkUpgrade; callback calls it with status 0 when the 2024 response says an
     * update exists.
     */
    private UpgradeCallback upgradeCallback;
    
    private int upgradeRequestId=0; 
    /**
     * Makes checkUpgrade send the upgrade request at most once per activity instance.
     */
    private boolean upgradeChecked=false;
    
    private int configRequestId;
    private int logConfigRequestId;
    private int logUploadRequestId;
    
    /**
     * 弹窗广告
     * */
    private View adPopLayout;
    private ImageView adImage;
    private ImageView adCloseButton;
    private int adRequestId;
    
    private final int adDisplayDuration = 5000;
    private final int refreshTickMillis = 1000;
    
    private DailyRedPacketHelper dailyRedPacket;
    
    private boolean redPacketShown=false;
    
    //游客登录
    private LinearLayout loginEnterLayout;

    /**
     * Request code for CarListActivity; only results with this code, result code 1638 and non-null
     * data are handled in onActivityResult.
     */
    public static final int REQUEST_CAR_LIST = 0x555;
    
    private View infoLayout;

    private CarolPopupHelper carolPopup;
    private boolean carolPopupShown=false;

    /**
	 * 左侧侧滑界面
	 */
	private DragLayout dragLayout;
	//主页listview
	private ListView deviceListView;
	//左侧菜单
	private TextView userNameText;
	private TextView accountText;
	private TextView merchantInfoText;
	private TextView infoCenterText;
	private TextView helpAndFeedbackText;
	private TextView feedbackText;
	private TextView helpDocText;
	private TextView voteText;
	private TextView instructionsText;
	private TextView blacklistText;
	private TextView aboutText;
	private TextView helpText;
	private TextView logoffText;
	private TextView settingText;
	private ImageView toCarListImage;
	private ImageView warmImage;
	private ImageView carAlarmButton;
	private ImageView carIconView;
	private View headCarIconLayout;
	private ImageView mapTypeView;
	private View slidingMenuView;

	private View locationTraceButton;
	private View routePlaybackButton;
	private View carSettingButton;
	private ImageView locationTraceIcon;
	private ImageView routePlaybackIcon;
	private ImageView carSettingIcon;

	/**
	 * 地图实时、卫星选择
	 */
	private int mapTypeIndex=0;
	
	public LocationClient locationClient = null;
	private LocationClientOption locationOption;
	private MyLocationData myLocationData = null;
	/**
	 * 是否显示交通信息
	 */
	private boolean trafficEnabled=false;
	private ImageButton locateButton;
	private ImageView trafficButton;
	
	private SensorManager sensorManager;
	private Sensor accelerometer;
	private Sensor magnetometer;
	/**
	 * Latest accelerometer and magnetic readings; both are needed by getRotationMatrix to derive
	 * azimuth.
	 */
	private float[] gravityValues = new float[3];
	private float[] geomagneticValues = new float[3];
	/**
	 * Compass heading in degrees from 0 to under 360, written into each MyLocationData as its
	 * direction.
	 */
	private float azimuth = 0f;
	private SensorEventListener orientationListener;
	
	/**
	 * Third field of the "lat,lng,radius" fence parameter; read from the fence-radius preference,
	 * default 200.
	 */
	private int fenceRadius = 200;
	private int fenceRequestId = -1;
	/**
	 * Set by updateDeviceList to true when fewer than two devices are selectable;
	 * hideInfoWindowAndFence shows setFenceButton when it is true and hides it when false.
	 */
	private boolean fenceButtonHidden = false;

	private boolean redPacketRequested;
	/**
	 * Makes onResume ask PerformReportManager for a launch report only on the first resume of this
	 * instance.
	 */
	private boolean performReportSent = false;
	
	/**
	 * Static list of upgrade request ids already answered, shared by all instances, so the same
	 * upgrade response is never shown twice.
	 */
	private static ArrayList<Integer> handledRequests=new ArrayList<Integer>();
	
	/**
	 * The callback is rebuilt on each call, but the request goes out only once per instance and
	 * only when an upgrade domain is configured; the answer arrives in callback as apiCode 2024,
	 * which stores it and calls this callback.
	 */
	private void checkUpgrade(){
		upgradeCallback = new UpgradeCallback() {
			
			@Override
			public void onResult(int status, GarroriaUpdateInfo response) {
				if(status==0){
					com.quavivio.app.car.update.UpgradePrompt.show(BMonitorActivity.this, response);
				}
			}
		};
		
		if(!upgradeChecked){
			if(!com.quavivio.app.framework.util.CommonUtil.isEmpty(CarOnlineApp.upgradeDomain)){
				upgradeChecked=true;
				
				upgradeRequestId=carService.requestUpgradeInfo();
			}
		}
	}
	
	/**
	 * Registers an update listener that on status 0 keeps the response in CarOnlineApp and shows
	 * the update dialog, then asks the update agent to check.
	 */
	private void checkAppUpdate(){
		UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
			
			@Override
			public void onUpdateReturned(int responseStatus, UpdateResponse response) {
				switch (responseStatus) {
	            case 0: // has update
	                CarOnlineApp.umengUpdateResponse = response;
	                UmengUpdateAgent.showUpdateDialog(BMonitorActivity.this, response);
	                break;
	            default:
	                break;
	            }
			}
		});
		
		UmengUpdateAgent.update(this);
	}
	
	/**
	 * Chooses the pressed or normal traffic icon from the flag.
	 */
	private void updateTrafficIcon(Boolean isTrafficEnabled){
		if(isTrafficEnabled){
			trafficButton.setImageResource(R.drawable.nav_map_load_press);
		}
		else{
			trafficButton.setImageResource(R.drawable.nav_map_load_normal);
		}
	}
	
	private void applyTrafficEnabled(boolean enabled){
		baiduMap.setTrafficEnabled(trafficEnabled);
	}
	
	/**
	 * Shows the on or off toast matching the new traffic state.
	 */
	private void showSignalToast(Boolean isTrafficEnabled){
		if(isTrafficEnabled){
			Toast.makeText(this, getString(R.string.nav_signal_true), Toast.LENGTH_SHORT).show();
		}
		else{
			Toast.makeText(this, getString(R.string.nav_signal_false), Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Reads the launch flags that serviceReady uses later: start_program stops it before upgrade
	 * and log work, and fromBoot forces the upgrade check.
	 */
	private void readIntentFlags(){
		if(getIntent()!=null){
			fromBoot = getIntent().getBooleanExtra("fromBoot", false);
			startProgram = getIntent().getBooleanExtra("start_program", false);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// When the base class says creation should be skipped, none of the setup below runs, so
		// all views and the service stay unset.
		if(shouldSkipCreate()){
			return ;
		}
		
		if(CarOnlineApp.isBigCustomer){
			Toast.makeText(this, getString(R.string.big_customers_prompt), Toast.LENGTH_LONG).show();
		}

		HashMap<String, String> map = new HashMap<String, String>();
		map.put("ev_function", "百度地图监控");
		MobclickAgent.onEvent(this, "ev_function", map);
		setContentView(R.layout.activity_qq_main);
		readIntentFlags();

		com.quavivio.app.framework.util.PreferenceUtil.init(this);
		
		headerTitle = (TextView) findViewById(R.id.header_title);
		headerTitle.setText(R.string.bottom_action_item_title_cars);

		// The login entry's visibility is decided by four checks in a row, and the last matching
		// one wins: page 1 shows it, page 3 hides it, the fixed user name shows it again, and
		// hideLoginEntry hides it regardless.
		int page=com.quavivio.app.framework.util.CommonUtil.getLoginPage();
		System.out.println("Bmonitor-----------------page="+page);
		//游客登录界面
		loginEnterLayout=(LinearLayout)findViewById(R.id.login_enter_layout);
		if(page==1){
			loginEnterLayout.setVisibility(View.VISIBLE);
		}else if(page==3){
			loginEnterLayout.setVisibility(View.GONE);
		}
		if("体验用户".equals(CarOnlineApp.userName)){
			loginEnterLayout.setVisibility(View.VISIBLE);
		}
		if(CarOnlineApp.hideLoginEntry){
			loginEnterLayout.setVisibility(View.GONE);
		}
		// Opens the login screen with fromBoot false and finishes this screen so it is not left
		// under the login page.
		loginEnterLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent in=new Intent(BMonitorActivity.this, LoginActivity.class);
	            in.putExtra("fromBoot", false);
				startActivity(in);
				finish();
			}
		});

		locateButton = (ImageButton)findViewById(R.id.nav_map_location);
		locateButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// myLocationData is created empty in initLocation, so it is non-null from the
				// start; coordinates of exactly 0,0 mean no fix has arrived yet.
				if(myLocationData == null || (myLocationData.latitude == 0.0 && myLocationData.longitude == 0.0)){
					Toast.makeText(BMonitorActivity.this, R.string.locating, Toast.LENGTH_SHORT).show();
					return;
				}
				hideInfoWindowAndFence();
				LatLng lastCenter = new LatLng(myLocationData.latitude, myLocationData.longitude);
				// Hides any open window first, then jumps straight (no animation) to the user's
				// position at zoom 17.
				baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(lastCenter, 17));
			}
		});
		
		trafficButton = (ImageView)findViewById(R.id.nav_map_load);
		trafficButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Flips the flag, updates the icon and toast, applies it to the map and persists
				// it so onResume restores it.
				trafficEnabled=!trafficEnabled;
				updateTrafficIcon(trafficEnabled);
				showSignalToast(trafficEnabled);
				applyTrafficEnabled(trafficEnabled);
				com.quavivio.app.framework.util.PreferenceUtil.putBoolean("nav_signal_moni", trafficEnabled);
			}
		});
		
		// An empty app-wide login type falls back to the stored "loginTypeN" preference; an empty
		// result later sends the alarm screens FILTER "user" instead of "dev".
		if(com.quavivio.app.framework.util.CommonUtil.isEmpty(CarOnlineApp.loginType)){
			loginType=com.quavivio.app.framework.util.PreferenceUtil.getString("loginTypeN", "");
		}else{
			loginType=CarOnlineApp.loginType;
		}
		
		initLocation();

		monitorIntervalValues = getResources().getStringArray(R.array.entryvalues_list_preference_monitor_interval);

		// Inflated once; every device InfoWindow reuses this view, and showDeviceInfo rewrites its
		// fields before showing it.
		popupView = LayoutInflater.from(this).inflate(R.layout.popup_layout_new, null);
		
		popNameText = (TextView) popupView.findViewById(R.id.pop_name);
		popNumberText = (TextView) popupView.findViewById(R.id.pop_number);
		popStateText = (TextView) popupView.findViewById(R.id.pop_state);
        popAddressText = (TextView) popupView.findViewById(R.id.pop_address);
        popAddressText.setOnClickListener(this);
        locationTraceButton = popupView.findViewById(R.id.location_trace_btn);
        routePlaybackButton = popupView.findViewById(R.id.route_playback_btn);
        carSettingButton = popupView.findViewById(R.id.car_setting_btn);
        
        locationTraceButton.setOnClickListener(this);
		routePlaybackButton.setOnClickListener(this);
		carSettingButton.setOnClickListener(this);
        
        nowTimeText = (TextView)popupView.findViewById(R.id.nowTimeTv);
        rightLayout = (LinearLayout) popupView.findViewById(R.id.right_layout);
        rightLayout.setVisibility(View.VISIBLE);
        rightIconView=(ImageView)popupView.findViewById(R.id.rightIconTv);
        rightIconView.setOnClickListener(this);
        popSpeedText = (TextView)popupView.findViewById(R.id.pop_speed);
        popupView.findViewById(R.id.llayout).setVisibility(View.VISIBLE);
        popupView.findViewById(R.id.line_show3).setVisibility(View.VISIBLE);
        popContentView=popupView.findViewById(R.id.popContentOut);
		
		zoomControl = (ZoomControlView) findViewById(R.id.zoomControl);
		zoomControl.setMap(mapView);

        line2View = popupView.findViewById(R.id.line_show2);
        pldaLayout=(LinearLayout)popupView.findViewById(R.id.plda_layout);
		plLayout = (LinearLayout) popupView.findViewById(R.id.pl_layout);
		accLayout = (LinearLayout) popupView.findViewById(R.id.acc_ll);
		popAccStateText = (TextView) popupView.findViewById(R.id.pop_acc_state);
		popAccSecondsText = (TextView) popupView.findViewById(R.id.pop_acc_seconcds);
		powerLayout = popupView.findViewById(R.id.power_ll);
		locationLayout = popupView.findViewById(R.id.location_ll);
		accStateLocationText = (TextView) popupView.findViewById(R.id.pop_acc_state_location);
		accStatePowerText = (TextView) popupView.findViewById(R.id.pop_acc_state_power);

		navLeftButton = (ImageButton) findViewById(R.id.nav_left);
		navLeftButton.setOnClickListener(this);
		navRightButton = (ImageButton) findViewById(R.id.nav_right);
		navRightButton.setOnClickListener(this);
		
		if(CarOnlineApp.isBigCustomer){
			navLeftButton.setVisibility(View.INVISIBLE);
			navRightButton.setVisibility(View.INVISIBLE);
		}
		
		locationButton = (ImageView) findViewById(R.id.navlocationBtn);
		locationButton.setOnClickListener(this);
		setFenceButton = (ImageButton) findViewById(R.id.btn_set_fence);
		setFenceButton.setOnClickListener(this);
		// Loaded once here, so a change to the fence radius preference is seen only by a newly
		// created activity.
		fenceRadius = com.quavivio.app.framework.util.PreferenceUtil.getInt("key_list_preference_fence_radius", 200);

		mapTypeView = (ImageView)findViewById(R.id.nav_map);
		mapTypeView.setOnClickListener(this);
		
		titleText = (TextView) findViewById(R.id.title_text);
		titleText.setText(R.string.car_monitor);

		reloadButton = (ImageButton) findViewById(R.id.image_button);
		reloadButton.setOnClickListener(this);
		
		reloadButton2 = (ImageView) findViewById(R.id.image_button2);
		reloadButton2.setOnClickListener(this);
		refreshImage = (ImageView) findViewById(R.id.image_refresh);
		refreshImage.setOnClickListener(this);
		menuButton = (ImageView) findViewById(R.id.left_button2);
		menuButton.setOnClickListener(this);
		autoRefreshButton = (ImageButton) findViewById(R.id.right_button);
		// Created before the onClick below because startAutoRefresh posts to it.
		messageHandler = new MonitorHandler(this);
		// autoRefreshEnabled starts false, so this simulated click turns auto refresh on; the
		// first tick only counts down, because carService is created further down and the request
		// is sent only when refreshCountdown reaches zero.
		if (CarOnlineApp.monitorInterval > 0) {
			onClick(autoRefreshButton);
		}

		// Map status, marker, click and load callbacks all go to this activity's own methods.
		baiduMap.setOnMapStatusChangeListener(this);
		baiduMap.setOnMarkerClickListener(this);
		baiduMap.setOnMapClickListener(this);
		baiduMap.setOnMapLoadedCallback(this);
		baiduMap.setMyLocationEnabled(true);
		
		Intent intent = getIntent();
		//判断是否从桌面小工具点击跳转过来
		if (intent.getBooleanExtra("isFromAppWidget", false)) {
			//隐藏登录界面
			loginEnterLayout.setVisibility(View.GONE);
			
			com.quavivio.app.framework.util.PreferenceUtil.init(this);
			CarOnlineApp.getInstance().restoreSession();
			
			com.quavivio.app.car.DeviceHolder.mapActivity = this;
			String account = intent.getStringExtra("account");
			if (account != null && account.length() > 0) {
				CarOnlineApp.userName = account;
				CarOnlineApp.account = account;
			}
			// The token's login type is copied into CarOnlineApp so later screens see the same
			// value.
			Token token = (Token) intent.getSerializableExtra("token");
			if(token!=null){
				CarOnlineApp.token=token;
				CarOnlineApp.loginType=token.loginType;
			}
			ArrayList<Device> deviceList = (ArrayList<Device>) intent.getSerializableExtra("DEVICES");
			ArrayList<DeviceState> deviceStaList = (ArrayList<DeviceState>) intent.getSerializableExtra("STATES");
			ArrayList<SubAccount> subList=(ArrayList<SubAccount>) intent.getSerializableExtra("SUBACCOUNTS");
			
			loadSubAccountData(subList, deviceList, deviceStaList);
		}
		
		// CLICKED names the device to centre on after the map loads; map_main value 88 suppresses
		// the offline-map check at the end of onCreate.
		levelSet = intent.getIntExtra("level_set", 12);
		clickedImei = intent.getStringExtra("CLICKED");
		int position=intent.getIntExtra("map_main", 0);
		
		// When the shared state is incomplete, the event is reported and missing parts are
		// rebuilt: a default sub-account with id "0" (the same id loadSubAccountData uses) and
		// empty maps, so the lookups below do not fail.
		if(com.quavivio.app.car.DeviceHolder.currentSubAccount==null || com.quavivio.app.car.DeviceHolder.deviceListMap == null || com.quavivio.app.car.DeviceHolder.deviceStateListMap == null){
			CrashReport.postCatchedException(new Exception("进入地图页失败"+BMonitorActivity.class.getSimpleName() +"Constant.mCurrentSubaccount:"+com.quavivio.app.car.DeviceHolder.currentSubAccount+
					"Constant.mDeviceListMap:"+com.quavivio.app.car.DeviceHolder.deviceListMap+
					"Constant.mDeviceStateListMap:"+com.quavivio.app.car.DeviceHolder.deviceStateListMap));
			
			if(com.quavivio.app.car.DeviceHolder.currentSubAccount==null){
				// Tries to restore the cached login before building the default sub-account, whose
				// name comes from CarOnlineApp.userName and display name from the token.
				LoginCache.restore(LoginCache.load());
				com.quavivio.app.car.DeviceHolder.currentSubAccount=new SubAccount();
				com.quavivio.app.car.DeviceHolder.currentSubAccount.id="0";
				com.quavivio.app.car.DeviceHolder.currentSubAccount.pid="0";
				com.quavivio.app.car.DeviceHolder.currentSubAccount.name=CarOnlineApp.userName;
				com.quavivio.app.car.DeviceHolder.currentSubAccount.showname=CarOnlineApp.token.name;
			}
			
			if(com.quavivio.app.car.DeviceHolder.deviceListMap==null)com.quavivio.app.car.DeviceHolder.deviceListMap=new HashMap<String, ArrayList<Device>>();
			
			if(com.quavivio.app.car.DeviceHolder.deviceStateListMap==null)com.quavivio.app.car.DeviceHolder.deviceStateListMap=new HashMap<String, ArrayList<DeviceState>>();
		}
		
		// Lists are looked up by the current sub-account id; a missing list is created and put
		// back into the map so the activity and DeviceHolder hold the same object.
		devices =  com.quavivio.app.car.DeviceHolder.deviceListMap.get(com.quavivio.app.car.DeviceHolder.currentSubAccount.id);
		deviceStates =  com.quavivio.app.car.DeviceHolder.deviceStateListMap.get(com.quavivio.app.car.DeviceHolder.currentSubAccount.id);
		
		if(devices==null || deviceStates==null){
			CrashReport.postCatchedException(new Exception("进入地图页失败"+BMonitorActivity.class.getSimpleName() +"devices:"+devices+"states:"+deviceStates));
			if(devices==null)com.quavivio.app.car.DeviceHolder.deviceListMap.put(com.quavivio.app.car.DeviceHolder.currentSubAccount.id, devices = new ArrayList<Device>());
			if(deviceStates==null)com.quavivio.app.car.DeviceHolder.deviceStateListMap.put(com.quavivio.app.car.DeviceHolder.currentSubAccount.id, deviceStates = new ArrayList<DeviceState>());
		}
		
		// Builds imeiList and sets the navigation buttons before any marker is drawn.
		updateDeviceList();// 更新所获取的设备列表
		mapView.showScaleControl(true);
		mapView.showZoomControls(false);
		screenReceiver = new ScreenOnOffReceiver();
		// The same receiver instance is registered for screen-off and screen-on, so auto refresh
		// pauses while the screen is off.
		registerReceiver(screenReceiver, screenOffFilter);
		registerReceiver(screenReceiver, screenOnFilter);

		MobclickAgent.onEvent(this, "ev_monitor");
		// Binding is asynchronous; serviceReady is called once the service is available and starts
		// the advertisement, upgrade and log work.
		carService = new AddressService(getApplicationContext(), this);
		carService.bind();
		// Any user other than the fixed escaped name clears the manual_logout flag on entering
		// this screen; the logout dialog sets it back to true.
		if (!CarOnlineApp.userName.equals("\u4f53\u9a8c\u7528\u6237")) {
			com.quavivio.app.framework.util.PreferenceUtil.putBoolean("manual_logout", false);
		}
			
		/**
		 * 界面加载
		 */
		initDragLayout();
		// Must run before initViewsAndBitmaps, which writes into userNameText and accountText
		// found here.
		initMenu();
		
		initViewsAndBitmaps();
		initPoiSearches();
		
		// The offline-map update check runs only when the map type is 1 and the launch did not
		// pass map_main 88.
		if(CarOnlineApp.getMapType() == 1 && position!=88){
			checkOfflineMapUpdate();
		}
	}
	
	/**
	 * Rebuilds all DeviceHolder collections from the given lists under a fresh default sub-account
	 * with id "0": every device is indexed by IMEI, then each state is attached to the device with
	 * the same IMEI. States are ignored when devices is null, and states without a matching device
	 * stay in the list unattached. CarOnlineApp.token must already be set, because its name is
	 * read.
	 */
	private void loadSubAccountData(ArrayList<SubAccount> subAccounts, ArrayList<Device> devices, ArrayList<DeviceState> states){
		if(com.quavivio.app.car.DeviceHolder.subAccounts==null)com.quavivio.app.car.DeviceHolder.subAccounts = new ArrayList<SubAccount>();
		if(com.quavivio.app.car.DeviceHolder.deviceListMap==null)com.quavivio.app.car.DeviceHolder.deviceListMap = new HashMap<String, ArrayList<Device>>();
		if(com.quavivio.app.car.DeviceHolder.deviceStateListMap==null)com.quavivio.app.car.DeviceHolder.deviceStateListMap = new HashMap<String, ArrayList<DeviceState>>();
		if(com.quavivio.app.car.DeviceHolder.deviceMap==null)com.quavivio.app.car.DeviceHolder.deviceMap = new HashMap<String, Device>();
		com.quavivio.app.car.DeviceHolder.subAccounts.clear();
		com.quavivio.app.car.DeviceHolder.deviceListMap.clear();
		com.quavivio.app.car.DeviceHolder.deviceStateListMap.clear();
		com.quavivio.app.car.DeviceHolder.deviceMap.clear();
		
		com.quavivio.app.car.DeviceHolder.currentSubAccount=new SubAccount();
		com.quavivio.app.car.DeviceHolder.currentSubAccount.id="0";
		com.quavivio.app.car.DeviceHolder.currentSubAccount.pid="0";	
		com.quavivio.app.car.DeviceHolder.currentSubAccount.name=CarOnlineApp.userName;
		com.quavivio.app.car.DeviceHolder.currentSubAccount.showname=CarOnlineApp.token.name;
		if (subAccounts != null) {
			com.quavivio.app.car.DeviceHolder.subAccounts.addAll(subAccounts);
		}
		
		if(devices!=null){
			com.quavivio.app.car.DeviceHolder.deviceListMap.put(com.quavivio.app.car.DeviceHolder.currentSubAccount.id, devices);
			for (Device device : devices) {
				com.quavivio.app.car.DeviceHolder.deviceMap.put(device.imei, device);
			}
			if (states != null) {
				com.quavivio.app.car.DeviceHolder.deviceStateListMap.put(com.quavivio.app.car.DeviceHolder.currentSubAccount.id, states);
				for (DeviceState state : states) {
					Device d = com.quavivio.app.car.DeviceHolder.deviceMap.get(state.imei);
					if (d != null) {
						d.state = state;
					}
				}
			}
		}
	}
	
	/**
	 * Creates one PoiSearch per non-empty keyword, but only when the interest-point preference is
	 * on and the app has keywords; otherwise both lists stay empty and searchPoisInBounds does
	 * nothing.
	 */
	private void initPoiSearches() {
		poiSearches = new ArrayList<PoiSearch>();
		poiOverlays = new ArrayList<KeywordPoiOverlay>();
		if (com.quavivio.app.framework.util.PreferenceUtil.getBoolean("toggle_interest_point", true)&&CarOnlineApp.interestKeywords!=null
				&&!CarOnlineApp.interestKeywords.isEmpty()) {
			interestKeywords = new ArrayList<String>(CarOnlineApp.interestKeywords);
			for (String key : interestKeywords) {
				if (!com.quavivio.app.framework.util.CommonUtil.isEmpty(key)) {
					PoiSearch poiSearch = PoiSearch.newInstance();
					poiSearch.setOnGetPoiSearchResultListener(new PoiResultListener(poiSearch, key));
					poiSearches.add(poiSearch);
				}
			}
		}
	}
	
	/**
	 * Remembers its keyword so each result overlay is labelled with the keyword that found it;
	 * results arrive asynchronously after searchPoisInBounds.
	 */
	private class PoiResultListener implements OnGetPoiSearchResultListener {

		PoiSearch poiSearch;
		String keyword;

		public PoiResultListener(PoiSearch poiSearch, String keyword) {
			this.poiSearch = poiSearch;
			this.keyword = keyword;
		}

		@Override
		public void onGetPoiResult(PoiResult result) {
			// RESULT_NOT_FOUND and every error other than NO_ERROR add nothing; a good result
			// becomes a new overlay drawn at once and kept in poiOverlays so later redraws and
			// zoom changes can remove or re-add it.
			if (result != null && result.error != SearchResult.ERRORNO.RESULT_NOT_FOUND) {
				if (result.error == SearchResult.ERRORNO.NO_ERROR) {
					KeywordPoiOverlay overlay = new KeywordPoiOverlay(baiduMap, keyword);
					overlay.setData(result);
					overlay.addToMap();
					poiOverlays.add(overlay);
				}
			}
		}

		@Override
		public void onGetPoiDetailResult(PoiDetailResult result) {
			if (result.error != SearchResult.ERRORNO.NO_ERROR) {

			}
		}

		@Override
		public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {
		}
	}

	/**
	 * Removes and forgets the previous overlays first, then runs each search within the bounds
	 * visible right now, first page only; searchPoisInBounds pairs the i-th search with the i-th
	 * entry of interestKeywords.
	 */
	private void searchPoisInBounds() {
		for (KeywordPoiOverlay overlay : poiOverlays) {
			overlay.removeFromMap();
		}
		poiOverlays.clear();
		if (poiSearches == null || poiSearches.size() < 1) {
			return;
		}
		for (int i = 0; i < poiSearches.size(); ++i) {
			PoiSearch poiSearch = poiSearches.get(i);
			String key = interestKeywords.get(i);
			LatLngBounds bounds = baiduMap.getMapStatus().bound;
			poiSearch.searchInBound(new PoiBoundSearchOption().bound(bounds).keyword(key).pageNum(0));
		}
	}

	/**
	 * Creates a temporary offline-map handle, scans all downloaded packages for any marked as
	 * updatable, destroys the handle, and if one was found shows a dialog whose confirm button
	 * opens the offline map screen with FROM true and sets CarOnlineApp.offlineMapPrompted.
	 */
	private void checkOfflineMapUpdate(){
		boolean res=false;
		MKOfflineMap offlineMap=new MKOfflineMap();
		offlineMap.init(new MKOfflineMapListener() {
			
			@Override
			public void onGetOfflineMapState(int type, int state) {
				switch (type) {
				default:
					return;
				}
			}
		});
		ArrayList<MKOLUpdateElement> updateList = offlineMap.getAllUpdateInfo();
		if (updateList != null) {
			for (MKOLUpdateElement e : updateList) {
				if (e.update) {
					res = true;
					break;
				}
			}
		}
		if (offlineMap != null) {
			offlineMap.destroy();
		}
		
		if(res){
			final OfflineDialog offlineDialog=new OfflineDialog(BMonitorActivity.this);
			// Called from onCreate on the main thread, where runOnUiThread runs the task at once;
			// the confirm listener is attached just after, before the user can press anything.
			runOnUiThread(new Runnable() {
				public void run() {
					offlineDialog.showDialog();
				}
			});
			
			offlineDialog.setConfirmListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent=new Intent(BMonitorActivity.this, OfflineBMapActivity.class);
					intent.putExtra("FROM", true);
					startActivity(intent);
				}
			});
			CarOnlineApp.offlineMapPrompted = true;
		}
	}
	
	/**
	 * Fades menuButton out as the drawer opens (alpha 1 - percent, so fully open is transparent)
	 * and on each open scrolls the list to a random position from 0 to 29.
	 */
	private void initDragLayout() {
		dragLayout = (DragLayout) findViewById(R.id.dl);
		deviceListView = (ListView) findViewById(R.id.lv);
		dragLayout.setDragListener(new DragLayout.DragListener() {

			@Override
			public void onOpen() {
				deviceListView.smoothScrollToPosition(new Random().nextInt(30));
			}

			@Override
			public void onClose() {
			}

			@Override
			public void onDrag(float percent) {
				ViewHelper.setAlpha(menuButton, 1 - percent);
			}
		});
	}
	
	/**
	 * Relies on initMenu having found userNameText and accountText; also loads the five car icons,
	 * inflates the POI popup and wires the advertisement views to onClick.
	 */
	private void initViewsAndBitmaps(){
		if(!com.quavivio.app.framework.util.CommonUtil.isEmpty(CarOnlineApp.token.name)){
			userNameText.setText(CarOnlineApp.token.name);
		}
		if(!com.quavivio.app.framework.util.CommonUtil.isEmpty(CarOnlineApp.userName)){
			accountText.setText(CarOnlineApp.userName);
		}
		
		toCarListImage=(ImageView)findViewById(R.id.toMianListImage);
		toCarListImage.setOnClickListener(this);
		warmImage=(ImageView)findViewById(R.id.clickWarmImage);
		warmImage.setOnClickListener(this);
		carAlarmButton=(ImageView)findViewById(R.id.car_alarm_btn);
		carAlarmButton.setOnClickListener(this);
		
		slidingMenuView=findViewById(R.id.slidingMenuView);
		// Touches on this view are consumed and close the drawer, so the map behind it cannot be
		// touched while it is shown.
		slidingMenuView.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				dragLayout.close();
				return true;
			}
		});
		greenCarIcon = BitmapDescriptorFactory.fromResource(R.drawable.car_green);
		blueCarIcon = BitmapDescriptorFactory.fromResource(R.drawable.car_blue);
		grayCarIcon = BitmapDescriptorFactory.fromResource(R.drawable.car_gray);
		yellowCarIcon = BitmapDescriptorFactory.fromResource(R.drawable.car_yellow);
		redCarIcon = BitmapDescriptorFactory.fromResource(R.drawable.car_red);
		
		poiPopView = LayoutInflater.from(BMonitorActivity.this).inflate(R.layout.popview_poi, null);
		poiAddressText = (TextView)poiPopView.findViewById(R.id.addressTv);
		poiNameText = (TextView)poiPopView.findViewById(R.id.nameTv);
		poiPhoneText = (TextView)poiPopView.findViewById(R.id.phoneTv);

		adPopLayout=(View)findViewById(R.id.ad_pop_rl);
		adImage=(ImageView)findViewById(R.id.ad_window_image);
		adCloseButton=(ImageView)findViewById(R.id.ad_window_close);

		adPopLayout.setOnClickListener(this);
		adImage.setOnClickListener(this);
		adCloseButton.setOnClickListener(this);
	}

	/**
	 * Returning false keeps the activity from showing an options menu.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return false;
	}
	
	@Override
	protected void onStart(){
		super.onStart();

		if (CarOnlineApp.editedDevice != null) {
			Device d = CarOnlineApp.editedDevice;
			Device old_d = com.quavivio.app.car.DeviceHolder.deviceMap.get(d.imei);
			if (old_d != null && old_d.imei.equals(d.imei)) {
				if (!old_d.name.equals(d.name) || !old_d.number.equals(d.number) || !old_d.phone.equals(d.phone)) {
					old_d.name = d.name;
					old_d.number = d.number;
					old_d.phone = d.phone;
					popNameText.setText(d.name);
					if (TextUtils.isEmpty(d.number)) {
						popNumberText.setText("");
					} else {
						popNumberText.setText(d.number);
					}
				}
			}
			redrawOverlays();

			// Requests follow the same three cases everywhere: a big customer asks only for the
			// shared device, other named users ask for their full state list, and the fixed user
			// name asks for devices in the stored viewport bounds around its own position or the
			// fixed fallback coordinates.
			if (!CarOnlineApp.userName.equals("\u4f53\u9a8c\u7528\u6237")) {
				if(CarOnlineApp.isBigCustomer){
					if(hasSharedDevice&&sharedDevice!=null){
						singleDeviceRequestId = carService.requestDeviceState((sharedDevice.imei), CarOnlineApp.userName, CarOnlineApp.token.access_token, CarOnlineApp.clientType);
					}
				}else{
					deviceRequestId = carService.requestDeviceStates(CarOnlineApp.account, CarOnlineApp.userName, CarOnlineApp.token.access_token, CarOnlineApp.clientType);
				}
			} else {
				hideInfoWindowAndFence();
				double lat = 22.544132, lng = 113.964028;
				if (myLocationData != null) {
					lat = myLocationData.latitude;
					lng = myLocationData.longitude;
				}
				boundsRequestId = carService.requestDevicesInBounds(com.quavivio.app.car.DeviceHolder.northEastLng, com.quavivio.app.car.DeviceHolder.northEastLat, com.quavivio.app.car.DeviceHolder.southWestLng, com.quavivio.app.car.DeviceHolder.southWestLat, lng, lat,
						500, CarOnlineApp.token.access_token);
			}
			CarOnlineApp.deviceEdited = false;
			CarOnlineApp.editedDevice = null;
		}
		
		// The preference defaults to true, so the first start also clears it and rebuilds the
		// searches; setting it again from elsewhere makes the next onStart pick up new keywords.
		if (com.quavivio.app.framework.util.PreferenceUtil.getBoolean("change_interest_point", true)) {
			com.quavivio.app.framework.util.PreferenceUtil.putBoolean("change_interest_point", false);
			if (poiOverlays != null) {
				for (KeywordPoiOverlay overlay : poiOverlays) {
					overlay.removeFromMap();
				}
				poiOverlays.clear();
			}
			initPoiSearches();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (com.quavivio.app.car.DeviceHolder.deviceMap == null || deviceStates == null) {
			finish();
		} else {
			if (autoRefreshEnabled) {
				startAutoRefresh();
			}
			registerSensors();
			
			/**
			 *读取是否显示交通信息 
			 */
			trafficEnabled=com.quavivio.app.framework.util.PreferenceUtil.getBoolean("nav_signal_moni", false) ;
			updateTrafficIcon(trafficEnabled);
			applyTrafficEnabled(trafficEnabled);
			if(!performReportSent)
			{
				performReportSent=true;
				if(!com.quavivio.app.car.performReport.PerformReportManager.getInstance(this).isReported()){
					com.quavivio.app.car.performReport.PerformReportManager.getInstance(this).reportLaunch(System.currentTimeMillis());
				}
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		unregisterSensors();
		stopAutoRefresh();
	}

	@Override
	protected void onStop() {
		super.onStop();
		stopAutoRefresh();
	}

	@Override
	protected void onRestart() {
		if (autoRefreshEnabled) {
			startAutoRefresh();
		}
		super.onRestart();
	}

	@Override
	public void onClick(View v) {
		if(v == mapTypeView){
			if(mapTypeIndex == 0){
				baiduMap.setMapType(BaiduMap.MAP_TYPE_SATELLITE);
				mapTypeIndex=1;
				mapTypeView.setImageResource(R.drawable.nav_more_map_press);
			}else{
				baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
				mapTypeIndex=0;
				mapTypeView.setImageResource(R.drawable.nav_more_map_normal);
			}
		}else if(v == locationTraceIcon || v == locationTraceButton){
			openMapPage(1);
		}else if(v == routePlaybackIcon || v == routePlaybackButton){
			openMapPage(2);
		}else if(v == popAddressText){
			openMapPage(0);
		}else if(v == autoRefreshButton){
			// Auto refresh can only be toggled when a positive interval is configured; with an
			// interval of 0 the click just shows a toast and the flag stays as it was.
			if (CarOnlineApp.monitorInterval > 0) {
				autoRefreshEnabled = !autoRefreshEnabled;
				if (autoRefreshEnabled) {
					startAutoRefresh();
				} else {
					Toast.makeText(this, R.string.monitor_off, Toast.LENGTH_SHORT).show();
					stopAutoRefresh();
				}
			} else {
				Toast.makeText(this, getString(R.string.auto_refresh_close), Toast.LENGTH_SHORT).show();
			}
		}else if(v == menuButton){
		}else if(v==reloadButton){
			refreshDevices();
		} else if(v==reloadButton2 || v==refreshImage){
			refreshDevices();
		} else if(v==navLeftButton){
			// Moves to the previous device and wraps: with three devices and selectedIndex 0, the
			// index becomes -1 and is reset to 2; lists with fewer than two devices do nothing.
			if(imeiList == null || imeiList.size() <= 1)return;
			selectedIndex--;
			if(selectedIndex<0||selectedIndex>=imeiList.size()){
				selectedIndex=imeiList.size()-1;
			}
			String imei=imeiList.get(selectedIndex);
			
			Device device=com.quavivio.app.car.DeviceHolder.deviceMap.get(imei);
			
			focusDevice(device, true);
		} else if(v==locationButton){
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("ev_function", "查看本机位置");
			MobclickAgent.onEvent(this, "ev_function", map);
			// Turning follow on needs a real fix: it centres on the user at zoom 18 and saves that
			// centre for the drift check; turning it off returns to selectedDevice or, failing
			// that, to the first device in imeiList.
			followLocation = !followLocation;
			if (followLocation) {
				if (myLocationData.latitude != 0.0 || myLocationData.longitude != 0.0) {
					hideInfoWindowAndFence();
					if (myLocationData != null) {
						LatLng lastCenter = new LatLng(myLocationData.latitude, myLocationData.longitude);
						baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(lastCenter, 18));
						autoCenter = true; // 自动中心移动不再触发视野内刷新
						lastLatitude = lastCenter.latitude;
						lastLongitude = lastCenter.longitude;
					}
					setFollowLocation(true);
				} else {
					Toast.makeText(this, R.string.locating, Toast.LENGTH_SHORT).show();
				}
			} else {
				setFollowLocation(false);
				if (selectedDevice != null) {
					focusDevice(selectedDevice, true);
				}else if(imeiList!=null && imeiList.size() != 0){
					selectedIndex = 0;
					String imei = imeiList.get(selectedIndex);
					focusDevice(com.quavivio.app.car.DeviceHolder.deviceMap.get(imei), true);
				}
			}
		} else if(v==setFenceButton){
			// The fixed user name may not set fences; everyone else gets a fence around the
			// selected car.
			if (CarOnlineApp.userName != null
					&& CarOnlineApp.userName.equals("\u4f53\u9a8c\u7528\u6237")) {
				Toast.makeText(this,
						getString(R.string.modify_warm),
						Toast.LENGTH_SHORT).show();

			} else {
				showSetFenceDialog();
			}
		} else if(v==navRightButton){
			// Moves to the next device and wraps: with three devices and selectedIndex 2, the
			// index becomes 3 and is reset to 0.
			if (imeiList == null || imeiList.size() <= 1)
				return;
			selectedIndex++;
			if (selectedIndex < 0 || selectedIndex >= imeiList.size()) {
				selectedIndex = 0;
			}
			String imei = imeiList.get(selectedIndex);

			Device device = com.quavivio.app.car.DeviceHolder.deviceMap.get(imei);

			focusDevice(device, true);
		} else if(v==toCarListImage){
			//左侧菜单中的车列表 
			Intent addCarItent = new Intent(this, CarListActivity.class);
			startActivityForResult(addCarItent, REQUEST_CAR_LIST);
		}else if(v==warmImage||(v==carAlarmButton)){
			//左侧菜单中的车警详情
			Intent in = new Intent(BMonitorActivity.this, AlarmCategoryListActivity.class);
			// An empty login type lists alarms for the whole user; otherwise alarms are filtered
			// by device and the first IMEI in imeiList is passed when there is one.
			if(com.quavivio.app.framework.util.CommonUtil.isEmpty(loginType)){
				in.putExtra("FILTER", "user");
			} else{
				in.putExtra("FILTER", "dev");
				if(imeiList!=null && imeiList.size()>0){
					if(imeiList.get(0) != null){
						in.putExtra("IMEI", imeiList.get(0));
					}
				}
			}
			
			startActivity(in);
		}else if(v==rightIconView){
			if(CarOnlineApp.isBigCustomer){
				openMapPage(0);
			}else{
				if (imeiList != null && selectedIndex >= 0 && selectedIndex < imeiList.size()) {
					String imei = imeiList.get(selectedIndex);
					Device device = com.quavivio.app.car.DeviceHolder.deviceMap.get(imei);
					if (device != null) {
						Intent intent = new Intent(this, BMapMainActivityFragment.class);
						CarOnlineApp.mapPageType = 0;
						com.quavivio.app.car.DeviceHolder.targetDevice = device;
						startActivity(intent);
					}
				}
			}
		}else if(v==carSettingIcon||v==carSettingButton){
			openMapPage(3);
		}else if(v==merchantInfoText){
			Intent in = new Intent(BMonitorActivity.this, AccountInfoActivity.class);
			startActivity(in);
		}else if(v==infoCenterText){
			Intent in = new Intent(BMonitorActivity.this, AlarmCategoryListActivity.class);
			if(com.quavivio.app.framework.util.CommonUtil.isEmpty(loginType)){
				in.putExtra("FILTER", "user");
			} else{
				in.putExtra("FILTER", "dev");
				if(imeiList!=null && imeiList.size()>0){
					if(imeiList.get(0) != null){
						in.putExtra("IMEI", imeiList.get(0));
					}
				}
			}
			startActivity(in);
		}else if(v==infoLayout){
			Intent in = new Intent(BMonitorActivity.this, AlarmCategoryListActivity.class);
			if(com.quavivio.app.framework.util.CommonUtil.isEmpty(loginType)){
				in.putExtra("FILTER", "user");
			} else{
				in.putExtra("FILTER", "dev");
				if(imeiList!=null && imeiList.size()>0){
					if(imeiList.get(0) != null){
						in.putExtra("IMEI", imeiList.get(0));
					}
				}
			}
			startActivity(in);
		}else if(v==helpAndFeedbackText){
			Intent in = new Intent(BMonitorActivity.this, HelpAndFeedbackActivity.class);
			startActivity(in);
		}else if(v==feedbackText){
			Intent in = new Intent(BMonitorActivity.this, FeedbackActivity.class);
			startActivity(in);
		}else if(v==helpDocText){
			Intent in = new Intent(BMonitorActivity.this, HelpActivity.class);
			startActivity(in);

		} else if (v == voteText) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("ev_function", "好评");
			MobclickAgent.onEvent(this, "ev_function", map);
			// Opens the store page for this package; if no activity can handle the market link the
			// exception is caught and a toast is shown instead.
			try {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse("market://details?id=" + getPackageName()));
				startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(this, R.string.error_no_market, Toast.LENGTH_SHORT).show();
			}
		} else if(v==instructionsText){
			Intent in = new Intent(BMonitorActivity.this, InstructionsActivity.class);
			startActivity(in);
		}else if(v==blacklistText){
			Intent in = new Intent(BMonitorActivity.this, BlacklistActivity.class);
			startActivity(in);
		}else if(v==aboutText){
			Intent in = new Intent(BMonitorActivity.this, AboutActivity.class);
			startActivity(in);
		}else if(v==helpText){
			Intent in = new Intent(BMonitorActivity.this, AboutActivity.class);
			startActivity(in);
		}else if(v==logoffText){
			// Logout runs in a fixed order: analytics, the manual_logout flag for ordinary users,
			// the server logout call, stopping the background services and reporting, closing
			// every activity, telling the widget service, and finally ending the process 500 ms
			// later through messageHandler.
			new AlertDialog.Builder(this).setInverseBackgroundForced(true).setMessage(R.string.logoff_notice)
					.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {

							HashMap<String, String> map = new HashMap<String, String>();
							map.put("ev_function", "退出系统");
							MobclickAgent.onEvent(BMonitorActivity.this, "ev_function", map);

							if (!CarOnlineApp.userName.equals("\u4f53\u9a8c\u7528\u6237")) {
								com.quavivio.app.framework.util.PreferenceUtil.putBoolean("manual_logout", true);
							}
							
							carService.logout(CarOnlineApp.token.access_token,CarOnlineApp.userName);
							
							//注销时停止后台运行的Service
							stopService(new Intent(BMonitorActivity.this, CarOnlineAppService.class));
							
							stopService(new Intent(BMonitorActivity.this, OfflineMapService.class));
							stopService(new Intent(BMonitorActivity.this, OfflineAMapService.class));
							stopService(new Intent(BMonitorActivity.this, LocationService.class));
							stopService(new Intent(BMonitorActivity.this, CheckVersionService.class));

							com.quavivio.app.car.performReport.PerformReportManager.getInstance(BMonitorActivity.this).stopReport();

							// 关闭所有activity
							ActivityStateManager.finishAll();
							if (com.quavivio.app.car.DeviceHolder.hasWidget(BMonitorActivity.this, WidgetProvider.class)) {
								Intent intent = new Intent(BMonitorActivity.this, WidgetUpdateStateService.class);
								intent.putExtra("isLogout", "1");
								startService(intent);
							}
							// 延时退出进程
							messageHandler.postDelayed(new Runnable() {
								
								@Override
								public void run() {
									System.exit(0);
								}
							}, 500);
							
						}
					}).setNegativeButton(R.string.cancel, null).create().show();
		}else if(v==settingText){
			Intent in = new Intent(BMonitorActivity.this, SettingActivity.class);
			startActivity(in);
		}else if(v==headCarIconLayout){
			Intent in = new Intent(BMonitorActivity.this, AccountCustomerInfoActivity.class);
			startActivity(in);
		}else if(v==adPopLayout){
			hideAdvertisement();
		}else if(v==adCloseButton){
			hideAdvertisement();
		}else if(v==adImage){
			// The Adver was attached as the tag in showAdvertisement when the image was shown.
			Adver adver=(Adver)v.getTag();

			onAdverClicked(adver);
		}
	}
	
	/**
	 * Opens the device map page with the page type in CarOnlineApp.mapPageType (callers pass 0 for
	 * the address, 1 for trace, 2 for playback, 3 for settings) and the device in
	 * DeviceHolder.targetDevice rather than in the intent; big customers use the shared device,
	 * others the one at selectedIndex.
	 */
	private void openMapPage(int type){
		if(CarOnlineApp.isBigCustomer){
			if (sharedDevice != null && hasSharedDevice) {
				Intent intent = new Intent(BMonitorActivity.this, BMapMainActivityFragment.class);
				CarOnlineApp.mapPageType = type;
				com.quavivio.app.car.DeviceHolder.targetDevice = sharedDevice;
				startActivity(intent);
			}
		}else{
			if (imeiList != null && selectedIndex >= 0 && selectedIndex < imeiList.size()) {
				String imei = imeiList.get(selectedIndex);
				Device device = com.quavivio.app.car.DeviceHolder.deviceMap.get(imei);
				if (device != null) {
					Intent intent = new Intent(BMonitorActivity.this, BMapMainActivityFragment.class);
					CarOnlineApp.mapPageType = type;
					com.quavivio.app.car.DeviceHolder.targetDevice = device;
					startActivity(intent);
				}
			}
		}
	}

	/**
	 * 以选中车辆当前位置为中心设置圆形围栏
	 */
	private void showSetFenceDialog() {
		// Needs a selected device with a state; the dialog times out after 30000 ms and clears
		// fenceRequestId. The parameter is "lat,lng,radius", for example 30.1, 120.2 and radius
		// 200 give "30.1,120.2,200"; success arrives in callback as apiCode 1009.
		if (selectedDevice != null && selectedDevice.state != null) {
			loadingDialog = com.quavivio.app.framework.widget.TimeoutProgressDialog.showWithTimeout(this, "", getString(R.string.loading_set_fence), true, 30000,
					new com.quavivio.app.framework.widget.TimeoutProgressDialog.TimeoutListener() {

						@Override
						public void onCancel(DialogInterface dialog) {
							fenceRequestId = -1;
						}

						@Override
						public void onTimeout(DialogInterface dialog) {
							fenceRequestId = -1;
							Toast.makeText(BMonitorActivity.this, R.string.request_fail, Toast.LENGTH_SHORT).show();
						}

					});
			String param = selectedDevice.state.lat + "," + selectedDevice.state.lng + "," + fenceRadius;
			fenceRequestId = carService.addFence(CarOnlineApp.token.access_token, 1, param, 1, CarOnlineApp.userName, CarOnlineApp.clientType, selectedDevice.imei);
		}
	}

	/**
	 * Linear search over the parsed interval values; for entries {"0","10","30"} and an interval
	 * of 30 it returns 2, and it returns 0 when nothing matches.
	 */
	private int findRefreshIntervalIndex() {
		for (int i = 0; i < monitorIntervalValues.length; i++) {
			if (Integer.valueOf(monitorIntervalValues[i]).intValue() == CarOnlineApp.monitorInterval) {
				return i;
			}
		}
		return 0;
	}
	
	@Override
	public void serviceReady() {
		if(com.quavivio.app.framework.util.CommonUtil.isOfficialBuild()){
			showAdvertisement();
		}
		if (!CarOnlineApp.userName.equals("\u4f53\u9a8c\u7528\u6237")) {
		} 

		if(startProgram)return;
		if ((fromBoot || CarOnlineApp.upgradeInfo == null)&&!com.quavivio.app.framework.util.CommonUtil.isEmpty(CarOnlineApp.upgradeDomain)) {
			checkUpgrade();
		}
		
		if (CarOnlineApp.domainConfig != null) {
			if (!com.quavivio.app.framework.util.CommonUtil.isEmpty(CarOnlineApp.domainConfig.domainLog)) {
				uploadLogs();
			}
			//获取配置
			if(!com.quavivio.app.framework.util.CommonUtil.isEmpty(CarOnlineApp.domainConfig.domainCfg)){
				LogUploadInfo param = new LogUploadInfo(this);

				logConfigRequestId = carService.requestAppConfig(param );
			}
		}
	}

	/**
	 * Starts from the app-wide flag so a second activity instance does not upload again after
	 * another one already did; uploadLogs sets both together.
	 */
	private boolean logUploadStarted = CarOnlineApp.logUploadTriggered;

	/**
	 * Sends at most one upload, and only when a crash log or pending log exists; also called again
	 * after the configuration arrives.
	 */
	private void uploadLogs() {
		if (!logUploadStarted && (LogUploadPolicy.hasCrashLog() || LogUploadPolicy.hasPendingLog())) {
			logUploadStarted = true;
			CarOnlineApp.logUploadTriggered = true;
			
			LogUploadInfo param=new LogUploadInfo(this);
			logUploadRequestId = carService.uploadLog(param );
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(requestCode==REQUEST_CAR_LIST && resultCode == 1638 && data != null){
			
			if(CarOnlineApp.isBigCustomer){
				clearMap();
				hasSharedDevice = false;
				sharedDevice = null;
				hideInfoWindowAndFence();
			}
			
			boolean isSubAccountChanged = data.getBooleanExtra("isSubAccountChange", false);
			if(isSubAccountChanged){
				selectedIndex = 0;
				hideInfoWindowAndFence();
			}
			
			// The car list screen may have switched DeviceHolder.currentSubAccount, so the lists
			// are looked up again by its id.
			devices =  com.quavivio.app.car.DeviceHolder.deviceListMap.get(com.quavivio.app.car.DeviceHolder.currentSubAccount.id);
			deviceStates =  com.quavivio.app.car.DeviceHolder.deviceStateListMap.get(com.quavivio.app.car.DeviceHolder.currentSubAccount.id);
			
			lastRequestLatitude=0.0;
			lastRequestLongitude=0.0;
			updateDeviceList();
			redrawOverlays();
			
			String clickedImei=data.getStringExtra("clickedImei");
			
			if(!com.quavivio.app.framework.util.CommonUtil.isEmpty(clickedImei)){
				if(CarOnlineApp.isBigCustomer){
					hasSharedDevice = true;
					sharedDevice =  CarOnlineApp.bigCustomerDevice;
					zoomLevel=18;
					drawDeviceMarker(sharedDevice.state);
					focusDevice(sharedDevice, true);
				}else{
					int index=indexOfImei(clickedImei);
					if(index!=-1){
						Device device =  com.quavivio.app.car.DeviceHolder.deviceMap.get(clickedImei);
						if (device != null && device.state != null) {
							selectedIndex = index;
							zoomLevel=18;
							focusDevice(device, true);
						}
					}
				}
			}else{
				hasSharedDevice = false;
				sharedDevice = null;
				if(isSubAccountChanged){
					zoomToAllDevices();
				}else{
					zoomLevel=9;
					baiduMap.animateMapStatus(MapStatusUpdateFactory.zoomTo(zoomLevel));
				}
			}
		}else
			super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Receives every service response. Status -10 means a network error, status 1 is dispatched by
	 * apiCode and matching request id, and any other status shows the server message. The body is
	 * wrapped in a catch that only prints the stack trace, so an exception in any branch leaves
	 * the rest of that response unprocessed.
	 */
	@Override
	public void callback(int requestId, Result result) {
		try{
			
		if (result.statusCode == -10) {
			if (loadingDialog != null)
				loadingDialog.dismiss();
			Toast.makeText(this, getString(R.string.network_error), Toast.LENGTH_SHORT).show();
			// Only device-list requests restart the tick, because refreshDevices stopped it;
			// restarting resets refreshCountdown to the full interval counted from this response.
			if (autoRefreshEnabled && (requestId == deviceRequestId || requestId == singleDeviceRequestId || requestId == boundsRequestId)) {
				startAutoRefresh();
			}
		} else {
		if (result.statusCode == 1) {
			if (result.apiCode == 1005) {
				// A new state list replaces the current one under the current sub-account id, then
				// mergeStatesIntoDevices carries the resolved addresses over into the new states.
				if (deviceRequestId == requestId) {
					@SuppressWarnings("unchecked")
					ArrayList<DeviceState> deviceStateList = (ArrayList<DeviceState>) result.mResult;
					if (deviceStateList != null) {
						deviceStates = deviceStateList;
						com.quavivio.app.car.DeviceHolder.deviceStateListMap.put(com.quavivio.app.car.DeviceHolder.currentSubAccount.id, deviceStates);
						mergeStatesIntoDevices();
						// Keeps the open device window's car in the centre at the current zoom, so
						// auto refresh follows a moving car.
						if(infoWindowForDevice && imeiList!=null && selectedIndex >=0 && selectedIndex<imeiList.size() ){
							String lastImei=imeiList.get(selectedIndex);
							Device device=com.quavivio.app.car.DeviceHolder.deviceMap.get(lastImei);
							baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(new LatLng(device.state.lat, device.state.lng), zoomLevel));
						}
						redrawOverlays();
					}
					if (autoRefreshEnabled) {
						startAutoRefresh();
					}
				}
			} else if (result.apiCode == 1819) {
				// The single shared-device state replaces the old one only when its coordinates
				// are not 0,0; the camera moves to it only when no device window is open.
				if(singleDeviceRequestId == requestId){
					DeviceState ds = (DeviceState)result.mResult;
					if(ds != null){
						updateSharedDeviceState(ds);
						redrawOverlays();
						if(!infoWindowForDevice&&(ds.lat!=0||ds.lng!=0)){
							baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(new LatLng(ds.lat, ds.lng), zoomLevel));
						}
					}
					if (autoRefreshEnabled) {
						startAutoRefresh();
					}
				}
			} else if (result.apiCode == 1034) {
				// Viewport results carry devices in mResultTry and states in mResult;
				// setDeviceLists rebuilds DeviceHolder from them, and the first such response
				// after an unsuccessful onMapLoaded centring tries centerOnTarget again.
				if(boundsRequestId == requestId){
					@SuppressWarnings("unchecked")
					ArrayList<Device> devices = (ArrayList<Device>)result.mResultTry;
					@SuppressWarnings("unchecked")
					ArrayList<DeviceState> deviceStates = (ArrayList<DeviceState>)result.mResult;
					setDeviceLists(devices, deviceStates);
					
					this.devices = devices;
					this.deviceStates = deviceStates;
					updateDeviceList();
					redrawOverlays();
					if(initialLoad){
						initialLoad=false;
						centerOnTarget();
					}
					if (autoRefreshEnabled) {
						startAutoRefresh();
					}
				}
			} else if (result.apiCode == 1006) {
				// Finds the IMEI and coordinates remembered in resolveAddress under this request
				// id. The address is written into the device state and the current position copied
				// into oldLat and oldLng, so showDeviceInfo will not ask again for the same place;
				// the popup is refreshed only if the device window still shows this IMEI.
				String address = (String) result.mResult.toString();
				String imei = requestImeis.get(requestId);
				LatLng latLng = pendingLatLngs.get(requestId);
				if (!com.quavivio.app.framework.util.CommonUtil.isEmpty(imei)) {
					if(CarOnlineApp.isBigCustomer){
						if(infoWindowForDevice&&hasSharedDevice){
							sharedDevice.state.address = address;
							showDeviceInfo(sharedDevice);
						}
					}else{
						Device device = com.quavivio.app.car.DeviceHolder.deviceMap.get(imei);

						if (device != null && device.state != null && device.imei.equals(imei)) {
							device.state.address = address;
							device.state.oldLat = device.state.lat;
							device.state.oldLng = device.state.lng;
							
							String sImei = imeiList.get(selectedIndex);
							if (infoWindowForDevice && imei.equals(sImei)) {
								showDeviceInfo(device);
							}
						}
					}
					// The cache is keyed by the coordinates sent with the request, not by the
					// device's current ones, which may have moved since.
					if(address!=null){
						CarOnlineApp.cacheAddress(latLng.longitude, latLng.latitude, address);
						pendingLatLngs.remove(requestId);
					}
				}
			} else if (requestId == fenceRequestId && result.apiCode == 1009) {
				Toast.makeText(this, getString(R.string.add_fence_success), Toast.LENGTH_SHORT).show();
			}else if(result.apiCode==2024 && upgradeRequestId==requestId){
				// Upgrade responses are handled once per request id; the id is recorded before the
				// result is used.
				if(isRequestHandled(upgradeRequestId)){
					return;
				}
				handledRequests.add(upgradeRequestId);
				
				System.out.println("activity callback:"+upgradeRequestId);
				GarroriaUpdateInfo info=(GarroriaUpdateInfo)result.mResult;
				if(info!=null){
					CarOnlineApp.upgradeInfo=info;

					if(info.update){
						upgradeCallback.onResult(0, info);
					}
				}
			}else if(result.apiCode==2283 && logConfigRequestId==requestId){
				//配置结果返回
				if(result.statusCode==1){
					AppConfigs appConfigs=(AppConfigs)result.mResult;
					com.quavivio.app.framework.util.PreferenceUtil.putString("app_config", new Gson().toJson(appConfigs));
					CarOnlineApp.setAppConfigs(appConfigs);
					
					uploadLogs();
					
					if(!carolPopupShown&&appConfigs.getCarol_popup_onoff()==1){
						carolPopupShown=true;
						if(carolPopup==null){
							carolPopup=new CarolPopupHelper(this, carService);
						}
						carolPopup.show();
						
					}else{
						if(!redPacketShown&&appConfigs.getDaily_redpacket_onoff()==1&&com.quavivio.app.framework.util.CommonUtil.isRedPacketAvailable()){
							redPacketShown=true;
							if(dailyRedPacket==null){
								dailyRedPacket=new DailyRedPacketHelper(this, carService, hashCode());
							}
							dailyRedPacket.show();
						}
					}
				}
			}else if(result.apiCode==2282 && logUploadRequestId==requestId){
				//日志上传结果返回
				if(result.statusCode==1){
					
				}
			}else if(carolPopup!=null&&carolPopup.getRequestId()==requestId&&result.apiCode==2622){
				//弹窗广告返回
				if(result!=null&&result.success&&result.mResult!=null&&result.mResult instanceof PushAdv){
					carolPopup.onResult(result);
				}else{
					if(!redPacketShown&&CarOnlineApp.getAppConfigs().getDaily_redpacket_onoff()==1&&com.quavivio.app.framework.util.CommonUtil.isRedPacketAvailable()){
						redPacketShown=true;
						if(dailyRedPacket==null){
							dailyRedPacket=new DailyRedPacketHelper(this, carService, hashCode());
						}
						dailyRedPacket.show();
					}
				}
			}else if(dailyRedPacket!=null&&dailyRedPacket.getRequestId()==requestId&&result.apiCode==2619){
				dailyRedPacket.onResult(result);
			}
			
			// Every successful response, whatever its apiCode, dismisses the shared loading
			// dialog.
			if (loadingDialog != null) {
				loadingDialog.dismiss();
			}
		} else {
			if (!TextUtils.isEmpty(result.errorMessage)) {
				Toast.makeText(this, result.errorMessage, Toast.LENGTH_SHORT).show();
			}
			if (loadingDialog != null) {
				loadingDialog.dismiss();
			}
			// A failed device-list response still restarts the tick so auto refresh keeps running
			// after server errors.
			if(result.apiCode == 1005){
				if (autoRefreshEnabled) {
					startAutoRefresh();
				}
			}
		}
		// Address request bookkeeping is dropped for any response with a known id, successful or
		// not; pendingLatLngs is cleared only when an address was cached.
		if(requestImeis!=null){
			if(requestImeis.containsKey(requestId)){
				requestImeis.remove(requestId);
			}
		}
		}
		
	} catch (Exception e) {
		e.printStackTrace();
	}
	}

	/**
	 * Linear scan of the static list; each Integer is unboxed for the comparison.
	 */
	private static boolean isRequestHandled(int requestId){
		for(Integer id:handledRequests){
			if(id==requestId){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Rebuilds the DeviceHolder maps so they hold only the given lists under the current
	 * sub-account id, indexing devices by IMEI and attaching each state to the device with the
	 * same IMEI; missing maps are created first.
	 */
	private void setDeviceLists(ArrayList<Device> devices, ArrayList<DeviceState> deviceStates) {
		if (com.quavivio.app.car.DeviceHolder.deviceListMap == null)
			com.quavivio.app.car.DeviceHolder.deviceListMap = new HashMap<String, ArrayList<Device>>();
		if (com.quavivio.app.car.DeviceHolder.deviceStateListMap == null)
			com.quavivio.app.car.DeviceHolder.deviceStateListMap = new HashMap<String, ArrayList<DeviceState>>();
		if (com.quavivio.app.car.DeviceHolder.deviceMap == null)
			com.quavivio.app.car.DeviceHolder.deviceMap = new HashMap<String, Device>();

		com.quavivio.app.car.DeviceHolder.deviceListMap.clear();
		com.quavivio.app.car.DeviceHolder.deviceStateListMap.clear();
		com.quavivio.app.car.DeviceHolder.deviceMap.clear();
		if (devices != null) {
			com.quavivio.app.car.DeviceHolder.deviceListMap.put(com.quavivio.app.car.DeviceHolder.currentSubAccount.id, devices);
			for (Device dd : devices) {
				com.quavivio.app.car.DeviceHolder.deviceMap.put(dd.imei, dd);
			}
		}
		if (deviceStates != null) {
			com.quavivio.app.car.DeviceHolder.deviceStateListMap.put(com.quavivio.app.car.DeviceHolder.currentSubAccount.id, deviceStates);
			for (DeviceState dds : deviceStates) {
				Device d = com.quavivio.app.car.DeviceHolder.deviceMap.get(dds.imei);
				if (d != null) {
					d.state = dds;
				}
			}
		}
	}

	/**
	 * Big customers keep imeiList as it is. Otherwise it is rebuilt from devices, an empty state
	 * list is filled from the devices' own states (this adds to the shared list object), and IMEIs
	 * are removed for state 3 or for state 4 at 0,0. Example: devices A, B, C with B in state 3
	 * leave [A, C], so the navigation buttons show.
	 */
	private void updateDeviceList() {
		if(CarOnlineApp.isBigCustomer){
		}else{
			imeiList.clear();
			if (devices == null || deviceStates == null) {
				return;
			}
			for (Device d : devices) {
				if (d != null) {
					imeiList.add(d.imei);
				}
			}
			if (deviceStates.size() == 0) {
				for (Device d : devices) {
					if (d != null) {
						deviceStates.add(d.state);
					}
				}
			}
			// 过滤未启用的设备以及未定位的过期设备
			for (DeviceState ds : deviceStates) {
				if (ds != null && (ds.getState() == 3 || (ds.getState() == 4 && ds.lat == 0.0 && ds.lng == 0.0))) {
					imeiList.remove(ds.imei);
				}
			}
			// Fewer than two selectable devices hide both navigation buttons.
			if (imeiList == null || imeiList.size() == 0 || imeiList.size() == 1) {
				navLeftButton.setVisibility(View.INVISIBLE);
				navRightButton.setVisibility(View.INVISIBLE);
				fenceButtonHidden = true;
			} else {
				navLeftButton.setVisibility(View.VISIBLE);
				navRightButton.setVisibility(View.VISIBLE);
				fenceButtonHidden = false;
			}
		}
	}
	
	/**
	 * Swaps each device's state for the new one with the same IMEI but carries the previous
	 * address and oldLat/oldLng over, so the popup keeps its resolved address and resolveAddress
	 * runs only when the position really changed; states for unknown IMEIs are skipped.
	 */
	private void mergeStatesIntoDevices(){
		String address;
		double oldLat, oldLng;
		if (com.quavivio.app.car.DeviceHolder.deviceMap != null && deviceStates != null) {
			for (DeviceState ds : deviceStates) {
				if (ds != null) {
					if (com.quavivio.app.car.DeviceHolder.deviceMap.containsKey(ds.imei)) {
						Device d = com.quavivio.app.car.DeviceHolder.deviceMap.get(ds.imei);
						address = "";
						oldLat = oldLng = 0.0;
						if (d.state != null) {
							address = (String) d.state.address;
							oldLat = d.state.oldLat;
							oldLng = d.state.oldLng;
						}
						d.state = ds;
						d.state.address = address;
						d.state.oldLat = oldLat;
						d.state.oldLng = oldLng;
					}
				}
			}
		}
	}
	
	/**
	 * Same carry-over as mergeStatesIntoDevices for the shared device; states at 0,0 are ignored,
	 * and the merged state is also written to CarOnlineApp.bigCustomerDevice so both references
	 * agree.
	 */
	private void updateSharedDeviceState(DeviceState ds){
		if(ds != null && (ds.lat !=0 || ds.lng!=0)){
			String address = "";
			double oldLat = 0.0, oldLng = 0.0;
			if (sharedDevice.state != null) {
				address = (String) sharedDevice.state.address;
				oldLat = sharedDevice.state.oldLat;
				oldLng = sharedDevice.state.oldLng;
			}
			sharedDevice.state = ds;
			sharedDevice.state.address = address;
			sharedDevice.state.oldLat = oldLat;
			sharedDevice.state.oldLng = oldLng;
			
			CarOnlineApp.bigCustomerDevice.state=sharedDevice.state;
		}
	}

	/**
	 * Manual refresh: shows a 30000 ms loading dialog, sends the request for the current user type
	 * and stops the tick so no automatic request overlaps it; callback or the dialog's cancel and
	 * timeout handlers start it again.
	 */
	private void refreshDevices() {
		loadingDialog = com.quavivio.app.framework.widget.TimeoutProgressDialog.showWithTimeout(this, "", getString(R.string.loading), true, 30000,
				new com.quavivio.app.framework.widget.TimeoutProgressDialog.TimeoutListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						deviceRequestId = -1;
						singleDeviceRequestId = -1;
						if (autoRefreshEnabled) {
							startAutoRefresh();
						}
					}
					@Override
					public void onTimeout(DialogInterface dialog) {
						deviceRequestId = -1;
						singleDeviceRequestId = -1;
						Toast.makeText(BMonitorActivity.this, getString(R.string.request_fail), Toast.LENGTH_SHORT).show();
						if (autoRefreshEnabled) {
							startAutoRefresh();
						}
					}
				});
		if (!CarOnlineApp.userName.equals("\u4f53\u9a8c\u7528\u6237")) {
			if(CarOnlineApp.isBigCustomer){
				if(hasSharedDevice){
					singleDeviceRequestId = carService.requestDeviceState(CarOnlineApp.bigCustomerDevice.imei, CarOnlineApp.userName, CarOnlineApp.token.access_token, CarOnlineApp.clientType);
				}
			}else{
				deviceRequestId = carService.requestDeviceStates(CarOnlineApp.account, CarOnlineApp.userName, CarOnlineApp.token.access_token, CarOnlineApp.clientType);
			}
		} else {
			hideInfoWindowAndFence();
			double lat=22.544132, lng=113.964028;
			if(myLocationData!=null){
				lat=myLocationData.latitude;
				lng=myLocationData.longitude;
			}
			boundsRequestId = carService.requestDevicesInBounds(com.quavivio.app.car.DeviceHolder.northEastLng, com.quavivio.app.car.DeviceHolder.northEastLat, com.quavivio.app.car.DeviceHolder.southWestLng, com.quavivio.app.car.DeviceHolder.southWestLat, lng, lat,
					500, CarOnlineApp.token.access_token);		}
		
		stopAutoRefresh();
	}

	@Override
	protected void onDestroy() {
		if (carService != null) {
			carService.unbind();
		}
		
		if (clusterTask != null)
			clusterTask.cancel(true);
		
		unregisterSensors();
		stopLocation();

		if (grayCarIcon != null) {
			grayCarIcon.recycle();
		}
		if (greenCarIcon != null) {
			greenCarIcon.recycle();
		}
		if (blueCarIcon != null) {
			blueCarIcon.recycle();
		}
		if (yellowCarIcon != null) {
			yellowCarIcon.recycle();
		}
		if (redCarIcon != null) {
			redCarIcon.recycle();
		}

		if (screenReceiver != null) {
			unregisterReceiver(screenReceiver);
		}
		stopAutoRefresh();
		if (messageHandler != null) {
			messageHandler.removeMessages(1000);
		}
		super.onDestroy();
	}

	/**
	 * Inner receiver so it can reach the tick methods; screen off stops the tick and screen on
	 * restarts it only when auto refresh is enabled.
	 */
	public class ScreenOnOffReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
				stopAutoRefresh();
			} else if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
				if (autoRefreshEnabled) {
					startAutoRefresh();
				}
			}
		}
	}

	/**
	 * Public entry point for closing the info window and resetting the fence button from outside
	 * the activity.
	 */
	public void dismissOverlays() {
		hideInfoWindowAndFence();
	}
	
	/**
	 * Clears any queued tick before sending a new immediate one, so only one tick chain runs; with
	 * a non-positive interval nothing is scheduled.
	 */
	private void startAutoRefresh() {
		if (CarOnlineApp.monitorInterval > 0) {
			refreshCountdown = CarOnlineApp.monitorInterval;
			if (messageHandler != null) {
				messageHandler.removeMessages(REFRESH_MESSAGE);
				messageHandler.sendEmptyMessage(REFRESH_MESSAGE);
			}
		}
	}

	/**
	 * Removing the queued tick ends the chain, because each tick schedules the next one itself.
	 */
	private void stopAutoRefresh() {
		refreshCountdown = CarOnlineApp.monitorInterval;
		if (messageHandler != null) {
			messageHandler.removeMessages(REFRESH_MESSAGE);
		}
	}
	
	@Override
	public void onMapLoaded() {
		redrawOverlays();
		initialLoad = !centerOnTarget();		
	}
	
	boolean initialLoad=true;
	/**
	 * Centres on the device named by clickedImei, or on all devices when none was named, and
	 * returns whether there was something to centre on; with a named IMEI not in imeiList it just
	 * zooms to 18 and reports whether any device exists.
	 */
	private boolean centerOnTarget() {
		if (TextUtils.isEmpty(clickedImei)) {
			zoomToAllDevices();
			return (selectedIndex != -1);
		} else {
			if(CarOnlineApp.isBigCustomer){
				if(hasSharedDevice&&sharedDevice!=null){
					zoomLevel=18;
					focusDevice(sharedDevice, true);
					return true;
				}else{
					zoomLevel=18;
					baiduMap.animateMapStatus(MapStatusUpdateFactory.zoomTo(zoomLevel));
					return true;
				}
			}else{
				for (int i = 0; i < imeiList.size(); i++) {
					String imei = imeiList.get(i);
					if (imei != null && imei.equals(clickedImei)) {
						selectedIndex = i;
						zoomLevel = 18;
						Device device = com.quavivio.app.car.DeviceHolder.deviceMap.get(imei);
						focusDevice(device, true);
						return (device != null && device.state != null);
					}
				}
				zoomLevel = 18;
				baiduMap.animateMapStatus(MapStatusUpdateFactory.zoomTo(zoomLevel));
				autoCenter = true; // 自动中心移动不再触发视野内刷新
				return (imeiList.size() != 0);
			}
		}
	}

	/**
	 * For big customers focuses the shared device or zooms to 9. Otherwise: no devices gives zoom
	 * 9 and selectedIndex -1, one device is focused at zoom 18, and several are fitted into the
	 * bounds of those with non-zero coordinates.
	 */
	private void zoomToAllDevices() {
		if(CarOnlineApp.isBigCustomer){
			if(hasSharedDevice&&sharedDevice!=null){
				zoomLevel=18;
				focusDevice(sharedDevice, true);
			}else{
				zoomLevel=9;
				baiduMap.animateMapStatus(MapStatusUpdateFactory.zoomTo(zoomLevel));
			}
		}else{
			if (imeiList == null || imeiList.size() == 0) {
				selectedIndex = -1;
				zoomLevel = 9;
				baiduMap.animateMapStatus(MapStatusUpdateFactory.zoomTo(zoomLevel));
				autoCenter = true; // 自动中心移动不再触发视野内刷新
			} else {
				selectedIndex = 0;
				if (imeiList.size() == 1) {
					String imei = imeiList.get(selectedIndex);
					zoomLevel = 18;
					focusDevice(com.quavivio.app.car.DeviceHolder.deviceMap.get(imei), true);
				} else {
					// Raises the same counter onReceiveLocation uses, so when this runs before the
					// first GPS fix, that fix finds the count above 1 and does not move the camera
					// to the user.
					locationFixCount++;
					LatLngBounds.Builder builder = new LatLngBounds.Builder();
					for (String imei : imeiList) {
						Device d = com.quavivio.app.car.DeviceHolder.deviceMap.get(imei);
						if (d != null && d.state != null) {
							if (d.state.lat != 0.0 || d.state.lng != 0.0) {
								builder.include(new LatLng(d.state.lat, d.state.lng));
							}
						}
					}
					LatLngBounds latlngbounds = builder.build();
					baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngBounds(latlngbounds));
					autoCenter = true; // 自动中心移动不再触发视野内刷新
				}
			}
		}
	}

	@Override
	public void onBackPressed() {
		try {
			if(dragLayout.getStatus() != DragLayout.Status.Close){
				dragLayout.close();
			}
		}catch(Exception e){
			e.printStackTrace();
			super.onBackPressed();
		}
	}

	/**
	 * 左侧菜单
	 */
	private void initMenu() {
		userNameText = (TextView) findViewById(R.id.tv_name);
		accountText = (TextView) findViewById(R.id.tv_account);
		merchantInfoText = (TextView) findViewById(R.id.tv_servemerchant_info);
		merchantInfoText.setOnClickListener(this);
		infoCenterText = (TextView) findViewById(R.id.tv_info_center);
		infoCenterText.setOnClickListener(this);
		helpAndFeedbackText = (TextView) findViewById(R.id.helpandfeedback);
		helpAndFeedbackText.setOnClickListener(this);
		feedbackText = (TextView) findViewById(R.id.feedback);
		feedbackText.setOnClickListener(this);
		helpDocText = (TextView) findViewById(R.id.helpdocTv);
		helpDocText.setOnClickListener(this);
		voteText = (TextView) findViewById(R.id.tv_slidemenu_vote);
		voteText.setOnClickListener(this);
		instructionsText = (TextView) findViewById(R.id.tv_slidemenu_instructions);
		instructionsText.setOnClickListener(this);
		blacklistText = (TextView) findViewById(R.id.tv_blacklist);
		blacklistText.setOnClickListener(this);
		aboutText = (TextView) findViewById(R.id.tv_about);
		aboutText.setOnClickListener(this);
		helpText = (TextView) findViewById(R.id.tv_help);
		helpText.setOnClickListener(this);
		logoffText = (TextView) findViewById(R.id.tv_logoff);
		logoffText.setOnClickListener(this);
		settingText=(TextView) findViewById(R.id.tv_setting);
		settingText.setOnClickListener(this);
		headCarIconLayout=findViewById(R.id.headCarIconLayout);
		headCarIconLayout.setOnClickListener(this);
		carIconView=(ImageView)findViewById(R.id.img_caricon);
		infoLayout=findViewById(R.id.infoLayout);
		infoLayout.setOnClickListener(this);

		if(com.quavivio.app.framework.util.CommonUtil.isOfficialBuild()){
			instructionsText.setVisibility(View.VISIBLE);
		}else{
			helpAndFeedbackText.setVisibility(View.GONE);
			feedbackText.setVisibility(View.VISIBLE);
			instructionsText.setVisibility(View.GONE);
		}
		
		//仅租赁用户显示黑名单
		if(com.quavivio.app.framework.util.CommonUtil.isOfficialBuild()&&CarOnlineApp.token!=null&&CarOnlineApp.token.usertype==Token.UserType.LEASE){
			blacklistText.setVisibility(View.VISIBLE);
		}else{
			blacklistText.setVisibility(View.GONE);
		}
	}

	/**
	 * Counts fixes with non-zero coordinates; the camera jumps to the user's position only while
	 * the count is exactly 1.
	 */
	private int locationFixCount = 0;

	/**
	 * Turns accelerometer and magnetic readings into a compass heading: orientation[0] in radians
	 * becomes degrees and negatives are shifted by 360, so -0.5 rad is about -28.6 and becomes
	 * 331.4. The heading is only replaced when it differs by more than 5 degrees, so a new reading
	 * of 334 keeps 331.4.
	 */
	private void initSensors() {
		sensorManager = (SensorManager) this.getSystemService(SENSOR_SERVICE);
		accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		magnetometer = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
		orientationListener = new SensorEventListener() {
			@Override
			public void onSensorChanged(SensorEvent event) {
				if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
					geomagneticValues = event.values;
				}
				if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
					gravityValues = event.values;
				}
				if (event.sensor.getType() == Sensor.TYPE_ORIENTATION) {
				}
				// 方向数值为0到360，其中0°表示正北 90°表示正东 180°表示正南 270°表示正西
				float[] orientation = new float[3];
				float[] rotationMatrix = new float[9];
				SensorManager.getRotationMatrix(rotationMatrix, null, gravityValues, geomagneticValues);
				SensorManager.getOrientation(rotationMatrix, orientation);
				float yz = (float) Math.toDegrees(orientation[0]);
				float azimuth1 = 0;
				if (yz < 0) {
					azimuth1 = 360 + yz;
				} else {
					azimuth1 = yz;
				}
				if (Math.abs(azimuth - azimuth1) > 5.0d) {
					azimuth = azimuth1;
				}
			}

			@Override
			public void onAccuracyChanged(Sensor sensor, int accuracy) {
			}
		};
	}

	/**
	 * Sensor registration errors are ignored; location updates start here too, so both follow
	 * onResume and onPause.
	 */
	private void registerSensors() {
		try {
			sensorManager.registerListener(orientationListener, accelerometer, SensorManager.SENSOR_DELAY_NORMAL);
			sensorManager.registerListener(orientationListener, magnetometer, SensorManager.SENSOR_DELAY_NORMAL);
		} catch (Exception e) {
		}
		if (locationClient != null)
			locationClient.start();
	}

	/**
	 * Also stops the location client; any exception from either call is ignored.
	 */
	private void unregisterSensors() {
		try {
			sensorManager.unregisterListener(orientationListener);
			if (locationClient != null)
				locationClient.stop();
		} catch (Exception e) {
		}
	}

	/**
	 * Asks for bd09ll coordinates with addresses in high-accuracy mode, with a new fix every 1000
	 * ms, and registers this activity as listener; sensors are prepared first so azimuth exists
	 * before the first fix.
	 */
	private void initLocation() {
		initSensors();
		locationClient = new LocationClient(getApplicationContext());
		myLocationData = new MyLocationData.Builder().build();

		locationOption = new LocationClientOption();
		locationOption.setProdName("carMonitorLoc");
		locationOption.setCoorType("bd09ll");
		locationOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		locationOption.setIsNeedAddress(true);
		locationOption.setScanSpan(1000);
		locationClient.setLocOption(locationOption);
		locationClient.registerLocationListener(this);
	}

	/**
	 * Only detaches the listener; the client itself is stopped in unregisterSensors.
	 */
	private void stopLocation() {
		if (locationClient != null) {
			locationClient.unRegisterLocationListener(this);
		}
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		if (location != null) {
			if(location.getLongitude()!=0.0&&location.getLatitude()!=0.0){
				com.quavivio.app.car.DeviceHolder.lastLocation=location;
				locationFixCount++;
			}
			com.quavivio.app.car.DeviceHolder.lastLocation=location;
			// 构造定位数据
			myLocationData = new MyLocationData.Builder().accuracy(location.getRadius()).direction(azimuth)
					.latitude(location.getLatitude()).longitude(location.getLongitude())
					.satellitesNum(location.getSatelliteNumber()).build();
			
			// 设置定位数据
			baiduMap.setMyLocationData(myLocationData);

			if (locationFixCount == 1) {
				mapHandler.sendEmptyMessage(0);
			}
		}
	}

	@Override
	public void onConnectHotSpotMessage(String arg0, int arg1) {
	}
	
	/**
	 * Returns the position in imeiList, or -1 for an empty IMEI or one not in the list.
	 */
	private int indexOfImei(String imei){
		if(!com.quavivio.app.framework.util.CommonUtil.isEmpty(imei)){
			for(int i=0;i<imeiList.size();i++){
				String d=imeiList.get(i);
				if(imei.equals(d)){
					return i;
				}
			}
		}else{
			return -1;
		}
		return -1;
	}

	/**
	 * Checks the count again when the message is handled, because another fix may have arrived
	 * meanwhile; the bounds around the single user point centre the map there.
	 */
	private Handler mapHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				if(locationFixCount == 1){
					LatLngBounds.Builder builder = new LatLngBounds.Builder();
					builder.include(new LatLng(myLocationData.latitude, myLocationData.longitude));
					LatLngBounds bds = builder.build();
					baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngBounds(bds));
				}
			}
		}
	};

	@Override
	public boolean onMarkerClick(Marker marker) {
		Bundle bundle = marker.getExtraInfo();
		if (bundle != null) {
			setFollowLocation(false);
			String type = bundle.getString("type");
			if (type != null && type.equals("overlay_marker")) {
				String imei = bundle.getString("imei");
				
				if(CarOnlineApp.isBigCustomer){
					if(hasSharedDevice&&sharedDevice!=null){
						focusDevice(sharedDevice, false);
					}
				}else{
					int index = indexOfImei(imei);
					if(index!=-1){
						Device device = com.quavivio.app.car.DeviceHolder.deviceMap.get(imei);
						if (device != null && device.state != null) {
							selectedIndex = index;
							focusDevice(device, false);
						}
					}
				}
			} else if (type != null && type.equals("overlay_cluster")) {
				ClusterDevice cluster = (ClusterDevice) bundle.getSerializable("cluster");
				focusCluster(marker.getPosition(), cluster);
			}  else if (type != null && type.equals("overlay_poi")) {
				PoiInfo poiInfo = (PoiInfo) bundle.getParcelable("poiInfo");
				if (poiInfo != null) {
					showPoiInfo(poiInfo);
				}
			}
		}
		return false;
	}
	
	/**
	 * Both cases set the same NORMAL location mode; what differs is the button icon and the
	 * followingLocation flag checked in onMapStatusChangeFinish.
	 */
	private void setFollowLocation(boolean followLocation){
		this.followLocation = followLocation;
		if (this.followLocation) {
			baiduMap.setMyLocationConfiguration(new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, null));
			locationButton.setImageResource(R.drawable.nav_location_map);
			followingLocation = true;
		} else {
			baiduMap.setMyLocationConfiguration(new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, null));
			locationButton.setImageResource(R.drawable.nav_person_map);
			followingLocation = false;
		}
	}

	/**
	 * Fills the shared POI popup, hides the phone row when there is no number, and remembers the
	 * POI so redrawOverlays can reopen the window after clearing the map.
	 */
	private void showPoiInfo(PoiInfo poiInfo){
		if (poiInfo != null) {
			poiNameText.setText(poiInfo.name);
			poiAddressText.setText(poiInfo.address);
			if (!com.quavivio.app.framework.util.CommonUtil.isEmpty(poiInfo.phoneNum)) {
				poiPhoneText.setText(poiInfo.phoneNum);
				poiPhoneText.setVisibility(View.VISIBLE);
			} else {
				poiPhoneText.setVisibility(View.GONE);
			}
			InfoWindow window = new InfoWindow(poiPopView, poiInfo.location, -5);
			baiduMap.showInfoWindow(window);
			infoWindowFromPoi = true;
			infoWindowForDevice = false;
			selectedPoi = poiInfo;
		}
	}
	
	/**
	 * Does nothing for a device without state. Otherwise stops following the user, moves to the
	 * car at zoomLevel, opens its window and shows the fence button; autoCenter keeps this move
	 * from triggering a viewport request.
	 */
	private void focusDevice(Device device, boolean animation){
		if (device != null && device.state != null) {
			setFollowLocation(false);
			if (animation) {
				baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(new LatLng(device.state.lat, device.state.lng), zoomLevel));
			} else {
				baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(new LatLng(device.state.lat, device.state.lng), zoomLevel));
			}
			showDeviceInfo(device);
			autoCenter = true; // 自动中心移动不再触发视野内刷新
			infoWindowForDevice = true;
			infoWindowFromPoi = false;
			setFenceButton.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * A tap on a cluster with no data zooms one level in around the tap while zoomLevel is below
	 * 19. A real cluster zooms to 18 on its centre when the diagonal of its members' bounds is
	 * under 50 by DistanceUtil, since fitting so small a box would zoom too far; otherwise the map
	 * fits those bounds.
	 */
	private void focusCluster(LatLng position, ClusterDevice cluster){
		if(cluster == null){
			if (zoomLevel < 19) {
				// 缩放地图
				zoomLevel = baiduMap.getMapStatus().zoom + 1;
				MapStatus ms = new MapStatus.Builder().target(position).zoom(zoomLevel).build();
				baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(ms));
				autoCenter = true; // 自动中心移动不再触发视野内刷新
			}
		}else{
			ArrayList<DeviceState> markers = cluster.getmMarkers();
			if(markers == null)return;
			LatLngBounds bds = computeBounds(markers);
			if(bds == null)return;
			double dis = DistanceUtil.getDistance(bds.northeast, bds.southwest);
			if(dis < 50){
				zoomLevel = 18;
				MapStatus ms = new MapStatus.Builder().target(position).zoom(zoomLevel).build();
				baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(ms));
			}else{
				baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngBounds(bds));
			}
			autoCenter = true; // 自动中心移动不再触发视野内刷新
		}
	}
	
	/**
	 * Finds the smallest and largest latitude and longitude, held in "top" (smallest) and "bottom"
	 * (largest). Example: (30.0, 120.0) and (30.5, 119.5) give corners (30.0, 119.5) and (30.5,
	 * 120.0). The starting values stay in play only when the first entry is null; an empty or null
	 * list returns null.
	 */
	private LatLngBounds computeBounds(ArrayList<DeviceState> markers){
		LatLngBounds bds = null;
		if (markers != null && markers.size() != 0) {
			double left = 116.23, right = 116.23, top = 39.54, bottom = 39.54;
			for (int i = 0; i < markers.size(); i++) {
				DeviceState marker = markers.get(i);
				if(marker == null)continue;
				if (i == 0) {
					top = marker.lat;
					left = marker.lng;
					bottom = marker.lat;
					right = marker.lng;
				} else {
					if (marker.lat < top) {
						top = marker.lat;
					}
					if (marker.lng < left) {
						left = marker.lng;
					}
					if (marker.lat > bottom) {
						bottom = marker.lat;
					}
					if (marker.lng > right) {
						right = marker.lng;
					}
				}
			}
			LatLngBounds.Builder builder = new LatLngBounds.Builder();
			LatLng p1 = new LatLng(top, left);
			LatLng p2 = new LatLng(bottom, right);
			builder.include(p1);
			builder.include(p2);
			bds=builder.build();
		}
		return bds;
	}

	/**
	 * Fills the shared popup for one device, records it as selectedDevice, formats time, state and
	 * address, asks for an address when the position changed, and shows the window above the car.
	 */
	private void showDeviceInfo(Device device) {
		if (device != null && device.state != null) {
			popNameText.setText(device.name);
			if (TextUtils.isEmpty(device.number)) {
				popNumberText.setText("");
			} else {
				popNumberText.setText(device.number);
			}
				
			selectedDevice = device;
			
			// The second row appears only when there is a valid ACC reading, a location type or a
			// power value; the inner check hides it for a GM08A device whose only data is power.
			if((device.state.acc != -1 && device.state.acc_seconds > 0) || !com.quavivio.app.framework.util.CommonUtil.isEmpty(device.state.locationType)||!com.quavivio.app.framework.util.CommonUtil.isEmpty(device.state.power)){
				if((device.state.acc != -1 && device.state.acc_seconds > 0) || (!com.quavivio.app.framework.util.CommonUtil.isEmpty(device.state.locationType))||com.quavivio.app.framework.util.CommonUtil.isEmpty(device.dev_type)||!device.dev_type.equals("GM08A")){
					line2View.setVisibility(View.VISIBLE);
					pldaLayout.setVisibility(View.VISIBLE);
					
					// The location/power block is hidden when both are empty, or when only power
					// exists on a GM08A device, whose power value is never shown.
					if(com.quavivio.app.framework.util.CommonUtil.isEmpty(device.state.locationType)&&com.quavivio.app.framework.util.CommonUtil.isEmpty(device.state.power)){
						plLayout.setVisibility(View.GONE);
					}else if(com.quavivio.app.framework.util.CommonUtil.isEmpty(device.state.locationType)&&!com.quavivio.app.framework.util.CommonUtil.isEmpty(device.dev_type)&&device.dev_type.equals("GM08A")){
						plLayout.setVisibility(View.GONE);
					}else{
						plLayout.setVisibility(View.VISIBLE);
						
						if(com.quavivio.app.framework.util.CommonUtil.isEmpty(device.state.locationType)){
							locationLayout.setVisibility(View.GONE);
						}else{
							locationLayout.setVisibility(View.VISIBLE);
							accStateLocationText.setText(device.state.locationType);
						}
						if(com.quavivio.app.framework.util.CommonUtil.isEmpty(device.state.power)||(!com.quavivio.app.framework.util.CommonUtil.isEmpty(device.dev_type)&&device.dev_type.equals("GM08A"))){
							powerLayout.setVisibility(View.GONE);
						}else{
							powerLayout.setVisibility(View.VISIBLE);
							accStatePowerText.setText(device.state.power);
						}
					}

					// ACC is shown only when it is not -1 and has a positive duration; values 1
					// and 0 pick the open or closed label, and the duration is added only when
					// enabled app-wide.
					if(device.state.acc != -1 && device.state.acc_seconds > 0){
						accLayout.setVisibility(View.VISIBLE);
						if (device.state.acc== 1) {
							popAccStateText.setText(getString(R.string.acc_open));
							if (CarOnlineApp.showAccDuration) {
								popAccSecondsText.setText(String.format("(%1$s)", TimeFormatUtil.formatDuration(this, device.state.acc_seconds)));
							} else {
								popAccSecondsText.setText("");
							}
						} else if (device.state.acc == 0) {
							popAccStateText.setText(getString(R.string.acc_close));
							if (CarOnlineApp.showAccDuration) {
								popAccSecondsText.setText(String.format("(%1$s)", TimeFormatUtil.formatDuration(this, device.state.acc_seconds)));
							} else {
								popAccSecondsText.setText("");
							}
						}
					}else{
						accLayout.setVisibility(View.GONE);
					}
				}else{
					line2View.setVisibility(View.GONE);
					pldaLayout.setVisibility(View.GONE);
				}
			}else{
				line2View.setVisibility(View.GONE);
				pldaLayout.setVisibility(View.GONE);
			}
			
			// heart_time is in seconds; multiplying by 1000L makes the arithmetic long, so
			// 1,700,000,000 s becomes 1,700,000,000,000 ms without int overflow.
			String timeStr=(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")).format(new Date(device.state.heart_time*1000L));
			nowTimeText.setText(timeStr);
				// States 0 to 4 pick the label; 0 shows the speed in km/h, 1, 2 and 4 show how
				// long the car has been in that state.
				switch (device.state.getState()) {
				case 0:
					popSpeedText.setVisibility(View.VISIBLE);
					popSpeedText.setText(device.state.speed + "km/h");
					popStateText.setText(R.string.car_state_runing2);
					break;
				case 1:
					popSpeedText.setVisibility(View.VISIBLE);
					popSpeedText.setText(TimeFormatUtil.formatDuration(this, device.state.seconds));
					popStateText.setText(R.string.car_state_stop2);
					break;
				case 2:
					popSpeedText.setVisibility(View.VISIBLE);
					popSpeedText.setText(TimeFormatUtil.formatDuration(this, device.state.seconds));
					popStateText.setText(R.string.car_state_offline2);
					break;
				case 3:
					popStateText.setText(R.string.car_state_disable2);
					break;
				case 4:
					popSpeedText.setVisibility(View.VISIBLE);
					popSpeedText.setText(TimeFormatUtil.formatDuration(this, device.state.seconds));
					popStateText.setText(R.string.car_state_expire2);
					break;
				default:
					break;
				}
			popAddressText.setText(device.state.address);

			// 0,0 means the device has never been positioned, so no address is requested.
			if (device.state.lat == 0.0 && device.state.lng == 0.0) {

				popAddressText.setText(getString(R.string.not_positioned));
			} else {
				// oldLat and oldLng mark the position whose address was last requested; updating
				// them before resolveAddress stops repeated requests for the same place.
				if (device.state.oldLat != device.state.lat || device.state.oldLng != device.state.lng) {
					if (CarOnlineApp.isBigCustomer && sharedDevice != null) {
						sharedDevice.state.oldLat = device.state.lat;
						sharedDevice.state.oldLng = device.state.lng;
					}
					if (!CarOnlineApp.isBigCustomer) {
						device.state.oldLat = device.state.lat;
						device.state.oldLng = device.state.lng;
					}
					resolveAddress(device);
				}
				// Until the address arrives, a placeholder string stands in for an empty address.
				if (TextUtils.isEmpty(device.state.address)) {
					popAddressText.setText(getString(R.string.reverse));
				}
			}

			LatLng latLng = new LatLng(device.state.lat, device.state.lng);
			InfoWindow window=new InfoWindow(popupView, latLng, getResources().getDimensionPixelSize(R.dimen.map_infowindow_y_margin));
			baiduMap.showInfoWindow(window);
		}
	}
	
	/**
	 * A cached address for these coordinates is used at once; otherwise a request goes out and its
	 * id is mapped to the IMEI and coordinates so the 1006 response can be matched back.
	 */
	protected void resolveAddress(Device device) {
		String address=CarOnlineApp.getCachedAddress(device.state.lng, device.state.lat);
		if(com.quavivio.app.framework.util.CommonUtil.isEmpty(address)){
			int requestId = carService.requestAddress(CarOnlineApp.token.access_token, device.state.lng, device.state.lat, CarOnlineApp.userName, CarOnlineApp.clientType);
			requestImeis.put(requestId, device.imei);
			pendingLatLngs.put(requestId, new LatLng(device.state.lat, device.state.lng));
		}else{
			device.state.address=address;
			popAddressText.setText(device.state.address);
		}
	}
	
	/**
	 * Closes any info window, clears both window flags and sets the fence button by
	 * fenceButtonHidden.
	 */
	private void hideInfoWindowAndFence(){
		baiduMap.hideInfoWindow();
		if(fenceButtonHidden){
			setFenceButton.setVisibility(View.VISIBLE);
		}else{
			setFenceButton.setVisibility(View.GONE);
		}
		infoWindowForDevice = false;
		infoWindowFromPoi = false;
	}

	/**
	 * Tapping empty map closes the current window.
	 */
	@Override
	public void onMapClick(LatLng arg0) {
		hideInfoWindowAndFence();
	}

	@Override
	public boolean onMapPoiClick(MapPoi arg0) {
		return false;
	}

	@Override
	public void onMapStatusChange(MapStatus status) {
	}

	/**
	 * Clears everything from the map and draws it again: POI overlays only above zoom 15, then the
	 * POI window if one was open, then cars. Under 200 states markers are drawn now; from 200 the
	 * clustering task draws later. A device window open before the clear is reopened for the
	 * device at selectedIndex.
	 */
	private void redrawOverlays() {
		baiduMap.clear();
		if (poiOverlays != null) {
			if (baiduMap.getMapStatus().zoom > 15) {
				for (KeywordPoiOverlay overlay : poiOverlays) {
					if (overlay != null) {
						overlay.addToMap();
					}
				}
			}
		}
		if (infoWindowFromPoi) {
			if(selectedPoi!=null){
				showPoiInfo(selectedPoi);
			}
		}
		
		if(CarOnlineApp.isBigCustomer){
			if(hasSharedDevice&&sharedDevice!=null){
				drawDeviceMarker(sharedDevice.state);
				if (infoWindowForDevice) {
					showDeviceInfo(sharedDevice);
				}
			}
		}else{
			if (deviceStates != null && deviceStates.size() > 0) {
				if (deviceStates.size() < 200) {
					drawDeviceMarkers();
				} else {
					startClusterTask();
				}
				if (infoWindowForDevice && selectedIndex >= 0 && selectedIndex < imeiList.size()) {
					String imei = imeiList.get(selectedIndex);
					if (imei != null) {
						Device d = com.quavivio.app.car.DeviceHolder.deviceMap.get(imei);
						showDeviceInfo(d);
					}
				}
			}
		}
	}

	/**
	 * Skips disabled devices and expired ones at 0,0. Moving cars are green up to 80, yellow above
	 * 80 up to 120, red above 120, so speed 95 is yellow; state 1 is blue, state 2 gray.
	 * Positioned state-4 cars get no icon and are not drawn. Markers rotate by the negative course
	 * and carry their IMEI for onMarkerClick.
	 */
	private void drawDeviceMarkers() {
		if (deviceStates != null) {
			for (int i = 0; i < deviceStates.size(); i++) {
				BitmapDescriptor icon = null;
				DeviceState ds = deviceStates.get(i);
				if (ds == null)
					continue;
				if (ds.getState() == 3
						|| (ds.getState() == 4 && ds.lat == 0.0 && ds.lng == 0.0)) {
					continue;
				}
				if (ds.getState() == 0) {
					if (ds.speed <= 80) {
						icon = greenCarIcon;
					} else if (ds.speed > 80 && ds.speed <= 120) {
						icon = yellowCarIcon;
					} else if (ds.speed > 120) {
						icon = redCarIcon;
					}
				} else if (ds.getState() == 1) {
					icon = blueCarIcon;
				} else if (ds.getState() == 2) {
					icon = grayCarIcon;
				}
				if (icon != null) {
					LatLng ll = new LatLng(ds.lat, ds.lng);
					Bundle bundle = new Bundle();
					bundle.putString("imei", ds.imei);
					bundle.putString("type", "overlay_marker");
					MarkerOptions options = new MarkerOptions()
						.position(ll)// 所显示的point
						.icon(icon)
						.zIndex(9)
						.draggable(false)
						.rotate(-ds.course)
						.extraInfo(bundle)
						.anchor(0.5f, 0.5f);
					baiduMap.addOverlay(options);
				}
			}
		}
	}
	
	/**
	 * Same icon rules for one state, used for the big-customer shared device; it also requires
	 * deviceStates to be non-null.
	 */
	private void drawDeviceMarker(DeviceState deviceState){
		if (deviceStates != null && deviceState != null) {
			BitmapDescriptor icon = null;
			if (deviceState.getState() == 3
					|| (deviceState.getState() == 4 && deviceState.lat == 0.0 && deviceState.lng == 0.0)) {
				return;
			}
			if (deviceState.getState() == 0) {
				if (deviceState.speed <= 80) {
					icon = greenCarIcon;
				} else if (deviceState.speed > 80 && deviceState.speed <= 120) {
					icon = yellowCarIcon;
				} else if (deviceState.speed > 120) {
					icon = redCarIcon;
				}
			} else if (deviceState.getState() == 1) {
				icon = blueCarIcon;
			} else if (deviceState.getState() == 2) {
				icon = grayCarIcon;
			}
			if (icon != null) {
				LatLng ll = new LatLng(deviceState.lat, deviceState.lng);
				Bundle bundle = new Bundle();
				bundle.putString("imei", deviceState.imei);
				bundle.putString("type", "overlay_marker");
				MarkerOptions options = new MarkerOptions()
				.position(ll)// 所显示的point
				.icon(icon)
				.zIndex(9)
				.draggable(false)
				.rotate(-deviceState.course)
				.extraInfo(bundle)
				.anchor(0.5f, 0.5f);
				baiduMap.addOverlay(options);
			}
		}
	}

	/**
	 * Holds the write lock while cancelling the running task and starting a fresh one on the
	 * current states.
	 */
	private void startClusterTask(){
		if (deviceStates != null) {
			clusterLock.writeLock().lock();
			try {
				if(clusterTask!= null)clusterTask.cancel(true);
				clusterTask = new ClusterTask();
				clusterTask.execute();
			} finally {
				clusterLock.writeLock().unlock();
			}
		}
	}
	
	/**
	 * Clusters in the background with DeviceClusterer, which is given mapView and the radius, and
	 * draws the result on the main thread; a task cancelled by startClusterTask does not reach
	 * onPostExecute, so only the newest result is drawn.
	 */
	private class ClusterTask extends AsyncTask<Void, Integer, ArrayList<ClusterDevice>> {
		
		@Override
		protected ArrayList<ClusterDevice> doInBackground(Void... params) {
			return buildClusters(params);
		}
		
		@Override
		protected void onPostExecute(ArrayList<ClusterDevice> result) {
			onClustersReady(result);
		}
		
		protected ArrayList<ClusterDevice> buildClusters(Void... params) {
			ArrayList<ClusterDevice> clusters = null;
			if(deviceStates != null){
				DeviceClusterer clusterSelector = new DeviceClusterer(BMonitorActivity.this, mapView, BMonitorActivity.CLUSTER_RADIUS);
				clusters = clusterSelector.cluster(deviceStates);
			}
			return clusters;
		}
		
		protected void onClustersReady(ArrayList<ClusterDevice> clusters){
			drawClusters(clusters);
		}
	}

	/**
	 * Below zoom 15 a cluster of two or more becomes one count marker whose background depends on
	 * size: under 10 m0, 10 to 49 m1, 50 to 99 m2, 100 to 499 m3, 500 and up m4, so 37 gives m1.
	 * Otherwise each member is drawn as a car marker with the usual icon rules.
	 */
	private synchronized void drawClusters(ArrayList<ClusterDevice> clusters) {
		if (clusters != null) {
			for (ClusterDevice cluster : clusters) {
				View drawable = LayoutInflater.from(BMonitorActivity.this).inflate(R.layout.drawable_mark, null);
				TextView text = (TextView) drawable.findViewById(R.id.drawble_mark);
				text.setPadding(3, 3, 3, 3);
				BitmapDescriptor bitmap = null;
				ArrayList<DeviceState> markers = new ArrayList<DeviceState>();
				
				int textSize = 0;
				markers = cluster.getmMarkers();
				if(markers == null)continue;
				textSize = markers.size();
				if (zoomLevel < 15  && textSize >= 2) {
					text.setText(textSize + "");
					if (textSize < 10) {
						text.setBackgroundResource(R.drawable.m0);
					} else if (textSize >= 10 && textSize < 50) {
						text.setBackgroundResource(R.drawable.m1);
					} else if (textSize >= 50 && textSize < 100) {
						text.setBackgroundResource(R.drawable.m2);
					} else if (textSize >= 100 && textSize < 500) {
						text.setBackgroundResource(R.drawable.m3);
					} else {
						text.setBackgroundResource(R.drawable.m4);
					}
					LatLng ll = cluster.getmCenterBaidu(1, 1);
					Bundle bundle = new Bundle();
					bundle.putSerializable("cluster", cluster);
					bundle.putString("type", "overlay_cluster");
					// The inflated layout with the count is turned into the marker bitmap, so the
					// number is part of the icon.
					bitmap = BitmapDescriptorFactory.fromView(drawable);
					MarkerOptions textOptions = new MarkerOptions()
						.position(ll)// 所显示的point
						.icon(bitmap)
						.zIndex(9)
						.draggable(false)
						.extraInfo(bundle)
						.anchor(0.5f, 0.5f);
					baiduMap.addOverlay(textOptions);
				} else {
					for (DeviceState marker : markers) {
						BitmapDescriptor icon = null;
						if (marker.getState() == 0) {
							if (marker.speed <= 80) {
								icon = greenCarIcon;
							} else if (marker.speed > 80 && marker.speed <= 120) {
								icon = yellowCarIcon;
							} else if (marker.speed > 120) {
								icon = redCarIcon;
							}
						} else if (marker.getState() == 1) {
							icon = blueCarIcon;
						} else if (marker.getState() == 2) {
							icon = grayCarIcon;
						}
						if (icon != null) {
							LatLng ll = new LatLng(marker.lat, marker.lng);
							Bundle bundle = new Bundle();
							bundle.putString("imei", marker.imei);
							bundle.putString("type", "overlay_marker");
							MarkerOptions options = new MarkerOptions()
								.position(ll)// 所显示的point
								.icon(icon)
								.zIndex(9)
								.draggable(false)
								.rotate(-marker.course)
								.extraInfo(bundle)
								.anchor(0.5f, 0.5f);
							baiduMap.addOverlay(options);
						}
					}
				}
			}
		}
	}

	@Override
	public void onMapStatusChangeFinish(MapStatus status) {
		MapStatus mapStatus = baiduMap.getMapStatus();
		zoomLevel = mapStatus.zoom;
		
		if(lastMapStatus == null || lastMapStatus.zoom != mapStatus.zoom){
			zoomControl.updateZoomLevel(zoomLevel);
		}
		
		if(lastMapStatus == null || lastMapStatus.zoom != mapStatus.zoom || pixelDistance(baiduMap, lastMapStatus.target, mapStatus.target)>200){
			if(deviceStates.size()>=200){
				redrawOverlays();
			}
			if(CarOnlineApp.userName.equals("\u4f53\u9a8c\u7528\u6237")){
				if(!autoCenter){
					LatLngBounds bds = baiduMap.getMapStatus().bound;
					if (bds != null) {
						com.quavivio.app.car.DeviceHolder.northEastLat = bds.northeast.latitude;
						com.quavivio.app.car.DeviceHolder.northEastLng = bds.northeast.longitude;
						com.quavivio.app.car.DeviceHolder.southWestLat = bds.southwest.latitude;
						com.quavivio.app.car.DeviceHolder.southWestLng = bds.southwest.longitude;
						hideInfoWindowAndFence();
						double lat=22.544132, lng=113.964028;
						if(myLocationData!=null){
							lat=myLocationData.latitude;
							lng=myLocationData.longitude;
						}
						boundsRequestId = carService.requestDevicesInBounds(com.quavivio.app.car.DeviceHolder.northEastLng, com.quavivio.app.car.DeviceHolder.northEastLat, com.quavivio.app.car.DeviceHolder.southWestLng, com.quavivio.app.car.DeviceHolder.southWestLat, lng, lat,
								500, CarOnlineApp.token.access_token);	
					}
				}
				autoCenter = false;
			}
		}
		
		if(lastMapStatus == null || lastMapStatus.zoom != mapStatus.zoom
				|| pixelDistance(baiduMap, lastMapStatus.target, mapStatus.target)>200){
			if(mapStatus.zoom > 15){
				searchPoisInBounds();
			}
		}

		//缩放级别不大于15时移除兴趣点并关闭兴趣点弹框
		if(poiOverlays != null && poiOverlays.size()!=0 && mapStatus.zoom <= 15){
			for(KeywordPoiOverlay poiOverlay : poiOverlays){
				poiOverlay.removeFromMap();
			}
			if(infoWindowFromPoi){
				hideInfoWindowAndFence();
			}
		}
		lastMapStatus = baiduMap.getMapStatus();
		// Following the user ends once the map centre is more than 10 away by DistanceUtil from
		// the position last centred on.
		if(followingLocation && DistanceUtil.getDistance(new LatLng(lastLatitude, lastLongitude), lastMapStatus.target)>10){
			baiduMap.setMyLocationConfiguration(new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, null));
			followingLocation = false;
		}
	}
	
	private boolean isSameLatLng(LatLng lng1, LatLng lng2){
		if(lng1 == null || lng2 == null)return false;
		return lng1.latitude==lng2.latitude && lng1.longitude==lng2.longitude;
	}
	
	/**
	 * Converts the ground distance between two points into equator pixels at the current zoom;
	 * when one pixel covers 5, a distance of 1500 gives 300, above the 200 threshold. Returns 0
	 * when any input or the projection is missing.
	 */
	private float pixelDistance(BaiduMap map, LatLng pt1, LatLng pt2){
		float distance = 0;
		if(map!=null && pt1!=null && pt2!=null){
			Projection projection = map.getProjection();
			if(projection != null){
				distance = projection.metersToEquatorPixels((float) DistanceUtil.getDistance(pt1, pt2));
			}
		}
		return distance;
	}

	@Override
	public void onMapStatusChangeStart(MapStatus status) {
	}
	
	/**
	 * Static with a weak reference so queued delayed messages do not keep a destroyed activity
	 * alive; once the activity is collected, messages are ignored and the chain stops.
	 */
	private static class MonitorHandler extends Handler {
		WeakReference<BMonitorActivity> activityRef;

		public MonitorHandler(BMonitorActivity activity) {
			activityRef = new WeakReference<BMonitorActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			BMonitorActivity activity = activityRef.get();

			if (activity != null) {
				if (msg.what == REFRESH_MESSAGE) {
					// At zero the request matching the user type is sent and the countdown reset;
					// with an interval of 10 started at time 0, ticks at 0 through 9 only count
					// down and the request goes out at 10.
					if (activity.refreshCountdown <= 0) {
						if (!CarOnlineApp.userName.equals("\u4f53\u9a8c\u7528\u6237")) {
							if(CarOnlineApp.isBigCustomer){
								if(hasSharedDevice&&sharedDevice!=null){
									activity.singleDeviceRequestId = activity.carService.requestDeviceState((sharedDevice.imei), CarOnlineApp.userName, CarOnlineApp.token.access_token, CarOnlineApp.clientType);
								}
							}else{
								activity.deviceRequestId = activity.carService.requestDeviceStates(CarOnlineApp.account, CarOnlineApp.userName, CarOnlineApp.token.access_token, CarOnlineApp.clientType);
							}
						} else {
							activity.hideInfoWindowAndFence();
							double lat=22.544132, lng=113.964028;
							if(activity.myLocationData!=null){
								lat=activity.myLocationData.latitude;
								lng=activity.myLocationData.longitude;
							}
							activity.boundsRequestId = activity.carService.requestDevicesInBounds(com.quavivio.app.car.DeviceHolder.northEastLng, com.quavivio.app.car.DeviceHolder.northEastLat, com.quavivio.app.car.DeviceHolder.southWestLng, com.quavivio.app.car.DeviceHolder.southWestLat, lng, lat,
									500, CarOnlineApp.token.access_token);
						}
						activity.refreshCountdown = CarOnlineApp.monitorInterval;
					}
					// The tick always schedules the next one a second later, so the chain runs
					// until stopAutoRefresh removes it.
					sendEmptyMessageDelayed(REFRESH_MESSAGE, 1000);
					activity.refreshCountdown--;
				} else if (msg.what == 1000) {
					activity.hideAdvertisement();
				}
			}
		}
	}
	
	/**
	 * For each window advertisement with a URL, the image file named after the URL is read from
	 * app storage. If it exists, an impression (type 2) is reported and the image shown at the
	 * configured size when both dimensions are non-zero, hidden again after 5000 ms through
	 * message 1000; otherwise it is downloaded for a later showing. With several such
	 * advertisements, the last one with a file stays on screen.
	 */
	private void showAdvertisement(){
		hideAdvertisement();
		
		try{
			if(com.quavivio.app.car.DeviceHolder.adverList!=null){
				for(Adver ad:com.quavivio.app.car.DeviceHolder.adverList){
					if(ad.adverType==Adver.AdType.AdTypeWindow){
						if(!com.quavivio.app.framework.util.CommonUtil.isEmpty(ad.adverUrl)){
							String fileName=UrlFileUtil.getFileName(ad.adverUrl);
							Bitmap bm= BitmapFactory.decodeFile((getFileStreamPath(fileName).getPath()));
							if(bm!=null){
								carService.reportAdver(ad.adverId, ad.cityCode, CarOnlineApp.userLng, CarOnlineApp.userLat, "BAIDU", "BAIDU", 2);
								adImage.setTag(ad);
								adImage.setImageBitmap(bm);
								if(CarOnlineApp.adverWidth!=0&&CarOnlineApp.adverHeight!=0){
									RelativeLayout.LayoutParams params=(RelativeLayout.LayoutParams) adImage.getLayoutParams();
									params.width=CarOnlineApp.adverWidth;
									params.height=CarOnlineApp.adverHeight;
									adImage.setLayoutParams(params);
								}
								adPopLayout.setVisibility(View.VISIBLE);

								messageHandler.sendEmptyMessageDelayed(1000, 5000);
							}else{
								carService.downloadAdver(ad.adverUrl,fileName);
							}
						}
					}
				}
			}
		}catch(Exception e){
			com.tencent.bugly.crashreport.CrashReport.postCatchedException(e);
		}
	}
	
	/**
	 * Cancels the pending auto-hide before hiding, so an old timer cannot close a newer
	 * advertisement.
	 */
	private void hideAdvertisement(){
		if(messageHandler!=null){
			messageHandler.removeMessages(1000);
		}
		
		if(adPopLayout!=null){
			adPopLayout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * An empty or invalid target URL makes the tap do nothing; otherwise a click (type 1) is
	 * reported, the advertisement page opens and the window closes.
	 */
	private void onAdverClicked(Adver adver){
		if(adver!=null){
			String url=adver.adverJpumpUrl;
			if(com.quavivio.app.framework.util.CommonUtil.isEmpty(url)||com.quavivio.app.framework.util.CommonUtil.isInvalidUrl(url)){
				
			}else{
				carService.reportAdver(adver.adverId,adver.cityCode, CarOnlineApp.userLng, CarOnlineApp.userLat, "BAIDU", "BAIDU", 1);
				Intent it=new Intent(this, AdverActivity.class);
				it.putExtra("adver", adver);
				startActivity(it);
				
				hideAdvertisement();	
			}
		}
	}
	
	@Override
	public void onPageShow() {
	}

	@Override
	public void onPageHide() {
	}
	
	/**
	 * Lets other code close the daily red packet when one was created.
	 */
	public void dismissRedPacket(){
		if(dailyRedPacket!=null){
			dailyRedPacket.dismiss();
		}
	}

	@Override
	public void onPageChanged(int index) {
	}
	
	@Override
	public void onDeviceListChanged() {
		devices=com.quavivio.app.car.DeviceHolder.deviceListMap.get(com.quavivio.app.car.DeviceHolder.currentSubAccount.id);
		updateDeviceList();
		redrawOverlays();
		centerOnTarget();
	}
	
	/**
	 * 清除地图上的所有内容
	 */
	private void clearMap() {
		baiduMap.clear();
	}
}
