/*
 * Loads the device's current setting and online mode when the screen opens, then lets the user
 * rename the device and switch the overspeed and area alarms. Requests go to the DeviceService
 * singleton, which this activity registers with in onCreate and leaves in onDestroy. callback
 * tells the answers apart by request id and api code. The speed and area request ids are static
 * and are only read here. pendingSpeedAlarm holds what was sent until the answer decides whether
 * it becomes speedAlarm.
 */
package com.quavivio.app.car.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.quavivio.app.car.CarOnlineApp;
import com.quavivio.app.car.R;
import com.quavivio.app.car.RequestParams;
import com.quavivio.app.car.bean.AreaFence;
import com.quavivio.app.car.bean.Device;
import com.quavivio.app.car.bean.DevMode;
import com.quavivio.app.car.bean.DeviceSetting;
import com.quavivio.app.car.bean.Overspeed;
import com.quavivio.app.car.bean.Token;
import com.quavivio.app.car.service.DeviceService;
import com.quavivio.app.framework.app.Result;
import com.quavivio.app.framework.widget.LoadingDialog;
import com.quavivio.app.newbusiness.data.ApiClient;
import com.quavivio.app.newbusiness.data.RxSchedulers;
import com.quavivio.app.newbusiness.ui.base.BaseActivityY;

/**
 * Settings of one device (extra "device_data"): its name, the overspeed alarm with its speed, the
 * area alarm (AreaSelectActivity picks the area) and its working mode.
 */
public class DeviceSettingActivity extends BaseActivityY implements DeviceService.ResultCallback, View.OnClickListener {
	static int speedAlarmRequestId = -1;
	static int areaAlarmRequestId = -1;
	/** set once the device's working mode has been changed (the devTime pages) */
	public static boolean settingChanged;
	/**
	 * Id of the setting query sent in onCreate; only its answer fills speedAlarm and areaFence.
	 */
	private int settingRequestId = -1;

	Device device;
	Token userInfo;
	DeviceService serverApi;
	String newName;
	/** the setting as the server has it */
	Overspeed speedAlarm;
	/** the setting being sent */
	Overspeed pendingSpeedAlarm = new Overspeed();
	AreaFence areaFence;
	DevMode deviceMode;
	/**
	 * Set to speedAlarmRequestId when the loading dialog opens.
	 */
	int currentRequest = -1;

	CheckBox speedAlarmCheck;
	CheckBox toggleCheck;
	View toggleLayout;
	CheckBox areaAlarmCheck;
	View modeLayout;
	private TextView nameText;
	private TextView speedText;
	private TextView areaText;
	private TextView modeText;
	private LoadingDialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_device_setting);
		device = (Device) getIntent().getSerializableExtra(MonitorParentFragment.DEVICE_DATA_EXTRA);
		userInfo = CarOnlineApp.sToken;
		serverApi = DeviceService.getInstance(this);
		serverApi.registerCallback(this);

		((TextView) findViewById(R.id.title_text)).setText(R.string.device_setting);
		ImageButton leftButton = (ImageButton) findViewById(R.id.left_button);
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setOnClickListener(this);
		nameText = (TextView) findViewById(R.id.setting_name_value);
		findViewById(R.id.setting_name_layout).setOnClickListener(this);
		speedAlarmCheck = (CheckBox) findViewById(R.id.setting_speed_check);
		// toggleCheck is the same box as speedAlarmCheck under a second name.
		toggleCheck = speedAlarmCheck;
		toggleLayout = findViewById(R.id.setting_speed_layout);
		speedText = (TextView) findViewById(R.id.setting_speed_value);
		speedAlarmCheck.setOnClickListener(new SpeedAlarmSwitchListener(this));
		toggleLayout.setOnClickListener(new SpeedAlarmToggleListener(this));
		areaAlarmCheck = (CheckBox) findViewById(R.id.setting_area_check);
		areaText = (TextView) findViewById(R.id.setting_area_value);
		areaAlarmCheck.setOnClickListener(new AreaAlarmSwitchListener(this));
		areaText.setOnClickListener(new AreaAlarmToggleListener(this));
		modeLayout = findViewById(R.id.setting_mode_layout);
		modeText = (TextView) findViewById(R.id.setting_mode_value);
		// the mode row opens the working-mode screen of this device
		modeLayout.setOnClickListener(v -> {
			com.quavivio.app.car.bean.DeviceInfo info = new com.quavivio.app.car.bean.DeviceInfo();
			info.setImei(device.imei);
			info.setName(device.name);
			info.setDev_type(device.dev_type);
			com.quavivio.app.car.activity.devmode.DevModeDisplayActivity.start(this, info);
		});

		nameText.setText(device.name);
		// The setting query goes through the callback API while the mode comes from an Rx request;
		// the two answers arrive independently and fill different rows.
		settingRequestId = serverApi.queryDeviceSetting(hashCode(), device.imei, CarOnlineApp.sAccount, CarOnlineApp.sToken.access_token);
		addDisposable(ApiClient.getApi().getDevOnlineInfo(CarOnlineApp.sToken.access_token, device.imei,
				RequestParams.getInstance().getRequestParams())
				.compose(RxSchedulers.applySchedulers())
				.subscribeWith(new ModeSubscriber(this)));
	}

	void onGetDeviceMode(DevMode mode) {
		// The mode row is made visible only here, once a mode arrives.
		modeLayout.setVisibility(View.VISIBLE);
		modeText.setText(com.quavivio.app.car.activity.devmode.DeviceModeAdapter.modeName(mode.mode));
	}

	/** The speed input dialog; checked tells whether the alarm was on when it opened. */
	void showDelDialog(LayoutInflater inflater, boolean checked) {
		View view = inflater.inflate(R.layout.dialog_speed_input, null);
		EditText input = (EditText) view.findViewById(R.id.speed_input);
		// The saved speed is filled in only when it is above 0, so an unset or zero speed leaves
		// the field empty.
		if (speedAlarm != null && speedAlarm.speed > 0) {
			input.setText(String.valueOf(speedAlarm.speed));
		}
		// Not cancelable, so the dialog ends only through OK or Cancel; both listeners receive
		// checked.
		new AlertDialog.Builder(this).setTitle(R.string.alarm_overspeed).setView(view)
				.setPositiveButton(R.string.ok, new SpeedInputListener(this, input, checked))
				.setNegativeButton(R.string.cancel, new UncheckOnCancelListener(this, checked))
				.setCancelable(false).show();
	}

	private void showNameDialog() {
		final EditText input = new EditText(this);
		input.setText(device.name);
		new AlertDialog.Builder(this).setTitle(R.string.modify_name).setView(input)
				.setPositiveButton(R.string.ok, new NameModifyListener(this, input))
				.setNegativeButton(R.string.cancel, null).show();
	}

	@Override
	public void showLoading() {
		currentRequest = speedAlarmRequestId;
		loadingDialog = LoadingDialog.show(this, "", getString(R.string.please_wait), true, 20, new SpeedDialogCallback(this));
	}

	private void hideLoadingDialog() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}

	private void showSpeed() {
		// The speed row is shown only while the alarm is on; a null setting counts as off.
		boolean on = speedAlarm != null && speedAlarm.flag;
		speedAlarmCheck.setChecked(on);
		toggleLayout.setVisibility(on ? View.VISIBLE : View.GONE);
		if (speedAlarm != null) {
			// Example: speed 80 reads "80km/h".
			speedText.setText(speedAlarm.speed + "km/h");
		}
	}

	private void showArea() {
		boolean on = areaFence != null && areaFence.flag;
		areaAlarmCheck.setChecked(on);
		if (areaFence != null) {
			// Null parts are left out, so a fence with only a city set shows just the city.
			areaText.setText((areaFence.province == null ? "" : areaFence.province) + (areaFence.city == null ? "" : areaFence.city)
					+ (areaFence.district == null ? "" : areaFence.district));
		}
	}

	@Override
	public void callback(int requestId, Result result) {
		// -10 marks a network failure for any request: the loading dialog is closed and none of
		// the branches below runs.
		if (result.statusCode == -10) {
			hideLoadingDialog();
			Toast.makeText(this, R.string.network_error, Toast.LENGTH_SHORT).show();
			return;
		}
		// Each branch needs both its request id and its api code, except the rename branch, which
		// checks only the api code.
		if (requestId == settingRequestId && result.apiCode == 1064) {
			if (result.statusCode == 1 && result.mResult != null) {
				DeviceSetting setting = (DeviceSetting) result.mResult;
				speedAlarm = setting.overspeed;
				areaFence = setting.areaFence;
				showSpeed();
				showArea();
			}
		} else if (requestId == speedAlarmRequestId && result.apiCode == 1061) {
			hideLoadingDialog();
			if (result.statusCode == 1) {
				// A fresh Overspeed is built from the sent values, so later edits to
				// pendingSpeedAlarm do not change the confirmed setting. On failure speedAlarm
				// keeps its old value, and showSpeed resets the switch to it.
				speedAlarm = new Overspeed();
				speedAlarm.flag = pendingSpeedAlarm.flag;
				speedAlarm.speed = pendingSpeedAlarm.speed;
				Toast.makeText(this, R.string.request_set_success, Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(this, R.string.request_set_fail, Toast.LENGTH_SHORT).show();
			}
			showSpeed();
		} else if (requestId == areaAlarmRequestId && result.apiCode == 1062) {
			hideLoadingDialog();
			if (result.statusCode == 1 && areaFence != null) {
				// The answer carries no fence, so success flips the local flag; the switch is
				// redrawn either way.
				areaFence.flag = !areaFence.flag;
			}
			showArea();
		} else if (result.apiCode == 1063) {
			if (result.statusCode == 1) {
				// newName is applied only after the server confirms the rename.
				device.name = newName;
				nameText.setText(newName);
				Toast.makeText(this, R.string.request_set_success, Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(this, R.string.request_set_fail, Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 10 brings back the chosen AreaFence under "areaFence". showArea runs on any
		// result, so a cancelled pick redraws the switch from the unchanged fence.
		if (requestCode == 10 && resultCode == RESULT_OK && data != null) {
			areaFence = (AreaFence) data.getSerializableExtra("areaFence");
		}
		showArea();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.left_button) {
			finish();
		} else if (id == R.id.setting_name_layout) {
			showNameDialog();
		}
	}

	@Override
	protected void onDestroy() {
		// Unregistering keeps the singleton from calling back into a destroyed activity.
		serverApi.unregisterCallback(this);
		super.onDestroy();
	}
}
