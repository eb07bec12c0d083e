/*
 * Click handler for a banner page in the ad carousel. It passes its Adver to the adapter's
 * openAdver with the menu flag false, so banner and menu clicks end in the same method.
 */
package com.quavivio.app.car.adapter;

import android.view.View;

import com.quavivio.app.car.bean.Adver;

class AdverImageClickListener implements View.OnClickListener {
    final CommunityTopicListAdapter adapter;
    final Adver adver;

    AdverImageClickListener(CommunityTopicListAdapter adapter, Adver adver) {
        this.adapter = adapter;
        this.adver = adver;
    }

    public void onClick(View v) {
        this.adapter.openAdver(this.adapter.context, this.adver, false);
    }
}
