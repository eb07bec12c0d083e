/*
 * Lets the user bind a phone number to an account by requesting an SMS code and then confirming
 * the number with that code. onCreate reads the account extra and registers the activity as a
 * DeviceService result callback, which onDestroy removes again. Button clicks read the text fields
 * into phoneNumber and smsCode and send requests through the service. Outcomes come back later
 * through callback, which shows a tip or a toast for each case.
 */
package com.quavivio.app.car.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.quavivio.app.car.CarOnlineApp;
import com.quavivio.app.car.R;
import com.quavivio.app.car.service.DeviceService;
import com.quavivio.app.car.widget.ClearEditView;
import com.quavivio.app.framework.app.Result;
import com.quavivio.app.framework.widget.LoadingDialog;
import com.quavivio.app.newbusiness.ui.base.BaseActivityY;

public class BindPhoneNumActivity extends BaseActivityY implements View.OnClickListener,
		DeviceService.ResultCallback {
	private static final String TAG = "BindPhoneNumActivity";

	/**
	 * Built at construction time with a reference to this activity, before onCreate has run.
	 */
	Handler handler = new SmsCountdownHandler(this);

	private DeviceService accountService;
	private LoadingDialog progressDialog2;

	private ImageButton leftButton;
	private TextView titleText;
	private TextView sendTipText;
	private ClearEditView phoneEdit;
	Button phoneButton;
	private ClearEditView validateEdit;
	private Button confirmButton;
	private String account;
	private String phoneNumber;
	private String smsCode;

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bind_phonenum);
		initViews();
		readIntentData();
		// Registration must follow initViews, because callback writes to sendTipText as soon as
		// results arrive.
		accountService = DeviceService.getInstance(this);
		accountService.registerCallback((DeviceService.ResultCallback) this);
	}

	private void readIntentData() {
		Intent intent = getIntent();
		// Stays null if the starting intent has no "account" extra, and is passed on unchanged to
		// both service requests.
		account = intent.getStringExtra("account");
	}

	private void initViews() {
		titleText = (TextView) findViewById(R.id.title_text);
		leftButton = (ImageButton) findViewById(R.id.left_button);
		sendTipText = (TextView) findViewById(R.id.sendtip);
		phoneEdit = (ClearEditView) findViewById(R.id.et_phone_number);
		phoneButton = (Button) findViewById(R.id.btn_phone_number);
		validateEdit = (ClearEditView) findViewById(R.id.et_validate_number);
		confirmButton = (Button) findViewById(R.id.btn_confirm_bind);
		titleText.setText(R.string.bind_phonenum);
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setBackgroundResource(R.drawable.icon_back);
		leftButton.setOnClickListener(this);
		phoneButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_button:
			finish();
			break;
		case R.id.btn_confirm_bind:
			// Checks run in order, phone first and then code, so only the first missing field is
			// reported. Only an exactly empty string is rejected, so a whitespace-only entry
			// passes.
			phoneNumber = phoneEdit.getText().toString();
			if (phoneNumber.equals("")) {
				Toast.makeText(this, R.string.bind_input_phonenumber,
						Toast.LENGTH_SHORT).show();
				break;
			}
			smsCode = validateEdit.getText().toString();
			if (smsCode.equals("")) {
				Toast.makeText(this, R.string.reset_input_smscode,
						Toast.LENGTH_SHORT).show();
				break;
			}
			bindPhoneWithCode(phoneNumber, smsCode, account);
			break;
		case R.id.btn_phone_number:
			// Unlike the confirm branch, this one does no empty check, so an empty number is still
			// sent and the countdown still starts.
			phoneNumber = phoneEdit.getText().toString();
			sendSmsCode(phoneNumber, account);
			break;
		default:
			break;
		}

	}

	private void bindPhoneWithCode(String phonenumber, String smscode,
                                   String account) {
		// The activity's hashCode is passed as the first argument on both requests, so each call
		// from this instance carries the same value.
		accountService.bindPhoneNumber(this.hashCode(),
                CarOnlineApp.sToken.access_token, phonenumber, smscode,
				account);
	}

	private void sendSmsCode(String phonenumber, String account) {
		accountService.requestBindSmsCode(this.hashCode(),
                CarOnlineApp.sToken.access_token, phonenumber, account);
		// The countdown starts as soon as the request is issued, before the service reports
		// success or failure.
		startCountdown();
	}

	private void startCountdown() {
		phoneButton.setClickable(false);
		SmsCountdownThread thread = new SmsCountdownThread(this);
		thread.start();
	}

	@Override
	protected void onDestroy() {
		if (accountService != null) {
            accountService.unregisterCallback(this);
        }
		super.onDestroy();
	}

	@Override
	public void callback(int type, Result result) {
		// A status code of -10 shows the network error toast and skips the apiCode handling below.
		if (result.statusCode == -10) {
			if (progressDialog2 != null) {
                progressDialog2.dismiss();
            }
			Toast.makeText(this, getString(R.string.network_error),
					Toast.LENGTH_SHORT).show();
		} else {
			if (result.statusCode == 1) {
				if (result.apiCode == 1024) { // 发送验证码成功
					sendTipText.setVisibility(View.VISIBLE);
					// Appends whatever phoneNumber was last read from the field, which is the
					// value captured on the most recent button click.
					sendTipText.setText(getString(R.string.smscode_has_send)
							+ phoneNumber);
				} else if (result.apiCode == 1025) { // 手机绑定成功
					Toast.makeText(BindPhoneNumActivity.this,
							R.string.bind_phone_ok, Toast.LENGTH_SHORT).show();
				}
			} else {
				// A failure with an empty or null message shows nothing to the user.
				if (!TextUtils.isEmpty(result.errorMessage)) {
					Toast.makeText(this, result.errorMessage,
							Toast.LENGTH_SHORT).show();
				}
			}
			if (progressDialog2 != null) {
                progressDialog2.dismiss();
            }
		}
	}
}
