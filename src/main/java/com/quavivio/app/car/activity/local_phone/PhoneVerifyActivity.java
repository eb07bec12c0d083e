/*
 * Lets a signed-in user bind or change a phone number in one of three modes: an SMS code, a
 * local-number check through the carrier auth SDK, or the SDK's one-click login. onCreate reads
 * the intent extras, then picks the mode from phoneType or asks the server for it (loadBondWay),
 * and refreshBindView lays out the screen for the chosen bondWay. Every SDK answer reaches
 * onTokenResult through tokenListener, which chains a prefetch (1111) into mobileAuth (2222) or
 * loginAuth (3333). Server replies from verifyPhone and bindByOneClick both end in
 * handleBindResult, which updates app-wide token, phone and device state. The static starters and
 * onDestroy share sAuthInProgress, so a second launch is ignored until this screen is destroyed.
 */
package com.quavivio.app.car.activity.local_phone;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cmic.gen.sdk.auth.GenAuthnHelper;
import com.cmic.gen.sdk.view.GenAuthThemeConfig;
import com.quavivio.app.car.CarOnlineApp;
import com.quavivio.app.car.R;
import com.quavivio.app.car.DeviceRepository;
import com.quavivio.app.car.RequestParams;
import com.quavivio.app.car.activity.PhoneResultActivity;
import com.quavivio.app.car.activity.PhoneBindManager;
import com.quavivio.app.car.bean.Token;
import com.quavivio.app.car.patternlock.InputValidator;
import com.quavivio.app.car.service.AccountService;
import com.quavivio.app.car.tabservice.TabServiceManager;
import com.quavivio.app.framework.app.Result;
import com.quavivio.app.newbusiness.data.DataRepository;
import com.quavivio.app.newbusiness.data.ExceptionHandle;
import com.quavivio.app.newbusiness.data.ResponseSubscriber;
import com.quavivio.app.newbusiness.data.RxSchedulers;
import com.quavivio.app.newbusiness.model.response.RespBase;
import com.quavivio.app.newbusiness.model.response.RespBindEntPhoneByOneClick;
import com.quavivio.app.newbusiness.model.response.RespBondPhoneWay;
import com.quavivio.app.util.SmsCodeSender;
import com.quavivio.app.util.Logger;
import com.quavivio.app.util.ToastUtil;
import com.quavivio.app.framework.util.StringUtils;

import org.json.JSONObject;

/**
 * Implements AccountCallback so that callback() hears from AccountService, which onCreate
 * registers this screen with.
 */
public class PhoneVerifyActivity extends QuickLoginBaseActivity implements AccountService.AccountCallback {

    @BindView(R.id.iv_back)
    protected ImageView backImg;

    @BindView(R.id.retry_layout)
    protected View retryLayout;

    @BindView(R.id.ll_change)
    protected View chageLayout;

    @BindView(R.id.change_txt1)
    protected TextView titleTxt;

    @BindView(R.id.change_txt2)
    protected TextView tipTxt;

    @BindView(R.id.change_edit_num)
    protected EditText numEdit;

    @BindView(R.id.change_edit_code)
    protected EditText codeEdit;

    @BindView(R.id.change_code_btn)
    protected TextView codeBtn;

    @BindView(R.id.below_code_line)
    protected View belowCodeLine;

    @BindView(R.id.change_btn_change)
    protected Button changeBtn;

    @BindView(R.id.change_btn_cancel)
    protected Button cancelBtn;

    /**
     * Number passed in by the caller. When non-empty it is used to reject typing the same number
     * again, and it picks between the bind and the change texts.
     */
    protected String currentPhone;
    protected String imei;
    /**
     * Overwritten in readIntentExtras. Values 1, 3 and 4 count as the code flow (bound to the user
     * id), and any other value takes the IMEI path. Values 2 and 3 also fix bondWay in onCreate.
     */
    protected int phoneType = 1;
    /**
     * When true, leaving the screen also unbinds and switches the account, and in captcha bind
     * mode the cancel button is hidden.
     */
    protected boolean forceBind = false;

    /**
     * Built in onCreate once codeBtn is bound. It sends codes and runs a countdown on codeBtn, and
     * onDestroy stops it.
     */
    protected SmsCodeSender codeTimer;

    /**
     * Holds one of the BondWay index strings, set either locally or from the server. It is blank
     * until then, and requestOneClickAuth reloads it in that case.
     */
    protected String bondWay;

    /**
     * Only index is compared against bondWay, with equals. The display name is stored but never
     * read here.
     */
    public enum BondWay {
        CAPTCHA("验证码", "captcha"), // 验证码绑定
        LOCAL_VERIFY("本机校验", "localVerify"), // 取号绑定
        ONE_CLICK("一键绑定", "oneClick");

        private String name;
        private String index;

        BondWay(String name, String index) {
            this.name = name;
            this.index = index;
        }

        public String getIndex() {
            return index;
        }
    }

    private void onBackClick(View v) {
        onBackPressed();
    }

    private void onCancelClick(View v) {
        onBackPressed();
    }

    private void onChangeClick(View v) {
        submitPhone();
    }

    private void onRetryClick(View v) {
        requestOneClickAuth();
    }

    private void onCodeClick(View v) {
        requestSmsCode();
    }

    /**
     * Uses GONE rather than INVISIBLE, so the hidden code row takes no space in the layout.
     */
    protected void setCodeVisible(boolean show) {
        final int visiable = show ? View.VISIBLE : View.GONE;
        codeEdit.setVisibility(visiable);
        codeBtn.setVisibility(visiable);
        belowCodeLine.setVisibility(visiable);
    }

    protected AccountService accountService;

    protected void switchAccount() {
        Logger.d("PhoneVerifyActivity.switchAccount");
        // this.hashCode() serves as the request id for both unbind calls. Both read the current
        // app-wide token, account and ticket before the tab service switches the account.
        accountService.unbindAccount(this.hashCode(), CarOnlineApp.sToken.access_token, CarOnlineApp.sAccount);
        accountService.unbindTicket(this.hashCode(), CarOnlineApp.getCommunityUser().getTicket(), CarOnlineApp.channelId(CarOnlineApp.mApp));
        TabServiceManager.getInstance().switchAccount(this);
    }

    /**
     * 预取号
     */
    @Override
    protected void requestPhoneInfo(TokenCallback callback) {
        // The helper is fetched again on every call, and its page-in listener only logs.
        Logger.d("PhoneVerifyActivity.getPhoneInfo");
        authnHelper = GenAuthnHelper.getInstance(getApplicationContext());

        authnHelper.setPageInListener(resultCode -> logPageIn(resultCode));

        // Each call replaces tokenListener, so the callback given to the latest call is the one
        // that every later SDK result (2222 and 3333 too) reports to.
        tokenListener = (rCode, jObj) -> onTokenResult(callback, rCode, jObj);
        // Request code 1111 tags this prefetch answer for onTokenResult.
        authnHelper.getPhoneInfo("YOUR_APP_ID", "YOUR_APP_KEY", tokenListener, 1111);
    }

    /**
     * Handles the retry tap. With no mode known it reloads the mode from the server. In one-click
     * mode it disables retryLayout to block repeat taps until setRetryVisible or onResume enables
     * it again. Any other mode does nothing.
     */
    private void requestOneClickAuth() {
        if (StringUtils.isBlank(bondWay)) {
            loadBondWay();
        } else if (bondWay.equals(BondWay.ONE_CLICK.getIndex())) {
            retryLayout.setEnabled(false);
            authnHelper.loginAuth("YOUR_APP_ID", "YOUR_APP_KEY", tokenListener, 3333);
        }
    }

    private void refreshBindView() {
        // Local check: shows the form without the code row, since the SDK token stands in for the
        // SMS code. The prefetch started here goes on to mobileAuth once it succeeds.
        if (bondWay.equals(BondWay.LOCAL_VERIFY.getIndex())) {
            chageLayout.setVisibility(View.VISIBLE);
            requestPhoneInfo(null);
            titleTxt.setText("安全校验");
            tipTxt.setText(R.string.local_phone_verify_desc);
            changeBtn.setText(R.string.Ok);
            cancelBtn.setText(R.string.cancel);

            setCodeVisible(false);

        } else if (bondWay.equals(BondWay.ONE_CLICK.getIndex())) {
            // 一键绑定
            chageLayout.setVisibility(View.GONE);
            // One-click hides this screen's own form and relies on the SDK auth page, styled by
            // the theme built below. A successful prefetch goes on to loginAuth.
            requestPhoneInfo(null);

            GenAuthThemeConfig.Builder builder = new GenAuthThemeConfig.Builder();
            // Button text depends on phoneType: 1 gives the first text, 4 the second, and any
            // other value (for example 3) the third.
            String content = phoneType == 1 ? "修改注册号码" : phoneType == 4 ? "绑定注册" : "验证登录";
            builder.setLogBtnText(content);
            // 授权页隐私栏打勾框默认状态
            builder.setPrivacyState(true);

            authnHelper.setAuthThemeConfig(builder.build());
        } else { // 验证码
            chageLayout.setVisibility(View.VISIBLE);

            // Captcha mode: if currentPhone fails the mobile-number check, the bind texts are
            // used, otherwise the change texts.
            if (!InputValidator.isMobileNumber(currentPhone)) {
                titleTxt.setText(R.string.phone_bind_title);
                tipTxt.setText(R.string.phone_change_tip);
                changeBtn.setText(R.string.phone_bind_button);
                cancelBtn.setText(R.string.phone_bind_cancel);

                // With forceBind there is no cancel button, so back is the only way out, and it
                // then switches the account.
                cancelBtn.setVisibility(forceBind ? View.GONE : View.VISIBLE);
            } else {
                titleTxt.setText(R.string.phone_new);
                tipTxt.setText(R.string.phone_change_tip);
                changeBtn.setText(R.string.phone_change_button);
                cancelBtn.setText(R.string.phone_change_cancel);
            }

            setCodeVisible(true);
        }
    }

    private void setRetryVisible(boolean visible) {
        // Retry and form are shown as opposites. The layout is enabled again here because
        // requestOneClickAuth disabled it.
        retryLayout.setEnabled(true);
        retryLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        chageLayout.setVisibility(visible ? View.GONE : View.VISIBLE);
    }

    /**
     * Returns without doing anything while another auth screen is marked as in progress. The extra
     * keys match readIntentExtras, and 1000 is the request code the caller gets back.
     */
    public static void startForResult(Activity activity, Class target, int type, String phone, String imei, boolean forceBind) {
        if (QuickLoginBaseActivity.sAuthInProgress) return;
        QuickLoginBaseActivity.sAuthInProgress = true;

        Intent intent = new Intent(activity, target);
        intent.putExtra("put_phone_type", type);
        intent.putExtra("key_phone_word", phone);
        intent.putExtra("key_imei_word", imei);
        intent.putExtra("key_force_bind", forceBind);
        activity.startActivityForResult(intent, 1000);
    }

    public static void start(Activity activity, Class target, int type, String phone, String imei) {
        // Same launch without forceBind.
        startWithForce(activity, target, type, phone, imei, false);
    }

    public static void startWithForce(Activity activity, Class target, int type, String phone, String imei, boolean forceBind) {
        if (QuickLoginBaseActivity.sAuthInProgress) return;
        QuickLoginBaseActivity.sAuthInProgress = true;

        Intent intent = new Intent(activity, target);
        intent.putExtra("put_phone_type", type);
        intent.putExtra("key_phone_word", phone);
        intent.putExtra("key_imei_word", imei);
        intent.putExtra("key_force_bind", forceBind);
        activity.startActivity(intent);
    }

    private void loadBondWay() {

        // Asks the server for the mode on an IO thread and handles the reply on the main thread.
        // Missing data or an HTTP error shows the retry layout instead of the form.
        showLoadingOrToast("");
        addDisposable(DataRepository.getAccountApi().queryBondWay(CarOnlineApp.sToken.access_token, RequestParams.getInstance().getSignature(), "" + CarOnlineApp.sToken.id)
                .compose(RxSchedulers.io()).compose(RxSchedulers.mainThread())
                .subscribeWith(new ResponseSubscriber<RespBondPhoneWay>() {
                    @Override
                    public void onHttpError(ExceptionHandle.ResponeThrowable e) {
                        hideLoading();
                        setRetryVisible(true);
                    }

                    @Override
                    public void onNext(RespBondPhoneWay respBondPhoneWay) {
                        hideLoading();
                        if (respBondPhoneWay != null && respBondPhoneWay.getData() != null) {
                            // A successful reply hides the retry layout, then rebuilds the view
                            // for the returned mode.
                            bondWay = respBondPhoneWay.getData().getBoudWay();
                            setRetryVisible(false);
                            refreshBindView();
                        } else {
                            setRetryVisible(true);
                        }
                    }
                }));
    }

    private void showAuthError(JSONObject jObj) {
        // The generic message is replaced by the SDK's desc only when resultCode is 200010 and
        // desc is present.
        String msg = getString(R.string.one_click_close_wifi_retry);
        if (jObj.has("resultCode")) {
            if (jObj.optInt("resultCode") == 200010 && jObj.has("desc")) {
                msg = jObj.optString("desc");
            }
        }

        new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage(msg)
                .setCancelable(true)
                .setNegativeButton("取消", (dialog, which) -> onAlertCancel(dialog, which))
                .setPositiveButton("重试", (dialog, which) -> onAlertRetry(dialog, which))
                .show();
    }

    private void onAlertCancel(DialogInterface dialog, int which) {
        // Cancelling the dialog leaves the screen, which also switches the account when forceBind
        // is set.
        onBackPressed();
    }

    private void onAlertRetry(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Retry starts a new prefetch without a callback, so the chain runs again on the current
        // bondWay.
        requestPhoneInfo(null);
    }

    /**
     * 取号验证
     */
    private void verifyPhone(String phone) {
        // Sends the token from the 2222 result and the carrierType from the prefetch together with
        // the typed number. The code flow binds to the user id, and any other flow binds to the
        // imei device.
        showLoadingOrToast("");

        if (isCodeFlow()) {
            long userId = CarOnlineApp.sToken.id;
            addDisposable(DataRepository.getAccountApi().bindPhone(CarOnlineApp.sToken.access_token, RequestParams.getInstance().getSignature(), "" + userId, phone, token, "5.9.16", "" + carrierType)
                    .compose(RxSchedulers.applySchedulers())
                    .subscribeWith(new ResponseSubscriber<RespBase>() {
                        @Override
                        public void onHttpError(ExceptionHandle.ResponeThrowable e) {
                            Logger.d("PhoneVerifyActivity.verifyPhone.onHttpError");

                            hideLoading();
                            showToast("未知错误，请重试");
                        }

                        @Override
                        public void onNext(RespBase jsonBond) {
                            Logger.d("PhoneVerifyActivity.verifyPhone.onNext: " + jsonBond);

                            hideLoading();
                            handleBindResult(jsonBond, phone);
                        }
                    }));
        } else {
            addDisposable(DataRepository.getAccountApi().bindPhoneWithImei(CarOnlineApp.sToken.access_token,
                    RequestParams.getInstance().getSignature(), imei, phone, token, "5.9.16", "" + carrierType)
                    .compose(RxSchedulers.applySchedulers())
                    .subscribeWith(new ResponseSubscriber<RespBase>() {
                        @Override
                        public void onHttpError(ExceptionHandle.ResponeThrowable e) {
                            Logger.d("PhoneVerifyActivity.verifyPhone.onHttpError");

                            hideLoading();
                            showToast("未知错误，请重试");
                        }

                        @Override
                        public void onNext(RespBase jsonBond) {
                            Logger.d("PhoneVerifyActivity.verifyPhone.onNext: " + jsonBond);

                            hideLoading();
                            handleBindResult(jsonBond, phone);
                        }
                    }));
        }
    }

    /**
     * The token argument is the one just taken from the 3333 result. The bound number comes from
     * the server reply, not from numEdit.
     */
    private void bindByOneClick(String token) {
        showLoadingOrToast("");
        addDisposable(DataRepository.getAccountApi().bindPhoneByOneClick(CarOnlineApp.sToken.access_token, RequestParams.getInstance().getSignature(), "" + CarOnlineApp.sToken.id, token, "5.9.16")
                .compose(RxSchedulers.io()).compose(RxSchedulers.mainThread())
                .subscribeWith(new ResponseSubscriber<RespBindEntPhoneByOneClick>() {
                    @Override
                    public void onHttpError(ExceptionHandle.ResponeThrowable e) {
                        hideLoading();
                        // Shows the server's error text and falls back to the retry layout, so the
                        // user can start one-click again.
                        postToast(e.getErrMessage());
                        setRetryVisible(true);
                    }

                    @Override
                    public void onNext(RespBindEntPhoneByOneClick bond) {
                        hideLoading();
                        if (bond != null && bond.getData() != null) {
                            String phone = bond.getData().getPhone();
                            handleBindResult(bond, phone);
                        } else {
                            setRetryVisible(true);
                        }
                    }
                }));

    }

    /**
     * 获取验证码
     */
    protected void requestSmsCode() {
        // Checks run in order: the same number as currentPhone first, then the format. The code is
        // sent only when both pass.
        String phone = numEdit.getText().toString().trim();
        if (!TextUtils.isEmpty(currentPhone) && TextUtils.equals(currentPhone, phone)) {
            postToast(getString(R.string.phone_repeat_toast));
            return;
        }

        if (!InputValidator.isMobileNumber(phone)) {
            postToast(getString(R.string.act_tel_error));
            return;
        }

        codeTimer.sendCode(phone);
    }

    /**
     * 绑定/修改手机或注册验证
     */
    private void submitPhone() {
        // Checks the format first, then rejects currentPhone again. Local-check mode needs no SMS
        // code and calls verifyPhone. The other modes require a code and hand off to
        // PhoneBindManager, passing true as the last argument when a number already exists; those
        // results do not pass through handleBindResult here.
        String phone = numEdit.getText().toString().trim();
        if (!InputValidator.isMobileNumber(phone)) {
            postToast(getString(R.string.act_tel_error));
        } else if (!TextUtils.isEmpty(currentPhone) && TextUtils.equals(currentPhone, phone)) {
            postToast(getString(R.string.phone_repeat_toast));
        } else {
            if (bondWay.equals(BondWay.LOCAL_VERIFY.getIndex())) {
                verifyPhone(phone);
            } else {
                String code = codeEdit.getText().toString().trim();
                if (TextUtils.isEmpty(code)) {
                    postToast(getString(R.string.reset_input_smscode));
                    return;
                }
                if (isCodeFlow()) {
                    PhoneBindManager.getInstance().sendPhoneCode(this, phone, code, 0, !TextUtils.isEmpty(currentPhone));
                } else {
                    PhoneBindManager.getInstance().verifyPhoneCode(this, phone, code, imei, 0, !TextUtils.isEmpty(currentPhone));
                }
            }
        }
    }

    private void handleBindResult(RespBase jsonBond, String phone) {
        // A null reply shows the generic error and keeps the screen open.
        if (jsonBond == null) {
            showToast("未知错误，请重试");
            return;
        }

        if (jsonBond.getErrcode() == 0) { // 成功
            // phoneType 3 only marks terminal auth as granted and stores the number, then finishes
            // without the result page.
            if (phoneType == 3) {
                CarOnlineApp.sToken.terminal_auth_type = Token.TerminalAuthType.GRANTED.getIndex();
                CarOnlineApp.mPhone = phone;
                finish();
                return;
            }

            // Clears the bind-phone popup flag before opening the result page.
            CarOnlineApp.sToken.popup_bindphone = 0;
            PhoneResultActivity.start(this, true, true, !TextUtils.isEmpty(phone));

            // The code flow stores the user's phone. Otherwise the number goes to the device
            // phone, the cached device with this imei, and the edited-device flags.
            if (isCodeFlow()) {
                CarOnlineApp.mPhone = phone;
            } else {
                CarOnlineApp.mDevicePhone = phone;
                DeviceRepository.getInstance().getDeviceByImei(imei).setTel(phone);
                CarOnlineApp.deviceEdited = true;
                CarOnlineApp.editedDevice = DeviceRepository.getInstance().getDeviceByImei(imei);
            }

            finish();
        } else if (jsonBond.getErrcode() == 30006) {
            showToastResource(R.string.phone_bind_not_local, 3);
        } else if (jsonBond.getErrcode() == 20040 || jsonBond.getErrcode() == 20043) {
            postToast("请通过验证码绑定");
            bondWay = BondWay.CAPTCHA.getIndex();
            refreshBindView();
        } else {
            showToast(jsonBond.getMsg());
            // Other errors close the screen only in one-click mode, which has no form of its own
            // to fall back to.
            if (bondWay.equals(BondWay.ONE_CLICK.getIndex())) {
                finish();
            }
        }
    }

    private boolean isCodeFlow() {
        // True for phoneType 1, 3 or 4. For example, 2 gives false, so the IMEI endpoints are
        // used.
        return phoneType == 1 || phoneType == 4 || phoneType == 3;
    }

    @Override
    public void onBackPressed() {
        Logger.d("PhoneVerifyActivity.onBackPressed forceBind: " + forceBind);
        // The account switch runs after the normal back handling. The alert's cancel button and a
        // failed 3333 result come through here too, so they also switch the account when forceBind
        // is set.
        super.onBackPressed();
        if (forceBind) {
            switchAccount();
        }
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be bound before accountService, codeTimer (which needs codeBtn) and initView
        // use them.
        setContentView(R.layout.activity_phone_change);
        ButterKnife.bind(this);

        accountService = AccountService.getInstance(this);
        accountService.registerCallback(this);
        readIntentExtras();
        codeTimer = new SmsCodeSender(codeBtn, this);

        initView();
        // phoneType 3 always uses the local check and 2 always uses captcha. Every other value
        // waits for the server's choice, and the form stays hidden until then.
        if (phoneType == 3) { //取号
            bondWay = BondWay.LOCAL_VERIFY.getIndex();
            requestPhoneInfo(null);
            refreshBindView();
        } else if (phoneType == 2){
            bondWay = BondWay.CAPTCHA.getIndex();
            refreshBindView();
        } else {
            loadBondWay();
        }
    }

    @Override
    protected void onDestroy() {
        Logger.d("PhoneVerifyActivity.onDestroy");

        // Clears the static flag so the starters accept the next launch. The SDK helper is shared,
        // so its theme and page listener are removed here.
        QuickLoginBaseActivity.sAuthInProgress = false;
        if (authnHelper != null) {
            authnHelper.deleteAuthThemeConfig();
            authnHelper.setPageInListener(null);
        }
        tokenListener = null;
        if (codeTimer != null) {
            codeTimer.stopCountdown();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Enables retry again after requestOneClickAuth disabled it, for example when the user
        // returns from the SDK page.
        retryLayout.setEnabled(true);
    }

    /**
     * Only logs. The code 200087 adds one extra log line.
     */
    private static void logPageIn(String resultCode) {
        Logger.d("PhoneVerifyActivity.onLoginPageInComplete resultCode: " + resultCode);

        if (resultCode.equals("200087")) {
            Log.d("initSDK", "page in---------------");
        }
    }

    private void onTokenResult(TokenCallback callback, int requestCode, JSONObject jObj) {
        Logger.d("PhoneVerifyActivity.onGetTokenComplete SDKRequestCode: " + requestCode + ", jObj: " + jObj);
        // SDK answers that are null or have no resultCode are dropped without any feedback.
        if (jObj == null || !jObj.has("resultCode")) {
            return;
        }
        // requestCode 1111 预取号返回
        if (requestCode == 1111) {
            // After a successful prefetch, the next step depends on bondWay. Captcha mode goes no
            // further.
            if (jObj.optInt("resultCode") == 103000) {
                operatorType = jObj.optString("operatorType");

                // The operator name is matched against three substrings, giving carrierType 1, 2
                // or 3. Any other name leaves carrierType unchanged.
                if (operatorType.contains("移动")) {
                    carrierType = 1;
                } else if (operatorType.contains("联通")) {
                    carrierType = 2;
                } else if (operatorType.contains("电信")) {
                    carrierType = 3;
                }

                if (bondWay.equals(BondWay.LOCAL_VERIFY.getIndex())) {
                    authnHelper.mobileAuth("YOUR_APP_ID", "YOUR_APP_KEY", tokenListener, 2222);
                } else if (bondWay.equals(BondWay.ONE_CLICK.getIndex())) {
                    authnHelper.loginAuth("YOUR_APP_ID", "YOUR_APP_KEY", tokenListener, 3333);
                }
            } else {
                // A failed prefetch hides loading, passes the current token (which may be unset)
                // to the callback, and offers a retry dialog.
                finishAuth(true, callback);
                showAuthError(jObj);
            }
            // requestCode 2222 本机号码校验返回
        } else if (requestCode == 2222) {
            // A successful local check stores the token and closes the SDK page. Loading stays
            // shown, because finish is false.
            if (jObj.optInt("resultCode") == 103000 && jObj.has("token")) {
                token = jObj.optString("token");
                authnHelper.quitAuthActivity();
                finishAuth(false, callback);
            } else {
                finishAuth(true, callback);
                showAuthError(jObj);
            }
        } else if (requestCode == 3333) {
            // A successful one-click login goes straight to the server bind. On failure the screen
            // shows the SDK's desc, or the generic text, and then leaves.
            if (jObj.optInt("resultCode") == 103000 && jObj.has("token")) {
                token = jObj.optString("token");
                authnHelper.quitAuthActivity();
                bindByOneClick(token);
            } else {
                String msg = jObj.has("desc") ? jObj.optString("desc") : "未知错误，请重试";
                postToast(msg);
                onBackPressed();
            }
        } else {
            finishAuth(true, callback);
            showAuthError(jObj);
        }
    }

    private void finishAuth(boolean finish, TokenCallback callback) {
        // The flag only controls hiding the loading view. A non-null callback always receives the
        // token field, whatever its value at that moment.
        if (finish) {
            hideLoading();
        }
        if (callback != null) {
            callback.onTokenReceived(token);
        }
    }

    protected void initView() {
        // Wires every click through the private handlers and keeps the form hidden until a mode is
        // known.
        backImg.setOnClickListener(v -> onBackClick(v));
        cancelBtn.setOnClickListener(v -> onCancelClick(v));
        codeBtn.setOnClickListener(v -> onCodeClick(v));
        changeBtn.setOnClickListener(v -> onChangeClick(v));
        retryLayout.setOnClickListener(v -> onRetryClick(v));

        chageLayout.setVisibility(View.GONE);
    }

    protected void readIntentExtras() {
        // Missing extras fall back to phoneType 1, null strings and forceBind false.
        phoneType = getIntent().getIntExtra("put_phone_type", 1);
        currentPhone = getIntent().getStringExtra("key_phone_word");
        imei = getIntent().getStringExtra("key_imei_word");
        forceBind = getIntent().getBooleanExtra("key_force_bind", false);

        // phoneType 2 needs an imei, so without one a toast is shown and the screen finishes.
        if (2 == phoneType && TextUtils.isEmpty(imei)) {
            ToastUtil.show("获取数据失败");
            finish();
        }
    }

    @Override
    public void callback(int requestId, Result result) {
        try {
            if (isFinishing()) {
                return;
            }
            if ( progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
