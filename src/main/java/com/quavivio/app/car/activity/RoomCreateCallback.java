/*
 * Callback for creating a chat room for a device. Success launches the audio recording screen on
 * the UI thread through AudioRecordLaunchTask. An error posts a RoomErrorToast through the app's
 * shared handler.
 */
package com.quavivio.app.car.activity;

import com.quavivio.app.car.CarOnlineApp;
import com.quavivio.app.car.bean.Device;

import net.garroria.im.GMError;
import net.garroria.im.GMValueCallBack;
import net.garroria.im.chat.GMChatRoom;

class RoomCreateCallback implements GMValueCallBack{

    final MonitorParentFragment fragment;
    final Device device;

    RoomCreateCallback(MonitorParentFragment monitorParentFragment, Device oneDevice) {
        this.fragment = monitorParentFragment;
        this.device = oneDevice;
    }

    @Override
    public void onSuccess(Object t) {
        // The success value is cast to GMChatRoom; any other type would throw a ClassCastException
        // here.
        GMChatRoom room = (GMChatRoom) t;
        onRoomReady(room);
    }

    @Override
    public void onError(GMError error) {
        CarOnlineApp.mHandler.post(new RoomErrorToast(this, error));
    }

    public void onRoomReady(GMChatRoom room) {
        fragment.getActivity().runOnUiThread(new AudioRecordLaunchTask(this));
    }
}
