/*
 * Receives the fetched user for the personal page, stores its data on the activity and asks the
 * activity to show it. Request errors are ignored and leave the activity untouched.
 */
package com.quavivio.app.car.activity;

import com.quavivio.app.newbusiness.data.ApiSubscriber;
import com.quavivio.app.newbusiness.data.ExceptionHandle;
import com.quavivio.app.newbusiness.model.response.RespCommunityUser;
import com.quavivio.app.newbusiness.view.ApiView;

class PersonalPageUserCallback extends ApiSubscriber {

    final CommunityPersonalPageActivity activity;

    PersonalPageUserCallback(CommunityPersonalPageActivity activity, ApiView apiView) {
        super(apiView);
        this.activity = activity;
    }

    @Override
    public void onNext(Object bean) {
        handleUser((RespCommunityUser) bean);
    }

    @Override
    public void onRequestError(ExceptionHandle.ResponeThrowable throwable) {

    }

    public void handleUser(RespCommunityUser user) {
        activity.user = user.getData();
        activity.showUserInfo();
    }
}
