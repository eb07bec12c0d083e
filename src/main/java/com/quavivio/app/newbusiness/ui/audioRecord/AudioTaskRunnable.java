/*
 * Runnable that reaches a fragment through the ChatroomStateListener it holds; the listener null
 * check happens when it runs, not when it is built.
 */
package com.quavivio.app.newbusiness.ui.audioRecord;

/**
 * Notifies the fragment's callback, if one is set.
 */
class AudioTaskRunnable implements java.lang.Runnable {
    final ChatroomStateListener owner;

    AudioTaskRunnable(ChatroomStateListener listener) {
        this.owner = listener;
    }

    @Override
    public void run() {
        if (owner.fragment.listener != null) {
            owner.fragment.listener.onCancel();
        }
    }
}
