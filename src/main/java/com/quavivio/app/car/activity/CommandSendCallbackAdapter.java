/*
 * After a command is sent, stops the activity's countdown and queries the command's state with the
 * device imei and the returned command id. It reaches the activity through the dialog listener.
 */
package com.quavivio.app.car.activity;

import com.quavivio.app.car.callback.CommandResultCallback;

/**
 * 根据回传的信息,查询 指令状态
 */
class CommandSendCallbackAdapter implements CommandResultCallback {
    final CommandDialogListener owner;

    CommandSendCallbackAdapter(CommandDialogListener owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(String imei, String id) {
        owner.activity.cancelCountDown();
        owner.activity.queryCutState(imei, id);
    }
}
