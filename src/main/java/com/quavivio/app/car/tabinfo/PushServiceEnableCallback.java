/*
 * Records, per user and chatroom, that the push setting was fetched from the server.
 * ConversationListLoadTask then does not request it again.
 */
package com.quavivio.app.car.tabinfo;

import net.garroria.im.GMError;
import net.garroria.im.GMValueCallBack;
import net.garroria.im.chat.GMClient;

class PushServiceEnableCallback implements GMValueCallBack {
    final ConversationListLoadTask task;
    final long chatroomId;

    PushServiceEnableCallback(ConversationListLoadTask task, long chatroomId) {
        this.task = task;
        this.chatroomId = chatroomId;
    }

    @Override
    public void onSuccess(Object enable) {
        handlePushEnabled((Boolean) enable);
    }

    public void handlePushEnabled(Boolean enable) {
        // The flag is set true whatever value the server returns. On error nothing is stored, so
        // the next list load asks again.
        PreferenceHelper.putBoolean("get_push_service" + GMClient.getInstance()
                .getCurrentUserId() + chatroomId, true);
    }

    @Override
    public void onError(GMError error) {
    }
}
