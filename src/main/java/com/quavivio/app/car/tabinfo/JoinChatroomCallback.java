/*
 * Relays the result of a join request to the UI thread as a toast. Success posts JoinSuccessToast,
 * and failure posts JoinErrorToast carrying the error.
 */
package com.quavivio.app.car.tabinfo;

import net.garroria.im.GMError;
import net.garroria.im.GMValueCallBack;
import net.garroria.im.chat.GMChatRoom;

class JoinChatroomCallback implements GMValueCallBack {
    final JoinChatroomClickListener task;

    JoinChatroomCallback(JoinChatroomClickListener task) {
        this.task = task;
    }

    @Override
    public void onSuccess(Object chatroom) {
        handleJoined((GMChatRoom) chatroom);
    }

    /**
     * The joined room object is not used. Only the fact of success is shown.
     */
    public void handleJoined(GMChatRoom chatRoom) {
        task.activity.runOnUiThread(new JoinSuccessToast(this));
    }

    @Override
    public void onError(GMError error) {
        task.activity.runOnUiThread(new JoinErrorToast(this, error));
    }
}
