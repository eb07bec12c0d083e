/*
 * Loads topics page by page from the server into topicList and shows them in a pull-to-refresh
 * list. refresh() clears readpos and loads mode 0; mode 1 sends the pointer and id from the
 * previous answer's readpos, and onTopicsLoaded stores the new readpos, so pages must be asked for
 * in order. Subclasses change the adapter, the request or the handling of a load by overriding
 * createAdapter(), loadTopics() and onTopicsLoaded(). Requests are collected in a
 * CompositeDisposable that is cleared when the fragment is destroyed.
 */
package com.quavivio.app.car.community;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quavivio.app.car.R;
import com.quavivio.app.car.RequestParams;
import com.quavivio.app.car.adapter.TopicListAdapter;
import com.quavivio.app.car.bean.CommunityReadpos;
import com.quavivio.app.newbusiness.data.ApiSubscriber;
import com.quavivio.app.newbusiness.data.DataRepository;
import com.quavivio.app.newbusiness.data.ExceptionHandle;
import com.quavivio.app.newbusiness.data.RxSchedulers;
import com.quavivio.app.newbusiness.model.response.CommunityTopic;
import com.quavivio.app.newbusiness.model.response.RespCommunityTopics;
import com.quavivio.app.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.CompositeDisposable;

/**
 * A pulled list of topics: a board's topics (sectionId), or every board's when sectionId is null.
 * Pull down reloads from the start (refreshMode 0), pull up loads the next page (refreshMode 1).
 */
public class TopicListFragment extends Fragment {
    /**
     * Number of topics asked for per page.
     */
    protected static final int PAGE_SIZE = 15;

    public Context context;
    public BaseAdapter adapter;
    /**
     * A raw List, so subclasses can alias it as a typed ArrayList; it is the object the default
     * adapter shows.
     */
    public List topicList = new ArrayList<CommunityTopic>();
    public int refreshMode = 0;
    /** the list that scrolls inside a sticky header layout */
    public View innerScrollView;

    protected String sectionId;
    protected String citycode;
    protected PullToRefreshListView listView;
    protected View reloadView;
    /**
     * Paging cursor from the last answer; null means start from the first page.
     */
    protected CommunityReadpos readpos;
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The context is kept for createAdapter(), which runs in onCreateView after attach.
        this.context = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.community_topic_list_fragment, container, false);
        listView = (PullToRefreshListView) root.findViewById(R.id.topic_list);
        reloadView = root.findViewById(R.id.topic_list_reload);
        // BOTH turns on both pull down and pull up.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new TopicListRefreshListener(this));
        listView.setOnItemClickListener(new TopicListItemClickListener(this));
        reloadView.setOnClickListener(new TopicListReloadClickListener(this));
        innerScrollView = listView.getRefreshableView();
        // The adapter outlives the view, so a fragment whose view is rebuilt keeps the same list
        // and items.
        if (adapter == null) {
            adapter = createAdapter();
        }
        listView.setAdapter(adapter);
        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Every new view starts a first-page load.
        refresh();
    }

    protected BaseAdapter createAdapter() {
        return new TopicListAdapter(context, (ArrayList<CommunityTopic>) topicList);
    }

    public void refresh() {
        readpos = null;
        loadTopics(0);
    }

    /**
     * mode 0 loads the first page and replaces the list, 1 appends the next page.
     */
    public void loadTopics(int mode) {
        String pointer = "0";
        String id = "0";
        // Mode 1 without a readpos sends pointer and id "0", yet onTopicsLoaded still appends,
        // because the mode stays 1.
        if (mode == 1 && readpos != null) {
            if (readpos.getEnd()) {
                listView.onRefreshComplete();
                return;
            }
            // A zero pointer is sent as the plain "0", and any other pointer as six-decimal text
            // from AppUtils.formatDecimal.
            pointer = readpos.getPointer() == 0 ? "0" : AppUtils.formatDecimal(readpos.getPointer(), 6);
            id = readpos.getId();
        }
        // Copied to a final variable so the anonymous subscriber can use it.
        final int loadMode = mode;
        // A null sectionId asks for every board's topics; citycode is never assigned in this
        // class, so it stays null unless a subclass sets it.
        disposables.add(DataRepository.getInstance().getSectionTopics(RequestParams.getInstance().getRequestParams(),
                sectionId, citycode, pointer, id, PAGE_SIZE, "GOOGLE")
                .compose(RxSchedulers.<RespCommunityTopics>applySchedulers())
                .compose(RxSchedulers.<RespCommunityTopics>handleResult())
                .subscribeWith(new ApiSubscriber<RespCommunityTopics>() {
                    @Override
                    public void onNext(RespCommunityTopics resp) {
                        onTopicsLoaded(resp, loadMode);
                    }

                    @Override
                    public void onRequestError(ExceptionHandle.ResponeThrowable throwable) {
                        onLoadFailed();
                    }
                }));
    }

    protected void onTopicsLoaded(RespCommunityTopics resp, int mode) {
        if (listView != null) {
            // The pull indicator is closed before anything else, even for an empty answer.
            listView.onRefreshComplete();
        }
        // Mode 0 replaces the list and mode 1 appends; for example, two full pages leave 30
        // topics.
        if (mode == 0) {
            topicList.clear();
        }
        if (resp != null && resp.getData() != null) {
            // readpos is taken from every answer that has data, even when its topics are null, so
            // paging moves on.
            readpos = resp.getData().getReadpos();
            if (resp.getData().getTopics() != null) {
                topicList.addAll(resp.getData().getTopics());
            }
        }
        if (reloadView != null) {
            // The reload view appears only when the list holds no topic after the load.
            reloadView.setVisibility(topicList.isEmpty() ? View.VISIBLE : View.GONE);
        }
        adapter.notifyDataSetChanged();
    }

    protected void onLoadFailed() {
        if (listView != null) {
            listView.onRefreshComplete();
        }
        // A failed load keeps what is shown; the reload view comes up only if the list is still
        // empty.
        if (reloadView != null && topicList.isEmpty()) {
            reloadView.setVisibility(View.VISIBLE);
        }
    }

    /** scrolls the list back to its first topic */
    public void scrollToTop() {
        if (listView != null) {
            listView.getRefreshableView().setSelection(0);
        }
    }

    @Override
    public void onDestroy() {
        // Disposes the pending requests, so no answer reaches a fragment that is gone.
        disposables.clear();
        super.onDestroy();
    }
}
