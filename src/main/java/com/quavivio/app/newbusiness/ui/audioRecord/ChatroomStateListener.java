/*
 * Moves both chatroom state callbacks onto the UI thread by posting a runnable through the
 * fragment's activity, which must still be attached when a callback fires.
 */
package com.quavivio.app.newbusiness.ui.audioRecord;

import com.zenvelia.adapter.ChatroomStateManager;

class ChatroomStateListener implements ChatroomStateManager.StateListener {

    ChatroomStateListener(AudioChatroomFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStateChanged() {
        fragment.getActivity().runOnUiThread(new StateChangedNotifier(this));
    }

    @Override
    public void onSecondStateChanged() {
        fragment.getActivity().runOnUiThread(new ChangedSecondNotifier(this));
    }

    final AudioChatroomFragment fragment;
}
