/*
 * Handles pages of the community section list. On success it hides the hint view when that view
 * shows the no-network tag or the list already has rows, and stops the refresh. It then acts on
 * activity.page, set by SectionListRefreshListener. Page 1 replaces the rows and caches them per
 * query city. Page 2 appends rows, or on an empty page adds the footer view. An error shows a
 * no-network hint over an empty list, or a toast over a list that has rows.
 */
package com.quavivio.app.car.activity;

import com.quavivio.app.car.CarOnlineApp;
import com.quavivio.app.car.R;
import com.quavivio.app.newbusiness.data.ApiSubscriber;
import com.quavivio.app.newbusiness.data.ExceptionHandle;
import com.quavivio.app.newbusiness.model.response.CommunitySections;
import com.quavivio.app.newbusiness.model.response.RespCommunitySections;
import com.quavivio.app.newbusiness.view.ApiView;
import com.quavivio.app.util.AppUtils;
import com.quavivio.app.util.PullToRefreshUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

class SectionListCallback extends ApiSubscriber {
    final CommunitySectionListActivity activity;

    SectionListCallback(CommunitySectionListActivity activity, ApiView view) {
        super(view);
        this.activity = activity;
    }

    @Override
    public void onNext(Object object) {
        handleSections((RespCommunitySections) object);
    }

    public void handleSections(RespCommunitySections data) {
        // 10000 is the tag that onRequestError passes to showHint, so this hides a no-network hint
        // left by an earlier failure; the null check covers a screen without a hint view.
        if (activity.refreshHintView != null && (10000 == activity.refreshHintView.getHintTag() || activity.adapter.getCount() > 0)) {
            activity.refreshHintView.hideHint();
        }
        activity.listView.onRefreshComplete();
        CommunitySections section = data.getData();
        if (section != null) {
            // Stored on every successful page so the next pull-up can read its readpos pointer and
            // id.
            activity.sections = section;
            switch (activity.page) {
                case 1:
                    activity.removeFooterView();
                    activity.listView.setMode(PullToRefreshBase.Mode.BOTH);
                    activity.adapter.replaceAll(section.getSections());
                    // The cache file name starts with the community user's query city, so each
                    // city keeps its own saved first page; for example, city "x" writes
                    // "xsection_list.dat".
                    AppUtils.saveObject(activity, CarOnlineApp.getCommunityUser().getQuerycity()
                            + "section_list.dat", section);
                    break;
                case 2:
                    // On an empty second page, toggleRefreshMode changes the list's pull mode and
                    // the footer view is added. A later page 1 removes the footer and sets the
                    // mode back to BOTH.
                    if (section.getSections().size() == 0) {
                        activity.listView.onRefreshComplete();
                        PullToRefreshUtil.toggleRefreshMode(activity.listView);
                        activity.listView.getRefreshableView().addFooterView(activity.getFooterView());
                    } else {
                        activity.adapter.appendAll(section.getSections());
                    }
                    break;
            }
        }
    }

    @Override
    public void onRequestError(ExceptionHandle.ResponeThrowable ex) {
        activity.listView.onRefreshComplete();
        if (activity.adapter.getCount() == 0) {
            activity.refreshHintView.showHint(R.drawable.icon_hint_no_net, R.string.hint_no_net, new int[]{10000});
        } else {
            activity.showToast(ex.getErrCodeMessage());
        }
    }
}
