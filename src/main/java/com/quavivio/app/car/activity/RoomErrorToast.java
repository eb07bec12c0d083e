/*
 * Runnable that shows a chat-room creation error as a short toast. The message is taken from
 * GMError.errMsg() and shown in the fragment's context.
 */
package com.quavivio.app.car.activity;

import android.widget.Toast;

import net.garroria.im.GMError;

class RoomErrorToast implements Runnable{

    final RoomCreateCallback parent;
    final GMError error;

    RoomErrorToast(RoomCreateCallback roomCreateCallback, GMError gmError) {
        this.parent = roomCreateCallback;
        this.error = gmError;
    }

    @Override
    public void run() {
        Toast.makeText(parent.fragment.getContext(), error.errMsg(), Toast.LENGTH_SHORT).show();
    }
}
