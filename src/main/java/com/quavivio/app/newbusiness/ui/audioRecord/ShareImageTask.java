/*
 * Shares the fragment's current image file and then shows it; fragment.imageFile must be set
 * before this runs, since its absolute path is read without a check.
 */
package com.quavivio.app.newbusiness.ui.audioRecord;

import com.quavivio.app.car.tabinfo.ShareHelper;
import com.quavivio.app.newbusiness.model.response.CommunityImageInfo;

class ShareImageTask implements Runnable {

    ShareImageTask(AudioChatroomFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        CommunityImageInfo imageInfo = new CommunityImageInfo();
        imageInfo.setSource_image(fragment.imageFile.getAbsolutePath());
        ShareHelper.share(fragment.getContext(), imageInfo);
        fragment.showImage(imageInfo.getSource_image());
    }

    final AudioChatroomFragment fragment;
}
