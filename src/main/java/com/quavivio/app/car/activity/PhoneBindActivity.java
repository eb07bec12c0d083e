/*
 * Lets a user bind a phone number, or change an existing one, by entering the new number and an
 * SMS code. start puts the type, current phone, imei and force flag into intent extras. onCreate
 * binds the views, registers with the shared DeviceService, reads the extras, sets labels and
 * listeners, and creates the SMS code countdown on the code button. requestCode and submitBind
 * check the entered number against the current one before sending a code or submitting. Type 1
 * goes to sendPhoneCode, and other types go to verifyPhoneCode with the imei. logout clears the
 * session state and starts the login screen.
 */
package com.quavivio.app.car.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quavivio.app.car.CarOnlineApp;
import com.quavivio.app.car.R;
import com.quavivio.app.car.patternlock.InputValidator;
import com.quavivio.app.car.service.DeviceService;
import com.quavivio.app.framework.app.ActivityStateManager;
import com.quavivio.app.framework.app.BaseActivity;
import com.quavivio.app.framework.app.Result;
import com.quavivio.app.framework.util.NotificationHelper;
import com.quavivio.app.framework.util.PreferenceUtils;
import com.quavivio.app.util.AccountCleaner;
import com.quavivio.app.util.SmsCodeSender;
import com.quavivio.app.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class PhoneBindActivity extends BaseActivity  implements DeviceService.ResultCallback {

	private String originalPhone;
	/**
	 * Defaults to 1; type 2 also requires a non-empty imei, otherwise the activity finishes.
	 */
	private int phoneType = 1;
	private SmsCodeSender codeCountDown;
	private String imei;
	boolean forceBind = false;

	@BindView(R.id.iv_back)
	ImageView backImg;
	@BindView(R.id.change_txt1)
	TextView titleTxt;
	@BindView(R.id.change_txt2)
	TextView tipTxt;
	@BindView(R.id.change_edit_num)
	EditText numEdit;
	@BindView(R.id.change_edit_code)
	EditText codeEdit;
	@BindView(R.id.change_code_btn)
	TextView codeBtn;
	@BindView(R.id.change_btn_change)
	Button changeBtn;
	@BindView(R.id.change_btn_cancel)
	Button cancelBtn;

	/**
	 * This overload passes false for forceBind.
	 */
	public static void start(Activity activity, int type, String phone, String imei) {
		PhoneBindActivity.start(activity, type, phone, imei, false);
	}

	public static void start(Activity activity, int type, String phone, String imei, boolean forceBind) {
		Intent intent = new Intent(activity, PhoneBindActivity.class);
		// These extra keys must match the ones read in showTabActionDialog.
		intent.putExtra("put_phone_type", type);
		intent.putExtra("key_phone_word", phone);
		intent.putExtra("key_imei_word", imei);
		intent.putExtra("key_force_bind", forceBind);
		activity.startActivity(intent);
	}

	protected DeviceService phoneBindManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_phone_change);
		// Binding must follow setContentView and come before cancelToast, which sets text and
		// listeners on the bound views.
		ButterKnife.bind(this);
		// The callback registered here is removed in onDestroy.
		phoneBindManager = DeviceService.getInstance(this);
		phoneBindManager.registerCallback(this);
		showTabActionDialog();
		cancelToast();
		// Created last because it needs the bound codeBtn.
		codeCountDown = new SmsCodeSender(codeBtn, this);
	}

	private void showTabActionDialog() {
		phoneType = getIntent().getIntExtra("put_phone_type", 1);
		originalPhone = getIntent().getStringExtra("key_phone_word");
		imei = getIntent().getStringExtra("key_imei_word");
		forceBind = getIntent().getBooleanExtra("key_force_bind", false);
		// Type 2 with a non-empty imei passes, and type 2 with an empty or null imei shows a toast
		// and finishes. Type 1 or any other value passes without a check.
		if (2 == phoneType && !TextUtils.isEmpty(imei)) {
		} else {
			if (2 == phoneType) {
				ToastUtil.show("");
				finish();
				return;
			}
		}
	}

	private void cancelToast() {
		// An original phone that fails isPhoneNumber selects the bind texts; a valid one selects
		// the change texts.
		if (!InputValidator.isPhoneNumber(originalPhone)) {
			titleTxt.setText(R.string.phone_bind_title);
			tipTxt.setText(R.string.phone_change_tip);
			changeBtn.setText(R.string.phone_bind_button);
			cancelBtn.setText(R.string.phone_bind_cancel);
			// The cancel button is hidden when binding is forced, and only on the bind path.
			cancelBtn.setVisibility(forceBind ? View.GONE : View.VISIBLE);
		} else {
			titleTxt.setText(R.string.phone_new);
			tipTxt.setText(R.string.phone_change_tip);
			changeBtn.setText(R.string.phone_change_button);
			cancelBtn.setText(R.string.phone_change_cancel);
		}
		backImg.setOnClickListener(new PhoneBindCloseClickListener(this));
		codeBtn.setOnClickListener(new PhoneBindSendCodeClickListener(this));
		changeBtn.setOnClickListener(new PhoneBindVerifyClickListener(this));
		cancelBtn.setOnClickListener(new PhoneBindConfirmClickListener(this));
	}

	final void requestCode() {
		String newNum = numEdit.getText().toString().trim();
		// Entering the current number again is rejected before the format check; when there is no
		// original phone, this check is skipped.
		if (!TextUtils.isEmpty(originalPhone) && TextUtils.equals(originalPhone, newNum)) {
			showToast(getString(R.string.phone_repeat_toast));
		} else {
			if (!InputValidator.isPhoneNumber(newNum)) {
				showToast(getString(R.string.act_tel_error));
			} else {
				// Only a valid number that differs from the original reaches sendCode.
				codeCountDown.sendCode(newNum);
			}
		}
	}

	final void submitBind() {
		String name = numEdit.getText().toString().trim();
		String smsCode = codeEdit.getText().toString().trim();
		// The checks run in order: format, same as the original, then an empty code. The first
		// failure shows its toast and nothing is submitted.
		if (!InputValidator.isPhoneNumber(name)) {
			showToast(getString(R.string.act_tel_error));
		} else if (!TextUtils.isEmpty(originalPhone) && TextUtils.equals(originalPhone, name)) {
			showToast(getString(R.string.phone_repeat_toast));
		} else if (TextUtils.isEmpty(smsCode)) {
			showToast(getString(R.string.reset_input_smscode));
		} else if (1 == phoneType) {
			// The last argument is true when originalPhone is non-empty.
			PhoneBindManager.getInstance().sendPhoneCode(this, name, smsCode, 0, !TextUtils.isEmpty(originalPhone));
		} else {
			PhoneBindManager.getInstance().verifyPhoneCode(this, name, smsCode, imei, 0, !TextUtils.isEmpty(originalPhone));
		}
	}

	final void logout() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("ev_function", "");
		MobclickAgent.onEvent(this, "ev_function", map);
		phoneBindManager.logout(this.hashCode(), CarOnlineApp.sToken.access_token, CarOnlineApp.sAccount);
		phoneBindManager.logoutCommunity(this.hashCode(), CarOnlineApp.getCommunityUser().getTicket(), CarOnlineApp.channelId(CarOnlineApp.mApp));
		AccountCleaner.clear(this);
		NotificationHelper.cancelNotification(this);
		Intent i = new Intent(this, LoginActivity.class);
		i.putExtra("fromBoot", false);
		startActivity(i);
		// This must run before sAccount is reset below; the manual_logout flag is set only when
		// sAccount was non-empty.
		if (!CarOnlineApp.sAccount.equals("")) {
			PreferenceUtils.putBoolean("manual_logout", true);
		}
		CarOnlineApp.sAccount = "";
		CarOnlineApp.pushAccount = null;
		CarOnlineApp.pushPassword = null;
		CarOnlineApp.mPhone = null;
		CarOnlineApp.mDevicePhone = null;
		CarOnlineApp.mDeviceImei = null;
		CarOnlineApp.isBusPlat = false;
		ActivityStateManager.finishAll();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (codeCountDown != null)
			codeCountDown.stopCountdown();
		if (phoneBindManager != null)
			phoneBindManager.unregisterCallback(this);
	}

	@Override
	public void callback(int resultCode, Result result) {
		// The dialog is dismissed only while the activity is not finishing; resultCode and result
		// are not inspected.
		if (!this.isFinishing()) {
			if (progressDialog != null) {
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
			}
		}
	}
	

	public static final String TAG2 = "";
}
