/*
 * Opens a pager advert's target when its page image is tapped, by passing the advert to the owning
 * adapter's openAdver with isMenu false.
 */
package com.quavivio.app.car.adapter;

import android.view.View;

import com.quavivio.app.car.bean.Adver;

class AdverClickListener2 implements View.OnClickListener {
    final CommunityFeedAdapter owner;
    final Adver adver;

    AdverClickListener2(CommunityFeedAdapter adapter, Adver adver) {
        this.owner = adapter;
        this.adver = adver;
    }
    @Override
    public void onClick(View v) {
        owner.openAdver(owner.context, adver, false);
    }
}
