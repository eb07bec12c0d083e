/*
 * Records that the user chose to ignore alarm notifications, then closes the dialog.
 */
package com.quavivio.app.car.activity;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.View;

/**
 * 报警忽略按钮点击事件；
 */
class AlarmIgnoreClickListener implements View.OnClickListener {
    final MonitorParentFragment fragment;
    final Dialog dialog;

    AlarmIgnoreClickListener(MonitorParentFragment fragment, Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Without preferences nothing is saved, but the dialog is still dismissed.
        if (fragment.alarmPrefs != null) {
            SharedPreferences.Editor editor = fragment.alarmPrefs.edit();
            editor.putBoolean("alarm_notify_ingored", true);
            // commit() writes the flag synchronously before the dialog closes.
            editor.commit();
        }
        dialog.dismiss();
    }
}
