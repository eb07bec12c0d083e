/*
 * Lets the user edit one field of a Device passed in the intent, where the type extra picks the
 * field, and sends the whole device to DeviceService to save it. showTabActionDialog sets up the
 * views for that field, and for the remark type it uses the login type and user type to choose
 * which remark is shown and whether it can be edited. saveDevice checks the input, writes the new
 * value into the device and starts the request. callback matches the reply by requestId and either
 * finishes the screen or keeps it open with updateFailed set so the user can retry. The callback
 * is registered in onCreate and removed in onDestroy.
 */
package com.quavivio.app.car.activity;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quavivio.app.car.CarOnlineApp;
import com.quavivio.app.car.R;
import com.quavivio.app.car.bean.Device;
import com.quavivio.app.car.patternlock.InputValidator;
import com.quavivio.app.car.service.DeviceService;
import com.quavivio.app.car.widget.ClearEditView;
import com.quavivio.app.framework.app.BaseActivity;
import com.quavivio.app.framework.app.Result;
import com.quavivio.app.framework.util.StringUtils;
import com.quavivio.app.framework.widget.LoadingDialog;
import com.quavivio.app.util.ToastUtil;

public class DeviceInfoUpdateActivity extends BaseActivity implements
		View.OnClickListener, DeviceService.ResultCallback {
	/**
	 * Intent extra names; callers must put the Serializable Device and the int type under exactly
	 * these strings.
	 */
	public static final String DEVICE_KEY = "devicec";
	public static final String TYPE_KEY = "type";

	/**
	 * Type codes select the Device field to edit; any other value leaves the title unset and makes
	 * saveDevice do nothing.
	 */
	public static final int TYPE_NAME = 0;
	public static final int TYPE_NUMBER = 1;
	public static final int TYPE_PHONE = 2;
	public static final int TYPE_TEL = 3;
	public static final int TYPE_OWNER = 4;
	public static final int TYPE_EXTRA = 5;

	private ClearEditView editView;
	TextView saveView;
	private TextView titleView;
	private TextView extraView;
	private int type = TYPE_NAME;
	private Device device;
	private DeviceService deviceService;
	private LoadingDialog progressDialog5;
	private int requestId;
	/**
	 * useRemark picks device.deviceremark when true and device.remark when false; editable false
	 * shows the remark read-only in extraView.
	 */
	private boolean useRemark = true;
	private boolean editable = true;
	/**
	 * Set after a failed or unreachable update, because the device already holds the new value
	 * then, so a retry with the same text must still send instead of finishing.
	 */
	private boolean updateFailed;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// All setup, including callback registration, happens only when isRestored() returns
		// false.
		if (!isRestored()) {
			setContentView(R.layout.activity_device_info_update);
			deviceService = DeviceService.getInstance(this);
			deviceService.registerCallback(this);
			device = (Device) getIntent().getSerializableExtra(DEVICE_KEY);
			type = getIntent().getIntExtra(TYPE_KEY, TYPE_NAME);
			// Without a device the screen closes before showTabActionDialog, which reads device
			// fields.
			if (null == device) {
				finish();
			} else {
				showTabActionDialog();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (null != deviceService) {
			deviceService.unregisterCallback(this);
		}
	}

	private void showTabActionDialog() {
		findViewById(R.id.imageViewLeft).setOnClickListener(this);
		editView = (ClearEditView) findViewById(R.id.editTextView);
		saveView = (TextView) findViewById(R.id.textViewSave);
		titleView = (TextView) findViewById(R.id.textViewTitle);

		extraView = (TextView) findViewById(R.id.textViewExtra);
		if (type == TYPE_EXTRA) {
			// Any non-empty login type other than "user" gets the device remark, editable;
			// otherwise the token's usertype decides.
			if (!StringUtils.isEmpty(CarOnlineApp.loginType)
					&& !CarOnlineApp.loginType.equals("user")) {
				useRemark = true;
				editable = true;
			} else {
				int usertype = CarOnlineApp.sToken.usertype;
				// these user types edit the account remark instead of the device remark
				switch (usertype) {
				case 2:
				case 3:
				case 4:
				case 5:
				case 9:
				case 10:
					useRemark = false;
					break;
				default:
					useRemark = true;
				}
				// these user types may only view the remark
				switch (usertype) {
				case 2:
				case 3:
				case 5:
				case 9:
					editable = false;
					break;
				default:
					editable = true;
				}
			}
			if (editable) {
				extraView.setVisibility(View.GONE);
				editView.setVisibility(View.VISIBLE);
				saveView.setVisibility(View.VISIBLE);
			} else {
				extraView.setVisibility(View.VISIBLE);
				editView.setVisibility(View.GONE);
				saveView.setVisibility(View.GONE);
				String remark = "";
				if (useRemark) {
					remark = device.deviceremark;
				} else {
					remark = device.remark;
				}
				extraView.setText(remark);
			}
		} else {
			extraView.setVisibility(View.GONE);
			editView.setVisibility(View.VISIBLE);
			saveView.setVisibility(View.VISIBLE);
		}

		// The remark field becomes a fixed-height multi-line box limited to 150 characters; the
		// other fields stay single-line.
		if (type == TYPE_EXTRA) {
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					getResources().getDimensionPixelOffset(
							R.dimen.edit_max_height));
			layoutParams.setMargins(
					getResources().getDimensionPixelOffset(R.dimen.space_2x),
					getResources().getDimensionPixelOffset(R.dimen.space_3x),
					getResources().getDimensionPixelOffset(R.dimen.space_2x), 0);
			editView.setLayoutParams(layoutParams);
			editView.setFilters(new InputFilter[] { new InputFilter.LengthFilter(150) });
			editView.setGravity(Gravity.TOP);
			editView.setSingleLine(false);
			editView.setHorizontallyScrolling(false);
		} else {
			editView.setSingleLine(true);
		}
		saveView.setOnClickListener(this);
		editView.addTextChangedListener(new InputWatcher(this));

		// Title is prefix plus field label; a read-only remark swaps the prefix for R.string.look.
		String prefix = this.getString(R.string.setting);
		int resId = R.string.device_name;
		switch (type) {
		case TYPE_NAME:
			resId = R.string.device_name;
			editView.setInputType(InputType.TYPE_CLASS_TEXT);
			editView.setText(device.name);
			break;
		case TYPE_NUMBER:
			resId = R.string.device_number;
			editView.setInputType(InputType.TYPE_CLASS_TEXT);
			editView.setText(device.number);
			break;
		case TYPE_PHONE:
			resId = R.string.phone_card_num_tel;
			// An is_iot_card value of 1 swaps the label for the phone field.
			if (device.is_iot_card == 1) {
				resId = R.string.phone_card_num_iot;
			}
			editView.setInputType(InputType.TYPE_CLASS_NUMBER);
			editView.setText(device.phone);
			break;
		case TYPE_TEL:
			resId = R.string.contact_num;
			editView.setInputType(InputType.TYPE_CLASS_NUMBER);
			editView.setText(device.tel);
			break;
		case TYPE_OWNER:
			resId = R.string.device_contact;
			editView.setInputType(InputType.TYPE_CLASS_TEXT);
			editView.setText(device.owner);
			break;
		case TYPE_EXTRA:
			resId = R.string.device_extra;
			if (editable) {
				String remark = "";
				if (useRemark) {
					remark = device.deviceremark;
				} else {
					remark = device.remark;
				}
				editView.setText(remark);
			} else {
				prefix = this.getString(R.string.look);
			}
			break;
		default:
			return;
		}

		// Puts the cursor after the prefilled text.
		if (editView.getText().length() > 0) {
			editView.setSelection(editView.getText().length());
		}

		titleView.setText(prefix + getString(resId));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageViewLeft:
			finish();
			break;
		case R.id.textViewSave:
			saveDevice();
			break;
		default:
			break;
		}
	}

	/**
	 * Returns true when the text may be saved; only TYPE_PHONE is checked, and a bad phone value
	 * falls through to false, as does an unknown type.
	 */
	final boolean cancelToast() {
		String text = editView.getText().toString();
		switch (type) {
		case TYPE_NAME:
		case TYPE_NUMBER:
		case TYPE_OWNER:
		case TYPE_TEL:
		case TYPE_EXTRA:
			return true;
		case TYPE_PHONE:
			if (TextUtils.isEmpty(text) || StringUtils.isPhoneNumber(text)
					|| StringUtils.isCardNumber(text)) {
				return true;
			}
		default:
			return false;
		}
	}

	private void saveDevice() {

		// This fixed account name closes the screen without sending anything.
		if (CarOnlineApp.sAccount != null&&CarOnlineApp.sAccount.equals("体验用户")) {
			finish();
			return;
		}
		
		if (!cancelToast()) {
			String hint = titleView.getText().toString();
			// Drops the first two characters of the title to remove the prefix, so the toast shows
			// the field label.
			if (hint != null && hint.length() > 2) {
				hint = hint.substring(2);
			}
			Toast.makeText(this,
					getString(R.string.pls_input_correct) + hint,
					Toast.LENGTH_SHORT).show();
			return;
		}

		String newValue = editView.getText().toString().trim();
		// The trimmed text must pass InputValidator.isValidText, whatever the field.
		if (!InputValidator.isValidText(newValue)) {
			ToastUtil.show(this, R.string.name_special_char);
			return;
		}

		// Sent as 1 only when the account remark (device.remark) is being changed.
		int is_remark_changed = 0;
		switch (type) {
		case TYPE_NAME:
			// An unchanged value with no earlier failure closes the screen without a request.
			if (!updateFailed && device.name.equals(newValue)) {
				finish();
				return;
			}
			device.name = newValue;
			break;
		case TYPE_NUMBER:
			if (!updateFailed && device.number.equals(newValue)) {
				finish();
				return;
			}
			device.number = newValue;
			break;
		case TYPE_OWNER:
			if (!updateFailed && device.owner.equals(newValue)) {
				finish();
				return;
			}
			device.owner = newValue;
			break;
		case TYPE_PHONE:
			if (!updateFailed && device.phone.equals(newValue)) {
				finish();
				return;
			}
			device.phone = newValue;
			break;
		case TYPE_TEL:
			if (!updateFailed && device.tel.equals(newValue)) {
				finish();
				return;
			}
			device.tel = newValue;
			break;
		case TYPE_EXTRA:
			String remark = newValue;
			if (useRemark) {
				if (!updateFailed && device.deviceremark.equals(remark)) {
					finish();
					return;
				}
				device.deviceremark = remark;
			} else {
				// With no account remark on the device, the screen closes without saving.
				if (device.remark == null || (!updateFailed && device.remark.equals(remark))) {
					finish();
					return;
				}
				is_remark_changed = 1;
				device.remark = remark;
			}
			break;
		default:
			return;
		}
		// The dialog times out after 30 seconds (30 * 1000 ms) and is dismissed in callback.
		progressDialog5 = LoadingDialog.show(this, "",
				getString(R.string.updateing), true, 30 * 1000,
				new DeviceInfoUpdateDialogCallback(this));
		// Sends every field of the device, not just the edited one; the returned id is kept so
		// callback can ignore replies to other requests.
		requestId = deviceService.modifyDevice(hashCode(), CarOnlineApp.sToken.access_token, device.name,
				device.phone, device.number, device.owner, device.tel,
				device.imei, CarOnlineApp.sAccount, device.remark,
				device.deviceremark, is_remark_changed);
	}

	@Override
	public void callback(int reqId, Result result) {
		// -10: network unavailable
		if (result.statusCode == -10) {
			updateFailed = true;
			if (null != progressDialog5) {
				progressDialog5.dismiss();
			}
			Toast.makeText(this, getString(R.string.network_error),
					Toast.LENGTH_SHORT).show();
			return;
		}
		// Only apiCode 1020 replies for this requestId are acted on; others are ignored.
		switch (result.apiCode) {
		case 1020:
			if (requestId == reqId) {
				if (null != progressDialog5) {
					progressDialog5.dismiss();
				}
				if (result.success) {
					Toast.makeText(this, R.string.update_ok, Toast.LENGTH_SHORT)
							.show();
					// On success the updated device is published through CarOnlineApp's static
					// fields before the screen closes.
					CarOnlineApp.isModifyDevice = true;
					CarOnlineApp.allDevice = device;
					finish();
				} else {
					// On failure the screen stays open with the edited value, and updateFailed
					// makes the next save resend it.
					updateFailed = true;
					Toast.makeText(this, R.string.update_fail,
							Toast.LENGTH_SHORT).show();
				}
			}
			break;
		default:
			break;
		}
	}
}
