/*
 * Handles taps on a header menu button by passing its advert to the owning adapter's openAdver,
 * using the adapter's context and isMenu true.
 */
package com.quavivio.app.car.adapter;

import android.view.View;

import com.quavivio.app.car.bean.Adver;

class AdverMenuClickListener implements View.OnClickListener {
    final CommunityFeedAdapter owner;
    final Adver adver;

    AdverMenuClickListener(CommunityFeedAdapter adapter, Adver adver) {
        this.owner = adapter;
        this.adver = adver;
    }
    @Override
    public void onClick(View v) {
        owner.openAdver(owner.context, adver, true);
    }
}
