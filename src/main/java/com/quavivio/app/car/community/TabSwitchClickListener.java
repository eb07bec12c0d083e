/*
 * On click, shows the main fragment's progress view and asks the host activity to request the
 * community user. The cast requires that host to be a TabCommunityActivity.
 */
package com.quavivio.app.car.community;

import android.view.View;

import com.quavivio.app.car.activity.TabCommunityActivity;

class TabSwitchClickListener implements View.OnClickListener {

    final CommunityMainFragment fragment;

    TabSwitchClickListener(CommunityMainFragment communityOfficialFragment) {
        this.fragment = communityOfficialFragment;
    }

    @Override
    public void onClick(View v) {
        fragment.progressView.setVisibility(View.VISIBLE);
        ((TabCommunityActivity) fragment.getActivity()).requestCommunityUser();
    }

}
