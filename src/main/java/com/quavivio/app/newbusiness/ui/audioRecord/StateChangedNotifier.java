/*
 * UI-thread step for onStateChanged that refreshes the fragment's adapter, skipping it while the
 * adapter is still null.
 */
package com.quavivio.app.newbusiness.ui.audioRecord;

class StateChangedNotifier implements Runnable {

    StateChangedNotifier(ChatroomStateListener y) {
        parent = y;
    }

    @Override
    public void run() {
        if (parent.fragment.adapter != null) {
            parent.fragment.adapter.refresh();
        }
    }

    final ChatroomStateListener parent;
}
