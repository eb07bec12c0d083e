/*
 * Wraps the activity's captured photo file in a CommunityImageInfo, shares it through ShareHelper,
 * and then sends the same image path into the chat.
 */
package com.quavivio.app.car.tabinfo;

import com.quavivio.app.newbusiness.model.response.CommunityImageInfo;

class ShareImageRunnable implements Runnable {
    final GMChatActivity activity;

    ShareImageRunnable(GMChatActivity activity) {
        this.activity = activity;
    }

    public void run() {
        CommunityImageInfo info = new CommunityImageInfo();
        // activity.photoFile must be set before this runs, or getAbsolutePath throws.
        info.setSource_image(activity.photoFile.getAbsolutePath());
        ShareHelper.shareImage(activity, info);
        activity.sendImage(info.getSource_image());
    }
}
