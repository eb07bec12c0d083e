/*
 * Lists one user's topics with the same paging as TopicListFragment, but through the community
 * API's user-topic request and a TopicListAdapter2 that also receives the user. After each load,
 * whether it succeeded or failed, it tells the optional refresh listener, so the surrounding
 * sticky layout can end its refresh state.
 */
package com.quavivio.app.car.community;

import android.widget.BaseAdapter;

import com.quavivio.app.car.adapter.TopicListAdapter2;
import com.quavivio.app.car.RequestParams;
import com.quavivio.app.newbusiness.data.ApiSubscriber;
import com.quavivio.app.newbusiness.data.DataRepository;
import com.quavivio.app.newbusiness.data.ExceptionHandle;
import com.quavivio.app.newbusiness.data.RxSchedulers;
import com.quavivio.app.newbusiness.model.response.CommunityTopic;
import com.quavivio.app.newbusiness.model.response.CommunityUser;
import com.quavivio.app.newbusiness.model.response.RespCommunityTopics;
import com.quavivio.app.util.AppUtils;
import com.zhy.view.StickyNavLayout;

import java.util.ArrayList;

/**
 * The topics one user posted (my page, another user's page). Tells the page's sticky layout when
 * a reload has finished.
 */
public class PersonalFragment extends TopicListFragment {
    private CommunityUser user;
    private StickyNavLayout.OnRefreshListener refreshListener;

    /**
     * Use this factory: the user is set only here. A fragment made any other way sends uid "0" and
     * passes a null user to the adapter.
     */
    public static PersonalFragment newInstance(CommunityUser user) {
        PersonalFragment fragment = new PersonalFragment();
        fragment.user = user;
        return fragment;
    }

    public void setRefreshListener(StickyNavLayout.OnRefreshListener listener) {
        this.refreshListener = listener;
    }

    @Override
    protected BaseAdapter createAdapter() {
        // The adapter shares topicList itself, so the base class's clear and addAll show up after
        // notifyDataSetChanged().
        return new TopicListAdapter2(context, (ArrayList<CommunityTopic>) topicList, user);
    }

    @Override
    public void loadTopics(int mode) {
        String pointer = "0";
        String id = "0";
        // Mode 1 continues from the last readpos, and any other mode starts from "0"; once readpos
        // reports the end, the pull is closed and no request is sent.
        if (mode == 1 && readpos != null) {
            if (readpos.getEnd()) {
                listView.onRefreshComplete();
                return;
            }
            // A zero pointer is sent as "0", any other pointer as six-decimal text from
            // AppUtils.formatDecimal.
            pointer = readpos.getPointer() == 0 ? "0" : AppUtils.formatDecimal(readpos.getPointer(), 6);
            id = readpos.getId();
        }
        final int loadMode = mode;
        // Asks the community API directly rather than DataRepository.getInstance(), sending the
        // user's uid, or "0" when there is no user.
        DataRepository.getCommunityApi().getUserTopics(RequestParams.getInstance().getRequestParams(),
                user == null ? "0" : user.getUid(), pointer, id, PAGE_SIZE)
                .compose(RxSchedulers.<RespCommunityTopics>applySchedulers())
                .compose(RxSchedulers.<RespCommunityTopics>handleResult())
                .subscribeWith(new ApiSubscriber<RespCommunityTopics>() {
                    @Override
                    public void onNext(RespCommunityTopics resp) {
                        // The base handling runs first (list, readpos, reload view), and only then
                        // is the listener told.
                        onTopicsLoaded(resp, loadMode);
                        if (refreshListener != null) {
                            refreshListener.onRefreshCompleted();
                        }
                    }

                    @Override
                    public void onRequestError(ExceptionHandle.ResponeThrowable throwable) {
                        // A failure also ends the listener's refresh, so the page is not left
                        // waiting on a reload that failed.
                        onLoadFailed();
                        if (refreshListener != null) {
                            refreshListener.onRefreshCompleted();
                        }
                    }
                });
    }
}
