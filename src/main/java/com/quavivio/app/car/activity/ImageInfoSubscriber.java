/*
 * Handles each image upload response. It records the returned path and domain on the current
 * selected image, advances the shared index and asks the activity to upload the next image. When
 * none remain, the reply is sent with all images.
 */
package com.quavivio.app.car.activity;

import com.quavivio.app.newbusiness.data.ApiSubscriber;
import com.quavivio.app.newbusiness.data.ExceptionHandle;
import com.quavivio.app.newbusiness.model.response.CommunityImageInfo;
import com.quavivio.app.newbusiness.model.response.RespCommunityImageInfo;
import com.quavivio.app.newbusiness.view.ApiView;

/**
 * 传图结果 Observable 订阅
 */
class ImageInfoSubscriber extends ApiSubscriber {
    final CommunityTopicDetailActivity activity;

    ImageInfoSubscriber(CommunityTopicDetailActivity activity, ApiView apiView) {
        super(apiView);
        this.activity = activity;
    }

    @Override
    public void onNext(Object t) {
        onImageInfoSuccess((RespCommunityImageInfo) t);
    }

    public void onImageInfoSuccess(RespCommunityImageInfo t) {
        CommunityImageInfo info = t.getData();
        // A response with no data stops the chain: nothing more is uploaded and no reply is sent.
        if (info != null) {
            // If there is no list, or the index is already past its end, there is nothing left to
            // fill in, so the reply is sent straight away.
            if (activity.selectedImages != null && activity.imageIndex < activity.selectedImages.size()) {
                activity.selectedImages.get(activity.imageIndex).setImg_path(info.getImg_path());
                activity.selectedImages.get(activity.imageIndex).setDomain(info.getDomain());
                // For example, with three images, index 0 becomes 1 here and image 1 is uploaded
                // next. After the third response the index reaches 3 and the reply goes out.
                activity.imageIndex++;
                // The reply is sent only once sendNextImage finds no image after the new index.
                if (activity.sendNextImage(activity.imageIndex)) {
                } else {
                    activity.sendReplyWithImages();
                }
            } else {
                activity.sendReplyWithImages();
            }
        }

    }

    @Override
    public void onRequestError(ExceptionHandle.ResponeThrowable responeThrowable) {
        // The error is shown and the chain stops, so no reply is sent for this attempt.
        activity.showError(responeThrowable.getErrCodeMessage());
    }
}
