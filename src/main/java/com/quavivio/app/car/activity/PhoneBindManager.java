/*
 * Singleton that issues the two phone binding requests through the account API, one that sends a
 * code and one that submits it with that code. Both calls pass the common request parameters and
 * the app's current access token, run through RxSchedulers.ioToMain and handleResult, and hand the
 * outcome to a subscriber that opens the result screen.
 */
package com.quavivio.app.car.activity;

import android.app.Activity;

import com.quavivio.app.car.CarOnlineApp;
import com.quavivio.app.car.RequestParams;
import com.quavivio.app.newbusiness.data.DataRepository;
import com.quavivio.app.newbusiness.data.RxSchedulers;

import io.reactivex.disposables.Disposable;

public class PhoneBindManager {

    private static PhoneBindManager instance = new PhoneBindManager();

    private PhoneBindManager() {

    }

    public static PhoneBindManager getInstance() {
        return instance;
    }

    /**
     * isRetry is passed into the needJump slot of PhoneBindSubscriber.
     */
    public void sendPhoneCode(Activity activity, String phone, String password, int type, boolean isRetry) {
        Disposable disposable = DataRepository.getAccountApi()
                .bindEntPhone(RequestParams.getInstance().getRequestParams(), CarOnlineApp.sToken.access_token,
                        phone, password, type)
                .compose(RxSchedulers.ioToMain())
                .compose(RxSchedulers.handleResult())
                .subscribeWith(new PhoneBindSubscriber(this, type, activity, phone, isRetry));
    }

    public void verifyPhoneCode(Activity activity, String phone, String password, String code, int type,
                                boolean needJump) {
        // CarOnlineApp.sToken must already hold a token, since its access_token is read when the
        // request is built.
        Disposable disposable = DataRepository.getAccountApi()
                .bindPhone(RequestParams.getInstance().getRequestParams(), CarOnlineApp.sToken.access_token,
                        phone, password, code, type)
                .compose(RxSchedulers.ioToMain())
                .compose(RxSchedulers.handleResult())
                .subscribeWith(new PhoneResultSubscriber(this, type, activity, phone, needJump));
    }
}
