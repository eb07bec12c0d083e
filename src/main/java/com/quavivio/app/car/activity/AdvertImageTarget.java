/*
 * Glide target that shows an advert in the tab activity's popup once the image has loaded. It is
 * sized by the width and height passed in, reports the display through the community manager, and
 * schedules the popup to close.
 */
package com.quavivio.app.car.activity;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.quavivio.app.car.CarOnlineApp;
import com.quavivio.app.car.bean.Adver;

class AdvertImageTarget extends SimpleTarget<Drawable> {

    final TabActionActivity activity;
    final Adver adver;

    AdvertImageTarget(TabActionActivity activity, int width, int height, Adver adver) {
        super(width, height);
        this.activity = activity;
        this.adver = adver;
    }

    @Override
    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
        // Reported only after the drawable arrives, so a failed load is never reported; the first
        // argument is this target's hashCode.
        activity.communityManager.reportAdver(hashCode(), adver.adverId, adver.cityCode,
                CarOnlineApp.adLat, CarOnlineApp.adLng, "BAIDU", "BAIDU", 2);
        activity.adPopLayout.setVisibility(View.VISIBLE);
        activity.adWindowImage.setImageDrawable(resource);
        // After 5000 ms, TabActionHandler receives message 1000 and calls hideAdWindow.
        activity.mHandler.sendEmptyMessageDelayed(1000, 5000);
    }
}
