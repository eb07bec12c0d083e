/*
 * Click handler for the vehicle-name row in settings. It flips the name toggle itself, then logs
 * an analytics event, saves the new state and broadcasts it on EventBus.
 */
package com.quavivio.app.car.activity;

import android.view.View;

import com.quavivio.app.car.grpc.event.NameDisplayEvent;
import com.quavivio.app.util.MapPreferences;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

class SettingNameRowClickListener implements View.OnClickListener {

    final SettingActivity activity;

    SettingNameRowClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Flipped here first, so the three steps below all read the new state.
        if (activity.deviceTitleToggle.isChecked()) {
            activity.deviceTitleToggle.setChecked(false);
        } else {
            activity.deviceTitleToggle.setChecked(true);
        }
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("ev_systemset", "车辆名称显示");
        MobclickAgent.onEvent(activity, "ev_systemset", map);
        // Persisted before posting, so a subscriber that reads MapPreferences sees the same value
        // as the event.
        MapPreferences.getInstance(activity).setDeviceTitleShow(activity.deviceTitleToggle.isChecked());
        org.greenrobot.eventbus.EventBus.getDefault().post(new NameDisplayEvent(activity.deviceTitleToggle.isChecked()));
    }
}
