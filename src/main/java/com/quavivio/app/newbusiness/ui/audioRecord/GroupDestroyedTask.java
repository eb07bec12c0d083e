/*
 * Runnable for a group-destroyed event: when the group id matches the fragment's room, it shows a
 * long toast and closes the hosting activity, and other ids are ignored.
 */
package com.quavivio.app.newbusiness.ui.audioRecord;

import android.widget.Toast;

import com.quavivio.app.car.R;

/**
 * Handles group destroyed events.
 */
class GroupDestroyedTask implements Runnable {
    final AudioChatroomFragment.KickedFromGroupWrapper outer;
    final String groupId;

    GroupDestroyedTask(AudioChatroomFragment.KickedFromGroupWrapper wrapperOuter, String id) {
        this.outer = wrapperOuter;
        this.groupId = id;
    }

    @Override
    public void run() {
        // roomId is compared as text, so "1001" matches room 1001 but a padded form such as
        // "01001" does not; groupId must be non-null, since equals is called on it.
        if (this.groupId.equals(String.valueOf(this.outer.fragment.roomId))) {
            Toast.makeText(this.outer.fragment.getContext(), R.string.the_current_group_destroyed, Toast.LENGTH_LONG)
                    .show();
            // The isFinishing check keeps finish from being called on an activity that is already
            // closing.
            if (!this.outer.fragment.getActivity().isFinishing()) {
                this.outer.fragment.getActivity().finish();
            }
        }
    }
}
