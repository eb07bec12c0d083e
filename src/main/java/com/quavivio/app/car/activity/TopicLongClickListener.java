/*
 * On a long press, shows a bottom popup anchored on rootView with one copy entry backed by
 * ClipboardCopyListener. It returns true, so the long press is consumed and no click follows it.
 */
package com.quavivio.app.car.activity;

import android.view.View;

import com.quavivio.app.car.bean.TextSet;
import com.quavivio.app.framework.util.PopupHelper;

import java.util.ArrayList;

class TopicLongClickListener implements View.OnLongClickListener {
    final CommunityTopicDetailActivity activity;

    TopicLongClickListener(CommunityTopicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View v) {
        ArrayList<TextSet> list = new ArrayList<TextSet>();
        list.add(new TextSet(android.R.string.copy, true, new ClipboardCopyListener(this)));
        PopupHelper.showBottomPopup(activity, activity.rootView, 0, list, true);
        return true;
    }
}
