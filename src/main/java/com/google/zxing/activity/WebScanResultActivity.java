/*
 * Shows a scanned QR login request and lets the signed-in user confirm or cancel it from the
 * phone. onCreate reads the scanned code and group from the launching intent, binds the views,
 * then calls loginWithQrCode at once. That reply fills loginToken and account, which confirmLogin
 * and cancelLogin send back with a flag of 1 or 0. showRetryLayout swaps the retry area and the
 * main layout, so a failed first request leaves only the retry area, whose click repeats the first
 * step. Back, the action-bar icon, cancel and a successful confirm report a boolean "login_result"
 * extra with RESULT_OK.
 */
package com.google.zxing.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quavivio.app.car.CarOnlineApp;
import com.quavivio.app.car.R;
import com.quavivio.app.car.bean.RespQRLogin;
import com.quavivio.app.car.UserSession;
import com.quavivio.app.car.widget.MyActionbar;
import com.quavivio.app.framework.app.BaseActivity;
import com.quavivio.app.framework.util.HashUtils;
import com.quavivio.app.newbusiness.data.ApiClient;
import com.quavivio.app.newbusiness.data.ExceptionHandle;
import com.quavivio.app.newbusiness.data.HttpSubscriber;
import com.quavivio.app.newbusiness.data.RxSchedulers;
import com.quavivio.app.newbusiness.model.response.RespBase;
import com.quavivio.app.newbusiness.ui.platformRecharge.MultiTerminalLoginRechargeActivity;
import com.quavivio.app.util.Logger;
import com.hjq.shape.view.ShapeButton;

import java.util.Map;

/**
 * 扫码结果界面 需要用户手动确认
 */
public class WebScanResultActivity extends BaseActivity {

    @BindView(R.id.activity_title)
    MyActionbar actionbar;

    @BindView(R.id.confirm_login_btn)
    ShapeButton confirmLoginBtn;

    @BindView(R.id.cancel_login_btn)
    ShapeButton cancelLoginBtn;

    @BindView(R.id.retry_layout)
    View mRetryLayout;
    /**
     * Set from the first-step reply and sent back in both the confirm and the cancel request; it
     * stays null until that reply arrives.
     */
    private String loginToken;
    /**
     * Scanned code text from the "QRCode_key" extra, sent with every request this screen makes.
     */
    private String qrCode;
    private String group;
    /**
     * Account returned by the first-step reply and echoed in the confirm and cancel requests.
     */
    private String account;

    /**
     * Main content holding the confirm and cancel buttons; it is visible exactly when the retry
     * area is hidden.
     */
    @BindView(R.id.ll_layout)
    View llLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_scan_result);
        // Binding must come after setContentView because it looks up views in the inflated layout;
        // before it the @BindView fields are null and initViews would fail on them.
        ButterKnife.bind(this);
        Intent intent = getIntent();
        qrCode = intent.getStringExtra("QRCode_key");
        group = intent.getStringExtra("group");
        initViews();
        // The first-step request runs on every creation, so the screen shows loading until the
        // server answers.
        loginWithQrCode();
    }

    private void initViews() {
        actionbar.setTitle("扫码登录");
        actionbar.setLeftImageClickListener(this::onLeftImageClick);
        confirmLoginBtn.setOnClickListener(WebScanResultActivity.this::onConfirmClick);
        cancelLoginBtn.setOnClickListener(WebScanResultActivity.this::onCancelClick);
        mRetryLayout = findViewById(R.id.retry_layout);
        mRetryLayout.setOnClickListener(WebScanResultActivity.this::onRetryClick);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.d("WebScanResultActivity.onDestroy");
    }

    private void loginWithQrCode() {
        // Both callbacks below call hideLoading, so the indicator clears on success and on
        // failure.
        showLoadingMessage("");
        Map<String, String> params = UserSession.getInstance().getSessionParams();
        String time = params.get("time");
        String password = CarOnlineApp.pushPassword;
        Logger.d("WebScanResultActivity.auth time: " + time);
        // The push password is hashed, then the hash is hashed again with the session "time" value
        // appended, which ties the sent value to that session time.
        String PASSWORD = HashUtils.hash(HashUtils.hash(password) + time);
        // The request runs on an IO thread and the callbacks are delivered on the main thread, so
        // they can update views directly.
        addDisposable(ApiClient.getInstance().qrLogin(params, UserSession.getInstance().getUserId(), CarOnlineApp.sAccount, PASSWORD, group, qrCode)

                .compose(RxSchedulers.handleResult())
                .compose(RxSchedulers.io())
                .compose(RxSchedulers.mainThread())
                .subscribeWith(new HttpSubscriber<RespQRLogin>() {
                    @Override
                    public void onError(ExceptionHandle.ResponeThrowable e) {
                        hideLoading();
                        // Error code 30009 opens MultiTerminalLoginRechargeActivity and closes
                        // this screen without setting a result; any other error shows the message
                        // and switches to the retry area.
                        if (e.getErrCode() == 30009) {
                            MultiTerminalLoginRechargeActivity.enterActivity(WebScanResultActivity.this, true);
                            finish();
                        } else {
                            showToast(e.getErrMessage());
                            showRetryLayout(true);
                        }
                    }

                    @Override
                    public void onNext(RespQRLogin respBase) {
                        hideLoading();
                        // Hiding the retry area brings back the main layout, which makes the
                        // confirm and cancel buttons reachable.
                        showRetryLayout(false);
                        loginToken = respBase.getData().getSmdltk();
                        account = respBase.getData().getAccount();
                    }
                }));
    }

    /**
     * RESULT_OK is used for both outcomes, so the caller must read "login_result" to tell an
     * accepted login from a declined one.
     */
    private void finishWithResult(boolean result) {
        Intent intent = new Intent();
        intent.putExtra("login_result", result);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Sends the same confirm request as confirmLogin but with flag 0; whatever the reply, the
     * result reported is false.
     */
    private void cancelLogin() {
        addDisposable(ApiClient.getInstance().confirmQrLogin(UserSession.getInstance().getSessionParams()
                        , UserSession.getInstance().getUserId(), loginToken, account, group
                        , 0, qrCode)
                .compose(RxSchedulers.io())
                .compose(RxSchedulers.mainThread())
                .subscribeWith(new HttpSubscriber<RespBase>() {
                    @Override
                    public void onError(ExceptionHandle.ResponeThrowable e) {
                        finishWithResult(false);
                    }

                    @Override
                    public void onNext(RespBase respBase) {
                        finishWithResult(false);
                    }
                }));
        finishWithResult(false);
    }

    /**
     * Sends flag 1. On error the message is shown and the screen stays open, so the user can press
     * confirm again; only a successful reply reports true.
     */
    private void confirmLogin() {
        showLoadingMessage("");
        addDisposable(ApiClient.getInstance().confirmQrLogin(UserSession.getInstance().getSessionParams()
                        , UserSession.getInstance().getUserId(), loginToken, account, group
                        , 1, qrCode)
                .compose(RxSchedulers.handleResult())
                .compose(RxSchedulers.io())
                .compose(RxSchedulers.mainThread())
                .subscribeWith(new HttpSubscriber<RespBase>() {
                    @Override
                    public void onError(ExceptionHandle.ResponeThrowable e) {
                        showToast(e.getErrMessage());
                        hideLoading();
                    }

                    @Override
                    public void onNext(RespBase respBase) {
                        hideLoading();
                        finishWithResult(true);
                    }

                }));

    }

    /**
     * The two layouts are exclusive: true shows the retry area and hides the main content, and
     * false does the reverse.
     */
    private void showRetryLayout(boolean retry) {
        mRetryLayout.setVisibility(retry ? View.VISIBLE : View.GONE);
        llLayout.setVisibility(retry ? View.GONE : View.VISIBLE);
    }

    private void onLeftImageClick(View view) {
        finishWithResult(false);
    }

    private void onConfirmClick(View view) {
        confirmLogin();
    }

    private void onCancelClick(View view) {
        cancelLogin();
    }

    /**
     * Repeats the whole first step, including a new read of the session params and therefore of
     * the time used in the password hash.
     */
    private void onRetryClick(View view) {
        loginWithQrCode();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finishWithResult(false);
    }
}
