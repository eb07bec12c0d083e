/*
 * Calls shareTopic with the activity's shareBitmap when message 0 arrives; other message codes are
 * ignored. The no-argument Handler constructor binds it to the looper of the thread that creates
 * it.
 */
package com.quavivio.app.car.activity;

import android.os.Handler;
import android.os.Message;

class RefreshHandler extends Handler {
    final CommunityTopicDetailActivity activity;

    RefreshHandler(CommunityTopicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0: // 分享图片准备好
                activity.shareTopic(activity.shareBitmap);
                break;
        }

    }
}
