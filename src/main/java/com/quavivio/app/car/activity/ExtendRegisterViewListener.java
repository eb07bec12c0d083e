/*
 * Adapter from the registration view's listener to the extended registration screen. Page changes
 * go to onRegisterPageChanged with the page number, and submit requests go to submit.
 */
package com.quavivio.app.car.activity;

import com.quavivio.app.car.widget.ActRegisterView;

class ExtendRegisterViewListener implements ActRegisterView.ActRegisterViewListener {
    final ActRegisterExtendActivity activity;

    ExtendRegisterViewListener(ActRegisterExtendActivity actRegisterExtendActivity) {
        this.activity = actRegisterExtendActivity;
    }

    @Override
    public void onPageChanged(int page) {
        this.activity.onRegisterPageChanged(page);
    }

    @Override
    public void onSubmitRequested() {
        this.activity.submit();
    }
}
