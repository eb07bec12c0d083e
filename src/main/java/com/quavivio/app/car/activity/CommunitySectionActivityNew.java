/*
 * Shows one community board and its topic feed. It reads the board and an optional topic from the
 * launching intent, then loads board info and one page of topics through DataRepository, each
 * response going to a callback object built with this activity. Two lists are kept side by side:
 * topics holds only CommunityTopic entries, and items is what the adapter renders, so every insert
 * or clear touches both. Paging state (loadMode, readPointer, readId) is reset before a top reload
 * and advanced from each response's read position. Pull-down refresh comes from StickyNavLayout
 * and is guarded by the refreshing flag and a one-second throttle; onRefreshCompleted releases it.
 */
package com.quavivio.app.car.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quavivio.app.car.CarOnlineApp;
import com.quavivio.app.car.R;
import com.quavivio.app.car.RequestParams;
import com.quavivio.app.car.adapter.SectionTopicAdapter;
import com.quavivio.app.car.bean.CommunityAddTopic;
import com.quavivio.app.car.bean.CommunityMark;
import com.quavivio.app.car.bean.CommunityReadpos;
import com.quavivio.app.car.bean.CommunityTopicState;
import com.quavivio.app.car.bean.TopicUploadUtil;
import com.quavivio.app.car.widget.PopupMenu;
import com.quavivio.app.car.widget.SectionInfoView;
import com.quavivio.app.framework.util.PreferenceUtils;
import com.quavivio.app.newbusiness.data.DataRepository;
import com.quavivio.app.newbusiness.data.RxSchedulers;
import com.quavivio.app.newbusiness.model.response.CommunitySection;
import com.quavivio.app.newbusiness.model.response.CommunityTopic;
import com.quavivio.app.newbusiness.model.response.CommunityTopics;
import com.quavivio.app.newbusiness.ui.base.BaseActivityY;
import com.quavivio.app.util.CommunityTopicSync;
import com.quavivio.app.util.AppUtils;
import com.quavivio.app.util.CommunityBroadcastUtils;
import com.quavivio.app.util.CommunityHelper;
import com.quavivio.app.util.EmptyHintHelper;
import com.quavivio.app.util.ViewHelper;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;
import com.zhy.view.StickyNavLayout;

import java.util.ArrayList;

/**
 * 板块页面
 */
public class CommunitySectionActivityNew extends BaseActivityY implements View.OnClickListener,
        StickyNavLayout.OnRefreshListener {

    public ImageView backButton;
    public ImageView moreButton;
    public TextView titleView;
    public ProgressBar refreshProgress;
    CommunityBroadcastUtils broadcastUtils;
    PopupMenu popupMenu;
    CommunitySection section;
    private CommunityTopic topic;
    private String sectionId;
    PullToRefreshListView topicList;
    SectionTopicAdapter adapter;
    ArrayList<Object> items = new ArrayList<>();
    ArrayList<CommunityTopic> topics = new ArrayList<>();
    /**
     * Row to scroll to once the next page is shown; -1 means none. Set only on the first load when
     * the intent carried a topic.
     */
    private int pendingScrollPosition = -1;
    /**
     * Set in onCreate so the first onResume returns early, since onCreate already starts a full
     * refresh.
     */
    private boolean skipResume = false;
    public static final int MODE_TOP = 0;
    public static final int MODE_BOTTOM = 1;
    public int loadMode = MODE_TOP;
    /**
     * Read position returned by the server for the next page; 0 together with readId "0" means
     * start from the top.
     */
    public double readPointer = 0;
    public String readId = "0";
    public int pageSize = 15;
    private boolean firstLoad = true;
    EmptyHintHelper emptyHintView;
    private StickyNavLayout stickyNavLayout;
    private SectionInfoView sectionInfoView;
    private View footerView;
    /**
     * Time in milliseconds of the last refresh that onRefresh accepted; starts at 0, so the first
     * call always passes the throttle.
     */
    long lastRefreshTime;
    boolean refreshing = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be set before the first onResume, which runs after onCreate returns.
        skipResume = true;
        setContentView(R.layout.community_section_layout_new);

        Intent intent = getIntent();
        if (intent != null) {
            section = (CommunitySection) intent.getSerializableExtra("sectionData");

            topic = (CommunityTopic) intent.getSerializableExtra("topicData");

            if (this.section != null) {
                this.sectionId = section.getId();
            }
        }
        // Fallback so later code that calls methods on section does not hit null; sectionId stays
        // null in that case.
        if (section == null) {
            section = new CommunitySection();
        }

        broadcastUtils = new CommunitySectionBroadcastHandler(this, this);

        initViews();
        initListeners();

        backButton.setOnClickListener(this);

        if (section != null && section.getName() != null) {
            this.titleView.setText(section.getName());
        }
        // Button state is applied before the first refresh; onRefresh applies it again with the
        // refreshing flag set.
        applySection(section);
        bindSectionInfo();
        onRefresh();
    }

    /**
     * While refreshing, the progress bar replaces the more button. Otherwise the button is shown
     * only when the board has no city code or its city code equals the user's query city. For
     * example, a board whose city differs from the user's query city hides the button.
     */
    void applySection(CommunitySection ps) {
        if (refreshing) {
            this.refreshProgress.setVisibility(View.VISIBLE);
            this.moreButton.setVisibility(View.GONE);
        } else {
            this.refreshProgress.setVisibility(View.GONE);
            if (ps == null
                    || ps.getCitycode() == null
                    || ps.getCitycode().equals(CarOnlineApp.getCommunityUser().getQuerycity())) {
                this.moreButton.setOnClickListener(CommunitySectionActivityNew.this);
                this.moreButton.setVisibility(View.VISIBLE);
            } else {
                this.moreButton.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void finish() {
        // When the preference flag is set, TabActionActivity is brought to the front before this
        // screen closes, so the user does not leave the app.
        boolean isStartFromBoot = PreferenceUtils.getBoolean("IS_STARTED_FROM_BOOT", false);
        if (isStartFromBoot) {
            Intent intent = new Intent();
            intent.setClass(this, TabActionActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
            startActivity(intent);
        }
        super.finish();
    }

    private void initViews() {
        View titleBar = findViewById(R.id.community_section_titlebar);
        // The literal evaluates to 0, which as an ARGB colour is fully transparent.
        titleBar.setBackgroundColor(00000000);

        backButton = (ImageView) findViewById(R.id.backView);

        moreButton = (ImageView) findViewById(R.id.moreView);
        moreButton.setImageResource(R.drawable.actionbar_to_topic);
        moreButton.setVisibility(View.VISIBLE);

        titleView = (TextView) findViewById(R.id.titleTv);
        titleView.setText(getText(R.string.section_home));
        titleView.setVisibility(View.GONE);

        refreshProgress = (ProgressBar) findViewById(R.id.refreshIcon);

        sectionInfoView = (SectionInfoView) findViewById(R.id.id_stickynavlayout_topview);

        topicList = (PullToRefreshListView) findViewById(R.id.section_topic_list);
        // The adapter is built over items; every change this class makes to items is followed by
        // notifyDataSetChanged.
        adapter = new SectionTopicAdapter(this, items);
        topicList.setAdapter(adapter);
        // the board header's essence entry is handled by the adapter
        sectionInfoView.findViewById(R.id.section_essense).setOnClickListener(adapter);
        // The empty hint is attached to the inner ListView, not the pull-to-refresh wrapper.
        emptyHintView = new EmptyHintHelper(this, topicList.getRefreshableView());
        /** 初始化顶层视图 **/
        stickyNavLayout = (StickyNavLayout) findViewById(R.id.id_stickynavlayout_rootview);

        stickyNavLayout.setTitleView(titleBar, titleView);

        stickyNavLayout.setOnRefreshListener(this);

        stickyNavLayout.setInnerScrollView(topicList);

        popupMenu = new PopupMenu(this);

    }

    private void initListeners() {
        ViewHelper.setupLoadingLabels(topicList);
        // Only pull-up (next page) is handled by the list itself; pull-down refresh comes through
        // StickyNavLayout's onRefresh.
        topicList.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        topicList.setOnRefreshListener(new SectionRefreshListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (skipResume) {
            skipResume = false;
            return;
        }
        // On later resumes, CommunityTopicSync applies changes to the adapter and both lists, then
        // the empty hint is recomputed.
        CommunityTopicSync.applyAdapterUpdates(adapter, topics, items);
        CommunityTopicSync.applyAdapterListens(adapter, topics);
        updateEmptyState();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adapter != null) {
            adapter.release();
        }
        // An unregister failure is only printed, so the rest of teardown still completes.
        try {
            broadcastUtils.unregisterCommunityReceiver();
        } catch (Exception ex) {
            ThrowableExtension.printStackTrace(ex);
        }
        if (sectionInfoView != null) {
            sectionInfoView.release();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backView: {
                onBackPressed();
                break;
            }
            case R.id.moreView: {
                popupMenu.showAtAnchor(R.id.moreView);
                // A new menu listener is created on every tap of the more button.
                popupMenu.setListener(new SectionMenuClickListener(this));
                MobclickAgent.onEvent(this, "addtopic_from_section");
                break;
            }
            default: {
                break;
            }
        }
    }

    final boolean isWechatBound() {
        return CarOnlineApp.getCommunityUser().isWechatBinded();
    }

    @Override
    protected void onActivityResult(int arg0, int arg1, Intent arg2) {
        super.onActivityResult(arg0, arg1, arg2);
        // Request 1003 with result 1004 or RESULT_OK: a returned topic is inserted locally;
        // without one, the whole feed reloads from the top.
        if (arg0 == 1003 && (arg1 == 1004 || arg1 == RESULT_OK)) {
            if (arg2 != null) {
                CommunityTopic topic = (CommunityTopic) arg2.getSerializableExtra("topicData");
                if (topic != null) {
                    addTopic(topic);
                    return;
                }
            }
            resetPaging();
            reload(MODE_TOP);
        }
    }

    public void addTopic(CommunityTopic topic) {
        if (topic == null || topic == null) {
            return;
        }
        if (topics == null) {
            return;
        }
        // If the topic's id has a non-blank entry in tempTopicIds, the topic takes the mapped id,
        // stops being marked as added, becomes SUCCESS and gets the current time in epoch seconds
        // as its create and display time.
        if (CommunityHelper.tempTopicIds != null) {
            if (CommunityHelper.tempTopicIds.containsKey(topic.getId())) {
                if (!AppUtils.isBlank(CommunityHelper.tempTopicIds.get(topic.getId()))) {
                    topic.setId(CommunityHelper.tempTopicIds.get(topic.getId()));
                    topic.setAddTopic(false);
                    topic.setTopicState(CommunityTopicState.SUCCESS);
                    topic.setCreate_time("" + System.currentTimeMillis() / 1000);
                    topic.setDisplay_time("" + System.currentTimeMillis() / 1000);
                }
            }
        }

        int index = AppUtils.getInsertIndex(topics);
        topics.add(index, topic);
        int len = 0;
        if (items != null) {
            len = items.size();
            boolean isHasIndex = true;
            // items may begin with a non-topic entry. When items[0] is not a CommunityTopic, the
            // insert is shifted by one. For example, with index 2 and a leading non-topic entry,
            // the topic goes to items position 3, and only if items already has at least 3
            // entries.
            if (len > 0) {
                isHasIndex = items.get(0) instanceof CommunityTopic;
            }
            int isNeedAdd = isHasIndex ? 0 : 1;
            if (len >= index + isNeedAdd) {
                items.add(index + isNeedAdd, topic);
            }
        }

        if (adapter != null) {
            adapter.notifyDataSetChanged();
            // Jumps back to the first row so the new topic can be seen.
            topicList.getRefreshableView().setSelection(0);
        }

    }

    // ===========================================================
    // Methods
    // ===========================================================
    public void resetPaging() {
        loadMode = MODE_TOP;
        readPointer = 0;
        readId = "0";
    }

    /**
     * Board info and topics are requested independently; neither waits for the other.
     */
    public void reload(int mode) {
        fetchSectionInfo();
        fetchTopics();
    }

    private void fetchSectionInfo() {
        addDisposable(DataRepository.getInstance().getSectionInfo(RequestParams.getInstance().getRequestParams(), sectionId, CommunityHelper.resolveSectionCity(section))
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult())
                .subscribeWith(new SectionCallback(this, this)));
    }

    public void fetchTopics() {

        // A zero pointer or a "0" id means the paging state is incomplete, so both are reset and
        // the request starts from the top.
        if ("0".equals(readId) || readPointer == 0) {
            resetPaging();
        }

        // The pointer is sent as "0" when zero and otherwise with six decimals, for example 12.5
        // becomes AppUtils.formatDecimal(12.5, 6). The page size is widened to long.
        addDisposable(DataRepository.getInstance().getSectionTopics(RequestParams.getInstance().getRequestParams(), sectionId, CommunityHelper.resolveSectionCity(section)
                , readPointer == 0 ? "0" : AppUtils.formatDecimal(readPointer, 6), readId, (long) pageSize, "GOOGLE")
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult())
                .subscribeWith(new SectionTopicsCallback(this, this)));

    }

    private void bindSectionInfo() {
        sectionInfoView.setSection(section);
        adapter.setSection(section);
    }

    /**
     * A null section is ignored and the current board is kept.
     */
    private void updateSection(CommunitySection section) {
        if (section != null) {
            this.section = section;
            if (this.section != null && this.section.getName() != null) {
                this.titleView.setText(this.section.getName());
            }
            applySection(this.section);
            bindSectionInfo();
        }
    }

    public void onTopicsLoaded(CommunityTopics topics) {
        if (topics != null) {
            CommunityReadpos resultReadpos = topics.getReadpos();
            // The read position is stored for the next request before the list is changed.
            readPointer = resultReadpos.getPointer();
            readId = resultReadpos.getId();
            ArrayList<CommunityTopic> results = topics.getTopics();
            if (results == null) {
                results = new ArrayList<>();
            }

            // A top load clears both lists, merges this user's pending uploads and removes the
            // end-of-list footer. A bottom load that returns nothing disables pull-up and adds the
            // footer.
            if (loadMode == MODE_TOP) {
                // 下拉刷新，
                items.clear();
                this.topics.clear();
                results = mergeAddedTopics(results);
                removeFooterView();
            } else if (loadMode == MODE_BOTTOM) {
                if (results.size() == 0) {
                    topicList.setMode(PullToRefreshBase.Mode.DISABLED);
                    topicList.getRefreshableView().addFooterView(getFooterView());
                }
            }

            this.topics.addAll(results);

            this.items.addAll(results);

            adapter.notifyDataSetChanged();

            // The empty state is recomputed only for top loads; an empty extra page leaves it
            // unchanged.
            if (loadMode == MODE_TOP) {
                updateEmptyState();
            }

            // The pending scroll is applied once and then cleared; a selection error is only
            // printed.
            if (pendingScrollPosition >= 0) {
                try {
                    topicList.getRefreshableView().setSelection(pendingScrollPosition);
                } catch (Exception ex) {
                    ThrowableExtension.printStackTrace(ex);
                }
                pendingScrollPosition = -1;
            }

        }
    }

    /**
     * No topics: pull is disabled and the no-topic hint is shown. Otherwise the hint is hidden,
     * and pull-up is enabled again unless the footer shows that the end was reached.
     */
    private void updateEmptyState() {
        if (emptyHintView != null) {
            if (this.topics.size() == 0) {
                topicList.setMode(PullToRefreshBase.Mode.DISABLED);
                emptyHintView.showHint(R.drawable.icon_hint_no_topic, R.string.hint_no_topic);
            } else {
                emptyHintView.hideHint();
                if (footerView == null) {
                    // 当从无topic更新到有topic时更新模式
                    topicList.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                }
            }
        }
    }

    /**
     * Pending uploads that match the current user, the board's city code and this sectionId are
     * inserted at the insert index computed before any insertion. Because each one goes to the
     * same index, later ones end up ahead of earlier ones: pending A then B at index 1 gives [x,
     * B, A, ...]. An entry that throws, for example one missing its user or section, is skipped.
     */
    private ArrayList<CommunityTopic> mergeAddedTopics(ArrayList<CommunityTopic> topics) {
        try {
            ArrayList<CommunityAddTopic> addTopics = TopicUploadUtil.getInstance().getTopics();
            int index = AppUtils.getInsertIndex(topics);
            if (addTopics != null && addTopics.size() > 0) {
                int len = addTopics.size();
                for (int i = 0; i < len; i++) {
                    try {
                        CommunityAddTopic addTopic = addTopics.get(i);
                        if (CarOnlineApp.getCommunityUser().getUid().equals(addTopic.getUser().getUid()) &&
                                section.getCitycode().equals(addTopic.getCitycode()) &&
                                addTopic.getSection().getId().equals(sectionId)) {
                            topics.add(index, addTopic.getTopic());
                        }
                    } catch (Exception ex) {
                    }
                }
            }
            // The pending scroll is set only on the first load of a screen opened with a topic;
            // firstLoad is cleared after the first call either way.
            if (getIntent() != null) {
                if (getIntent().getSerializableExtra("topicData") != null) {
                    if (firstLoad) {
                        pendingScrollPosition = index;
                    }
                }
            }
            firstLoad = false;
        } catch (Exception ex) {
        }
        return topics;
    }

    @Override
    protected void onNewIntent(Intent data) {
        super.onNewIntent(data);
        if (data != null) {
            CommunityTopic topic = null;
            try {
                topic = (CommunityTopic) data.getSerializableExtra("topicData");
            } catch (Exception ex) {
            }
            if (topic != null) {
                if (topics != null) {
                    int len = topics.size();
                    int index = 0;
                    for (index = 0; index < len; index++) {
                        if (topics.get(index) != null) {
                            CommunityMark mark = topics.get(index).getMark();
                            if (mark != null) {
                                if (!mark.isTop()) {
                                    break;
                                }
                            } else {
                                break;
                            }
                        } else {
                            index = 0;
                            break;
                        }
                    }
                    // every topic is pinned: insert at the start
                    if (index >= len) {
                        index = 0;
                    }
                    if (topics != null && topics.size() >= index) {
                        topics.add(index, topic);
                    }
                    if (items != null && items.size() >= index) {
                        items.add(index, topic);
                    }
                    updateEmptyState();
                    // The tempTopicIds remapping here runs after the topic has already been
                    // inserted.
                    if (CommunityHelper.tempTopicIds != null) {
                        if (CommunityHelper.tempTopicIds.containsKey(topic.getId())) {
                            if (!AppUtils.isBlank(CommunityHelper.tempTopicIds.get(topic.getId()))) {
                                topic.setId(CommunityHelper.tempTopicIds.get(topic.getId()));
                                topic.setAddTopic(false);
                                topic.setTopicState(CommunityTopicState.SUCCESS);
                                topic.setCreate_time("" + System.currentTimeMillis() / 1000);
                                topic.setDisplay_time("" + System.currentTimeMillis() / 1000);
                            }
                        }
                    }
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                        try {
                            topicList.getRefreshableView().setSelection(index + 1);
                        } catch (Exception ex) {
                            ThrowableExtension.printStackTrace(ex);
                        }
                    }
                }
            }
        }
    }

    /**
     * The footer is created lazily and reused until removeFooterView clears it.
     */
    private View getFooterView() {
        if (footerView == null) {
            footerView = EmptyHintHelper.createFooterView(this);
        }
        return footerView;
    }

    /**
     * Clearing the field lets updateEmptyState re-enable pull-up on the next top load.
     */
    private void removeFooterView() {
        if (footerView != null) {
            topicList.getRefreshableView().removeFooterView(footerView);
            footerView = null;
        }
    }

    @Override
    public void onRefresh() {
        long curTime = System.currentTimeMillis();
        if (!refreshing && curTime - lastRefreshTime > 1000) {
            this.refreshing = true;
            applySection(this.section);
            resetPaging();
            reload(MODE_TOP);
            lastRefreshTime = curTime;
        }
    }

    @Override
    public void onRefreshCompleted() {
        this.refreshing = false;
        applySection(this.section);
    }
}
