/*
 * Handles the account-list reply requested by TabServiceRequester.requestPhoneNumber. The first
 * account's phone is cached in CarOnlineApp.mPhone. When that account has no phone and
 * auto-binding was asked for, the phone binding screen opens instead. Request errors are ignored,
 * so the cached phone keeps its earlier value.
 */
package com.quavivio.app.car.tabservice;

import android.app.Activity;
import android.text.TextUtils;

import com.quavivio.app.car.CarOnlineApp;
import com.quavivio.app.car.activity.PhoneBindActivity;
import com.quavivio.app.car.bean.AccountDetail;
import com.quavivio.app.newbusiness.data.ApiSubscriber;
import com.quavivio.app.newbusiness.data.ExceptionHandle;
import com.quavivio.app.newbusiness.model.response.RespAccountList;
import com.quavivio.app.util.Logger;

class AccountListObserver extends ApiSubscriber {
    final boolean autoBind;
    final Activity activity;
    final TabServiceRequester service;
    AccountListObserver(TabServiceRequester service, boolean autoBind, Activity activity) {
        this.service = service;
        this.autoBind = autoBind;
        this.activity = activity;
    }

    @Override
    public void onNext(Object o) {

        handleAccountList((RespAccountList)o);
    }


    public void handleAccountList(RespAccountList resultDetail) {

        // A null or empty list leaves mPhone untouched, and only index 0 is read, so any further
        // accounts never matter.
        if (resultDetail.getData() != null && !resultDetail.getData().isEmpty()) {
            AccountDetail detail = resultDetail.getData().get(0);
            if (!TextUtils.isEmpty(detail.getPhone())) {
                CarOnlineApp.mPhone = detail.getPhone();
                Logger.debug("---------telehone---------" + CarOnlineApp.mPhone);
            } else if(autoBind){
                CarOnlineApp.mPhone = "";
                PhoneBindActivity.start(activity, 1, "", "", true);
            }
        }


    }
    @Override
    public void onRequestError(ExceptionHandle.ResponeThrowable e) {
    }

}
