/*
 * Shows the details of the currently selected device and resolves its address through a background
 * AddressService. onCreate fills the views from DeviceHolder.currentDevice, then starts the
 * service. serviceReady and onResume call refreshAddress, which uses the stored address, then the
 * app-wide address cache, and only then sends a request whose result arrives in callback. Clicks
 * open the edit, alarm and WeiZhangSearchActivity screens or dial numbers, and onRestart picks up
 * edits published in CarOnlineApp.updatedDevice.
 */
package com.quavivio.app.car.tbhost;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.quavivio.app.car.CarOnlineApp;
import com.quavivio.app.car.DeviceHolder;
import com.quavivio.app.car.R;
import com.quavivio.app.car.activity.AlarmCategoryListActivity;
import com.quavivio.app.car.activity.DeviceInfoUpdateActivity;
import com.quavivio.app.car.activity.WeiZhangSearchActivity;
import com.quavivio.app.car.bean.Device;
import com.quavivio.app.car.bean.Token;
import com.quavivio.app.car.service.AddressService;
import com.quavivio.app.car.widget.TextViewEx;
import com.quavivio.app.framework.app.ActivityStateManager;
import com.quavivio.app.framework.app.BaseActivity;
import com.quavivio.app.framework.app.Result;
import com.quavivio.app.framework.util.CommonUtil;
import com.google.android.gms.maps.model.LatLng;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class TabHostMsgActivity extends BaseActivity implements View.OnClickListener, AddressService.ServiceCallback {

	/**
	 * Set once the address service reports it is ready; until then, onResume drives the address
	 * refresh.
	 */
	private boolean serviceReady;
	// 页面头部相关
	private TextView titleText;

	private TextView deviceName2;
	private TextView currentDeviceNum;
	private ImageButton backButton;
	private ImageButton secondaryButton;
	private View deviceInfoView;
	private View weizhangLayout;
	private TextView updateButton;

	private TextView deviceName;
	private TextView deviceNumber;
	private TextViewEx imei;
	private TextViewEx address;
	private TextView openDate;
	private TextView expiryDate;
	private TextView deviceType;
	private TextView phone;
	private View phoneLayout;
	private View imeiLayout;
	private TextView contactName;
	private TextView contactTel;
	private View contactNameLayout;
	private View contactTelLayout;

	/**
	 * Address from the last matching lookup result; stays null until callback receives one, and is
	 * passed to the edit screen.
	 */
	private String addressText;
	private AddressService addressService;
	private Device device;
	/**
	 * Index that address requests are stored under and that callback compares result indices
	 * against.
	 */
	private int requestIndex = -1;
	/**
	 * Coordinates of each outstanding lookup, keyed by request index, so the returned address can
	 * be cached against the location it was asked for.
	 */
	private SparseArray<LatLng> pendingLocations = new SparseArray<LatLng>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("ev_function", "车辆信息设置");
		MobclickAgent.onEvent(TabHostMsgActivity.this, "ev_function", map);
		// The views must exist before initViews looks them up, and the service is started only
		// after initViews has set device and the views that refreshAddress uses.
		setContentView(R.layout.activity_device_info_test);
		initViews();
		ActivityStateManager.addActivity(this);
		addressService = new AddressService(getApplicationContext(), this);
		addressService.start();
	}

	private void initViews() {
		titleText = (TextView) findViewById(R.id.title_text);

		deviceName2 = (TextView) findViewById(R.id.device_name2);
		currentDeviceNum = (TextView) findViewById(R.id.currentDeviceNumTv);
		currentDeviceNum.setText("10");
		backButton = (ImageButton) findViewById(R.id.left_button);
		backButton.setVisibility(View.VISIBLE);
		backButton.setBackgroundResource(R.drawable.icon_back);
		backButton.setOnClickListener(this);

		deviceInfoView = (View) findViewById(R.id.currentDeviceInfoView);
		deviceInfoView.setOnClickListener(this);
		weizhangLayout = findViewById(R.id.weizhanLayout);
		weizhangLayout.setOnClickListener(this);
		if (CommonUtil.isWeiZhangAvailable()) {
			weizhangLayout.setVisibility(View.VISIBLE);
		} else {
			weizhangLayout.setVisibility(View.GONE);
		}
		updateButton = (TextView) findViewById(R.id.updateDeviceButton);
		updateButton.setOnClickListener(this);

		imeiLayout = findViewById(R.id.imeiView);
		phoneLayout = findViewById(R.id.ll_phone);
		imei = (TextViewEx) findViewById(R.id.device_imei);
		deviceName = (TextView) findViewById(R.id.device_name);
		deviceNumber = (TextView) findViewById(R.id.device_number);
		address = (TextViewEx) findViewById(R.id.pop_address);
		openDate = (TextView) findViewById(R.id.open_date);
		expiryDate = (TextView) findViewById(R.id.expiry_date);
		deviceType = (TextView) findViewById(R.id.device_type);
		phone = (TextView) findViewById(R.id.phone);
		contactName = (TextView) findViewById(R.id.tv_contact_name);
		contactNameLayout = (View) findViewById(R.id.ll_contact_name);
		contactTel = (TextView) findViewById(R.id.tv_contact_tel);
		contactTelLayout = (View) findViewById(R.id.ll_contact_tel);
		contactTelLayout.setOnClickListener(this);

		// Fields are filled only when a device is selected and has a state; otherwise the views
		// keep their layout defaults and no copy or dial listeners are attached.
		device = DeviceHolder.currentDevice;
		if (device != null) {
			if (device.state != null) {
				// State 4 replaces the address with the expiry message followed by contact and
				// phone, e.g. contact A and phone 123 append "A:123"; a missing part becomes an
				// empty string.
				if (device.state.getState() == 4) {
					String contact = "";
					String phone = "";
					if (!CommonUtil.isEmpty(CarOnlineApp.token.sp_contact)) {
						contact = CarOnlineApp.token.sp_contact;
					}
					if (!CommonUtil.isEmpty(CarOnlineApp.token.sp_phone)) {
						phone = CarOnlineApp.token.sp_phone;
					}
					this.address.setText(getResources().getString(R.string.device_is_expire_detail) + contact + ":"
							+ phone);
				} else {
					this.address.setText(device.state.address);
				}
				titleText.setText(device.name);
				deviceName2.setText(device.name);
				deviceName.setText(device.name);
				deviceNumber.setText(device.number);
				imei.setText(device.imei);
				phone.setText(device.phone);
				deviceType.setText(device.dev_type);
				// in_time is converted to a long before being multiplied by 1000, so the product
				// cannot overflow int.
				openDate.setText(CommonUtil.formatDate((Long.valueOf(device.in_time)) * 1000));
				contactName.setText(device.owner);
				contactTel.setText(device.tel);
				if (CarOnlineApp.token != null && CarOnlineApp.token.usertype == Token.UserType.DISTRIBUTOR) {
					contactName.setVisibility(View.VISIBLE);
					contactNameLayout.setVisibility(View.VISIBLE);
					contactTel.setVisibility(View.VISIBLE);
					contactTelLayout.setVisibility(View.VISIBLE);
				} else {
					contactName.setVisibility(View.GONE);
					contactNameLayout.setVisibility(View.GONE);
					contactTel.setVisibility(View.GONE);
					contactTelLayout.setVisibility(View.GONE);
				}
				// A disabled device shows no expiry date; an out_time of 0 or below 1924876800 is
				// formatted as a date, and larger values show the show_end_date text instead.
				if (device.is_enable == 0)
					expiryDate.setText("");
				else if (device.out_time == 0 || device.out_time < 1924876800) {
					expiryDate.setText(CommonUtil.formatDate((Long.valueOf(device.out_time)) * 1000));
				} else {
					expiryDate.setText(getString(R.string.show_end_date));
				}
				// For the login name 体验用户 the phone and IMEI are hidden with INVISIBLE, which
				// keeps their space in the layout.
				if (CarOnlineApp.loginName != null && CarOnlineApp.loginName.equals("体验用户")) {
					this.phone.setVisibility(View.INVISIBLE);
					this.imei.setVisibility(View.INVISIBLE);
				} else {
					this.phone.setVisibility(View.VISIBLE);
					this.imei.setVisibility(View.VISIBLE);
				}
				address.setOnCopyListener(new TextViewEx.OnCopyListener() {
					@Override
					public void onCopy(View mView, CharSequence copyText) {
						// 复制后显示提示信息
						if (!TextUtils.isEmpty(address.getText())) {
							Toast.makeText(TabHostMsgActivity.this,
									TabHostMsgActivity.this.getResources().getString(R.string.address_copy_hint), 0).show();
						}
					}
				});

				// True for a null login name or any name other than 体验用户, so only those users get
				// the IMEI copy hint and tap-to-dial on the phone row.
				if (CarOnlineApp.loginName == null || CarOnlineApp.loginName != null && !CarOnlineApp.loginName.equals("体验用户")) {
					imei.setOnCopyListener(new TextViewEx.OnCopyListener() {
						@Override
						public void onCopy(View mView, CharSequence copyText) {
							// 复制后显示提示信息
							if (!TextUtils.isEmpty(imei.getText())) {
								Toast.makeText(TabHostMsgActivity.this,
										TabHostMsgActivity.this.getResources().getString(R.string.imei_copy_hint), 0).show();
							}
						}
					});
				}
				if (CarOnlineApp.loginName == null
						|| (CarOnlineApp.loginName != null && !CarOnlineApp.loginName.equals("体验用户"))) {
					phoneLayout.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View paramView) {
							// Returns without dialing when the device phone is empty.
							if (CommonUtil.isEmpty(device.phone))
								return;
							// ACTION_CALL needs the call permission; a SecurityException is only
							// printed and no call is placed.
							try {
								Intent intent = new Intent(Intent.ACTION_CALL);
								intent.setData(Uri.parse("tel:" + device.phone));
								startActivity(intent);
							} catch (SecurityException e) {
								e.printStackTrace();
							}
						}
					});
				}

			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Once serviceReady is set, resuming no longer refreshes; the first refresh after the
		// service is up comes from serviceReady.
		if (!serviceReady && device != null && device.state != null)
			refreshAddress();
	}

	/**
	 * Callers must ensure device and device.state are non-null. Coordinates are skipped only when
	 * both are zero, so lat 0 with lng 116.4 is still resolved.
	 */
	protected void refreshAddress() {
		if (!TextUtils.isEmpty(device.state.address)) {
			address.setText(device.state.address);
		} else if (device.state.lng != 0 || device.state.lat != 0) {
			String asseccBackAdrress = CarOnlineApp.getCachedAddress(device.state.lng, device.state.lat);
			if (CommonUtil.isEmpty(asseccBackAdrress)) {
				// On a cache miss, asks the service and records the coordinates so callback can
				// cache the result for this exact location.
				addressService.requestAddress(CarOnlineApp.token.access_token, device.state.lng, device.state.lat,
						CarOnlineApp.loginName, CarOnlineApp.mapType);
				pendingLocations.put(requestIndex, new LatLng(device.state.lat, device.state.lng));
			} else {
				// Writing the cached address into the state lets the next refresh take the first
				// branch without a cache lookup.
				device.state.address = asseccBackAdrress;
				address.setText(device.state.address);
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onRestart() {
		// Picks up edits from the update screen; only name, number and title are redrawn, while
		// other views keep their old values.
		if (CarOnlineApp.updatedDevice != null) {
			deviceName.setText(CarOnlineApp.updatedDevice.name);
			deviceNumber.setText(CarOnlineApp.updatedDevice.number);
			titleText.setText(CarOnlineApp.updatedDevice.name);
			device = CarOnlineApp.updatedDevice;
		}
		super.onRestart();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the service started in onCreate.
		if (addressService != null) {
			addressService.stop();
		}
	}

	@Override
	public void onClick(View v) {
		if (v == backButton) {
			finish();
		} else if (v == secondaryButton) {
			// no action for the secondary button
		} else if (v == updateButton) {
			Intent intent = new Intent(TabHostMsgActivity.this, DeviceInfoUpdateActivity.class);
			intent.putExtra("DEVICE", device);
			// addressText is null until a lookup result has arrived, so the edit screen may
			// receive no address.
			intent.putExtra("address", addressText);
			startActivity(intent);
		} else if (v == deviceInfoView) {
			if (device == null)
				return;
			Intent intent = new Intent(TabHostMsgActivity.this, AlarmCategoryListActivity.class);
			// Opens the alarm list filtered to this device's IMEI.
			intent.putExtra("FILTER", "dev");
			intent.putExtra("IMEI", device.imei);
			startActivity(intent);
		} else if (v == weizhangLayout) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("ev_function", "违章查询");
			MobclickAgent.onEvent(TabHostMsgActivity.this, "ev_function", map);
			Intent intent = new Intent(TabHostMsgActivity.this, WeiZhangSearchActivity.class);
			// The displayed text, which may be the expiry message or a cached address, overwrites
			// the state's address before the device is passed on.
			if (device != null && device.state != null)
				device.state.address = address.getText().toString();
			intent.putExtra("weizhang_device", device);
			startActivity(intent);
		} else if (v == contactTelLayout) {
			// Dials the contact number only when a device and a non-empty tel exist.
			if (device == null || CommonUtil.isEmpty(device.tel))
				return;
			try {
				Intent intent = new Intent(Intent.ACTION_CALL);
				intent.setData(Uri.parse("tel:" + device.tel));
				startActivity(intent);
			} catch (SecurityException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void serviceReady() {
		// Set before refreshing, so later onResume calls skip their own refresh.
		serviceReady = true;
		if (device.state != null) {
			refreshAddress();
		}
	}

	@Override
	public void callback(int index, Result result) {
		// Status -10 shows the network_error toast; status 1 is dispatched by apiCode; any other
		// status shows request_fail only for apiCode 1005.
		if (result.statusCode == -10) {
			Toast.makeText(this, getString(R.string.network_error), Toast.LENGTH_SHORT).show();
		} else if (result.statusCode == 1) {
			switch (result.apiCode) {
			case 1006:
				// Only a result for the current request index is used; results under other indices
				// are ignored and keep their pending entry.
				if (requestIndex == index) {
					addressText = result.mResult.toString();
					address.setText(addressText);
					LatLng loc = pendingLocations.get(requestIndex);
					// The pending entry is removed after caching, so each request caches its
					// location once.
					if (addressText != null) {
						CarOnlineApp.cacheAddress(loc.longitude, loc.latitude, addressText);
						pendingLocations.remove(requestIndex);
					}
				}
				break;
			}
		} else if (result.apiCode == 1005) {
			Toast.makeText(this, getString(R.string.request_fail), Toast.LENGTH_SHORT).show();
		}
	}
}
