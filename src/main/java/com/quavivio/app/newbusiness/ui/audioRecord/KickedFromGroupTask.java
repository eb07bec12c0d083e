/*
 * Runnable for a removed-from-group event: when the group id equals the fragment's room id as
 * text, it shows a long toast and finishes the activity unless it is already finishing.
 */
package com.quavivio.app.newbusiness.ui.audioRecord;

import android.widget.Toast;

import com.quavivio.app.car.R;

/**
 * Handles kicked-from-group events.
 */
class KickedFromGroupTask implements Runnable {
    final AudioChatroomFragment.KickedFromGroupWrapper outer;
    final String groupId;

    KickedFromGroupTask(AudioChatroomFragment.KickedFromGroupWrapper wrapperOuter, String id) {
        this.outer = wrapperOuter;
        this.groupId = id;
    }

    @Override
    public void run() {
        // groupId must be non-null here because equals is called on it; only an exact text match
        // with roomId triggers the exit.
        if (this.groupId.equals(String.valueOf(this.outer.fragment.roomId))) {
            Toast.makeText(this.outer.fragment.getContext(), R.string.you_are_group, Toast.LENGTH_LONG).show();
            if (!this.outer.fragment.getActivity().isFinishing()) {
                this.outer.fragment.getActivity().finish();
            }
        }
    }
}
