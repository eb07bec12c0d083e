/*
 * Lets the user bind a phone number to the community account through a two-step code flow, then
 * returns the formatted number to the caller. Tapping send starts a 60-tick countdown on the
 * handler and asks DeviceService for a rand id. The callback passes that id to the SMS code
 * request, and tapping confirm sends the phone and code in the bind request. Each request id is
 * kept in a field, and callback acts only when an incoming id matches it. The countdown value and
 * the codeSent flag are shared by the click handler, the callback and the handler, and countdown
 * == 60 marks that no countdown is running.
 */
package com.quavivio.app.car.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.quavivio.app.car.CarOnlineApp;
import com.quavivio.app.car.R;
import com.quavivio.app.car.dialog.BindPhoneDialogUtil;
import com.quavivio.app.car.service.DeviceService;
import com.quavivio.app.framework.app.Result;
import com.quavivio.app.framework.util.NetworkUtils;
import com.quavivio.app.framework.util.StringUtils;
import com.quavivio.app.newbusiness.ui.base.BaseActivityY;
import com.quavivio.app.framework.widget.LoadingDialog;

public class CommunityBindPhoneActivity extends BaseActivityY implements View.OnClickListener, DeviceService.ResultCallback {
    private static final int MSG_COUNTDOWN = 1;

    /**
     * Registered as this activity's result listener in onCreate and unregistered in onDestroy;
     * every request result comes back through callback.
     */
    private DeviceService userService;
    private EditText phoneInput;
    EditText codeInput;
    TextView sendCodeView;
    private TextView confirmView;
    /**
     * Ids returned by the three service calls. callback compares each incoming id with these, so
     * it reacts only to the latest request of each kind.
     */
    int smsRequestId;// 获取验证码
    private int codeRequestId;
    int bindRequestId;
    private LoadingDialog progressDialog4;

    /**
     * Captured when a code is requested and again on confirm. It is sent with the SMS request and
     * formatted into the result after a successful bind.
     */
    String phone;

    /**
     * Remaining countdown ticks. 60 means idle, and it is the only value at which updateSendButton
     * can enable the send button.
     */
    int countdown = 60;
    /**
     * Set false when a code is requested and true once the SMS request answers, whether it
     * succeeded or failed. It is read when the countdown reaches zero.
     */
    boolean codeSent = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community_bindphone);
        userService = DeviceService.getInstance(this);
        userService.registerCallback(this);
        // Must run after setContentView, because it looks up views in that layout.
        cancelToast();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Looks up the inputs and buttons and attaches the watchers and click listeners. It then gives
     * the send button its first-time label and sets both buttons' enabled state from the current
     * input.
     */
    public void cancelToast() {
        findViewById(R.id.actionbar_left).setOnClickListener(this);
        ((TextView) findViewById(R.id.actionbar_title)).setText(R.string.bindphone_title);

        phoneInput = (EditText) findViewById(R.id.login_et_phone);
        codeInput = (EditText) findViewById(R.id.login_et_code);
        sendCodeView = (TextView) findViewById(R.id.login_tv_sendcode);

        confirmView = (TextView) findViewById(R.id.login_confirm);

        phoneInput.addTextChangedListener(new InputTextWatcher(R.id.login_et_phone));
        codeInput.addTextChangedListener(new InputTextWatcher(R.id.login_et_code));

        sendCodeView.setOnClickListener(this);
        confirmView.setOnClickListener(this);

        resetCountdown(false);
        updateConfirmButton();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.actionbar_left:
                this.onBackPressed();
                break;
            case R.id.login_confirm:
                if (!NetworkUtils.getInstance().isNetworkAvailable()) {
                    Toast.makeText(this, R.string.bindphone_toast_network_error, Toast.LENGTH_SHORT).show();
                } else {
                    String phone = phoneInput.getText().toString().trim();
                    String smsCode = codeInput.getText().toString().trim();
                    // Stored so the success branch of callback formats the same number that was
                    // sent for binding.
                    this.phone = phone;
                    this.bindPhone(phone, smsCode, false);
                }
                break;
            case R.id.login_tv_sendcode: {
                if (!NetworkUtils.getInstance().isNetworkAvailable()) {
                    Toast.makeText(this, R.string.bindphone_toast_network_error, Toast.LENGTH_SHORT).show();
                } else {
                    // Disabled and dimmed here because the first tick runs only when the queued
                    // message is handled. Later, any refresh keeps the button disabled while
                    // countdown is below 60.
                    sendCodeView.setEnabled(false);
                    sendCodeView.setTextColor(Color.argb(178, 255, 255, 255));
                    codeInput.requestFocus();
                    // 倒计时
                    handler.sendEmptyMessage(MSG_COUNTDOWN);
                    // Cleared so the end of the countdown can tell whether the SMS request
                    // answered during this round.
                    codeSent = false;
                    // 重新设置手机号
                    phone = phoneInput.getText().toString().trim();
                    // First step of the code flow; the rand id returned in callback is passed on
                    // to getSmsCode.
                    codeRequestId = userService.requestRandId(this.hashCode());
                }
                break;
            }

        }
    }

    @Override
    public void callback(int requestId, Result ret) {
        // Results that arrive after the screen starts closing are ignored, so no toast or view
        // update runs on a finishing activity.
        if (isFinishing()) {
            return;
        }
        try {
            // A status of -10 shows the network toast for any request. It then undoes the UI state
            // of the matching request: the countdown for the two code steps, or the progress
            // dialog for the bind.
            if (ret.statusCode == -10) {
                Toast.makeText(this, R.string.bindphone_toast_network_error, Toast.LENGTH_SHORT).show();
                if (ret.apiCode == 2584 && smsRequestId == requestId) {
                    codeSent = true;
                    handler.removeMessages(MSG_COUNTDOWN);
                    resetCountdown(true);
                } else if (ret.apiCode == 2577 && codeRequestId == requestId) {
                    codeSent = true;
                    handler.removeMessages(MSG_COUNTDOWN);
                    resetCountdown(true);
                } else if (ret.apiCode == 2585 && bindRequestId == requestId) {
                    dismissProgress();
                }
            } else if (ret.apiCode == 2584) {
                if (smsRequestId == requestId) {
                    // A failed SMS request removes the pending tick and restores the send button
                    // at once, so the user can retry without waiting for the countdown to end.
                    if (!ret.success) {
                        handler.removeMessages(MSG_COUNTDOWN);
                        resetCountdown(true);
                        Toast.makeText(this, R.string.bindphone_toast_get_sms_code_fail, Toast.LENGTH_SHORT).show();
                    }
                    // Set on success and on failure. After a successful send the countdown keeps
                    // running until it reaches zero.
                    codeSent = true;
                }
            } else if (ret.apiCode == 2577) {
                if (codeRequestId == requestId) {
                    if (ret.success) {
                        // Second step: the rand id from the result and the number saved at click
                        // time go into the SMS request. Its id replaces smsRequestId for the next
                        // callback.
                        smsRequestId = userService.getSmsCode(this.hashCode(), phone, (String) ret.mResult);
                    } else {
                        handler.removeMessages(MSG_COUNTDOWN);
                        resetCountdown(true);
                        Toast.makeText(this, R.string.bindphone_toast_get_sms_code_fail, Toast.LENGTH_SHORT).show();

                    }
                }
            } else if (ret.apiCode == 2585) {// 绑定
                if (bindRequestId == requestId) {
                    if (ret.success) {
                        Toast.makeText(this, R.string.bindphone_toast_bind_suc, Toast.LENGTH_SHORT).show();
                        dismissProgress();
                        // The caller receives the number as StringUtils.formatPhone renders it,
                        // under the shared meta extra key.
                        setResult(Activity.RESULT_OK, new Intent().putExtra("extra_community_account_setting_meta", StringUtils.formatPhone(this, phone)));
                        finish();
                    } else {
                        // Bind failures are told apart by status: 3039 opens the bind-phone
                        // dialog, whose OK action is a BindPhoneSendCodeListener; 3006 shows the
                        // code-error toast; any other status shows the generic failure toast.
                        switch (ret.statusCode) {
                            case 3039:
                                new BindPhoneDialogUtil(this).setOkListener(new BindPhoneSendCodeListener(this)).show();
                                break;
                            case 3006:
                                Toast.makeText(this, R.string.bindphone_toast_smscode_error, Toast.LENGTH_SHORT).show();
                                break;
                            default:
                                Toast.makeText(this, R.string.bindphone_toast_bind_fail, Toast.LENGTH_SHORT).show();
                                break;
                        }
                        dismissProgress();

                    }
                }

            }
        } catch (Exception e) {

        }
    }

    /**
     * Returns to the idle state: countdown back to 60 and the label switched to resend once a code
     * was asked for. The send button is then re-evaluated and enabled only for an 11-character
     * number starting with "1".
     */
    void resetCountdown(boolean hasSent) {
        countdown = 60;
        if (hasSent) {
            sendCodeView.setText(R.string.bindphone_resend_code);
        } else {
            sendCodeView.setText(R.string.bindphone_send_code);
        }
        updateSendButton();
    }

    @Override
    public void onBackPressed() {
        hideKeyboard();
        super.onBackPressed();
    }

    @Override
    public void finish() {
        hideKeyboard();
        super.finish();
    }

    /**
     * getCurrentFocus returns null when no view has focus. The resulting exception is caught, so
     * the call then does nothing.
     */
    private void hideKeyboard() {
        try {
            InputMethodManager input = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            input.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {

        }
    }

    /**
     * One watcher per input, told apart by the view id it was built with. A phone change refreshes
     * both buttons; a code change refreshes only the confirm button.
     */
    class InputTextWatcher implements TextWatcher {
        int viewId = 0;

        public InputTextWatcher(int id) {
            viewId = id;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            switch (viewId) {
                case R.id.login_et_phone:
                    updateSendButton();
                    updateConfirmButton();
                    break;
                case R.id.login_et_code:
                    updateConfirmButton();
                    break;
            }
        }
    }

    /**
     * Shows a cancelable loading dialog and sends the bind request with the access token,
     * community ticket and channel id. replace is false when called from the confirm button.
     * Cancelling the dialog only dismisses the progress; bindRequestId is kept, so a late response
     * is still handled.
     */
    final void bindPhone(String phone, String code, boolean replace) {
        progressDialog4 = LoadingDialog.show(this, "", getString(R.string.bindphone_toast_binding), true, 30000, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(final DialogInterface dialog) {
                dismissProgress();
            }
        });
        progressDialog4.setMessage(getString(R.string.bindphone_toast_binding));
        bindRequestId = userService.requestBindPhone(this.hashCode(), CarOnlineApp.sToken.access_token,
                CarOnlineApp.getCommunityUser().getTicket(), CarOnlineApp.channelId(this), phone, code, replace);
    }

    /**
     * Runs the countdown on the main thread. Each message shows the current value and reposts
     * itself after 1000 ms until the value reaches zero.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_COUNTDOWN:
                    // Worked example: starting at 60, the ticks show 60, 59 … 1, which takes about
                    // a minute, and the message that finds 0 ends the round.
                    if (countdown >= 1) {
                        sendCodeView.setText(countdown + "");
                        countdown--;
                        handler.sendEmptyMessageDelayed(MSG_COUNTDOWN, 1000);
                    } else {
                        // Both branches put countdown back to 60 and show the resend label, so
                        // send can be tapped again. The branch where the SMS request has not
                        // answered also moves focus to the code input.
                        if (codeSent) {
                            // 获取验证码成功
                            sendCodeView.setText(R.string.bindphone_resend_code);
                            countdown = 60;
                            updateSendButton();
                        } else {
                            resetCountdown(true);
                            codeInput.requestFocus();
                            updateSendButton();
                        }

                    }
                    break;
            }
        }
    };

    /**
     * Enables send only for an 11-character number starting with "1" while no countdown runs. The
     * disabled look is white at alpha 178 of 255, about 70 percent.
     */
    private void updateSendButton() {
        if (phoneInput == null || sendCodeView == null) {
            return;
        }
        String phone = phoneInput.getText().toString().trim();
        if (phone.length() == 11 && phone.startsWith("1") && countdown == 60) {
            sendCodeView.setEnabled(true);
            sendCodeView.setTextColor(Color.rgb(255, 255, 255));
        } else {
            sendCodeView.setEnabled(false);
            sendCodeView.setTextColor(Color.argb(178, 255, 255, 255));
        }
    }

    /**
     * Enables confirm only when the phone has 11 characters starting with "1" and the code has
     * exactly 6. For example, "12345678901" with "123456" enables it, while a 5-digit code keeps
     * it dimmed.
     */
    private void updateConfirmButton() {
        if (codeInput == null || confirmView == null || phoneInput == null) {
            return;
        }
        String code = codeInput.getText().toString().trim();
        String phone = phoneInput.getText().toString().trim();
        if (phone.length() == 11 && phone.startsWith("1") && code.length() == 6) {
            confirmView.setEnabled(true);
            confirmView.setTextColor(Color.rgb(255, 255, 255));
        } else {
            confirmView.setEnabled(false);
            confirmView.setTextColor(Color.argb(178, 255, 255, 255));
        }
    }

    /**
     * Unregistering stops the service from calling back into a destroyed activity. Removing all
     * handler messages stops a running countdown from touching its views.
     */
    @Override
    protected void onDestroy() {
        if (userService != null) {
            userService.unregisterCallback(this);
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }
}
