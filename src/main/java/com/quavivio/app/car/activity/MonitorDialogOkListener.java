/*
 * OK button for the monitor fragment's notification dialog. It opens the system notification
 * settings only when the fragment's notifyEnabled flag is false, and it always dismisses the
 * dialog.
 */
package com.quavivio.app.car.activity;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.quavivio.app.framework.util.StringUtils;

class MonitorDialogOkListener implements View.OnClickListener{

    final MonitorParentFragment fragment;
    final Context context;
    final Dialog dialog;

    MonitorDialogOkListener(MonitorParentFragment monitorParentFragment, Context context, Dialog dialog) {
        this.fragment = monitorParentFragment;
        this.context = context;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (!fragment.notifyEnabled) {
            StringUtils.openNotificationSettings(context);
        }
        dialog.dismiss();
    }
}
