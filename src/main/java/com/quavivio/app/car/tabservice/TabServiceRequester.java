/*
 * Eager singleton that issues the service tab's network requests. Each method builds an Rx chain
 * from a DataRepository API call that carries the common request parameters. The chain composes
 * the shared ioToMain and handleResult transformers and subscribes one of this package's
 * observers. That observer either passes the outcome to a ResultCallback or writes it into
 * CarOnlineApp fields. Several methods check CarOnlineApp state first and skip the request
 * entirely, in which case no callback is ever made.
 */
package com.quavivio.app.car.tabservice;

import android.app.Activity;
import android.text.TextUtils;

import com.quavivio.app.car.CarOnlineApp;
import com.quavivio.app.car.RequestParams;
import com.quavivio.app.car.callback.ResultCallback;
import com.quavivio.app.newbusiness.data.DataRepository;
import com.quavivio.app.newbusiness.data.RxSchedulers;
import com.quavivio.app.util.Logger;

import io.reactivex.disposables.Disposable;

public class TabServiceRequester {

    private static final String SP_KEY_LAST_POP_TIME = "SP_KEY_LAST_POP_TIME";

    /**
     * Created when the class loads, so getInstance never returns null.
     */
    private static TabServiceRequester instance = new TabServiceRequester();

    private TabServiceRequester() {
    }

    public static TabServiceRequester getInstance() {
        return instance;
    }

    public void fetchUnLoginDetail(final String from, final ResultCallback callback) {

        // Only non-null data from the reply reaches the callback, through UnLoginDetailObserver.
        Disposable disposable = DataRepository.getAccountApi().getPhoneNoAuth(RequestParams.getInstance().getRequestParams(),
                from).compose(RxSchedulers.ioToMain())
                .compose(RxSchedulers.handleResult())
                .subscribeWith(new UnLoginDetailObserver(TabServiceRequester.this, callback));
    }

    public void submitInfo(final String from, final long start, final long end,
                           final int pageindex, final String tilte, final String content, final String contact, final ResultCallback callback) {
        // Any empty text argument, including from, ends the call silently with no callback; start,
        // end and pageindex are not checked.
        if (TextUtils.isEmpty(from) || TextUtils.isEmpty(tilte) || TextUtils.isEmpty(content) || TextUtils.isEmpty(contact)) {
            return;
        }
        // The fields go out through the account API's retrievePassword call, and the reply or its
        // error text reaches the callback through BaseCallbackObserver.
        Disposable disposable = DataRepository.getAccountApi().retrievePassword(RequestParams.getInstance().getRequestParams(),
                from, start, end, pageindex, tilte, content, contact).compose(RxSchedulers.ioToMain())
                .compose(RxSchedulers.handleResult())
                .subscribeWith(new BaseCallbackObserver(TabServiceRequester.this, callback));
    }

    /**
     * 如果手机号为空，则出现绑定对话框
     */
    public void requestPhoneNumber(final Activity activity, final boolean isAutoPop) {
        Logger.debug("------telehone-----requestGetPhone---------" + CarOnlineApp.mPhone + "--className--" + activity.getLocalClassName());
        // The request is skipped for the account 体验用户, for device logins, and whenever a phone is
        // already cached; isAutoPop becomes the observer's autoBind flag.
        if (!"体验用户".equals(CarOnlineApp.sAccount) && !"device".equals(CarOnlineApp.loginType) && TextUtils.isEmpty(CarOnlineApp.mPhone)) {
            Disposable disposable = DataRepository.getAccountApi().getEnterpriseById(RequestParams.getInstance().getRequestParams(),
                    RequestParams.getInstance().getAccessToken()).compose(RxSchedulers.ioToMain())
                    .compose(RxSchedulers.handleResult())
                    .subscribeWith(new AccountListObserver(TabServiceRequester.this, isAutoPop, activity));

        }

    }

    public void requestDevicePhone(final Activity activity, final String isEnbled, final boolean isAutoPop) {
        // Runs only for device logins with a non-empty isEnbled. That value is sent as a query
        // argument and is also handed to DeviceInfoObserver as the phone for the binding screen.
        if ("device".equals(CarOnlineApp.loginType) && !TextUtils.isEmpty(isEnbled)) {
            Disposable disposable = DataRepository.getAccountApi().getDeviceInfo(RequestParams.getInstance().getRequestParams(),
                    CarOnlineApp.sAccount, isEnbled).compose(RxSchedulers.ioToMain())
                    .compose(RxSchedulers.handleResult())
                    .subscribeWith(new DeviceInfoObserver(TabServiceRequester.this, isAutoPop, activity, isEnbled));

        }

    }

    public void checkPlatRechargeAuth() {
        // AuthPageObserver writes the result to CarOnlineApp.isBusPlat, so there is no callback.
        Disposable disposable = DataRepository.getApi().getAuthPages(RequestParams.getInstance().getRequestParams(),
                RequestParams.getInstance().getAccessToken()).compose(RxSchedulers.ioToMain())
                .compose(RxSchedulers.handleResult())
                .subscribeWith(new AuthPageObserver(TabServiceRequester.this));

    }


    public void reportLocation(final double latitude, final double longitude) {
        // Longitude is passed before latitude, the reverse of this method's parameter order.
        Disposable disposable = DataRepository.getApi().uploadLocationInfo(RequestParams.getInstance().getRequestParams(),
                longitude, latitude).compose(RxSchedulers.ioToMain())
                .compose(RxSchedulers.handleResult())
                .subscribeWith(new EmptyResultObserver(TabServiceRequester.this));

    }

    public void fetchNotice(final ResultCallback callback) {
        // Notice type 001 is the default; non-device logins whose token has usertype 4 ask for
        // type 010 instead.
        String type = "001";
        if (!"device".equals(CarOnlineApp.loginType)
                && 4 == CarOnlineApp.sToken.usertype) {
            type = "010";
        }
        Disposable disposable = DataRepository.getNoticeApi().getNotice(RequestParams.getInstance().getRequestParams(),
                type).compose(RxSchedulers.ioToMain())
                .compose(RxSchedulers.handleResult())
                .subscribeWith(new NoticeObserver(TabServiceRequester.this, callback));
    }

    /** loads the services of the service tab; the callback gets the RespServiceList */
    public void reload(final ResultCallback callback) {
        // Errors reach callback.onFailure as the server message, or as the fixed text for code
        // 10001.
        Disposable disposable = DataRepository.getApi().getServiceList(RequestParams.getInstance().getRequestParams(),
                RequestParams.getInstance().getAccessToken()).compose(RxSchedulers.ioToMain())
                .compose(RxSchedulers.handleResult())
                .subscribeWith(new BaseCallbackObserver(TabServiceRequester.this, callback));
    }
}
