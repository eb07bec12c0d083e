/*
 * Handles taps on the area alarm switch of DeviceSettingActivity. Each tap is first logged as an
 * "ev_systemset" analytics event, and then the switch's checked state picks the path. When the
 * switch is checked, AreaSelectActivity opens for a result with request code 10. When it is
 * unchecked, the server is asked to turn off the alarm for the current fence.
 */
package com.quavivio.app.car.activity;

import android.content.Intent;
import android.view.View;

import com.quavivio.app.car.CarOnlineApp;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

class AreaAlarmSwitchListener implements View.OnClickListener {
    final DeviceSettingActivity activity;

    AreaAlarmSwitchListener(DeviceSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("ev_systemset", "区域报警");
        MobclickAgent.onEvent(activity, "ev_systemset", map);
        if (activity.areaAlarmCheck.isChecked()) {
            Intent intent = new Intent();
            intent.setClass(activity, AreaSelectActivity.class);
            intent.putExtra("device", activity.device);
            intent.putExtra("isFromItem", false);
            intent.putExtra("areaFence", activity.areaFence);
            activity.startActivityForResult(intent, 10);
        } else {
            // With no known fence there is nothing to disable, so an unchecked tap with a null
            // areaFence only sends the analytics event and shows no loading indicator.
            if (activity.areaFence != null) {
                DeviceSettingActivity.areaAlarmRequestId = activity.serverApi.setAreaAlarm(this.hashCode(), activity.device.imei,
                        activity.areaFence.id, false, CarOnlineApp.sAccount, CarOnlineApp.sToken.access_token);
                activity.showLoading();
            }
        }
    }
}
