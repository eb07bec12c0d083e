/*
 * Last step of the chat room chain. It receives the room's push-enable flag as a Boolean, and the
 * chain ends here on success or error.
 */
package com.quavivio.app.car.activity;

import net.garroria.im.GMError;
import net.garroria.im.GMValueCallBack;

class PushEnableCallback implements GMValueCallBack {
    final ChatRoomSpecCallback parent;

    PushEnableCallback(ChatRoomSpecCallback chatRoomSpecCallback) {
        this.parent = chatRoomSpecCallback;
    }

    @Override
    public void onSuccess(Object obj) {
        handlePushEnabled((Boolean) obj);
    }

    public void handlePushEnabled(Boolean isEnabled) {
    }

    @Override
    public void onError(GMError gMError) {
    }
}
