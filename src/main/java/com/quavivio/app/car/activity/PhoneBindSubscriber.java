/*
 * Handles the reply to the send-code bind request. On success it clears or stores the app-wide
 * phone number; on success or failure it opens PhoneResultActivity with flags describing the
 * outcome, then finishes the calling activity. Request errors only show a toast.
 */
package com.quavivio.app.car.activity;

import android.app.Activity;

import com.quavivio.app.car.CarOnlineApp;
import com.quavivio.app.car.R;
import com.quavivio.app.newbusiness.data.ApiSubscriber;
import com.quavivio.app.newbusiness.data.ExceptionHandle;
import com.quavivio.app.newbusiness.model.response.RespBase;
import com.quavivio.app.util.ToastUtil;

class PhoneBindSubscriber extends ApiSubscriber {

    private final PhoneBindManager manager;
    private final int type;
    private final Activity activity;
    private final String phone;
    private final boolean needJump;

    PhoneBindSubscriber(PhoneBindManager manager, int type, Activity activity, String phone, boolean needJump) {
        this.manager = manager;
        this.type = type;
        this.activity = activity;
        this.phone = phone;
        this.needJump = needJump;
    }

    @Override
    public void onNext(Object o) {
        RespBase respBase = (RespBase) o;
        handleResponse(respBase);
    }

    public void handleResponse(RespBase response){
        if (response.isSuccess()) {
            // type 1 clears CarOnlineApp.mPhone and opens the result screen with its second flag
            // false; any other type stores the phone and passes needJump through.
            if (1 == type) {
                CarOnlineApp.mPhone = "";
                PhoneResultActivity.start(activity, true, false, false);
            } else {
                CarOnlineApp.mPhone = phone;
                PhoneResultActivity.start(activity, true, true, needJump);
            }
        } else {
            ToastUtil.show(response.getMsg());
            if (1 == type) {
                PhoneResultActivity.start(activity, false, false, false);
            } else {
                PhoneResultActivity.start(activity, false, true, needJump);
            }
        }
        // Runs after both outcomes, so any reply closes the calling activity.
        activity.finish();
    }




    @Override
    public void onRequestError(ExceptionHandle.ResponeThrowable e) {
        // Error code 10001 shows the localised password tip; any other code shows the code and
        // message joined by a comma, e.g. "500,timeout".
        if(10001 == e.getErrCode()){
            ToastUtil.show(activity.getString(R.string.toast_pwd_error_tip_text));
        }else {
            ToastUtil.show(e.getErrCode() + "," + e.getErrMessage());
        }

    }
}
