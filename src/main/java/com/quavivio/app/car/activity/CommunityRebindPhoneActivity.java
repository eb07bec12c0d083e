/*
 * Changes the phone number bound to the community account through three DeviceService requests in
 * sequence: fetch a rand id, use it to request an SMS code for phoneNumber, then submit the phone
 * and code to rebind. Every response arrives in callback and is matched by its apiCode and the
 * stored request id. While a code is pending, the SMS dialog's confirm button shows a countdown
 * driven by handler messages. On success the activity returns the formatted phone number as its
 * result and finishes.
 */
package com.quavivio.app.car.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.quavivio.app.car.CarOnlineApp;
import com.quavivio.app.car.R;
import com.quavivio.app.car.dialog.RebindPhoneDialog;
import com.quavivio.app.car.dialog.RebindPhoneSmsDialog;
import com.quavivio.app.car.service.DeviceService;
import com.quavivio.app.framework.app.Result;
import com.quavivio.app.framework.util.NetworkUtils;
import com.quavivio.app.framework.util.StringUtils;
import com.quavivio.app.framework.widget.LoadingDialog;

public class CommunityRebindPhoneActivity extends ExActivity implements View.OnClickListener,
		DeviceService.ResultCallback {

	/**
	 * Message id for the countdown; removing it from the handler stops the countdown.
	 */
	private static final int MSG_COUNTDOWN = 1;

	private DeviceService deviceService;

	private TextView phoneHint;

	/**
	 * Starts at 60 seconds, and resetCountdown puts it back to 60.
	 */
	int countdownSeconds = 60;

	/**
	 * Read when the rand id response arrives and when the success result is built, so it must be
	 * set before requestSmsCode.
	 */
	String phoneNumber;

	/**
	 * Each request id is compared in callback, so that responses to older or unrelated requests
	 * are ignored.
	 */
	private int sendRequestId;

	int smsRequestId;

	RebindPhoneSmsDialog smsCodeDialog;

	int rebindRequestId;

	private LoadingDialog loadingDialog;

	/**
	 * Set once the SMS request has finished or failed on the network, and cleared when a new code
	 * is requested.
	 */
	boolean smsTimedOut = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_community_rebindphone);
		deviceService = DeviceService.getInstance(this);
		// Registered here and unregistered in onDestroy, so callback only runs while the activity
		// is alive.
		deviceService.registerCallback(this);

		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	public void initViews() {
		findViewById(R.id.actionbar_left).setOnClickListener(this);
		TextView title = (TextView)findViewById(R.id.actionbar_title);
		title.setText(R.string.bindphone_phonenum);

		findViewById(R.id.rebind).setOnClickListener(this);
		phoneHint = (TextView)findViewById(R.id.phone_hint);
		showCurrentPhone();
	}

	private void showCurrentPhone() {
		phoneHint.setText(getString(R.string.bindphone_now_phonenum_hint,
			StringUtils.formatPhone(this, CarOnlineApp.getCommunityUser().getTel())));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.actionbar_left :
				onBackPressed();
				break;
			case R.id.rebind :
				showRebindDialog();
				break;
		}
	}

	private void showRebindDialog() {
		RebindPhoneDialog dialog = new RebindPhoneDialog(this);
		dialog.setNextClickListener(new RebindPhoneSelectListener(this, dialog));
		dialog.show();
	}

	/**
	 * When offline, it shows a toast and re-enables resend; otherwise it shows 60, starts the
	 * countdown and requests a rand id, which callback then chains into the SMS request.
	 */
	final void requestSmsCode() {
		if (!NetworkUtils.getInstance().isNetworkAvailable()) {
			Toast.makeText(this, R.string.bindphone_toast_network_error, Toast.LENGTH_SHORT).show();

			resetCountdown();
		} else {
			updateCountdown(60);
			handler.sendEmptyMessage(MSG_COUNTDOWN);
			smsTimedOut = false;
			sendRequestId = deviceService.requestRandId(hashCode());
		}
	}

	final void rebind(String phone, String code) {
		// The loading dialog times out after 30000 ms and reports to RebindPhoneDialogListener.
		loadingDialog = LoadingDialog.create(this, "", getString(R.string.bindphone_toast_binding), true, 30000,
			new RebindPhoneDialogListener(this));
		loadingDialog.setLoadingText(getString(R.string.bindphone_toast_binding));
		// Sends the stored access token and community ticket together with the new phone and code.
		rebindRequestId = deviceService.rebindPhone(hashCode(), CarOnlineApp.sToken.access_token,
			CarOnlineApp.getCommunityUser().getTicket(), phone, code);
	}

	void showSmsCodeDialog(String account) {
		smsCodeDialog = new RebindPhoneSmsDialog(this);
		smsCodeDialog.setConfirmListener(new RebindPhoneSendListener(this));
		smsCodeDialog.setListener(new RebindPhoneInputCallback(this, account));

		smsCodeDialog.setMessageAndTag(getString(R.string.bindphone_smscode_hint, account), account);
		smsCodeDialog.show();
	}

	/**
	 * Turns the confirm button back into an enabled resend button.
	 */
	final void resetCountdown() {
		countdownSeconds = 60;
		if (smsCodeDialog != null) {
			smsCodeDialog.setConfirmButton(getString(R.string.bindphone_resend_code), true);
		}
	}

	/**
	 * Disables the confirm button while it shows the remaining seconds.
	 */
	void updateCountdown(int seconds) {
		if (smsCodeDialog != null) {
			smsCodeDialog.setConfirmButton(getString(R.string.bindphone_sms_code_countdown_text2, seconds), false);
		}
	}

	@Override
	public void callback(int requestId, Result result) {

		// Responses are ignored once the activity is finishing, and any exception inside is
		// swallowed.
		if (!isFinishing()) {
			try {
				// A statusCode of -10 shows a network toast and then stops whichever step the
				// response belongs to.
				if (result.statusCode == -10) {
					Toast.makeText(this, R.string.bindphone_toast_network_error, Toast.LENGTH_SHORT).show();

					if (result.apiCode == 2584
						&& smsRequestId == requestId) {
						smsTimedOut = true;
						handler.removeMessages(MSG_COUNTDOWN);
						resetCountdown();
					} else if (result.apiCode == 2577
						&& sendRequestId == requestId) {
						smsTimedOut = true;
						handler.removeMessages(MSG_COUNTDOWN);
						resetCountdown();
					} else if (result.apiCode == 2586 && rebindRequestId == requestId) {
						dismissLoading();
					}
				} else if (result.apiCode == 2584
					&& smsRequestId == requestId) {
					// On failure the countdown stops and resend is enabled; either way the SMS
					// step counts as finished.
					if (!result.success) {
						handler.removeMessages(MSG_COUNTDOWN);
						resetCountdown();

						Toast.makeText(this, R.string.bindphone_toast_get_sms_code_fail, Toast.LENGTH_SHORT).show();
					}

					smsTimedOut = true;
				} else if (result.apiCode == 2577
					&& sendRequestId == requestId) {
					if (result.success) {
						// A successful rand id is chained straight into the SMS request for
						// phoneNumber, while the countdown keeps running.
						String randId = (String)result.mResult;
						smsRequestId = deviceService.getSmsCode(hashCode(), phoneNumber, randId);
					} else {
						handler.removeMessages(MSG_COUNTDOWN);
						resetCountdown();

						Toast.makeText(this, R.string.bindphone_toast_get_sms_code_fail, Toast.LENGTH_SHORT).show();
					}
				} else if (result.apiCode == 2586 && rebindRequestId == requestId) {
					// On success the dialog closes, the shown phone is refreshed, and the
					// formatted number is returned under "extra_community_account_setting_meta".
					if (result.success) {
						if (smsCodeDialog != null) {
							smsCodeDialog.dismiss();
						}
						showCurrentPhone();
						dismissLoading();
						Toast.makeText(this, R.string.bindphone_toast_rebind_suc, Toast.LENGTH_SHORT).show();

						setResult(RESULT_OK, new Intent().putExtra(
							"extra_community_account_setting_meta",
							StringUtils.formatPhone(this, phoneNumber)));
						// rebound successfully, close this activity
						finish();
					} else {
						// Status 3006 clears the code input so the user can retry, 3039 closes the
						// dialog, and any other status clears the input with a general failure
						// toast.
						switch (result.statusCode) {
							case 3006 :
								Toast.makeText(this, R.string.bindphone_toast_smscode_error, Toast.LENGTH_SHORT).show();
								if (smsCodeDialog != null) {
									smsCodeDialog.clearInput();
								}
								break;
							case 3039 :
								Toast.makeText(this, R.string.bindphone_toast_phone_is_bind2, Toast.LENGTH_SHORT)
									.show();
								if (smsCodeDialog != null) {
									smsCodeDialog.dismiss();
								}
								break;
							default :
								Toast.makeText(this, R.string.bindphone_toast_bind_fail, Toast.LENGTH_SHORT).show();
								if (smsCodeDialog != null) {
									smsCodeDialog.clearInput();
								}
								break;
						}
						dismissLoading();

					}
				}
			} catch (Exception e) {
			}
		}
	}

	private void dismissLoading() {
		// Dismisses only a dialog that is still showing, and only while the activity is not
		// finishing.
		if (!isFinishing() && loadingDialog != null && loadingDialog.isDialogShowing()) {
			loadingDialog.dismiss();
		}
	}

	Handler handler = new RebindPhoneHandler(this);

	@Override
	protected void onDestroy() {
		// Unregisters before super.onDestroy, so the service stops delivering callbacks to this
		// activity.
		if (deviceService != null) {
			deviceService.unregisterCallback(this);
		}
		super.onDestroy();
	}
}
