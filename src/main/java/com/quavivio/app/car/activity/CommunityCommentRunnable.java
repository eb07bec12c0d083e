/*
 * Opens the community comment list screen, unless the tab activity is already finishing when this
 * runnable finally runs.
 */
package com.quavivio.app.car.activity;

import android.content.Intent;

class CommunityCommentRunnable implements Runnable {
    final TabActionActivity activity;

    CommunityCommentRunnable(TabActionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The check matters because the runnable may run after the activity has begun to close.
        if (!activity.isFinishing()) {
            activity.startActivity(new Intent(activity.getApplicationContext(), CommunityCommentListActivity.class));
        }
    }
}
