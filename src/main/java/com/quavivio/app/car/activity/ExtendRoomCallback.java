/*
 * Callback for joining a chat room during extended registration. On success it records the room id
 * with the screen and then posts a success toast to the UI thread. On error it posts a join-failed
 * toast.
 */
package com.quavivio.app.car.activity;

import net.garroria.im.GMError;
import net.garroria.im.GMValueCallBack;
import net.garroria.im.chat.GMChatRoom;

class ExtendRoomCallback implements GMValueCallBack {
    final ActRegisterExtendActivity activity;
    final long roomId;

    ExtendRoomCallback(ActRegisterExtendActivity actRegisterExtendActivity, long j) {
        this.activity = actRegisterExtendActivity;
        this.roomId = j;
    }

    @Override
    public void onSuccess(Object obj) {
        handleRoom((GMChatRoom) obj);
    }

    public void handleRoom(GMChatRoom gMChatRoom) {
        // This call is made directly, before the toast is queued, so it runs on whatever thread
        // delivers this callback.
        this.activity.onChatRoomJoined(this.roomId);
        this.activity.runOnUiThread(new ExtendRegisterSuccessRunnable(this));
    }

    @Override
    public void onError(GMError gMError) {
        this.activity.runOnUiThread(new ExtendJoinFailRunnable(this));
    }
}
