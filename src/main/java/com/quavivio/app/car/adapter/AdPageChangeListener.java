/*
 * Overrides none of SimpleOnPageChangeListener's methods, so page events do nothing here; it only
 * keeps a reference to the adapter it was created for.
 */
package com.quavivio.app.car.adapter;

import android.support.v4.view.ViewPager;

/**
 * The ad banner's page listener. The dots follow the pager through the indicator's own listener,
 * so a page change needs nothing more here.
 */
class AdPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    final CommunityTopicListAdapter adapter;

    AdPageChangeListener(CommunityTopicListAdapter adapter) {
        this.adapter = adapter;
    }
}
