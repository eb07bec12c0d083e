/*
 * Click handler that toggles the alarm list's edit mode, hides the tip view and redraws the whole
 * list.
 */
package com.quavivio.app.car.activity;

import android.view.View;

class AlarmListToggleClickListener implements View.OnClickListener {
    final AlarmListActivity activity;

    AlarmListToggleClickListener(AlarmListActivity alarmListActivity) {
        this.activity = alarmListActivity;
    }

    @Override
    public void onClick(View v) {
        activity.tipView.setVisibility(View.GONE);
        activity.editMode = !activity.editMode;
        // Leaving edit mode drops every selection, so nothing is still checked the next time edit
        // mode is entered.
        if(!activity.editMode) {
            activity.selectedItems.clear();
        }
        activity.adapter.notifyDataSetChanged();
    }
}
