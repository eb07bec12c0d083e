/*
 * Shows a paged, pull-to-refresh list of community activities for one category taken from the
 * fragment arguments. The first page loads only once the view exists and the fragment is visible,
 * since onViewCreated and setUserVisibleHint both call the guarded loadFirstPage. Each request
 * sends a server cursor (readPointer, readId). ActListObserver hands the response to
 * handleActsResult, which updates the cursor and then either replaces the list (refresh) or
 * appends to it (load more). An empty further page adds an end footer. The refresh and item-click
 * listeners call back into loadFirstPage and loadMore, and pending requests are cleared when the
 * view is destroyed.
 */
package com.quavivio.app.newbusiness.ui.community;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quavivio.app.car.R;
import com.quavivio.app.car.RequestParams;
import com.quavivio.app.car.bean.CommunityAct;
import com.quavivio.app.car.bean.CommunityActs;
import com.quavivio.app.car.bean.CommunityReadpos;
import com.quavivio.app.newbusiness.data.DataRepository;
import com.quavivio.app.newbusiness.data.RxSchedulers;
import com.quavivio.app.util.BitmapLoader2;
import com.quavivio.app.util.EmptyHintHelper;
import com.quavivio.app.util.PullToRefreshUtil;
import com.quavivio.app.util.ViewHelper;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

public class CommActLisFragment extends Fragment {
    private static final String ARG_CATEGORY_KEY = "ARGUMENT_CATEGORY";

    private static final int MODE_REFRESH = 0;
    private static final int MODE_LOAD_MORE = 1;
    private static final String TAG = CommActLisFragment.class.getName();
    private boolean visibleToUser;
    private boolean viewCreated;
    /**
     * Together with readId, this is the paging cursor returned by the server. It is reset to 0 and
     * "0" for the first page and sent with every request.
     */
    private double readPointer = 0d;
    /**
     * Created with the fragment and cleared, not disposed, in onDestroyView, so it still works if
     * the view is recreated.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();
    private String readId = "0";
    private final int PAGE_SIZE = 15;
    private final int REQUEST_LOAD_MORE = 1;
    private final int REQUEST_REFRESH = 2;
    private int pendingScrollPosition = 0;
    private PullToRefreshListView listView = null;
    private CommunityActs communityActs;
    /**
     * Replaced in onViewCreated by the list the adapter holds. Later changes are made in place and
     * shown through notifyDataSetChanged.
     */
    ArrayList<CommunityAct> activities = new ArrayList();
    private CommActListAdapter adapter;
    private BitmapLoader2 shareHelper;

    private int category = 0;

    
    public CommActLisFragment() {
        // Required empty public constructor
    }

    public static CommActLisFragment newInstance(int category) {
        CommActLisFragment fragment = new CommActLisFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_CATEGORY_KEY, category);
        fragment.setArguments(args);
        return fragment;
    }

    private View footerView;
    
    protected EmptyHintHelper hintView;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            // Category stays 0 when no argument was set.
            category = bundle.getInt(ARG_CATEGORY_KEY, 0);
            
        }
        shareHelper = new BitmapLoader2();
        listView = (PullToRefreshListView)view.findViewById(R.id.actListListView);
        initListView();

        // A new list for each created view, so the field and the new adapter share one instance.
        activities = new ArrayList<>();
        adapter = new CommActListAdapter(getActivity(), activities);
        listView.setAdapter(adapter);
        hintView = new EmptyHintHelper(getContext(), listView.getRefreshableView());
        ((TextView)view.findViewById(R.id.textView)).setText("catogery:" + category);
        // Set before loadFirstPage so its guard passes when the fragment is already visible.
        viewCreated = true;
        loadFirstPage();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        return inflater.inflate(R.layout.fragment_comm_act_lis, container, false);
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // After super, getUserVisibleHint equals the argument. Each time the fragment becomes
        // visible again, the first page is reloaded.
        if (getUserVisibleHint()) {
            visibleToUser = true;
            lazyLoad();
        } else {
            visibleToUser = false;
            onInvisible();
        }

    }

    /**
     * 延时加载
     */
    protected void lazyLoad() {
        loadFirstPage();
    }

    protected void onInvisible() {

    }


    private void initListView() {
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        ViewHelper.setupLoadingLabels(listView);
        listView.setOnRefreshListener(new ActListRefreshListener(this));
        listView.setOnItemClickListener(new ActItemClickListener(this));
    }

    final void loadFirstPage() {
        // Example: a visible hint arriving before the view exists sets visibleToUser true while
        // viewCreated is false, so nothing loads. onViewCreated then passes the guard.
        if (visibleToUser == true && viewCreated == true) {
            readPointer = 0d;
            readId = "0";
            requestActs(MODE_REFRESH);
        }
    }

    final void loadMore() {
        // Uses the current cursor without resetting it, so the next page follows the last
        // response.
        requestActs(MODE_LOAD_MORE);
    }

    public void requestActs(int requestMode) {
        // Sends category, the cursor and a page size of 15. ioToMain delivers the result on the
        // main thread, and the observer gets this fragment and the mode so it can route back to
        // handleActsResult.
        Disposable disposable = DataRepository.getInstance().getCommunityActs(RequestParams.getInstance().getRequestParams(),
                1, "869999", category, readPointer, readId, PAGE_SIZE)
                .compose(RxSchedulers.ioToMain())
                .compose(RxSchedulers.handleResult())
                .subscribeWith(new ActListObserver(this, null, requestMode));
        // Tracked so onDestroyView can drop in-flight requests.
        compositeDisposable.add(disposable);
    }


    private View getFooterView() {
        if (footerView == null) {
            // Created once and cached until removeFooterView6 clears the reference.
            footerView = EmptyHintHelper.createFooterView(getContext());
        }
        return footerView;
    }

    private void removeFooterView6() {
        if (footerView != null) {
            listView.getRefreshableView().removeFooterView(footerView);
            // Clearing the reference lets showEmptyOrContent restore both refresh directions.
            footerView = null;
        }
    }

    final void handleActsResult(CommunityActs response, int requestMode) {
        // A null response skips all handling.
        if (response != null && response instanceof CommunityActs) {
            final CommunityActs resp = (CommunityActs) response;
            CommunityReadpos comunityReadpos = resp.getReadpos();
            // The cursor is updated before the share check, so the next request moves on even when
            // the list part below is skipped.
            if (comunityReadpos != null) {
                readPointer = comunityReadpos.getPointer();
                readId = comunityReadpos.getId();
            }
            // Lists are only processed when a share value is present; otherwise the refresh
            // indicator is just stopped.
            if (resp.getShare() != null) {
                // The share image loads only while the helper holds no bitmap, so at most once per
                // helper.
                if (resp.getShare() != null && shareHelper.getBitmap() == null) {
                    shareHelper.load(getContext(), resp.getShare());
                }
                ArrayList<CommunityAct> acts = resp.getActivityList();
                boolean noDatas = false;
                // A null list is treated as empty.
                if (acts != null) {
                } else {
                    acts = new ArrayList<CommunityAct>();
                }
                //TODO:直接更新adapter,要考虑滚动位置
                if (requestMode == MODE_REFRESH) {
                    // Refresh swaps the contents in place, keeping the instance the adapter holds.
                    activities.clear();
                    activities.addAll(acts);

                    refreshAdapter(0);


                    // A refresh drops the end footer, and showEmptyOrContent then sets mode BOTH
                    // because footerView is now null.
                    removeFooterView6();
                    showEmptyOrContent();
                    listView.onRefreshComplete();
                    if(listView.getRefreshableView()!=null){
                        // Scrolls back to the top after the list is replaced.
                        listView.getRefreshableView().setSelection(0);
                    }
                } else if (requestMode == MODE_LOAD_MORE) {
                    activities.addAll(acts);
                    int size = acts.size();
                    noDatas = size > 0 ? false : true;
                    listView.onRefreshComplete();
                    // An empty further page toggles the refresh mode and adds the end footer; the
                    // adapter is not notified since nothing was added.
                    if (noDatas) {
                        PullToRefreshUtil.toggleRefreshMode(listView);
                        listView.getRefreshableView().addFooterView(getFooterView());

                    } else {
                        if (acts.size() > 0) {
                            
                            // Notifies the adapter after items were appended.
                            refreshAdapter(pendingScrollPosition);
                        }

                    }
                }
            } else {
                listView.onRefreshComplete();
            }
        }
    }

    public void showEmptyOrContent() {
        try {
            // Any exception here is caught and passed to ThrowableExtension.printStackTrace, not rethrown.
            if (activities.size() <= 0) {
                // An empty list shows the no-content hint instead of rows.
                hintView.showHint(R.drawable.hint_noconetent, R.string.hint_no_content);

            } else {
                hintView.hideHint();
            // Both pull directions come back only when no end footer is shown.
            if (footerView == null) {
                listView.setMode(PullToRefreshBase.Mode.BOTH);
            }
        }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    private void refreshAdapter(int pendingScrollPosition) {
        // The adapter is normally built in onViewCreated; this creates it only if it is still
        // missing.
        if (adapter == null) {
            adapter = new CommActListAdapter(getContext(), activities);
            listView.setAdapter(adapter);
        }
        adapter.notifyDataSetChanged();
        // Resets the field to 0 after each refresh.
        this.pendingScrollPosition = 0;
    }
    @Override
    public void onResume() {
        super.onResume();
        // Dividers around header and footer are turned off again on every resume.
        listView.getRefreshableView().setHeaderDividersEnabled(false);
        listView.getRefreshableView().setFooterDividersEnabled(false);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // Drops in-flight requests so results don't touch a destroyed view, then releases the
        // share helper; onViewCreated makes a new one.
        compositeDisposable.clear();
        if (shareHelper != null) {
            shareHelper.release();
            shareHelper = null;
        }
        super.onDestroyView();

    }
}
