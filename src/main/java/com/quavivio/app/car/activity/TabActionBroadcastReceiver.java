/*
 * Receives push and badge broadcasts for the tab activity and sends each one to a badge or refresh
 * method on that activity. A null intent or an empty action is ignored.
 */
package com.quavivio.app.car.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.quavivio.app.car.bean.CommunityCommentCount;
import com.quavivio.app.framework.util.StringUtils;

class TabActionBroadcastReceiver extends BroadcastReceiver {
    final TabActionActivity activity;

    TabActionBroadcastReceiver(TabActionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }

        String action = intent.getAction();
        if (StringUtils.isEmpty(action)) {
            return;
        }
        if (TextUtils.equals(action, "com.garroria.gpns.intent.ACTION_COMMUNITY_NOTIFICATION")) {
            String jsonStr = intent.getStringExtra("gnpsPushMsg");
            // A refresh is posted only for a non-empty payload while the activity is in the
            // foreground; otherwise the message is dropped.
            if (!StringUtils.isEmpty(jsonStr) && activity.foreground) {
                activity.mHandler.post(activity.mRefreshRunnable);
            }
        } else if (TextUtils.equals(action, "com.gooe.gpns.intent.ACTION_CLEAN_NOTIFICATION")) {
            // A missing extra gives 0, which is passed to consumeBadge unchanged.
            int type = intent.getIntExtra("extra_clean_count", 0);
            activity.consumeBadge(type);

        } else if (TextUtils.equals(action, "com.gooe.gpns.intent.ACTION_REFRESH_NOTIFICATION")) {
            CommunityCommentCount count = (CommunityCommentCount) intent.getSerializableExtra("extra_notify_count");
            if (null != count) {
                // The count is cast to int before it is applied; a null extra skips the update.
                int unreadCount = (int) (count.getCount());
                activity.applyBadgeCount(unreadCount);
            }
        } else if (TextUtils.equals(action, "ACTION_REFRESH_IM_NOTIFICATION")) {
            activity.refreshBadge();
        }

    }
}
