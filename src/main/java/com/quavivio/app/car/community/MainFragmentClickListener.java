/*
 * Sends every click on its view to the owning CommunityMainFragment's handleViewClick, whichever
 * view was clicked.
 */
package com.quavivio.app.car.community;

import android.view.View;

class MainFragmentClickListener implements View.OnClickListener {

    final CommunityMainFragment fragment;

    MainFragmentClickListener(CommunityMainFragment communityOfficialFragment) {
        this.fragment = communityOfficialFragment;
    }

    @Override
    public void onClick(View v) {
        fragment.handleViewClick();
    }
}
