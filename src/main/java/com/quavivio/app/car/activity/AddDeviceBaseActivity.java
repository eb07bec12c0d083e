/*
 * Base screen whose sendRequest passes a token to the shared TabServiceManager instance, and which
 * gives subclasses a request-code constant of 100.
 */
package com.quavivio.app.car.activity;

import com.quavivio.app.car.tabservice.TabServiceManager;
import com.quavivio.app.newbusiness.ui.base.BaseActivityY;
import callback.ResultCallback;

public class AddDeviceBaseActivity extends BaseActivityY {
    protected static final int requestCode = 100;
    protected void sendRequest(String token) {
        // Passes this activity, the token, an empty string and true, plus a ResultCallback for
        // success and error.
        TabServiceManager.getInstance().execute(
                this,
                token, "",
                true, new ResultCallback() {
            @Override
            public void onSuccess(Object result) {

            }

            @Override
            public void onError(String error) {

            }
        });
    }

}
