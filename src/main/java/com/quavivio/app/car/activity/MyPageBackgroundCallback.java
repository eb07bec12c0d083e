/*
 * Handles the server's reply to saving a new head image or background. If the activity holds
 * pictures, the code locks on the shared community user and writes them. Upload type 1 stores the
 * whole list as the background, in memory and as JSON in user prefs keyed by account, then reloads
 * the head view background. Any other type stores the first picture's URL as the head image in
 * memory and prefs, then refreshes the head view. With no pictures, it clears the activity's image
 * info and pictures. Request errors are shown as a toast.
 */
package com.quavivio.app.car.activity;

import com.quavivio.app.car.CarOnlineApp;
import com.quavivio.app.car.service.UserPrefsStore;
import com.quavivio.app.newbusiness.data.ApiSubscriber;
import com.quavivio.app.newbusiness.data.ExceptionHandle;
import com.quavivio.app.newbusiness.model.response.RespBase;
import com.quavivio.app.newbusiness.view.ApiView;
import com.google.gson.Gson;

class MyPageBackgroundCallback extends ApiSubscriber {

    final CommunityMyPageActivity activity;

    MyPageBackgroundCallback(CommunityMyPageActivity activity, ApiView apiView) {
        super(apiView);
        this.activity = activity;
    }

    @Override
    public void onNext(Object baseBean) {
        handleSaveResult((RespBase) baseBean);
    }

    @Override
    public void onRequestError(ExceptionHandle.ResponeThrowable throwable) {
        activity.showToast(throwable.getErrCodeMessage());
    }

    /**
     * pictures is read without a null check, so it must hold a list at this point.
     * MyPageImageCallback fills it before it calls uploadParams.
     */
    public void handleSaveResult(RespBase base) {
        if (activity.pictures.size() > 0) {
            //bg or head
            synchronized (CarOnlineApp.getCommunityUser()) {
                if (activity.uploadType == 1) {
                    CarOnlineApp.getCommunityUser().setBackground(activity.pictures);
                    CarOnlineApp.getInstance();
                    UserPrefsStore.getInstance(CarOnlineApp.mApp).saveBackground(CarOnlineApp.sAccount,
                            new Gson().toJson(activity.pictures).toString());
                    // The listener passed here shows a failure toast if the background fails to
                    // load and does nothing on success.
                    activity.headView.setBackground(new MyPageHeadViewCallback(this));
                } else {
                    CarOnlineApp.getCommunityUser().setImg(activity.pictures.get(0).getPicture());
                    CarOnlineApp.getInstance();
                    UserPrefsStore.getInstance(CarOnlineApp.mApp).saveHeadImage(CarOnlineApp.sAccount,
                            activity.pictures.get(0).getPicture());
                    activity.headView.setData(CarOnlineApp.getCommunityUser());
                }
            }
        } else {
            activity.communityImageInfo = null;
            activity.pictures = null;
        }
    }
}
