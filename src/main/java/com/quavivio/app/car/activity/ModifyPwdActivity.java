/*
 * Runs a two-step password change for CarOnlineApp.sAccount: requestCode asks the server to send a
 * code, then submit checks the three fields locally before sending the code and new password with
 * the current access token. Both requests run on an I/O thread, deliver results on the main thread
 * and hand their subscriptions to addDisposable. Only a successful change touches shared state:
 * the in-memory password, the account row in CarOnlineApp.mDb and the result returned to the
 * caller.
 */
package com.quavivio.app.car.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.quavivio.app.car.AppConstants;
import com.quavivio.app.car.CarOnlineApp;
import com.quavivio.app.car.R;
import com.quavivio.app.car.RequestParams;
import com.quavivio.app.car.bean.Account;
import com.quavivio.app.car.patternlock.InputValidator;
import com.quavivio.app.framework.app.BaseActivity;
import com.quavivio.app.framework.util.DesCipher;
import com.quavivio.app.framework.util.PreferenceUtils;
import com.quavivio.app.newbusiness.data.ApiSubscriber;
import com.quavivio.app.newbusiness.data.DataRepository;
import com.quavivio.app.newbusiness.data.ExceptionHandle;
import com.quavivio.app.newbusiness.data.RxSchedulers;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Changes the password of the logged-in account: a code is sent to the bound phone, then the new
 * password (twice). On success the new password becomes CarOnlineApp.sPassword (encrypted, as the
 * login screens keep it, so that the password-checked commands take it), the saved login
 * keeps it (as LoginActivity saves one, so that the next start logs in with it) and the caller
 * gets RESULT_OK with "modifyPassword" true.
 */
public class ModifyPwdActivity extends BaseActivity {

    private EditText codeEdit;
    private EditText passwordEdit;
    private EditText repeatEdit;
    private TextView codeButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_pwd);
        ((TextView) findViewById(R.id.tv_login_name)).setText(CarOnlineApp.sAccount);
        codeEdit = (EditText) findViewById(R.id.et_verify_code);
        passwordEdit = (EditText) findViewById(R.id.et_new_password);
        repeatEdit = (EditText) findViewById(R.id.et_repeat_password);
        codeButton = (TextView) findViewById(R.id.change_code_btn);
        findViewById(R.id.back_btn).setOnClickListener(v -> finish());
        codeButton.setOnClickListener(v -> requestCode());
        findViewById(R.id.btn_modify).setOnClickListener(v -> submit());
    }

    private void requestCode() {
        // Disabled before the request so a second tap cannot ask again; only onRequestError
        // enables it again, so after a successful send it stays disabled while this activity
        // instance lives.
        codeButton.setEnabled(false);
        addDisposable(DataRepository.getApi().getBindCaptcha(RequestParams.getInstance().getRequestParams(),
                CarOnlineApp.sToken.access_token, CarOnlineApp.sAccount)
                .compose(RxSchedulers.ioToMain())
                .compose(RxSchedulers.handleResult())
                .subscribeWith(new ApiSubscriber<Object>() {
                    @Override
                    public void onNext(Object o) {
                        showToast(getString(R.string.validate_has_send));
                    }

                    @Override
                    public void onRequestError(ExceptionHandle.ResponeThrowable t) {
                        codeButton.setEnabled(true);
                        showToast(t.getErrCodeMessage());
                    }
                }));
    }

    /** Checks in order: code, empty, length under 6, simple, repeat. */
    void submit() {
        // All three values are trimmed, so leading or trailing spaces never become part of the new
        // password.
        String code = codeEdit.getText().toString().trim();
        String newPwd = passwordEdit.getText().toString().trim();
        String repeat = repeatEdit.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            showToast(getString(R.string.reset_input_smscode));
        } else if (TextUtils.isEmpty(newPwd)) {
            showToast(getString(R.string.new_pwd));
        } else if (newPwd.length() < 6) {
            showToast(getString(R.string.pwd_low));
        } else if (InputValidator.isSimplePassword(CarOnlineApp.sAccount, newPwd)) {
            showToast("密码过于简单");
        } else if (!newPwd.equals(repeat)) {
            showToast(getString(R.string.pwd_difference));
        } else {
            // Reached only when every local check passed; newPwd is sent as typed, while both
            // stored copies below are encrypted.
            addDisposable(DataRepository.getApi().setPassword(RequestParams.getInstance().getRequestParams(),
                    CarOnlineApp.sToken.access_token, code, newPwd, CarOnlineApp.sAccount)
                    .compose(RxSchedulers.ioToMain())
                    .compose(RxSchedulers.handleResult())
                    .subscribeWith(new ApiSubscriber<Object>() {
                        @Override
                        public void onNext(Object o) {
                            // Encrypted with the same DesCipher key that saveAccount uses, so the
                            // in-memory and saved forms agree.
                            CarOnlineApp.sPassword = new DesCipher().encrypt(AppConstants.getCipherKey(), newPwd);
                            saveAccount(newPwd);
                            showToast(getString(R.string.modify_pwd_ok));
                            // Set before finish so the caller receives the extra along with
                            // RESULT_OK.
                            setResult(RESULT_OK, new Intent().putExtra("modifyPassword", true));
                            finish();
                        }

                        @Override
                        public void onRequestError(ExceptionHandle.ResponeThrowable t) {
                            showToast(t.getErrCodeMessage());
                        }
                    }));
        }
    }

    /** Saves the account with its new password, encrypted, unless passwords are not remembered. */
    private void saveAccount(String newPwd) {
        Account account = new Account();
        account.account = CarOnlineApp.sAccount;
        // When remember_pass was never stored the default true applies and the password is saved;
        // when it is false an empty string is stored, never null.
        account.password = PreferenceUtils.getBoolean("remember_pass", true)
                ? new DesCipher().encrypt(AppConstants.getCipherKey(), newPwd) : "";
        // The time stamp uses the device's default time zone and locale.
        account.time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        CarOnlineApp.mDb.insertAccount(account);
    }
}
