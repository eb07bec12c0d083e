/*
 * Clears any old share image before sharing. A topic with a nonzero red-packet mark is handed to
 * RedpacketTask on a new thread. Any other topic, including one with a null mark, is shared at
 * once with a null image.
 */
package com.quavivio.app.car.activity;

import android.view.View;

/**
 * 分享主题的点击监听器，带红包的主题先在工作线程中处理
 */
class RedpacketClickListener implements View.OnClickListener {
    final CommunityTopicDetailActivity activity;

    RedpacketClickListener(CommunityTopicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.shareBitmap = null;
        if (activity.topic.getMark() != null && activity.topic.getMark().getRedpacket() != 0) {
            new Thread(activity.new RedpacketTask()).start();
        } else {
            activity.shareTopic(activity.shareBitmap);
        }

    }

}
