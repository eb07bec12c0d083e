/*
 * Last step of the extended chat room chain. It receives the room's push-enable flag as a Boolean,
 * and the chain ends here on either outcome.
 */
package com.quavivio.app.car.activity;

import net.garroria.im.GMError;
import net.garroria.im.GMValueCallBack;

class ExtendPushEnableCallback implements GMValueCallBack {
    final ExtendChatRoomSpecCallback parent;

    ExtendPushEnableCallback(ExtendChatRoomSpecCallback extendChatRoomSpecCallback) {
        this.parent = extendChatRoomSpecCallback;
    }

    @Override
    public void onSuccess(Object obj) {
        // A result that is not a Boolean makes this cast throw ClassCastException.
        handlePushEnabled((Boolean) obj);
    }

    public void handlePushEnabled(Boolean isEnabled) {
    }

    @Override
    public void onError(GMError gMError) {
    }
}
