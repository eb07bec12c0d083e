/*
 * Click handler for the alarm query dialog. It closes the dialog, starts an alarm query on the
 * screen's alarm service and stores the call in the screen's queryCall. The list that is sent, the
 * starting time and the flag all depend on whether the screen is in multi-select mode.
 */
package com.quavivio.app.car.activity;

import android.app.Dialog;
import android.view.View;

import com.quavivio.app.car.CarOnlineApp;

import java.util.ArrayList;

class AlarmQueryClickListener implements View.OnClickListener {
    final AlarmCategoryItemListActivity activity;
    final Dialog dialog;
    final ArrayList selected;
    final ArrayList all;


    AlarmQueryClickListener(AlarmCategoryItemListActivity alarmCategoryItemListActivity, Dialog dialog, ArrayList arrayList, ArrayList arrayList2) {
        this.activity = alarmCategoryItemListActivity;
        this.dialog = dialog;
        this.selected = arrayList;
        this.all = arrayList2;
    }

    @Override
    public void onClick(View v) {
        // The dialog may be null; the query still runs.
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
        // Multi-select sends "true" and uses as last_id the alarm time of the adapter's first
        // item, or 0 when the adapter data is null or empty.
        if (activity.multiSelect) {
            Long last_id = (long) 0;
            if (activity.adapter.getData() != null && activity.adapter.getData().size() > 0) {
                last_id = activity.adapter.getData().get(0).getAlarm_time();
            }
            // When every item is selected, for example 5 of 5, the selected list is cleared and
            // sent empty; with 3 of 5 selected, the full list is sent instead. Clearing empties
            // the same list object the caller passed in.
            if (this.selected.size() == activity.adapter.getItemCount()) {
                this.selected.clear();
                activity.queryCall = activity.alarmService.queryAlarm(hashCode(), CarOnlineApp.sToken.access_token, activity.alarmType, CarOnlineApp.sAccount, activity.deviceId, this.selected, last_id, "true", activity.getSortType());
            } else {
                activity.queryCall = activity.alarmService.queryAlarm(hashCode(), CarOnlineApp.sToken.access_token, activity.alarmType, CarOnlineApp.sAccount, activity.deviceId, this.all, last_id, "true", activity.getSortType());
            }
        } else {
            // Single-select sends the selected list as it is, with 0 as the time and "false" as
            // the flag.
            activity.queryCall = activity.alarmService.queryAlarm(hashCode(), CarOnlineApp.sToken.access_token, activity.alarmType, CarOnlineApp.sAccount, activity.deviceId, this.selected, (long) 0, "false", activity.getSortType());
        }
    }
}
