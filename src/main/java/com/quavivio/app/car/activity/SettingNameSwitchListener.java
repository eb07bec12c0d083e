/*
 * Click handler on the vehicle-name toggle itself. Unlike the row listener, it leaves the toggle's
 * state as it stands, then records an analytics event, saves that state and posts it on EventBus.
 */
package com.quavivio.app.car.activity;

import android.view.View;

import com.quavivio.app.car.grpc.event.NameDisplayEvent;
import com.quavivio.app.util.MapPreferences;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

class SettingNameSwitchListener implements View.OnClickListener {

    final SettingActivity activity;

    SettingNameSwitchListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("ev_systemset", "车辆名称显示");
        MobclickAgent.onEvent(activity, "ev_systemset", map);
        // isChecked is read at click time, so the value saved and the value posted always match.
        MapPreferences.getInstance(activity).setDeviceTitleShow(activity.deviceTitleToggle.isChecked());
        org.greenrobot.eventbus.EventBus.getDefault().post(new NameDisplayEvent(activity.deviceTitleToggle.isChecked()));
    }
}
