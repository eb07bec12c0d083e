/*
 * Turns an image-upload response into a profile update. From the returned image info, it puts a
 * one-picture list on the activity. The picture's URL is the domain followed by the image path,
 * and its size comes from the activity's image info. It then sends the path through uploadParams:
 * as "background" with width and height when pictureType is 1, otherwise as "img". This is the
 * list MyPageBackgroundCallback reads. With no image data, it clears the activity's image info and
 * pictures.
 */
package com.quavivio.app.car.activity;

import com.quavivio.app.car.CarOnlineApp;
import com.quavivio.app.newbusiness.data.ApiSubscriber;
import com.quavivio.app.newbusiness.data.ExceptionHandle;
import com.quavivio.app.newbusiness.model.response.CommunityImageInfo;
import com.quavivio.app.newbusiness.model.response.Picture;
import com.quavivio.app.newbusiness.model.response.RespCommunityImageInfo;
import com.quavivio.app.newbusiness.view.ApiView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

class MyPageImageCallback extends ApiSubscriber {

    final CommunityMyPageActivity activity;
    final int pictureType;

    MyPageImageCallback(CommunityMyPageActivity activity, ApiView apiView, int pictureType) {
        super(apiView);
        this.activity = activity;
        this.pictureType = pictureType;
    }

    @Override
    public void onNext(Object imageBean) {
        handleImageInfo((RespCommunityImageInfo) imageBean);
    }

    @Override
    public void onRequestError(ExceptionHandle.ResponeThrowable throwable) {
        activity.showToast(throwable.getErrCodeMessage());
    }

    public void handleImageInfo(RespCommunityImageInfo imageInfo) {
        CommunityImageInfo imageInfo1 = imageInfo.getData();
        if (imageInfo1 != null) {
            activity.pictures = new ArrayList<>();
            Picture picture = new Picture();
            if (activity.communityImageInfo != null) {
                // A zero or negative width or height falls back to the screen width and a quarter
                // of the screen height. For example, a 1080 by 1920 screen gives 1080 by 480.
                if (activity.communityImageInfo.getWidth() <= 0
                        || activity.communityImageInfo.getHeight() <= 0) {
                    activity.communityImageInfo.setWidth(CarOnlineApp.screenWidth);
                    activity.communityImageInfo.setHeight(CarOnlineApp.screenHeight/4);
                }
                picture.setWidth(activity.communityImageInfo.getWidth());
                picture.setHeight(activity.communityImageInfo.getHeight());
            }
            picture.setPicture(imageInfo1.getDomain() + imageInfo1.getImg_path());
            activity.pictures.add(picture);

            //upload personal information
            HashMap<String, Object> params = new HashMap<>();
            if (pictureType == 1) {
                // The value is path, width and height joined by commas. For example, a.jpg at 1080
                // by 480 gives a.jpg,1080,480.
                params.put("background", imageInfo1.getImg_path()
                        + "," + activity.communityImageInfo.getWidth()
                        + "," + activity.communityImageInfo.getHeight());
            } else {
                params.put("img", imageInfo1.getImg_path());
            }
            activity.uploadParams(params);

        } else {
            activity.communityImageInfo = null;
            activity.pictures = null;
        }
    }
}
