/*
 * Callback for joining a chat room during registration. On success it records the room id with the
 * screen and then posts a success toast to the UI thread. On error it posts a join-failed toast
 * instead.
 */
package com.quavivio.app.car.activity;

import net.garroria.im.GMError;
import net.garroria.im.GMValueCallBack;
import net.garroria.im.chat.GMChatRoom;

class RegisterRoomCallback implements GMValueCallBack {
    final ActRegisterActivity activity;
    final long roomId;

    RegisterRoomCallback(ActRegisterActivity actRegisterActivity, long j) {
        this.activity = actRegisterActivity;
        this.roomId = j;
    }

    @Override
    public void onSuccess(Object obj) {
        handleRoom((GMChatRoom) obj);
    }

    public void handleRoom(GMChatRoom room) {
        // This call is made directly, before the toast is queued, so it runs on the thread that
        // delivers the callback.
        this.activity.onChatRoomJoined(this.roomId);
        this.activity.runOnUiThread(new RegisterSuccessRunnable(this));
    }

    @Override
    public void onError(GMError gMError) {
        this.activity.runOnUiThread(new RegisterJoinFailRunnable(this));
    }
}
