/*
 * Click handler for one menu entry in the community ad header. It hands its Adver to the adapter's
 * openAdver with the menu flag set to true.
 */
package com.quavivio.app.car.adapter;

import android.view.View;

import com.quavivio.app.car.bean.Adver;

class AdverClickListener implements View.OnClickListener {
    final CommunityTopicListAdapter adapter;
    final Adver adver;

    AdverClickListener(CommunityTopicListAdapter adapter, Adver adver) {
        this.adapter = adapter;
        this.adver = adver;
    }

    public void onClick(View v) {
        this.adapter.openAdver(this.adapter.context, this.adver, true);
    }
}
