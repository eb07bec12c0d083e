/*
 * Reacts to a completion signal by posting ConversationRefreshTask to the UI thread, where it
 * refreshes the conversation list.
 */
package com.quavivio.app.car.tabinfo;

import com.zenvelia.chat.DoneCallback;

class ConversationRefreshListener implements DoneCallback {
    final GMTabInfoActivity activity;

    ConversationRefreshListener(GMTabInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDone() {
        activity.runOnUiThread(new ConversationRefreshTask(this));
    }
}
