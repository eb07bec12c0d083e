/*
 * Watches the head view's background load after a background save. Success does nothing. Failure
 * posts a toast runnable to the activity's UI thread.
 */
package com.quavivio.app.car.activity;

import com.quavivio.app.car.widget.UserHeadView;

class MyPageHeadViewCallback implements UserHeadView.BackgroundLoadListener {

    final MyPageBackgroundCallback callback;

    MyPageHeadViewCallback(MyPageBackgroundCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onLoaded() {

    }

    @Override
    public void onFailed() {
        callback.activity.runOnUiThread(new MyPageToastRunnable(this));
    }
}
