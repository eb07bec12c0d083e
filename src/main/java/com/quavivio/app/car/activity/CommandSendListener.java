/*
 * Sends the chosen command without a password check, with an empty parameter and this listener's
 * hashCode as tag. It stores the returned request id in activity.pendingRequestId and shows the
 * loading dialog.
 */
package com.quavivio.app.car.activity;

import android.content.DialogInterface;

import com.quavivio.app.car.CarOnlineApp;
import com.quavivio.app.car.bean.Command;

class CommandSendListener implements DialogInterface.OnClickListener {
    final CommandListActivity activity;
    final Command command;

    CommandSendListener(final CommandListActivity activity, final Command command) {
        this.activity = activity;
        this.command = command;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.pendingRequestId = activity.deviceService.sendCommand(this.hashCode(), CarOnlineApp.sToken.access_token, CarOnlineApp.sAccount, activity.device.imei, String.valueOf(command.id), "");
        activity.showLoadingDialog();
    }
}
