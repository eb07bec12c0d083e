/*
 * Resets a password with no access token: requestCode checks the typed phone, locks the code
 * button, starts CountdownThread and asks the account API for a retrieve_pwd code, and submit
 * checks the code and password before sending everything to retrievePassword. Replies go to
 * SmsCodeSubscriber and ResetPswdSubscriber, which both receive this activity. Both requests run
 * on an I/O thread and deliver results on the main thread.
 */
package com.quavivio.app.car.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quavivio.app.car.R;
import com.quavivio.app.car.RequestParams;
import com.quavivio.app.car.patternlock.InputValidator;
import com.quavivio.app.framework.app.BaseActivity;
import com.quavivio.app.newbusiness.data.DataRepository;
import com.quavivio.app.newbusiness.data.RxSchedulers;

/**
 * Resets the password of the account in the "account" extra: an SMS code to the phone typed, then
 * the new password.
 */
public class ResetPswdActivity extends BaseActivity {

    TextView smsCodeView;
    TextView tipText;
    CountdownHandler3 countdownHandler;
    private EditText phoneEdit;
    private EditText codeEdit;
    private EditText passwordEdit;
    private String account;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_pswd);
        account = getIntent().getStringExtra("account");
        ((TextView) findViewById(R.id.tv_login_name)).setText(account);
        phoneEdit = (EditText) findViewById(R.id.et_phone);
        codeEdit = (EditText) findViewById(R.id.et_verify_code);
        passwordEdit = (EditText) findViewById(R.id.et_new_password);
        tipText = (TextView) findViewById(R.id.tv_tip);
        smsCodeView = (TextView) findViewById(R.id.change_code_btn);
        countdownHandler = new CountdownHandler3(this);
        findViewById(R.id.back_btn).setOnClickListener(v -> finish());
        smsCodeView.setOnClickListener(v -> requestCode());
        findViewById(R.id.btn_modify).setOnClickListener(v -> submit());
    }

    private void requestCode() {
        String phone = phoneEdit.getText().toString().trim();
        // An invalid phone stops here, before the button is locked or the countdown started.
        if (!InputValidator.isPhoneNumber(phone)) {
            showErrorMessage(getString(R.string.act_tel_error));
            return;
        }
        // Only clickability is turned off; the view stays enabled.
        smsCodeView.setClickable(false);
        // The countdown starts as the request is sent, not when the server confirms it.
        new CountdownThread(this).start();
        addDisposable(DataRepository.getAccountApi().applyCaptcha(phone, "retrieve_pwd",
                RequestParams.getInstance().getRequestParams())
                .compose(RxSchedulers.ioToMain())
                .compose(RxSchedulers.handleResult())
                .subscribeWith(new SmsCodeSubscriber(this)));
    }

    private void submit() {
        String phone = phoneEdit.getText().toString().trim();
        String code = codeEdit.getText().toString().trim();
        String newPwd = passwordEdit.getText().toString().trim();
        // Checks run in the order code, length, simplicity; an empty password fails the length
        // test, and the phone field is not checked again here.
        if (TextUtils.isEmpty(code)) {
            showErrorMessage("请输入验证码");
        } else if (newPwd.length() < 6) {
            showErrorMessage(getString(R.string.pwd_low));
        } else if (InputValidator.isSimplePassword(newPwd)) {
            showErrorMessage("密码过于简单");
        } else {
            // The password goes through InputValidator.encodePassword rather than as typed; the
            // three zeros are passed as they stand.
            addDisposable(DataRepository.getAccountApi().retrievePassword(RequestParams.getInstance().getRequestParams(),
                    account, 0, 0, 0, phone, code, InputValidator.encodePassword(newPwd))
                    .compose(RxSchedulers.ioToMain())
                    .compose(RxSchedulers.handleResult())
                    .subscribeWith(new ResetPswdSubscriber(this)));
        }
    }

    @Override
    public void showMessage(String message) {
        if (message != null) {
            tipText.setVisibility(View.VISIBLE);
            tipText.setText(message);
        }
    }

    void showErrorMessage(String message) {
        // Errors use a toast, so they stay apart from the tip line.
        showToast(message);
    }
}
