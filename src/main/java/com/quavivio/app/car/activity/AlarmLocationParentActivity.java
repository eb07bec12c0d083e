/*
 * Shows one alarm on a map screen that subclasses provide. onCreate reads the Alarm from the
 * intent, looks up its Device, binds the bottom info panel and registers with the shared
 * DeviceService. Every asynchronous reply comes back through callback and is matched against the
 * request ids stored in fields. deviceExpired is set only in showPopup, so resolveAddress and the
 * expired-info display depend on showPopup having run before loadAlarmDetail. Subclasses draw the
 * map and react through cancelToast, onMapModeChanged and initData.
 */
package com.quavivio.app.car.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quavivio.app.car.CarOnlineApp;
import com.quavivio.app.car.DeviceRepository;
import com.quavivio.app.car.R;
import com.quavivio.app.car.bean.Alarm;
import com.quavivio.app.car.bean.AreaFence;
import com.quavivio.app.car.bean.Device;
import com.quavivio.app.car.bean.DomainAdd;
import com.quavivio.app.car.bean.Fence;
import com.quavivio.app.car.service.DeviceService;
import com.quavivio.app.car.widget.ZoomControlView;
import com.quavivio.app.framework.app.Result;
import com.quavivio.app.framework.util.StringUtils;
import com.quavivio.app.framework.util.TimeFormatUtil;
import com.quavivio.app.newbusiness.ui.base.BaseActivityY;
import com.quavivio.app.util.MapPreferences;
import com.umeng.analytics.MobclickAgent;

import java.util.Date;
import java.util.HashMap;

public abstract class AlarmLocationParentActivity extends BaseActivityY
		implements View.OnClickListener, DeviceService.ResultCallback {
	protected Alarm alarm;
	protected Device device;
	protected RelativeLayout mapLayout;
	private ImageButton navMapButton;
	protected ZoomControlView zoomControl;
	private TextView titleText;
	private TextView rightText;
	private ImageButton leftButton;
	/**
	 * Flips between 0 and 1 on each nav_map click and is passed to onMapModeChanged.
	 */
	private int mapMode = 0;
	private DeviceService addressService;
	/**
	 * -1 means no address query has been issued; callback only accepts a 1006 reply whose id
	 * equals this value.
	 */
	private int addressRequestId = -1;
	/**
	 * Maps an address request id to the alarm whose coordinates were queried, so the reply can be
	 * cached under those coordinates.
	 */
	private SparseArray<Alarm> pendingAlarms = new SparseArray<>();
	private int domainRequestId = -1;
	protected int fenceRequestId = -1;
	protected int areaFenceRequestId = -1;
	/**
	 * Set to this activity in onCreate after initViews; used for the network toast and the
	 * settings intent.
	 */
	private Context context;
	//message in alarmList
	protected TextView deviceName;
	protected TextView alarmTimeLabel;
	protected TextView alarmTime;
	protected TextView extraTextView;
	protected TextView addressLabel;
	protected TextView alarmAddress;
	protected TextView alarmSpeed;
	protected TextView alarmArea;
	private LinearLayout bottomInfoLayout;

	//message in alarmPopup
	private View anchorView;
	protected View popupView;
	private LinearLayout speedLayout;
	private LinearLayout areaLayout;

	//popup message
	protected TextView carNameText;
	protected TextView separator;
	protected TextView gotoMonitorButton;

	//alarm fence info
	protected Fence fence;
	protected AreaFence areaFence;

	//alarm bounds
	protected Point topLeft;
	protected Point bottomLeft;
	protected Point topRight;
	protected Point bottomRight;

	protected final int pageSize = 50;
	protected String address;
	/**
	 * Set only by showPopup; resolveAddress reads it to choose between the expiry message and a
	 * real address lookup.
	 */
	protected boolean deviceExpired = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_map_alarm_location);

		HashMap<String, String> map = new HashMap<String, String>();
		map.put("ev_function",
				MapPreferences.getInstance(AlarmLocationParentActivity.this).getMapName() + "报警信息展示");
		MobclickAgent.onEvent(AlarmLocationParentActivity.this, "ev_function",map);

		alarm = (Alarm)getIntent().getSerializableExtra("ALARM");
		// device may be null if the repository has no entry for this imei; showPopup checks for
		// that.
		device = DeviceRepository.getInstance().getDeviceByImei(alarm.imei);
		initViews();
		context = this;
		addressService = DeviceService.getInstance(this);
		// Registering routes DeviceService results to callback; onDestroy unregisters so the
		// service stops reaching a finished activity.
		addressService.registerCallback(this);
	}

	protected void initViews(){
		mapLayout = (RelativeLayout) findViewById(R.id.layoutAlarmMapView);
		zoomControl = (ZoomControlView) findViewById(R.id.zoomControl);
		navMapButton = (ImageButton)findViewById(R.id.nav_map);
		navMapButton.setOnClickListener(this);
		titleText = (TextView) findViewById(R.id.title_text);
		if(alarm != null){
			titleText.setText(alarm.alarm_type);
		}else{
			titleText.setText(R.string.alarm);
		}
		leftButton = (ImageButton) findViewById(R.id.left_button);
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setBackgroundResource(R.drawable.icon_back);
		leftButton.setOnClickListener(this);
		rightText = (TextView) findViewById(R.id.right_tv);
		rightText.setOnClickListener(this);


		//show alarm device's message
		bottomInfoLayout =  (LinearLayout)findViewById(R.id.layoutBottomAlarmInfo);

		deviceName = (TextView) findViewById(R.id.device_name);
		alarmTimeLabel =  (TextView) findViewById(R.id.alarmTimeTitle);
		alarmTime = (TextView) findViewById(R.id.alarm_time);
		addressLabel = (TextView) findViewById(R.id.addressTitle);
		alarmAddress = (TextView) findViewById(R.id.alarm_address);
		alarmSpeed = (TextView) findViewById(R.id.alarm_speed);
		alarmArea = (TextView) findViewById(R.id.alarm_area);
		speedLayout = (LinearLayout) findViewById(R.id.alarm_speed_ll);
		areaLayout = (LinearLayout) findViewById(R.id.alarm_area_ll);


		if(alarm != null){
			if(TextUtils.isEmpty(alarm.dev_name)){
				deviceName.setText(R.string.car_name_empty);
			}else {
				deviceName.setText(alarm.dev_name);
			}
			// alarm_time is in seconds and is widened to long before scaling to milliseconds, e.g.
			// 1700000000 becomes 1700000000000 without int overflow.
			alarmTime.setText(TimeFormatUtil.format(new Date((long) alarm.alarm_time * 1000)));
			if(alarm.alarm_type != null) {
				// Alarm types are matched case-insensitively against localized strings, so the
				// speed row appears only for overspeed alarms and the area row only for area-fence
				// alarms.
				if (alarm.alarm_type.compareToIgnoreCase(getString(R.string.alarm_overspeed)) == 0) {
					speedLayout.setVisibility(View.VISIBLE);
					alarmSpeed.setText(alarm.speed + "km/h");
				} else {
					speedLayout.setVisibility(View.GONE);
				}

				if(alarm.alarm_type.compareToIgnoreCase(getString(R.string.alarm_geoareafence)) == 0){
					areaLayout.setVisibility(View.VISIBLE);
				}else {
					areaLayout.setVisibility(View.GONE);
				}
			}

		}

		// address is usually still null here, so the address row keeps its layout text until
		// resolveAddress fills it.
		if(!TextUtils.isEmpty(address) && alarmAddress != null){
			alarmAddress.setText(address);
		}

		navMapButton.setBackgroundResource(MapPreferences.getInstance(this).getMoreMapNormalIcon());
	}

	/**
	 * Inflates the popup without a parent and does not attach it; the subclass decides where it
	 * appears.
	 */
	protected void showPopup(){
		//show alarm car's message
		popupView = LayoutInflater.from(this).inflate(R.layout.alarm_popup_layout,null);
		carNameText = (TextView) popupView.findViewById(R.id.car_name);
		separator  = (TextView) popupView.findViewById(R.id.seperator);
		gotoMonitorButton = (TextView) popupView.findViewById(R.id.gotoMonitor);

		if(alarm != null) {
			if(TextUtils.isEmpty(alarm.dev_name)){
				carNameText.setText(R.string.car_name_empty);
			}else {
				carNameText.setText(alarm.dev_name);
			}
		}

		//判断设备是否过期
		if (device != null && device.state != null) {
			// A device counts as expired when its position is exactly 0,0 or its state is 3.
			// Otherwise the monitor link and the settings text become visible. If the device or
			// its state is null, the flag stays false and those views keep their layout
			// visibility.
			if ((device.state.lat == 0.0 && device.state.lng == 0.0)) {
				deviceExpired = true;
			} else if(device.state.getState() == 3){
				deviceExpired = true;
			} else  {
				separator.setVisibility(View.VISIBLE);
				gotoMonitorButton.setVisibility(View.VISIBLE);

				rightText.setVisibility(View.VISIBLE);
			}
		}
		gotoMonitorButton.setOnClickListener(this);

	}

	private void showExpiredInfo() {
		alarmTime.setVisibility(View.GONE);
		alarmAddress.setVisibility(View.GONE);
		alarmTimeLabel.setText(R.string.device_is_expire);
		if(!TextUtils.isEmpty(address)){
			addressLabel.setText(address);
		}else{
			addressLabel.setText(R.string.empty_addr);
		}
	}

	private void showAddress(){
		if(alarm != null && alarmAddress != null){
			if(!TextUtils.isEmpty(address)){
				alarmAddress.setText(address);
			}else{
				alarmAddress.setText(R.string.empty_addr);
			}
		}

	}

	/**
	 * Runs initData first, then resolves the address, then starts a fence or area-fence request
	 * chosen by alarm type; other alarm types request neither.
	 */
	protected void loadAlarmDetail(){
		initData();
		resolveAddress();
		if(alarm != null && alarm.alarm_type != null ){
			if(alarm.alarm_type.compareToIgnoreCase(getString(R.string.alarm_geofence)) == 0
					|| alarm.alarm_type.compareToIgnoreCase(getString(R.string.alarm_geofencein)) == 0){
				requestFence();
			}else if(alarm.alarm_type.compareToIgnoreCase(getString(R.string.alarm_geoareafence)) == 0){
				requestAreaFence();
			}
		}
	}

	/**
	 * Takes one of three paths: the expiry message when the device is expired, the cached address
	 * for these coordinates if there is one, or a network query.
	 */
	protected void resolveAddress() {
		if (deviceExpired) {
			address = buildExpiredMessage();
			showExpiredInfo();
		} else {
			String addr = DeviceRepository.getInstance().getAddress(alarm.lng, alarm.lat);
			if (StringUtils.isEmpty(addr)) {
				// no cached address: resolve the server domain first if it is not known yet
				if (CarOnlineApp.sTime == 0 || StringUtils.isEmpty(CarOnlineApp.sHost)) {
					domainRequestId = addressService.requestDomainAdd(hashCode(), "www.tracker.example");
				} else {
					addressRequestId = addressService.queryAddress(hashCode(), CarOnlineApp.sToken.access_token,
							alarm.lng, alarm.lat, CarOnlineApp.sAccount, MapPreferences.mapName);
					// Remembers which alarm this request belongs to, keyed by the returned id.
					pendingAlarms.put(addressRequestId, alarm);
				}
			} else {
				address = addr;
				showAddress();
			}
		}
	}

	/**
	 * Builds the expiry detail text followed by contact and phone joined by ":". A missing part
	 * becomes empty, e.g. an empty contact with phone 123 yields the detail text then ":123".
	 */
	private String buildExpiredMessage() {
		// 显示服务商联系人和联系电话
		String contactTele = "";
		String tele = "";
		if (!StringUtils.isEmpty(CarOnlineApp.sToken.sp_contact)) {
			contactTele = CarOnlineApp.sToken.sp_contact;
		}
		if (!StringUtils.isEmpty(CarOnlineApp.sToken.sp_phone)) {
			tele = CarOnlineApp.sToken.sp_phone;
		}
		String expireString = getResources().getString(R.string.device_is_expire_detail)
				+ contactTele + ":" + tele;
		return expireString;
	}

	private void gotoMonitor() {
		// Opens the monitor screen through a custom URI scheme, passing the imei and a flag
		// marking the jump as coming from an alarm.
		Uri uri = Uri.parse("fromgoocaralarm://");
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		intent.putExtra("isFromAlarm", true);
		intent.putExtra("imei", alarm.imei);
		startActivity(intent);
	}


	/**
	 * Does nothing unless the popup is on screen. The box is the popup's screen rectangle moved up
	 * by the status bar height plus 100 px and widened 600 px on each side. For example, a 200x100
	 * popup at (300,800) with a 50 px status bar gives topLeft (-300,650) and bottomRight
	 * (1100,750).
	 */
	protected void computePopupPosition(){
		if(popupView == null || !popupView.isShown()){
			return;
		}
		int[] lacation = new int[2];
		int height = 0;
		int statusBarHeightId = getResources().getIdentifier("status_bar_height","dimen","android");
		// getIdentifier returns 0 when the resource is missing, so the status bar offset then
		// stays 0.
		if(statusBarHeightId > 0){
			height = getResources().getDimensionPixelSize(statusBarHeightId);
		}
		popupView.getLocationOnScreen(lacation);
		topLeft = new Point(lacation[0] - 600, lacation[1] - height - 100);
		bottomLeft = new Point(lacation[0] - 600, lacation[1] + popupView.getHeight() - height - 100);
		topRight = new Point(lacation[0] + popupView.getWidth() + 600, lacation[1] - height - 100);
		bottomRight = new Point(lacation[0] + popupView.getWidth() + 600, lacation[1] + popupView.getHeight() - height - 100);
	}

	@Override
	public void callback(int requestId, Result result) {
		if (result.statusCode == -10) {
			Toast.makeText(context, getString(R.string.network_error), Toast.LENGTH_SHORT).show();
		} else if (result.statusCode == 1) {
			if (result.apiCode == 1006) {
				if (addressRequestId == requestId) {
					// address is overwritten even when the reply is empty, but it is cached and
					// the pending entry removed only when it is non-empty.
					address = result.mResult.toString();
					if (!TextUtils.isEmpty(address)) {
						Alarm pendingAlarm = pendingAlarms.get(addressRequestId);
						DeviceRepository.getInstance().putAddress(pendingAlarm.lng, pendingAlarm.lat, address);
						pendingAlarms.remove(addressRequestId);
						showAddress();
					}
				}
			} else if (result.apiCode == 2280) {
				if (domainRequestId == requestId) {
					DomainAdd da = (DomainAdd) result.mResult;
					if (!StringUtils.isEmpty(da.domainMain)) {
						// Checked again so a domain already filled in elsewhere is not replaced
						// and the address query is not sent twice.
						if (CarOnlineApp.sTime == 0 || StringUtils.isEmpty(CarOnlineApp.sHost)) {
							CarOnlineApp.sHost = da.domainMain;
							CarOnlineApp.sTime = da.timestamp;
							CarOnlineApp.sHttps = da.httpsFlag;
							CarOnlineApp.sDomainAdd = da;
							resolveAddress();
						}
					}
				}
			}else if(result.apiCode == 1008){
				if(fenceRequestId == requestId){
					fence = (Fence) result.mResult;
					// The subclass is told the fence has arrived through cancelToast, and may then
					// use the fence field.
					cancelToast();
				}
			}else if(result.apiCode == 1069){
				if(areaFenceRequestId == requestId){
					areaFence = (AreaFence) result.mResult;
					showAreaFence();
				}
			}
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.gotoMonitor:
			gotoMonitor();
			break;
		case R.id.left_button:
			finish();
			break;
		case R.id.nav_map:
			// Each tap swaps the icon between pressed and normal and reports the new mode.
			if(mapMode == 0){
				mapMode = 1;
				navMapButton.setBackgroundResource(MapPreferences.getInstance(this).getMoreMapPressIcon());
				onMapModeChanged(mapMode);
			}else {
				mapMode = 0;
				navMapButton.setBackgroundResource(MapPreferences.getInstance(this).getMoreMapNormalIcon());
				onMapModeChanged(mapMode);
			}
			break;
		case R.id.right_tv:
			//如果right_tv可见肯定是车辆未过期
			Intent intent = new Intent(context, DeviceSettingActivity.class);
			// Passes the whole Device object to the settings screen under "device_data".
			intent.putExtra("device_data", device);
			startActivity(intent);
			break;
		}
	}

	@Override
	protected void onDestroy() {
		if (addressService != null) {
			addressService.unregisterCallback(this);
		}
		super.onDestroy();
	}

	private void requestFence() {
		if (alarm == null || StringUtils.isEmpty(alarm.imei)) {
			return;
		}
		// The alarm id goes as a one-element array, so only the fence tied to this alarm is asked
		// for.
		fenceRequestId = addressService.queryFence(hashCode(),
				CarOnlineApp.sToken.access_token, CarOnlineApp.sAccount, MapPreferences.mapName,
				alarm.imei, new String[]{alarm.id});
	}

	private void requestAreaFence(){
		if(alarm == null || StringUtils.isEmpty(alarm.imei)){
			return;
		}
		areaFenceRequestId = addressService.requestAreaFenceInfo(hashCode(),alarm.imei,CarOnlineApp.sAccount,CarOnlineApp.sToken.access_token,alarm.id);
	}

	/**
	 * Joins province, city and district with no separator, skipping empty parts, and prefixes the
	 * localized label; with all three empty only the label shows.
	 */
	private void showAreaFence(){
		String alarmArea = "";
		if(!TextUtils.isEmpty(areaFence.province)){
			 alarmArea += areaFence.province;
		}
		if(!TextUtils.isEmpty(areaFence.city)){
			alarmArea += areaFence.city;
		}
		if(!TextUtils.isEmpty(areaFence.district)){
			alarmArea += areaFence.district;
		}
		this.alarmArea.setText(getString(R.string.alarm_geoareafence_prefix) + alarmArea);

	}




	/**
	 * Called after a fence reply for this alarm has been stored in the fence field.
	 */
	protected abstract void cancelToast();

	/**
	 * Receives 0 or 1 after each nav_map toggle.
	 */
	protected abstract void onMapModeChanged(int mapMode);

	/**
	 * Called first in loadAlarmDetail, before the address and fence requests are sent.
	 */
	protected abstract void initData();

}
