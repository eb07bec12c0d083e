/*
 * Runs a phone-number one-click login that falls back to registration when the number has no
 * account. onCreate binds the views, hides the registration form and asks the GenAuthnHelper SDK
 * for phone info. The SDK listener sends its results to onGetTokenComplete: a successful pre-fetch
 * opens the auth page, and a returned token is sent to the server through loginByToken. Server
 * replies reach callback(), and onLoginSuccess then either finishes the login in the base class or
 * shows the form, filled in with the phone number. submitRegister checks the input, posts the
 * registration and then calls login(). Shared state such as operatorType, token, savedToken,
 * account, password and loginRequestId lives in fields this class inherits.
 */
package com.quavivio.app.car.activity.local_phone;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cmic.gen.sdk.auth.GenAuthnHelper;
import com.quavivio.app.car.CarOnlineApp;
import com.quavivio.app.car.R;
import com.quavivio.app.car.RequestParams;
import com.quavivio.app.car.bean.Token;
import com.quavivio.app.car.patternlock.InputValidator;
import com.quavivio.app.car.service.AccountService;
import com.quavivio.app.car.tabservice.TabServiceManager;
import com.quavivio.app.car.update.UpdateHelper;
import com.quavivio.app.framework.app.Result;
import com.quavivio.app.framework.util.NetworkUtils;
import com.quavivio.app.newbusiness.data.DataRepository;
import com.quavivio.app.newbusiness.data.ExceptionHandle;
import com.quavivio.app.newbusiness.data.RxSchedulers;
import com.quavivio.app.newbusiness.data.ResponseSubscriber;
import com.quavivio.app.newbusiness.model.response.RespBase;
import com.quavivio.app.util.Logger;
import com.quavivio.app.util.ToastUtil;
import com.quavivio.app.framework.util.StringUtils;

import org.json.JSONObject;

public class OneClickLoginRegisterActivity extends QuickLoginBaseActivity implements
        AccountService.AccountCallback {

    /**
     * Hidden in initView and shown only when onLoginSuccess finds a register_token, so the
     * registration form appears only for numbers that have no account.
     */
    @BindView(R.id.mainLayoutView)
    View mainLayoutView;

    @BindView(R.id.back_btn)
    View backBtn;

    /**
     * onLoginSuccess fills this field and disables it, so the number being registered cannot be
     * edited.
     */
    @BindView(R.id.et_phone_number)
    EditText etPhoneNumber;

    @BindView(R.id.et_new_password)
    EditText etNewPassword;

    @BindView(R.id.et_nickname)
    EditText etNickname;

    @BindView(R.id.cb_pwd_visible)
    CheckBox cbPwdVisible;

    @BindView(R.id.btn_register)
    View registerBtn;

    /**
     * hideLoading runs only when showLoading is true, and the current token field is passed to the
     * callback. A null callback is skipped, which is what onCreate and the retry path pass.
     */
    private void finishWithCallback(boolean showLoading, TokenCallback callback) {
        if (showLoading) hideLoading();
        if (callback != null) callback.onTokenReceived(token);
    }

    /**
     * Uses the default resource message unless resultCode is 200010 and a desc is present. For
     * example, {"resultCode":200010,"desc":"x"} shows "x", while {"resultCode":103001} shows the
     * default text. The dialog cannot be cancelled, so the user must pick one of its two buttons.
     */
    private void showRetryDialog(JSONObject jObj) {
        String msg = getString(R.string.one_click_close_wifi);

        // A missing resultCode becomes -1, so it can never match 200010.
        int code = jObj.has("resultCode") ? jObj.optInt("resultCode") : -1;
        if (code == 200010 && jObj.has("desc")) {
            msg = jObj.optString("desc");
        }

        new AlertDialog.Builder(this)
                .setTitle("")
                .setMessage(msg)
                .setCancelable(false)
                .setNegativeButton("取消", (dialog, which) -> {
                    dialog.dismiss();
                    goToMainTab();
                })
                .setPositiveButton("重试", (dialog, which) -> {
                    dialog.dismiss();
                    // operatorType is set only after a pre-fetch has succeeded. In that case retry
                    // goes straight to the auth page; otherwise the pre-fetch starts again.
                    if (!StringUtils.isBlank(operatorType)) {
                        startLoginAuth("一键登录注册");// 直接取号
                    } else {
                        requestPhoneInfo(null);
                    }
                })
                .show();
    }

    /**
     * s is dereferenced, so a null code would throw. Only 200087 gets the extra log line.
     */
    private static void onPageInComplete(String s) {
        Logger.d("OneClickLoginRegisterActivity.onLoginPageInComplete resultCode: " + s);
        if (s.equals("200087")) {
            Log.d("initSDK", "page in---------------");
        }
    }

    /**
     * A null jObj or one without resultCode is ignored, and the loading indicator stays up.
     * Request code 1111 is the pre-fetch that requestPhoneInfo starts.
     */
    private void onGetTokenComplete(TokenCallback callback, int requestCode, JSONObject jObj) {
        Logger.d("OneClickLoginRegisterActivity.onGetTokenComplete SDKRequestCode: " + requestCode + ", jObj: " + jObj);
        if (jObj != null && jObj.has("resultCode")) {
            if (requestCode == 1111) {
                // 预取号返回结果
                int code = jObj.optInt("resultCode");
                // On 103000, carrierType is taken from substrings of operatorType. If none of them
                // matches, carrierType keeps its earlier value.
                if (code == 103000) {
                    operatorType = jObj.optString("operatorType");
                    if (operatorType.contains("移动")) {
                        carrierType = 1;
                    } else if (operatorType.contains("联通")) {
                        carrierType = 2;
                    } else if (operatorType.contains("电信")) {
                        carrierType = 3;
                    }
                    startLoginAuth("一键登录注册"); // 直接启动授权页
                } else {
                    hideLoading();
                    showRetryDialog(jObj); // 预取号失败直接弹框重试
                }
            } else if (requestCode == 3333) {
                hideLoading();
                int code = jObj.optInt("resultCode");
                // Both code 103000 and a token are required. The token is stored and the auth
                // activity is closed before the server login starts.
                if (code == 103000 && jObj.has("token")) {
                    token = jObj.optString("token");
                    authnHelper.quitAuthActivity();
                    loginWithToken(token);
                } else {
                    showRetryDialog(jObj);
                }
            } else {
                hideLoading();
                showRetryDialog(jObj); // 其它状态直接弹框重试
                // Any other request code shows the dialog and also hands the current token to the
                // callback.
                finishWithCallback(true, callback);
            }
        }
    }

    private void onBackClick(View view) {
        finish();
    }

    private void initView() {
        mainLayoutView.setVisibility(View.GONE);

        backBtn.setOnClickListener(v -> onBackClick(v));
        registerBtn.setOnClickListener(v -> onRegisterClick(v));
        cbPwdVisible.setOnCheckedChangeListener((buttonView, isChecked) -> onPwdVisibleChanged(buttonView, isChecked));
    }

    private void onRegisterClick(View v) {
        submitRegister();
    }

    private void onPwdVisibleChanged(CompoundButton buttonView, boolean isChecked) {
        // When checked, the password is shown as plain text. The cursor position uses the trimmed
        // length, so with trailing spaces it lands before them.
        etNewPassword.setTransformationMethod(isChecked ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
        etNewPassword.setSelection(etNewPassword.getText().toString().trim().length());
    }

    /**
     * The returned request id is stored so that callback() can tell which reply belongs to this
     * login. With no network, it shows a toast and goes to the main tab.
     */
    private void loginWithToken(String token) {
        showLoadingOrToast("");
        if (NetworkUtils.isNetworkAvailable(this)) {
            showLoadingOrToast("登录中...");
            loginRequestId = apiClient.loginByToken(this.hashCode(), pushType, token);
        } else {
            ToastUtil.getInstance().show(OneClickLoginRegisterActivity.this, getString(R.string.network_error));
            goToMainTab();
        }
    }

    /**
     * The checks run in order, and the first one that fails shows a toast and stops: empty
     * password, fewer than 6 characters, too simple for the account, nickname outside 3–20 trimmed
     * characters, then special characters. For example, "abc12" fails the length check. The
     * request relies on savedToken having been set by onLoginSuccess.
     */
    private void submitRegister() {
        password = etNewPassword.getText().toString().trim();
        String nickname = etNickname.getText().toString().trim();

        if (TextUtils.isEmpty(password)) {
            ToastUtil.getInstance().show(this, getString(R.string.new_pwd));
            return;
        }
        if (!TextUtils.isEmpty(password) && password.length() < 6) {
            ToastUtil.getInstance().show(this, getString(R.string.pwd_low));
            return;
        }
        if (InputValidator.isSimplePassword(account, password)) {
            ToastUtil.getInstance().show(this, "密码过于简单");
            return;
        }

        if ((nickname.length() < 3) || (nickname.length() > 20)) {
            showToast("名称长度在 3 到 20 个字符");
            return;
        }

        if (!InputValidator.isValidNickname(nickname)) {
            showToast("名称不能包含特殊字符");
            return;
        }

        showLoadingOrToast("");
        addDisposable(DataRepository.getAccountApi()
                .register(RequestParams.getInstance().getRequestParams(),
                        account,
                        password,
                        savedToken.register_token,
                        savedToken.validate_time,
                        nickname)
                .compose(RxSchedulers.io())
                .compose(RxSchedulers.mainThread())
                .subscribeWith(new ResponseSubscriber<RespBase>() {
                    @Override
                    public void onHttpError(ExceptionHandle.ResponeThrowable responeThrowable) {
                        hideLoading();
                        showToast(responeThrowable.getErrMessage());
                    }

                    @Override
                    public void onNext(RespBase result) {
                        hideLoading();
                        // A reply that is not a success only hides the loading indicator and shows
                        // no message.
                        if (result != null && result.isSuccess()) {
                            login();
                        }
                    }

                }));
    }

    private void goToMainTab() {
        TabServiceManager.getInstance().showTab(this);
    }

    @Override
    protected void login() {
        // Waits 2000 ms and then logs in with the account and password captured during
        // registration. The reply is matched in callback() through loginRequestId.
        if (NetworkUtils.isNetworkAvailable(this)) {
            showLoadingOrToast("登录中...");
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    loginRequestId = apiClient.loginByPassword(hashCode(), account, password, "account", pushType);
                }
            }, 2000);
        } else {
            ToastUtil.getInstance().show(OneClickLoginRegisterActivity.this, getString(R.string.network_error));
            goToMainTab();
        }
    }

    @Override
    protected void requestPhoneInfo(TokenCallback callback) {
        Logger.d("OneClickLoginRegisterActivity.getPhoneInfo");
        // Installs the page-in listener and wraps the callback into tokenListener. The pre-fetch
        // then runs with request code 1111, which onGetTokenComplete uses to recognise the result.
        authnHelper = GenAuthnHelper.getInstance(getApplicationContext());
        authnHelper.setPageInListener(s -> onPageInComplete(s));
        tokenListener = (requestCode, jObj) -> onGetTokenComplete(callback, requestCode, jObj);
        showLoadingOrToast("");
        authnHelper.getPhoneInfo("YOUR_APP_ID", "YOUR_APP_KEY", tokenListener, 1111);
    }

    @Override
    public void callback(int requestId, Result result) {
        // Loading is hidden first. A statusCode of -10 shows the error message and goes to the
        // main tab, and any value below -10, such as -12, shows the token-expiry text and does the
        // same. Any exception is printed and swallowed.
        Logger.d("OneClickLoginRegisterActivity.callback apiCode: " + result.apiCode);

        hideLoadingOnUi();

        try {
            // 通用错误处理
            if (result.statusCode == -10) {
                ToastUtil.getInstance().show(this, result.errorMessage);
                goToMainTab();
                return;
            } else if (result.statusCode < -10) {
                // 需要重新登陆 token 失效
                String toastMsg = getString(R.string.token_expiry);
                ToastUtil.getInstance().show(this, toastMsg);
                goToMainTab();
                return;
            }

            // These flags are set before the failure check, so they change even when the result
            // then fails.
            if (result.apiCode == 1073) {
                needsAuthCheck = true;
            }

            if (result.apiCode == 1818 ||
                    result.apiCode == 1005) {
                authPassed = true;
            }

            // A result fails only when statusCode is not 1 and success is false. For example,
            // statusCode 0 with success true still goes on to the business handling.
            if (result.statusCode != 1 && !result.success) {

                if (result.statusCode == 10007) {
                    UpdateHelper.forceUpdate = true;
                }

                showErrorMessage(result);
                goToMainTab();

                return;
            }

            // 处理业务数据
            if (result.statusCode == 1 || result.success) {
                // Login replies whose requestId differs from loginRequestId fall through to super,
                // so an older login reply does not trigger onLoginSuccess.
                if ((result.apiCode == 1001 || result.apiCode == 1023) && loginRequestId == requestId) {
                    onLoginSuccess((Token) result.mResult);
                } else {
                    super.callback(requestId, result);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onLoginSuccess(Token token) {
        Logger.d("OneClickLoginRegisterActivity.handleLoginSuccess");
        this.savedToken = token;

        if (this.savedToken == null) {
            showToast("未知错误，请重试");

            goToMainTab();
        } else if (!StringUtils.isBlank(this.savedToken.register_token)) {
            showToast("该手机号尚未注册，请先注册！");

            mainLayoutView.setVisibility(View.VISIBLE);
            account = savedToken.phone;
            etPhoneNumber.setText(account);
            etPhoneNumber.setEnabled(false);
        } else {
            CarOnlineApp.sAccount = account = this.savedToken.account;

            super.onLoginSuccess(token);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        loadPreferences();

        setContentView(R.layout.activity_one_click_login_register);

        // Binding must happen after setContentView and before initView, because initView uses the
        // bound views. requestPhoneInfo runs last, once the listeners are in place.
        ButterKnife.bind(this);

        initView();

        requestPhoneInfo(null);
    }

}
