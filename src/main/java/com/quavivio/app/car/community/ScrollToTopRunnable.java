/*
 * Scrolls the main fragment's sticky scroll layout upward by its maxScrollY, unless the fragment's
 * top view is GONE.
 */
package com.quavivio.app.car.community;

import android.view.View;

class ScrollToTopRunnable implements Runnable {

    final CommunityMainFragment fragment;

    ScrollToTopRunnable(CommunityMainFragment communityFragment) {
        this.fragment = communityFragment;
    }

    @Override
    public void run() {
        if (fragment.topView.getVisibility() != View.GONE) {
            fragment.scrollLayout.scrollBy(0, -fragment.scrollLayout.maxScrollY);
        }
    }
}
