/*
 * Opens the province picker when the city field is tapped. The pending timeoutRunnable is removed
 * first so it cannot run while the picker is in front. Request code 1 is the case that
 * onActivityResult routes to applyCity.
 */
package com.quavivio.app.car.weizhang.activity;

import android.content.Intent;
import android.view.View;

class ProvinceClickListener implements View.OnClickListener {
    final WeiZhangMainActivity activity;

    ProvinceClickListener(WeiZhangMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.handler != null) {
            // 删除已插入但未执行的消息
            activity.handler.removeCallbacks(activity.timeoutRunnable);
        }
        Intent intent = new Intent();
        intent.setClass(activity, ProvinceList.class);
        activity.startActivityForResult(intent, 1);
    }
}
