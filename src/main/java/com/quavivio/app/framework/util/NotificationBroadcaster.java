/*
 * Sends app-wide broadcasts under the action names in IntentConstants. Each carries one extra that
 * the matching receiver reads back by the same key.
 */
package com.quavivio.app.framework.util;

import android.content.Context;
import android.content.Intent;

import com.quavivio.app.car.bean.CommunityCommentCount;

public class NotificationBroadcaster {

    public static void sendCommunityNotification(Context context, String pushMsg) {
        Intent intent = new Intent(IntentConstants.ACTION_COMMUNITY_NOTIFICATION);
        // This key is a literal, not an IntentConstants entry, so receivers must read exactly
        // "gnpsPushMsg".
        intent.putExtra("gnpsPushMsg", pushMsg);
        context.sendBroadcast(intent);
    }

    public static void sendRefreshNotification(Context context, CommunityCommentCount communityCommentCount) {
        Intent intent = new Intent(IntentConstants.ACTION_REFRESH_NOTIFICATION);
        intent.putExtra(IntentConstants.EXTRA_NOTIFY_COUNT, communityCommentCount);
        context.sendBroadcast(intent);
    }

    public static void sendCleanNotification(Context context, int position) {
        Intent intent = new Intent(IntentConstants.ACTION_CLEAN_NOTIFICATION);
        // The position is stored under the clean-count key.
        intent.putExtra(IntentConstants.EXTRA_CLEAN_COUNT, position);
        context.sendBroadcast(intent);
    }

}
