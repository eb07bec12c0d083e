/*
 * Handles taps on the speed alarm switch. After an "ev_systemset" analytics event is logged, a
 * checked switch opens showDelDialog with false. An unchecked switch disables the alarm on the
 * server.
 */
package com.quavivio.app.car.activity;

import android.view.LayoutInflater;
import android.view.View;

import com.quavivio.app.car.CarOnlineApp;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

class SpeedAlarmSwitchListener implements View.OnClickListener {
    final DeviceSettingActivity activity;

    SpeedAlarmSwitchListener(DeviceSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("ev_systemset", "超速报警");
        MobclickAgent.onEvent(activity, "ev_systemset", map);
        if (activity.speedAlarmCheck.isChecked()) {
            activity.showDelDialog(LayoutInflater.from(activity), false);
        } else {
            // Disabling needs a known speedAlarm. The request reuses its speed, records false and
            // that speed in pendingSpeedAlarm, and shows loading. If speedAlarm is null, nothing
            // follows the analytics event.
            if (activity.speedAlarm != null) {
                DeviceSettingActivity.speedAlarmRequestId = activity.serverApi.setSpeedAlarm(this.hashCode(), activity.device.imei,
                        false, activity.speedAlarm.speed, CarOnlineApp.sAccount,
                        CarOnlineApp.sToken.access_token);
                activity.pendingSpeedAlarm.flag = false;
                activity.pendingSpeedAlarm.speed = activity.speedAlarm.speed;
                activity.showLoading();
            }
        }
    }
}
