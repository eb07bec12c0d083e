/*
 * Loads the categories once, picks the one to show, then pages that category's events from the
 * community service. A refresh resets the read position to pointer 0 and an empty id. Each page's
 * readpos is saved so the next pull-up continues after it. pendingRefresh tells bindActList
 * whether the arriving page replaces acts or extends it. Both requests go through
 * RxSchedulers.ioToMain and handleResult before reaching their subscribers.
 */
package com.quavivio.app.car.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quavivio.app.car.R;
import com.quavivio.app.car.RequestParams;
import com.quavivio.app.car.bean.ActCategory;
import com.quavivio.app.car.bean.CommunityAct;
import com.quavivio.app.car.bean.CommunityActs;
import com.quavivio.app.car.bean.CommunityReadpos;
import com.quavivio.app.car.widget.HScrollAndDropDownView;
import com.quavivio.app.newbusiness.data.DataRepository;
import com.quavivio.app.newbusiness.data.RxSchedulers;
import com.quavivio.app.newbusiness.model.response.RespActCategory;
import com.quavivio.app.newbusiness.ui.base.BaseActivityY;
import com.quavivio.app.util.DateUtil2;

import java.util.ArrayList;

import io.reactivex.disposables.Disposable;

/**
 * The community's events: a category bar and the events of the chosen category, pulled down to
 * refresh and up for the next page; an event opens its detail (CommActDetailActivity).
 * Extra "categoryId" picks the category to show first (-1 = the first one).
 */
public class CommActListActivity extends BaseActivityY implements View.OnClickListener {
    /**
     * Number of events asked for per page.
     */
    static final int PAGE_SIZE = 15;

    final ArrayList<CommunityAct> acts = new ArrayList<CommunityAct>();
    ActCategory selectedCategory;
    GestureDetector gestureDetector;
    private PullToRefreshListView listView;
    private HScrollAndDropDownView categoryView;
    private ActAdapter adapter;
    private TextView emptyView;
    /**
     * Read position returned with the last page; load-more requests send it, and a refresh resets
     * it to 0 and an empty id.
     */
    private double readPointer;
    private String readId = "";
    private int wantedCategory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comm_act_list);
        wantedCategory = getIntent().getIntExtra("categoryId", -1);
        findViewById(R.id.actionbar_left).setOnClickListener(this);
        ((TextView) findViewById(R.id.actionbar_title)).setText(R.string.act_list_title);
        categoryView = (HScrollAndDropDownView) findViewById(R.id.act_category_view);
        categoryView.setOnCategorySelectedListener(new ActCategorySelectListener(this));
        listView = (PullToRefreshListView) findViewById(R.id.act_list_view);
        ListView list = listView.getRefreshableView();
        // The header is added as not selectable and serves as both the empty message and the
        // no-network message.
        emptyView = (TextView) LayoutInflater.from(this).inflate(R.layout.item_act_list_header, list, false);
        list.addHeaderView(emptyView, null, false);
        adapter = new ActAdapter();
        listView.setAdapter(adapter);
        // Mode BOTH enables pulling down to refresh and pulling up for the next page.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new ActListRefreshListener(this));
        listView.setOnItemClickListener(new ActListItemClickListener(this));
        gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener());
        list.setOnTouchListener(new ActListTouchListener(this));
        loadCategories();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.actionbar_left) {
            finish();
        }
    }

    private void loadCategories() {
        showProgress(getString(R.string.loading));
        addDisposable((Disposable) DataRepository.getInstance().getActCategories(RequestParams.getInstance().getRequestParams())
                .compose(RxSchedulers.ioToMain())
                .compose(RxSchedulers.handleResult())
                .subscribeWith(new ActCategorySubscriber(this, this)));
    }

    /** the categories came: show them and the events of the wanted one */
    void setActCategories(RespActCategory data) {
        ArrayList<ActCategory> categories = data.getData();
        categoryView.setCategories(categories);
        selectedCategory = null;
        if (categories != null) {
            // The loop does not stop at a match, so with duplicate ids the last matching category
            // wins; with no match, or -1, the first category is used.
            for (ActCategory category : categories) {
                if (category.getId() == wantedCategory) {
                    selectedCategory = category;
                }
            }
            if (selectedCategory == null && !categories.isEmpty()) {
                selectedCategory = categories.get(0);
            }
        }
        refreshList();
    }

    void refreshList() {
        readPointer = 0;
        readId = "";
        requestList(true);
    }

    void loadMoreList() {
        requestList(false);
    }

    private void requestList(boolean refresh) {
        // With no selected category (a null or empty list), category 0 is requested.
        int category = selectedCategory == null ? 0 : selectedCategory.getId();
        // On refresh the read position is sent as 0 and an empty id whatever the fields hold;
        // otherwise the saved pointer and id continue from the last page.
        addDisposable((Disposable) DataRepository.getInstance().getCommunityActs(RequestParams.getInstance().getRequestParams(),
                1, "", category, refresh ? 0 : readPointer, refresh ? "" : readId, PAGE_SIZE)
                .compose(RxSchedulers.ioToMain())
                .compose(RxSchedulers.handleResult())
                .subscribeWith(new ActListSubscriber(this, this)));
        // bindActList reads this flag when the page arrives, which with ioToMain happens on the
        // main thread after this line has run.
        pendingRefresh = refresh;
    }

    private boolean pendingRefresh;

    /** a page of events came: the first page replaces the list, later ones add to it */
    void bindActList(CommunityActs data) {
        dismissProgress();
        listView.onRefreshComplete();
        if (pendingRefresh) {
            acts.clear();
        }
        if (data != null) {
            if (data.getActivityList() != null) {
                acts.addAll(data.getActivityList());
            }
            // Without a readpos the old pointer and id stay, so the next pull-up sends the same
            // position again.
            CommunityReadpos readpos = data.getReadpos();
            if (readpos != null) {
                readPointer = readpos.getPointer();
                readId = readpos.getId();
            }
        }
        // Example: a refresh that returns no events clears acts, so the header shows the empty
        // text.
        emptyView.setVisibility(acts.isEmpty() ? View.VISIBLE : View.GONE);
        emptyView.setText(R.string.act_list_empty);
        adapter.notifyDataSetChanged();
    }

    void showListError(String message) {
        dismissProgress();
        listView.onRefreshComplete();
        showError(message);
        // The no-network text appears only when nothing is listed; events already shown stay
        // visible after a failed load-more.
        if (acts.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setText(R.string.hint_no_net);
        }
    }

    @Override
    public void showError(String msg) {
        // Always hides the progress dialog before showing the error.
        dismissProgress();
        super.showError(msg);
    }

    class ActAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return acts.size();
        }

        @Override
        public Object getItem(int position) {
            return acts.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Rows are reused through convertView, and every view in the row is set on each
                // call, so no old values remain.
                convertView = LayoutInflater.from(CommActListActivity.this).inflate(R.layout.item_comm_act, parent, false);
            }
            CommunityAct act = acts.get(position);
            ImageView image = (ImageView) convertView.findViewById(R.id.act_item_image);
            ((TextView) convertView.findViewById(R.id.act_item_title)).setText(act.getTitle());
            ((TextView) convertView.findViewById(R.id.act_item_time)).setText(
                    DateUtil2.formatMillis(act.getOpentime() * 1000L, "yyyy-MM-dd HH:mm"));
            ((TextView) convertView.findViewById(R.id.act_item_address)).setText(act.getAddress());
            // Even with no image, Glide is called with a null model, so a reused row drops the
            // picture of the event it showed before.
            if (!TextUtils.isEmpty(act.getImg())) {
                com.bumptech.glide.Glide.with(CommActListActivity.this).load(act.getImg()).into(image);
            } else {
                com.bumptech.glide.Glide.with(CommActListActivity.this).load((String) null).into(image);
            }
            return convertView;
        }
    }
}
