/*
 * Reacts to taps on the area alarm switch with the branches reversed from AreaAlarmSwitchListener.
 * A checked switch sends setAreaAlarm with false for the current fence, and an unchecked one opens
 * AreaSelectActivity with request code 10. Each tap first records an "ev_systemset" analytics
 * event.
 */
package com.quavivio.app.car.activity;

import android.content.Intent;
import android.view.View;

import com.quavivio.app.car.CarOnlineApp;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

class AreaAlarmToggleListener implements View.OnClickListener {
    final DeviceSettingActivity activity;

    AreaAlarmToggleListener(DeviceSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("ev_systemset", "区域报警");
        MobclickAgent.onEvent(activity, "ev_systemset", map);
        if (activity.areaAlarmCheck.isChecked()) {
            if (activity.areaFence != null) {
                // The id returned by the request is kept in the static areaAlarmRequestId. Unlike
                // the switch listener, no loading indicator is shown here.
                DeviceSettingActivity.areaAlarmRequestId = activity.serverApi.setAreaAlarm(this.hashCode(), activity.device.imei,
                        activity.areaFence.id, false, CarOnlineApp.sAccount, CarOnlineApp.sToken.access_token);
            }
        } else {
            Intent intent = new Intent();
            intent.setClass(activity, AreaSelectActivity.class);
            intent.putExtra("device", activity.device);
            // isFromItem is true on this path, while AreaAlarmSwitchListener sends false.
            intent.putExtra("isFromItem", true);
            intent.putExtra("areaFence", activity.areaFence);
            activity.startActivityForResult(intent, 10);
        }
    }
}
