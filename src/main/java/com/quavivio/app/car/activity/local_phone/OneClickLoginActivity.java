/*
 * Runs a one-click phone verification for an account that is already logged in. On create it gets
 * phone info from the base class and sends it with the current account and token to the account
 * API. On success it clears the token's oneclick_verify flag and opens the main tabs. Error 20048
 * also clears that flag but opens the multi-terminal recharge page instead, and other failures
 * show a retry dialog. The static isLaunching flag stops a second start until this instance is
 * destroyed.
 */
package com.quavivio.app.car.activity.local_phone;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.quavivio.app.car.CarOnlineApp;
import com.quavivio.app.car.R;
import com.quavivio.app.car.tabservice.TabServiceManager;
import com.quavivio.app.newbusiness.data.ExceptionHandle;
import com.quavivio.app.newbusiness.data.DataRepository;
import com.quavivio.app.newbusiness.data.ResponseSubscriber;
import com.quavivio.app.newbusiness.data.RxSchedulers;
import com.quavivio.app.newbusiness.model.response.RespBase;
import com.quavivio.app.newbusiness.ui.platformRecharge.MultiTerminalLoginRechargeActivity;
import com.quavivio.app.util.Logger;

public class OneClickLoginActivity extends QuickLoginBaseActivity {
    /**
     * Set by both start methods and cleared only in onDestroy; while it is set, both start methods
     * return without starting anything.
     */
    public static boolean isLaunching = false;

    public static void startOneClickLogin(Context context) {
        if (isLaunching) {
            return;
        }
        isLaunching = true;

        Intent intent = new Intent(context, OneClickLoginActivity.class);
        context.startActivity(intent);
    }

    public static void startOneClickLoginForResult(Activity activity) {
        if (isLaunching) {
            return;
        }
        isLaunching = true;

        Intent intent = new Intent(activity, OneClickLoginActivity.class);
        // Request code 1000 lets the calling activity recognize the result.
        activity.startActivityForResult(intent, 1000);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_one_click_login);

        OneClickLoginActivity activity = this;
        // requestPhoneInfo comes from the base class; the phone info it returns is passed to
        // submitOneClickLogin.
        requestPhoneInfo((o) -> activity.submitOneClickLogin(o));
    }

    private void submitOneClickLogin(String phoneInfo) {
        requestOneClickLogin(phoneInfo);
    }

    private void requestOneClickLogin(String phoneInfo) {
        showLoadingOrToast("");
        // The channel id is sent as the last argument of the request, under the local name token.
        String token = CarOnlineApp.channelId(this);
        addDisposable(DataRepository.getAccountApi()
                .oneClickLogin(CarOnlineApp.sAccount, CarOnlineApp.sToken.access_token, phoneInfo, "5.9.16", token)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResponse())
                .subscribeWith(new ResponseSubscriber<RespBase>() {
                    @Override
                    public void onHttpError(ExceptionHandle.ResponeThrowable e) {
                        Logger.d("OneClickLoginActivity.onHttpError");
                        hideLoading();
                        // On error 20048 the flag is cleared and this screen finishes before the
                        // recharge page opens, so pressing back there does not return here.
                        if (e.getErrCode() == 20048) {
                            CarOnlineApp.sToken.oneclick_verify = 0;
                            finish();
                            MultiTerminalLoginRechargeActivity.enterActivity(OneClickLoginActivity.this, false);
                        } else {
                            showRetryDialog(e.getErrCode(), e.getErrMessage(), e.getErrMessage(), false);
                        }
                    }

                    @Override
                    public void onNext(RespBase response) {

                        Logger.d("OneClickLoginActivity.onNext");
                        hideLoading();

                        // Any response that is not a success shows a retry dialog with code 10000
                        // and the server message.
                        if (response != null && response.isSuccess()) {
                            CarOnlineApp.sToken.oneclick_verify = 0;
                            TabServiceManager.getInstance().showTab(OneClickLoginActivity.this);
                        } else {
                            showRetryDialog(10000, response.getMsg(), response.getMsg(), false);
                        }
                    }
                })
        );
    }

    @Override
    public void onBackPressed() {
        Logger.d("OneClickLoginActivity.onBackPressed");
        // Leaving this screen with back exits the app through TabServiceManager instead of only
        // closing the screen.
        super.onBackPressed();
        TabServiceManager.getInstance().exitApp(this);
    }

    @Override
    protected void onDestroy() {
        isLaunching = false;
        super.onDestroy();
    }
}
