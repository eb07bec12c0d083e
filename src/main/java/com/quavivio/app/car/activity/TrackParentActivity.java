/*
 * Shows one tracked device on a map and keeps its details current. The device comes from the
 * launching intent, and its name, number, engine and location status, last report time and address
 * go into an info panel. A handler ticks once a second, counts down the configured track interval,
 * and then asks DeviceService for the device state. Replies arrive in callback, where they are
 * matched against stored request ids. There the state is copied in place, the map is redrawn
 * through subclass hooks and an address lookup follows. Polling starts in onResume and on
 * screen-on, and stops on pause, stop, destroy and screen-off.
 */
package com.quavivio.app.car.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.quavivio.app.car.CarOnlineApp;
import com.quavivio.app.car.DeviceRepository;
import com.quavivio.app.car.R;
import com.quavivio.app.car.bean.Device;
import com.quavivio.app.car.bean.DeviceState;
import com.quavivio.app.car.bean.Fence;
import com.quavivio.app.car.bean.TextSet;
import com.quavivio.app.car.map.amap.AMapLBSServiceProxy;
import com.quavivio.app.car.service.DeviceService;
import com.quavivio.app.car.widget.ZoomControlView;
import com.quavivio.app.framework.app.ActivityStateManager;
import com.quavivio.app.framework.app.Result;
import com.quavivio.app.framework.util.MovingNotifier;
import com.quavivio.app.framework.util.PopupHelper;
import com.quavivio.app.framework.util.PreferenceUtils;
import com.quavivio.app.framework.util.StringUtils;
import com.quavivio.app.framework.util.TimeFormatUtil;
import com.quavivio.app.newbusiness.ui.base.BaseActivityY;
import com.quavivio.app.util.MapPreferences;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * Abstract: map movement, map mode, overlays and markers are left to subclasses. This class owns
 * view binding, polling, service replies and hand-off to external navigation apps. It registers
 * itself as DeviceService's ResultCallback in onCreate and unregisters in onDestroy. Each query it
 * sends is tagged with hashCode(), and the reply comes back through callback.
 */
@SuppressLint({ "NewApi" })
public abstract class TrackParentActivity extends BaseActivityY implements OnClickListener,
		DeviceService.ResultCallback {
	protected MapPreferences prefs;

	// Pattern for a distance and its unit; for example String.format(distanceFormat, 1.234, "km")
	// gives "1.2km".
	protected final String distanceFormat = "%1$.1f%2$s";
	protected final float zoomScale = 0.5f;

	protected RelativeLayout mapLayout;
	protected ZoomControlView zoomControl;

	private ImageButton locateDeviceBtn;
	private ImageButton locateMeBtn;
	private ImageButton mapSwitchBtn;
	protected ImageButton panoramaBtn;
	private ImageButton signalBtn;
	private ImageButton backBtn;

	protected TextView devNameTv;
	protected TextView devNumTv;
	protected TextView stayTimeTv;
	protected TextView distanceTv;
	protected TextView upTimeTv;
	protected TextView statusTitleTv;
	protected TextView fdjStatusTv;
	protected TextView addressTv;

	protected boolean trackingFlag;
	protected boolean pendingFlag;
	protected boolean navSignalOn;

	protected View poiPopupView;
	protected TextView poiAddressTv;
	protected TextView poiNameTv;
	protected TextView poiPhoneTv;

	private ScreenOnOffReceiver screenReceiver;

	// The what value of the one-second tick. startPolling removes queued copies of it before
	// posting a new one, so only one tick chain runs at a time.
	protected static final int MSG_POLL = 2;
	private String[] intervalEntries;

	// Created in onCreate when the power service is available. It is acquired in onStart only
	// while polling is enabled and released in onPause.
	private PowerManager.WakeLock wakeLock;

	// Taken from the "device_data" extra. Its state object is updated in place by callback and
	// read by the click handlers and route builders.
	protected Device trackDevice;
	protected Device device;
	protected Fence fence;

	// myLat and myLng are filled by moveToMyLocation from the last phone fix. The route builders
	// read both coordinate pairs as they stand at click time.
	protected double myLat, myLng, destLat, destLng;
	// Chosen by updateDeviceInfo from the state code and speed. It keeps its previous value for
	// state codes that no case handles.
	protected int carIconRes;

	// Set to true by initPolling when the track interval is positive. It gates the wake lock in
	// onStart, restarts on screen-on, and the restart after a failed request.
	private boolean pollEnabled = false;
	protected Handler pollHandler;
	protected DeviceService trackService;
	protected int mapType = 0;

	// Ids returned by the latest state and fence queries; -1 until the first one is sent. callback
	// accepts only a reply whose id matches, so replies to superseded requests are dropped.
	private int deviceStateRequestId = -1;
	private int fenceRequestId = -1;
	// Alternates between 0 and 1 on each map-switch click and is passed to setMapMode.
	private int mapMode = 0;

	// Limits the moving notification to once per moving spell. It is set when the notification
	// fires in state 0 and cleared whenever the device reports state 1, 2, 3 or 4.
	private boolean movingNotified = false;

	// Id of the latest address query; -1 until one is sent. An address reply counts only if it
	// matches this id.
	private int addressRequestId = -1;

	/** 轮询计数 */
	private int pollCountdown = 0;

	// Cleared by updateDeviceInfo once a device with a state has been shown.
	protected boolean loadingFlag = false;
	// Dismissed by callback on every reply when it is present.
	protected com.quavivio.app.framework.widget.LoadingDialog loadingDialog;

	private View rootView = null;
	// Maps an address request id to the device that was queried. The reply's address can then be
	// cached under that device's coordinates, and the entry removed.
	private SparseArray<Device> pendingDevices = new SparseArray<Device>();

	// Order matters. prefs must exist before initViews reads button icons from it and before
	// initPolling reads the interval. Views must be bound before updateSignalIcon touches
	// signalBtn. loadDeviceFromIntent may call finish(), but onCreate still runs to the end.
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		rootView = LayoutInflater.from(this).inflate(R.layout.activity_track_map, null);
		setContentView(rootView);
		prefs = MapPreferences.getInstance(this);
		navSignalOn = PreferenceUtils.getBoolean("nav_signal_map", false);
		initViews();
		initPoiView();
		initPolling();
		updateSignalIcon(navSignalOn);
		MobclickAgent.onEvent(this, "ev_track");
		MobclickAgent.onEvent(this, "ev_function",
				new HashMap<String,String>().put("ev_function", prefs.getMapName() + "地图" + "追踪"));
		ActivityStateManager.register(this);
		loadDeviceFromIntent(getIntent());

		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		if (pm != null) {
			// SCREEN_DIM_WAKE_LOCK keeps the screen on at low brightness while held; the tag only
			// labels the lock.
			wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "coomixcar:track");
		} else {
			wakeLock = null;
		}
		// Registering the callback here is what routes every query result into callback.
		trackService = DeviceService.getInstance(this);
		trackService.registerCallback(this);

		// 屏幕亮暗广播监听
		screenReceiver = new ScreenOnOffReceiver();
		// Screen on and off broadcasts pause and resume polling through ScreenOnOffReceiver.
		IntentFilter intFilter = new IntentFilter(Intent.ACTION_SCREEN_ON);
		intFilter.addAction(Intent.ACTION_SCREEN_OFF);
		registerReceiver(screenReceiver, intFilter);

		// amap location
		AMapLBSServiceProxy.getInstance(this).startLocation();

		// 请求围栏
		requestFence();
	}

	// Syncs name, number and phone from CarOnlineApp.allDevice when it has the same imei and any
	// of the three fields differ, then refreshes the panel. For example, same imei and a changed
	// name: all three fields are copied and updateDeviceInfo runs. If all three are equal, nothing
	// is redrawn.
	@Override
	public void onStart() {
		super.onStart();
		// isHeld() is checked so repeated onStart calls do not stack acquisitions on the same
		// lock.
		if (null != wakeLock && !wakeLock.isHeld() && pollEnabled) {
			wakeLock.acquire();
		}

		if (CarOnlineApp.allDevice != null) {
			Device tmpDev = CarOnlineApp.allDevice;
			if (tmpDev != null && trackDevice.imei.equals(tmpDev.imei)) {
				if (!(TextUtils.equals(trackDevice.name, tmpDev.name) && TextUtils.equals(
						trackDevice.number, tmpDev.number) && TextUtils.equals(trackDevice.phone, tmpDev.phone))) {
					trackDevice.name = tmpDev.name;
					trackDevice.number = tmpDev.number;
					trackDevice.phone = tmpDev.phone;

					updateDeviceInfo(trackDevice);
				}
			}
		}
	}

	// Restarts the tick chain and sends an immediate state request, so returning to the screen
	// shows fresh data without waiting a full interval.
	@Override
	public void onResume() {
		super.onResume();
		startPolling();
	}

	@Override
	public void onPause() {
		super.onPause();
		stopPolling();
		if (wakeLock != null && wakeLock.isHeld()) {
			wakeLock.release();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		// stopPolling only removes queued ticks, so calling it again here and in onDestroy after
		// onPause is harmless.
		stopPolling();
	}

	@Override
	public void onDestroy() {
		// The receiver and the service callback are removed before super.onDestroy, so no later
		// broadcast or reply reaches this activity. The moving notification is cancelled as well.
		if (screenReceiver != null) {
			unregisterReceiver(screenReceiver);
		}
		if (null != trackService) {
			trackService.unregisterCallback(this);
		}
		stopPolling();
		MovingNotifier.cancel();
		super.onDestroy();
	}

	// Binds the map container, header and info panel, sets this activity as the click listener of
	// every button, and takes each map button's icon from MapPreferences.
	private void initViews() {
		mapLayout = (RelativeLayout) findViewById(R.id.layoutMapView);
		zoomControl = (ZoomControlView) findViewById(R.id.zoomControl);

		locateDeviceBtn = (ImageButton) findViewById(R.id.nav_left);
		locateDeviceBtn.setOnClickListener(this);
		locateMeBtn = (ImageButton) findViewById(R.id.nav_right);
		locateMeBtn.setOnClickListener(this);
		mapSwitchBtn = (ImageButton) findViewById(R.id.nav_map);
		mapSwitchBtn.setOnClickListener(this);
		signalBtn = (ImageButton) findViewById(R.id.nav_signal);
		signalBtn.setOnClickListener(this);
		ImageButton navigationBtn = (ImageButton) findViewById(R.id.navigationBtn);
		navigationBtn.setOnClickListener(this);
		panoramaBtn = (ImageButton) findViewById(R.id.panorama_ib);
		panoramaBtn.setVisibility(View.VISIBLE);
		panoramaBtn.setOnClickListener(this);

		backBtn = (ImageButton) findViewById(R.id.left_button);
		backBtn.setVisibility(View.VISIBLE);
		backBtn.setBackgroundResource(R.drawable.icon_back);
		backBtn.setOnClickListener(this);
		TextView title = (TextView) findViewById(R.id.title_text);
		title.setText(R.string.track);

		devNameTv = (TextView) findViewById(R.id.textViewDevName);
		devNumTv = (TextView) findViewById(R.id.textViewDevNum);
		stayTimeTv = (TextView) findViewById(R.id.textViewStayTime);
		distanceTv = (TextView) findViewById(R.id.textViewDistance);
		upTimeTv = (TextView) findViewById(R.id.textViewUpTime);
		statusTitleTv = (TextView) findViewById(R.id.textViewStatusTitle);
		fdjStatusTv = (TextView) findViewById(R.id.textViewFDJStatus);
		addressTv = (TextView) findViewById(R.id.textViewAddress);
		mapSwitchBtn.setBackgroundResource(prefs.getMoreMapNormalIcon());
		navigationBtn.setBackgroundResource(prefs.getNavigationIcon());
		panoramaBtn.setBackgroundResource(prefs.getPanoramaIcon());
		locateDeviceBtn.setBackgroundResource(prefs.getLocationMapIcon());
		locateMeBtn.setBackgroundResource(prefs.getPersonMapIcon());
	}

	// Inflated once with no parent. The three text views are kept in fields so they can be filled
	// again without another lookup.
	protected void initPoiView() {
		poiPopupView = LayoutInflater.from(this).inflate(R.layout.popview_poi, null);
		poiAddressTv = (TextView) poiPopupView.findViewById(R.id.addressTv);
		poiNameTv = (TextView) poiPopupView.findViewById(R.id.nameTv);
		poiPhoneTv = (TextView) poiPopupView.findViewById(R.id.phoneTv);
	}

	// Reads the device from the Serializable "device_data" extra. A missing device or a device
	// without state finishes the activity, because the panel and every request rely on both.
	private void loadDeviceFromIntent(Intent intent) {
		if (intent != null && intent.hasExtra("device_data")) {
			trackDevice = (Device) intent.getSerializableExtra("device_data");
		}
		if (trackDevice == null || trackDevice.state == null) {
			finish();
		}
	}

	// Matches the type exactly against fixed category labels and returns its icon. Null, empty or
	// unknown types get interestpoint_empty. Example: "加油站" gives ic_gas, while "Gas" gives the
	// empty icon.
	protected int getPoiIconRes(String type) {
		// 按兴趣点类型返回对应图标
		int er = 0;
		if (!TextUtils.isEmpty(type)) {
			if (type.equals("停车场")) {
				er = R.drawable.interestpoint_park;
			} else if (type.equals("加油站")) {
				er = R.drawable.ic_gas;
			} else if (type.equals("维修厂")) {
				er = R.drawable.ic_car_fix;
			} else if (type.equals("银行")) {
				er = (R.drawable.interestpoint_bank);
			} else if (type.equals("厕所")) {
				er = R.drawable.interestpoint_toilet;
			} else if (type.equals("景点")) {
				er = R.drawable.interestpoint_spot;
			} else if (type.equals("餐饮")) {
				er = R.drawable.interestpoint_catering;
			} else if (type.equals("酒店")) {
				er = R.drawable.interestpoint_hotel;
			} else if (type.equals("服务区")) {
				er = R.drawable.interestpoint_service_area;
			}
		}
		return er == 0 ? R.drawable.interestpoint_empty : er;
	}

	// Loads the interval choices used by findIntervalIndex and creates the tick handler.
	// pollEnabled starts false and this runs once from onCreate, so a positive interval flips it
	// to true and starts polling. An interval of 0 leaves polling disabled.
	protected void initPolling() {
		intervalEntries = getResources().getStringArray(
				R.array.entryvalues_list_preference_monitor_interval);
		pollHandler = new PollHandler(this);
		int intervalTime = prefs.getTrackInterval();
		if (intervalTime > 0) {
			pollEnabled = !pollEnabled;
			if (pollEnabled) {
				startPolling();
			} else {
				stopPolling();
			}
		}
	}

	// Resets the countdown to the full interval, clears any queued tick, posts one tick now and
	// requests state at once. It does nothing when the interval is 0 or negative, so onResume and
	// screen-on calls are then harmless.
	private void startPolling() {
		pollCountdown = prefs.getTrackInterval();
		if (pollCountdown > 0 && pollHandler != null) {
			pollHandler.removeMessages(MSG_POLL);
			pollHandler.sendEmptyMessage(MSG_POLL);

			requestDeviceStatus();
		}
	}

	private void stopPolling() {
		if (pollHandler != null) {
			pollHandler.removeMessages(MSG_POLL);
		}
	}

	// Renders the panel only for a device with a non-null state; otherwise the views stay as they
	// were. It clears loadingFlag, resets overlays, and builds the engine and location line, the
	// report time and the state text and colour. It also picks carIconRes. It then shows the
	// cached address or requests one, and finally calls cancelToast.
	@SuppressLint("SimpleDateFormat")
	protected void updateDeviceInfo(Device device) {
		if (device != null && device.state != null) {
			if (TextUtils.isEmpty(device.name)) {
				devNameTv.setText(getString(R.string.car_name_empty));
			} else {
				devNameTv.setText(device.name);
			}
			if (TextUtils.isEmpty(device.number)) {
				devNumTv.setText("");
			} else {
				devNumTv.setText(device.number);
			}
			loadingFlag = false;
			if (device.state != null) {
				// 重置覆盖物
				resetOverlays();

				// "gps", "wifi" and "lbs", in any case, become a labelled hint. Any other
				// non-empty value is shown as received, and null or empty becomes blank.
				String locationType = device.state.location;
				if (TextUtils.isEmpty(locationType)) {
					locationType = "";
				} else {
					if (locationType.compareToIgnoreCase("gps") == 0) {
						locationType = getString(R.string.location_type)
								+ getString(R.string.location_gps_hint);
					} else if (locationType.compareToIgnoreCase("wifi") == 0) {
						locationType = getString(R.string.location_type)
								+ getString(R.string.location_wifi_hint);
					} else if (locationType.compareToIgnoreCase("lbs") == 0) {
						locationType = getString(R.string.location_type)
								+ getString(R.string.location_lbs_hint);
					}
				}
				// A negative acc hides both status views. 1 and 0 give open or closed text, with
				// the acc_seconds duration appended when isAccTimeShow allows. Any other
				// non-negative value shows only the location part.
				if (device.state.acc >= 0) {
					boolean accTimeShow = MapPreferences.getInstance(this).isAccTimeShow();
					String accTips = "";
					if (device.state.acc == 1) {
						accTips = getString(R.string.acc_open);
						if (accTimeShow) {
							accTips += String.format("(%1$s)",
									TimeFormatUtil.formatDuration(this, device.state.acc_seconds, 2));
						}
					} else if (device.state.acc == 0) {
						accTips = getString(R.string.acc_close);
						if (accTimeShow) {
							accTips += String.format("(%1$s)",
									TimeFormatUtil.formatDuration(this, device.state.acc_seconds, 2));
						}
					}
					statusTitleTv.setVisibility(View.VISIBLE);
					fdjStatusTv.setVisibility(View.VISIBLE);
					fdjStatusTv.setText(accTips + "  " + locationType);
				} else {
					statusTitleTv.setVisibility(View.GONE);
					fdjStatusTv.setVisibility(View.GONE);
				}

				// heart_time is in seconds and Date takes milliseconds. The long literal 1000l
				// makes the product long, so 60 becomes 60000 without int overflow.
				SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				CharSequence time = sf.format(new Date(device.state.heart_time * 1000l));
				upTimeTv.setText(time);

				// Each handled code sets its own text, colour and icon. Codes outside 0 to 4 leave
				// the previous text and carIconRes untouched.
				switch (device.state.getState()) {
				case 0:
					String runText = getString(R.string.car_state_runing2) + " "
							+ device.state.speed + "km/h";
					stayTimeTv.setTextColor(getResources().getColor(R.color.text_color_green));
					stayTimeTv.setText(runText);

					// Notifies only when the app-wide moving flag is set and this spell has not
					// yet been notified. The repeated state check always holds inside case 0.
					if (CarOnlineApp.isMovinging && !movingNotified
							&& device.state.getState() == 0) {
						// 当前车辆移动中，只提醒一次
						MovingNotifier.notifyMoving(this);
						movingNotified = true;
					}
					// Speed bands: up to 80 is green, above 80 through 120 is yellow, and above
					// 120 is red. For example, 80 is green, 81 yellow and 121 red.
					if (device.state.speed <= 80) {
						carIconRes = R.drawable.car_green;
					} else if (device.state.speed > 80
							&& device.state.speed <= 120) {
						carIconRes = R.drawable.car_yellow;
					} else if (device.state.speed > 120) {
						carIconRes = R.drawable.car_red;
					}
					break;
				case 1:
					String timeStr = TimeFormatUtil.formatDuration(this,
							device.state.seconds, 2);
					String stopText = getString(R.string.car_state_stop2) + " " + timeStr;
					stayTimeTv.setTextColor(getResources().getColor(R.color.headbg));
					stayTimeTv.setText(stopText);
					movingNotified = false;
					carIconRes = R.drawable.car_blue;
					break;
				case 2:
					String offlineTimeStr = TimeFormatUtil.formatDuration(this,
							device.state.seconds, 2);
					String offlineText = getString(R.string.car_state_offline2) + " "
							+ offlineTimeStr;
					stayTimeTv.setTextColor(getResources().getColor(R.color.text_color_gray));
					stayTimeTv.setText(offlineText);
					movingNotified = false;
					carIconRes = R.drawable.car_gray;
					break;
				case 3:
					stayTimeTv.setTextColor(getResources().getColor(R.color.text_color_gray));
					stayTimeTv.setText(R.string.car_state_disable2);
					movingNotified = false;
					carIconRes = R.drawable.car_gray;
					break;
				case 4:
					String expireTimeStr = TimeFormatUtil.formatDuration(this,
							device.state.seconds, 1);
					String expireText = getString(R.string.car_state_expire2) + " " + expireTimeStr;

					stayTimeTv.setTextColor(getResources().getColor(R.color.text_color_gray));
					stayTimeTv.setText(expireText);
					movingNotified = false;
					carIconRes = R.drawable.car_gray;

					break;
				default:
					break;
				}

				// An empty address shows a placeholder and calls requestAddress. That may fill the
				// address from the cache at once, or later through callback.
				if (TextUtils.isEmpty(device.state.address)) {
					addressTv.setText(getString(R.string.reverse));
					requestAddress();
				} else {
					addressTv.setText(device.state.address);
				}
			}
			cancelToast();
		}
	}

	// Dispatches by view id; ids not listed here are ignored.
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_button:
			finish();
			break;
		case R.id.nav_left: {
			MobclickAgent.onEvent(this, "ev_function", new HashMap<String,String>().put("ev_function", "查看车辆位置"));
			MobclickAgent.onEvent(this, "ev_locate");
			if (trackDevice != null && trackDevice.state != null) {
				// Both locate buttons use zoom level 15. Nothing moves while the device has no
				// state.
				moveToLocation(trackDevice.state.lat, trackDevice.state.lng, 15f);
			}
			break;
		}
		case R.id.nav_right:
			MobclickAgent.onEvent(this, "ev_function", new HashMap<String,String>().put("ev_function", "查看本机位置"));
			MobclickAgent.onEvent(this, "ev_locate");
			moveToMyLocation(15f);
			break;
		case R.id.nav_map: {
			// Flips mapMode and swaps the button icon to match before the subclass applies the
			// mode.
			if (mapMode == 0) {
				mapMode = 1;
				mapSwitchBtn.setBackgroundResource(prefs.getMoreMapPressIcon());
			} else {
				mapMode = 0;
				mapSwitchBtn.setBackgroundResource(prefs.getMoreMapNormalIcon());
			}
			setMapMode(mapMode);
			break;
		}
		case R.id.nav_signal:
			// The new setting is shown on the icon, announced, applied to the map and saved under
			// "nav_signal_map". onCreate reads the same key, so the setting survives restarts.
			navSignalOn = !navSignalOn;
			updateSignalIcon(navSignalOn);
			showSignalToast(navSignalOn);
			setSignalVisible(navSignalOn);
			PreferenceUtils.putBoolean("nav_signal_map", navSignalOn);
			break;
		case R.id.navigationBtn:
			MobclickAgent.onEvent(this, "ev_function", new HashMap<String,String>().put("ev_function", "语音导航"));
			showNavigationChooser();
			break;
		case R.id.panorama_ib:
			Intent intent;
			// Map preference 2 opens TPanoramaActivity and any other value opens
			// BPanoramaActivity. Both receive trackDevice under the "device" extra.
			switch (prefs.getMapPreference()) {
			case 2:
				intent = new Intent(this, TPanoramaActivity.class);
				break;
			default:
				intent = new Intent(this, BPanoramaActivity.class);
				break;
			}
			intent.putExtra("device", trackDevice);
			startActivity(intent);
			break;
		}
	}

	private void updateSignalIcon(Boolean isClicked) {
		if (isClicked) {
			signalBtn.setImageResource(prefs.getMapLoadPressIcon());
		} else {
			signalBtn.setImageResource(prefs.getMapLoadNormalIcon());
		}
	}

	private void showSignalToast(Boolean isClicked) {
		if (isClicked) {
			Toast.makeText(this, getString(R.string.nav_signal_true), Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(this, getString(R.string.nav_signal_false), Toast.LENGTH_SHORT).show();
		}
	}

	protected abstract void moveToLocation(double lat, double lng, float zoomLevel);

	/** the map goes to the phone's last known position */
	protected void moveToMyLocation(float zoomLevel) {
		Location my = AMapLBSServiceProxy.getInstance(this).getLastLocation();
		// With no fix yet, a toast is shown and myLat and myLng keep their earlier values, which
		// the route builders still read.
		if (my == null) {
			showToast(getString(R.string.location_fail));
			return;
		}
		myLat = my.getLatitude();
		myLng = my.getLongitude();
		moveToLocation(myLat, myLng, zoomLevel);
	}

	protected abstract void moveTo(double lat, double lng);

	protected abstract void setMapMode(int mode);

	protected abstract void cancelToast();

	protected abstract void updateMapDevice(Device device);

	protected abstract void setSignalVisible(boolean isChecked);

	protected abstract void resetOverlays();

	// Returns the index of the entry equal to the saved track interval, or 0 when none matches.
	// For example, entries 0, 10, 30 and an interval of 30 give 2. Integer.valueOf throws
	// NumberFormatException on a non-numeric entry.
	private int findIntervalIndex() {
		for (int i = 0; i < intervalEntries.length; i++) {
			if (Integer.valueOf(intervalEntries[i]) == MapPreferences.getInstance(this)
					.getTrackInterval()) {
				return i;
			}
		}
		return 0;
	}

	// First starts an address lookup when the device has a state, then queries the fence for
	// trackDevice's imei. The id is stored so callback can keep the returned Fence.
	private void requestFence() {
		if (trackDevice != null && trackDevice.state != null) {
			// 请求地址
			requestAddress();
		}
		if (trackDevice != null) {
			fenceRequestId = trackService.queryFence(hashCode(), CarOnlineApp.sToken.access_token,
					CarOnlineApp.sAccount, MapPreferences.mapName, trackDevice.imei, new String[0]);
		}
	}

	// A coordinate of exactly 0 on either axis is treated as no fix and skipped. A cached address
	// for the pair, keyed as lng then lat, is applied at once. Otherwise a query is sent and the
	// device is remembered under its id so callback can cache the answer.
	protected void requestAddress() {
		if (trackDevice != null && trackDevice.state != null && trackDevice.state.lng != 0
				&& trackDevice.state.lat != 0) {
			String cachedAddr = DeviceRepository.getInstance().getAddress(trackDevice.state.lng,
					trackDevice.state.lat);
			if (TextUtils.isEmpty(cachedAddr)) {
				addressRequestId = trackService
						.queryAddress(hashCode(), CarOnlineApp.sToken.access_token, trackDevice.state.lng,
								trackDevice.state.lat, CarOnlineApp.sAccount,
								MapPreferences.mapName);
				pendingDevices.put(addressRequestId, trackDevice);
			} else {
				trackDevice.state.address = cachedAddr;
				addressTv.setText(trackDevice.state.address);
			}
		}
	}

	// statusCode -10 shows a network-error toast. Status 1 dispatches the payload by apiCode, and
	// only when the request id matches the latest stored id for that query. Any other status with
	// apiCode 1005 shows a failure toast. The loading dialog is dismissed in all cases.
	@Override
	public void callback(int requestId, Result r) {
		if (r.statusCode == -10) {
			// 网络出错
			if (loadingDialog != null) {
				loadingDialog.dismiss();
			}
			Toast.makeText(this, getString(R.string.network_error), Toast.LENGTH_SHORT).show();
		} else {
			if (loadingDialog != null) {
				loadingDialog.dismiss();
			}
			if (r.statusCode == 1) {
				// The address is shown and stored even when empty. It is cached only when
				// non-empty, under the coordinates of the device saved with the request, and that
				// entry is then removed.
				if (r.apiCode == 1006 && addressRequestId == requestId) {
					String address = r.mResult.toString();
					if (trackDevice.state != null) {
						trackDevice.state.address = address;
					}
					addressTv.setText(address);
					if (!TextUtils.isEmpty(address)) {
						Device device = pendingDevices.get(addressRequestId);
						if (device != null) {
							DeviceRepository.getInstance().putAddress(device.state.lng,
									device.state.lat, address);
							pendingDevices.remove(requestId);
						}
					}
				} else if (r.apiCode == 1003 && deviceStateRequestId == requestId) {
					// Only the first state in the list is used. It is copied into the existing
					// state object, then the map is redrawn and the address checked again for the
					// new position. An empty or null list changes nothing.
					ArrayList<DeviceState> mList = (ArrayList<DeviceState>) r.mResult;
					if (mList != null && mList.size() > 0) {
						trackDevice.state.copy(mList.get(0));

						updateMapDevice(trackDevice);

						requestAddress();
					}
				} else if (r.apiCode == 1008 && fenceRequestId == requestId) {
					fence = (Fence) r.mResult;
				}
			} else if (r.apiCode == 1005) {
				// 请求失败
				Toast.makeText(this, this.getString(R.string.request_fail), Toast.LENGTH_SHORT)
						.show();
				// Polling is started here only while pollEnabled is false. startPolling itself
				// still does nothing unless the interval is positive.
				if (!pollEnabled) {
					startPolling();
				}
			}
		}
	}

	// Holds the activity through a weak reference, so queued ticks do not keep it reachable. Once
	// the activity is collected, ticks are no longer reposted.
	private static class PollHandler extends Handler {
		WeakReference<TrackParentActivity> activityRef;

		public PollHandler(TrackParentActivity activity) {
			activityRef = new WeakReference<TrackParentActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			final TrackParentActivity activity = activityRef.get();
			if (activity != null) {
				switch (msg.what) {
				case MSG_POLL:
					// Each tick either counts down or, at zero, requests state and reloads the
					// interval, then reposts itself after one second. Example with interval 10:
					// startPolling requests at 0 s, ticks bring the counter from 10 to 0 by 9 s,
					// and the tick at 10 s requests and reloads 10. From then on, requests come
					// every 11 s.
					if (activity.pollCountdown <= 0) {
						activity.requestDeviceStatus();
						activity.pollCountdown = activity.prefs.getTrackInterval();
					} else {
						activity.pollCountdown--;
					}
					sendEmptyMessageDelayed(MSG_POLL, 1000l);
					break;
				default:
					break;
				}
			}
		}
	}

	/**
	 * 接收开关屏广播
	 */
	public class ScreenOnOffReceiver extends BroadcastReceiver {
		/**
		 * An inner class so it can reach the activity's polling methods and flag. Screen-off stops
		 * the ticks, and screen-on restarts them only when polling is enabled.
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
			if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
				// 关屏，取消轮询
				stopPolling();
			} else if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
				// 开屏，开始轮询
				if (pollEnabled) {
					startPolling();
				}
			}
		}
	}

	// Draws the drawable at its intrinsic size into a new bitmap. Non-opaque drawables get
	// ARGB_8888 to keep alpha; opaque ones get RGB_565 at 2 bytes per pixel instead of 4. For
	// example, a 48x48 opaque icon takes 4,608 bytes rather than 9,216. A drawable without an
	// intrinsic size reports -1, which Bitmap.createBitmap rejects.
	public static Bitmap drawableToBitmap(Drawable drawable) {
		int width = drawable.getIntrinsicWidth();
		int height = drawable.getIntrinsicHeight();
		Config bitmapConfig = drawable.getOpacity() != PixelFormat.OPAQUE ? Config.ARGB_8888
				: Config.RGB_565;
		Bitmap bitmap = Bitmap.createBitmap(width, height, bitmapConfig);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, width, height);
		drawable.draw(canvas);
		return bitmap;
	}

	// With request code 100 and RESULT_OK, the int "switch" extra (default 0) is copied into
	// fence.validateFlag when a fence is loaded. The fence is then queried again whether or not
	// the extra was present.
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (100 == requestCode && resultCode == RESULT_OK) {
			if (null != data && data.hasExtra("switch")) {
				if (fence != null) {
					fence.validateFlag = data.getIntExtra("switch", 0);
				}

			}
			fenceRequestId = trackService.queryFence(hashCode(), CarOnlineApp.sToken.access_token,
					CarOnlineApp.sAccount, MapPreferences.mapName, trackDevice.imei, new String[0]);
		}
	}

	// Queries the state of this single device. The id is kept so callback can tell this reply
	// apart from others sent under the same caller hash.
	private void requestDeviceStatus() {
		if (trackDevice != null && trackService != null) {
			deviceStateRequestId = trackService.queryDeviceStates(hashCode(),
					new String[] { trackDevice.imei }, CarOnlineApp.sAccount,
					CarOnlineApp.sToken.access_token,
					MapPreferences.mapName);
		}
	}

	// Compares both coordinates after scaling by 100000 and truncating toward zero, which keeps
	// five decimal places. For example, 22.5432119 and 22.5432111 both become 2254321 and match.
	protected boolean isSameLocation(double myLat, double myLng, double destLat, double destLng) {
		String lat = String.valueOf(myLat);
		if ((long) (myLat * 100000) == (long) (destLat * 100000)
				&& (long) (myLng * 100000) == (long) (destLng * 100000)) {
			return true;
		}
		return false;
	}

	// Checked for installation and set on each route intent, so the intent goes only to that
	// package.
	protected final String amapPackage = "com.autonavi.minimap";
	protected final String baiduPackage = "com.baidu.BaiduMap";
	protected final String tencentPackage = "com.tencent.map";

	// Adds one bottom-popup entry per installed package, in the order of the three checks, and
	// each entry opens its route builder. With none installed, a toast appears instead of an empty
	// popup.
	private void showNavigationChooser() {
		ArrayList<TextSet> mapChooser = new ArrayList<TextSet>();
		boolean amapInstalled = StringUtils.isAppInstalled(this, amapPackage);
		boolean baiduMapInstalled = StringUtils.isAppInstalled(this, baiduPackage);
		boolean tencentMapInstalled = StringUtils.isAppInstalled(this, tencentPackage);
		if (amapInstalled) {
			mapChooser.add(new TextSet(R.string.entries_list_preference_map_2, false,
					new OnClickListener() {
						@Override
						public void onClick(View v) {
							openAmap();
						}
					}));
		}
		if (baiduMapInstalled) {
			mapChooser.add(new TextSet(R.string.entries_list_preference_map_1, false,
					new OnClickListener() {
						@Override
						public void onClick(View v) {
							openBaiduMap();
						}
					}));
		}
		if (tencentMapInstalled) {
			mapChooser.add(new TextSet(R.string.entries_list_preference_map_3, false,
					new OnClickListener() {
						@Override
						public void onClick(View v) {
							openTencentMap();
						}
					}));
		}
		if (mapChooser.size() > 0) {
			PopupHelper.showBottomPopup(this, rootView, R.string.pls_select_map, mapChooser, true);
		} else {
			Toast.makeText(getApplicationContext(), "手机没有安装地图App", Toast.LENGTH_SHORT).show();
		}
	}

	// Builds a driving route from myLat and myLng to destLat and destLng, naming the destination
	// with the URL-encoded device address, or an empty name without state. If encoding throws, the
	// destination part is left out and the rest is still sent. The intent starts only when an
	// activity resolves it; otherwise a toast appears.
	protected void openBaiduMap() {
		Intent intent = new Intent();
		intent.setPackage(baiduPackage);
		intent.setAction(Intent.ACTION_VIEW);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		StringBuilder uri = new StringBuilder("baidumap://map/direction?");
		uri.append("&origin=").append("name:我的位置").append("|latlng:").append(myLat).append(",")
				.append(myLng);
		try {
			String destPlace = URLEncoder.encode(trackDevice != null && trackDevice.state != null ? trackDevice.state.address
					: "", "utf-8");
			uri.append("&destination=").append("name:").append(destPlace).append("|latlng:")
					.append(destLat).append(",").append(destLng);
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
		uri.append("&mode=driving");
		uri.append("&sy=5").append("&src=quavivio|CarOnline");
		intent.setData(Uri.parse(uri.toString()));
		if (intent.resolveActivity(getPackageManager()) != null) {
			startActivity(intent);
		} else {
			Toast.makeText(getApplicationContext(), "没有安装百度地图App", Toast.LENGTH_SHORT).show();
		}
	}

	// Adds no start point, only the encoded app name and the destination name and coordinates. If
	// encoding throws, appending stops at that point, so the URI holds only the parts added before
	// it. It starts only when an activity resolves the intent.
	protected void openAmap() {
		StringBuilder intentUri = new StringBuilder();
		intentUri.append("amapuri://route/plan/?");
		String appName;
		try {
			appName = getString(R.string.app_name);
			appName = URLEncoder.encode(appName, "utf-8");
			intentUri.append("sourceApplication=").append(appName);
			String destName = URLEncoder.encode(trackDevice != null && trackDevice.state != null ? trackDevice.state.address
					: "", "utf-8");
			intentUri.append("&dname=").append(destName);
			intentUri.append("&dlat=").append(destLat);
			intentUri.append("&dlon=").append(destLng);
			intentUri.append("&dev=0&t=0");
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
		Intent intent = new Intent();
		intent.setPackage(amapPackage);
		intent.setAction(Intent.ACTION_VIEW);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setData(Uri.parse(intentUri.toString()));
		if (intent.resolveActivity(getPackageManager()) != null) {
			startActivity(intent);
		} else {
			Toast.makeText(getApplicationContext(), "没有安装高德地图App", Toast.LENGTH_SHORT).show();
		}
	}

	// Start and destination go in as labelled coordinates, and the destination address is appended
	// as is. The intent carries only package, flags and data, and starts only when an activity
	// resolves it.
	protected void openTencentMap() {
		StringBuilder tencentUri = new StringBuilder("qqmap://map/routeplan?type=drive");
		tencentUri.append("&from=我的位置");
		tencentUri.append("&fromcoord=").append(myLat).append(",").append(myLng);
		String dest = trackDevice != null && trackDevice.state != null ? trackDevice.state.address : "";
		tencentUri.append("&to=").append(dest);
		tencentUri.append("&tocoord=").append(destLat).append(",").append(destLng);
		tencentUri.append("&policy=0&referer=CarOnline");

		Intent intent = new Intent();
		intent.setPackage(tencentPackage);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setData(Uri.parse(tencentUri.toString()));
		if (intent.resolveActivity(getPackageManager()) != null) {
			startActivity(intent);
		} else {
			Toast.makeText(getApplicationContext(), "没有安装腾讯地图App", Toast.LENGTH_SHORT).show();
		}
	}
}
