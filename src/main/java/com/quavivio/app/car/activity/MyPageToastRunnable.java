/*
 * Runs on the UI thread and shows the toast_mdf_failed toast. It reaches the activity through the
 * head-view callback and then its background callback.
 */
package com.quavivio.app.car.activity;

import android.widget.Toast;

import com.quavivio.app.car.R;

class MyPageToastRunnable implements Runnable {

    final MyPageHeadViewCallback callback;

    MyPageToastRunnable(MyPageHeadViewCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        Toast.makeText(callback.callback.activity, R.string.toast_mdf_failed,
                Toast.LENGTH_SHORT).show();
    }
}
