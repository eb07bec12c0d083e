package com.quavivio.app.car.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.quavivio.app.car.CarOnlineApp;
import com.quavivio.app.framework.util.StringUtils;
import com.quavivio.app.util.MapPreferences;

class AlarmMessageReceiver extends BroadcastReceiver {
    final AlarmCategoryListActivity activity;

    AlarmMessageReceiver(AlarmCategoryListActivity alarmCategoryListActivity) {
        this.activity = alarmCategoryListActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Null intents and other actions are ignored.
        if (intent != null) {
            String action = intent.getAction();
            if (!StringUtils.isEmpty(action) && TextUtils.equals(action, "com.garroria.car.gpns.intent.MESSAGE_RECEIVED")) {
                // Each received message starts a new query and replaces pendingQuery with it. 0L
                // and the activity's start and end times are passed; the end moves to now, as the
                // list's own refresh does, so that the pushed alarm is in it.
                activity.endTime = System.currentTimeMillis() / 1000;
                activity.pendingQuery = activity.alarmService.queryAlarm(hashCode(), CarOnlineApp.sToken.access_token, CarOnlineApp.sAccount, 0L, activity.startTime, activity.endTime, MapPreferences.mapName);
            }
        }
    }
}
