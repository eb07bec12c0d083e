/*
 * Opens AudioRecordingActivity for the device and card data held by a RoomCreateCallback.
 * RoomCreateCallback runs this task on the UI thread once the chat room is ready.
 */
package com.quavivio.app.car.activity;

import android.content.Intent;

import com.quavivio.app.newbusiness.ui.audioRecord.AudioRecordingActivity;

class AudioRecordLaunchTask implements Runnable {

    final RoomCreateCallback parent;

    AudioRecordLaunchTask(RoomCreateCallback roomCreateCallback) {
        this.parent = roomCreateCallback;
    }

    @Override
    public void run() {
        Intent intent = new Intent(parent.fragment.getActivity(), AudioRecordingActivity.class);
        // The card extra is the fragment's cardInfo at launch time, which CardDataSubscriber
        // stores. REORDER_TO_FRONT brings an existing recorder activity forward instead of
        // stacking a new one.
        intent.putExtra("ARG_PARAM_DEVICE", parent.device);
        intent.putExtra("ARG_PARAM_CARD", parent.fragment.cardInfo);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        parent.fragment.startActivity(intent);
    }
}
