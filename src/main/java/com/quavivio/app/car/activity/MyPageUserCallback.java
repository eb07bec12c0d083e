/*
 * Stores the fetched community profile as the app's current user, then asks the activity to
 * refresh. The new profile takes the current account and keeps the ticket of the previous user, if
 * there was one. It then replaces the shared user and is saved to user prefs. Request errors are
 * ignored.
 */
package com.quavivio.app.car.activity;

import com.quavivio.app.car.CarOnlineApp;
import com.quavivio.app.car.service.UserPrefsStore;
import com.quavivio.app.newbusiness.data.ApiSubscriber;
import com.quavivio.app.newbusiness.data.ExceptionHandle;
import com.quavivio.app.newbusiness.model.response.CommunityUser;
import com.quavivio.app.newbusiness.model.response.RespCommunityUser;
import com.quavivio.app.newbusiness.view.ApiView;

class MyPageUserCallback extends ApiSubscriber {

    final CommunityMyPageActivity activity;

    MyPageUserCallback(CommunityMyPageActivity activity, ApiView apiView) {
        super(apiView);
        this.activity = activity;
    }

    @Override
    public void onNext(Object profileBean) {
        handleUser((RespCommunityUser) profileBean);
    }

    @Override
    public void onRequestError(ExceptionHandle.ResponeThrowable throwable) {
        // ignore
    }

    public void handleUser(RespCommunityUser user) {
        final CommunityUser profile = user.getData();
        // Locking on the class keeps reading the old ticket and swapping in the new user together
        // when several of these callbacks run at once.
        synchronized (MyPageUserCallback.class) {
            String uuid = CarOnlineApp.getCommunityUser() != null ?
                    CarOnlineApp.getCommunityUser().getTicket() : null;
            profile.setAccount(CarOnlineApp.sAccount);
            profile.setTicket(uuid);
            CarOnlineApp.setCommunityUser(profile);
            // save into storage
            UserPrefsStore.getInstance(CarOnlineApp.mApp).saveCommunityUser(profile);
        }

        activity.refreshUserInfo();
    }
}
