/*
 * Lists the community boards for the user's query city. A cached list, read from a file keyed by
 * the query city, is shown at once; then the list is wired for pull-to-refresh in both directions
 * and handed to ViewHelper.refreshDelayed. fetchSections requests a page of boards and subscribes
 * SectionListCallback with this activity. Tapping a board either opens its board page or returns
 * the board as this screen's result, depending on the fromMain extra. SectionAdapter keeps its own
 * list, so data reaches the screen only through its replace, prepend, append and clear methods.
 */
package com.quavivio.app.car.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quavivio.app.car.CarOnlineApp;
import com.quavivio.app.car.R;
import com.quavivio.app.car.RequestParams;
import com.quavivio.app.newbusiness.data.DataRepository;
import com.quavivio.app.newbusiness.data.RxSchedulers;
import com.quavivio.app.newbusiness.model.response.CommunitySection;
import com.quavivio.app.newbusiness.model.response.CommunitySections;
import com.quavivio.app.newbusiness.ui.base.BaseActivityY;
import com.quavivio.app.util.AppUtils;
import com.quavivio.app.util.EmptyHintHelper;
import com.quavivio.app.util.ViewHelper;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

/**
 * 板块分类 页面
 */
public class CommunitySectionListActivity extends BaseActivityY implements View.OnClickListener,
        AdapterView.OnItemClickListener {
    // ===========================================================
    // Constants
    // ===========================================================

    public static final int SECTION_REQUEST_CODE = 1200;

    /**
     * Extra key for the board returned to the caller when the screen was not opened from main.
     */
    public static final String RESULT_SECTION_KEY = "result_section";

    public static InputMethodManager inputMethodManager;

    // ===========================================================
    // Fields
    // ===========================================================
    private TextView leftButton;
    /**
     * Set per instance by onCreate from the launching intent. An intent
     * without the extra sets it to false.
     */
    private boolean fromMain;
    private static final int MODE_REFRESH = 1;
    private static final int MODE_LOAD = 2;
    PullToRefreshListView listView;
    EmptyHintHelper refreshHintView;
    SectionAdapter adapter;
    CommunitySections sections;
    private View footerView;
    int page = 1;

    // ===========================================================
    // activity 创建销毁
    // ===========================================================

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.activity_platelist);

        // fromMain decides whether a tapped board opens its page or is returned as the result.
        if (getIntent() != null) {
            fromMain = getIntent().getBooleanExtra("fromMain", false);
        }

        initViews();
        // initViews must run first because it finds listView, which loadCachedSections gives its
        // adapter.
        loadCachedSections();
        initRefresh();
        initListeners();
        // Runs last, once the adapter and both listeners are attached.
        ViewHelper.refreshDelayed(listView);
    }

    // ===========================================================
    // View的初始化、监听等
    // ===========================================================
    private void initViews() {
        this.leftButton = (TextView) findViewById(R.id.actionbar_left);
        listView = (PullToRefreshListView) findViewById(R.id.search_result_list);

        // title
        TextView title = (TextView) findViewById(R.id.actionbar_title);
        title.setText(R.string.community_sectionlist_title);
    }

    private void initRefresh() {
        // BOTH lets pull-down and pull-up reach SectionListRefreshListener.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        ViewHelper.setupLoadingLabels(listView);
        listView.setOnRefreshListener(new SectionListRefreshListener(this));

        this.refreshHintView = new EmptyHintHelper(this, listView.getRefreshableView());
    }

    private void loadCachedSections() {
        // Each query city has its own cache file. A missing file or any read or cast failure falls
        // back to an empty CommunitySections, so the adapter is always created.
        try {
            CommunitySections cache = (CommunitySections) AppUtils.readObject(this,
                    CarOnlineApp.getCommunityUser().getQuerycity() + "section_list.dat");
            if (cache != null) {
                this.sections = cache;
            } else {
                this.sections = new CommunitySections();
            }
        } catch (Exception ex) {
            this.sections = new CommunitySections();
        }
        this.adapter = new SectionAdapter(this, this.sections.getSections());
        this.listView.setAdapter(this.adapter);
    }

    private void initListeners() {
        this.leftButton.setOnClickListener(this);
        findViewById(R.id.actionbar_right).setVisibility(View.GONE);
        listView.setOnItemClickListener(this);
    }

    private void onQueryChanged(String query) {

    }

    // ===========================================================
    // OnClick
    // ===========================================================

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.actionbar_left:
                finish();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            CommunitySection section = this.adapter.getSection(position - 1);
            if (section != null) {
                if (fromMain) {
                    Intent intent = new Intent(this, CommunitySectionActivityNew.class);
                    intent.putExtra("sectionData", section);
                    AppUtils.startActivity(this, intent);
                } else {
                    Intent dataIntent = new Intent();
                    dataIntent.putExtra(RESULT_SECTION_KEY, section);
                    setResult(RESULT_OK, dataIntent);
                    finish();
                }
            }
        } catch (Exception ex) {
        }
    }

    // ===========================================================
    // 网络请求
    // ===========================================================
    final void fetchSections(double pointer, String id, int pageSize) {
        // The city always comes from the user's query city; a zero pointer is sent as "0",
        // anything else with six decimals.
        addDisposable(DataRepository.getInstance().getSectionList(RequestParams.getInstance().getRequestParams(), CarOnlineApp.getCommunityUser().getQuerycity()
                , pointer == 0 ? "0" : AppUtils.formatDecimal(pointer, 6), id, pageSize)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult())
                .subscribeWith(new SectionListCallback(this, this)));
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    // ===========================================================
    // 内部类
    // ===========================================================
    class SectionAdapter extends BaseAdapter {
        /**
         * The adapter keeps its own copy, so later changes to the list passed to the constructor
         * do not show.
         */
        ArrayList<CommunitySection> sections = new ArrayList<CommunitySection>();
        LayoutInflater inflater = null;


        SectionAdapter(Context context, ArrayList<CommunitySection> sections) {
            if (sections != null) {
                this.sections.addAll(sections);
            }
            this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        public Object getItem(int position) {
            return this.getSection(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }

        public void clear() {
            sections.clear();
            notifyDataSetChanged();
        }

        /**
         * Null clears the list; either way the view is refreshed.
         */
        public void replaceAll(ArrayList<CommunitySection> items) {
            sections.clear();
            if (items != null) {
                sections.addAll(items);
            }
            notifyDataSetChanged();
        }

        /**
         * The new boards go in front in their given order; null is ignored without a refresh.
         */
        public void prependAll(ArrayList<CommunitySection> items) {
            if (items != null) {
                sections.addAll(0, items);
                notifyDataSetChanged();
            }
        }

        public void appendAll(ArrayList<CommunitySection> items) {
            if (items != null) {
                sections.addAll(items);
                notifyDataSetChanged();
            }
        }

        public int getCount() {
            return sections != null ? sections.size() : 0;
        }

        public CommunitySection getSection(int index) {
            // Returns null for negative or too-large indexes instead of throwing.
            return sections != null && index >= 0 && index < sections.size() ? sections.get(index) : null;
        }

        @Override
        public android.view.View getView(int position, android.view.View convertView, android.view.ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = this.inflater.inflate(R.layout.item_platelist, null);
                viewHolder.nameView = (TextView) convertView.findViewById(R.id.item_platelist_name);
                viewHolder.topicCountView = (TextView) convertView.findViewById(R.id.item_platelist_topicnum);
                viewHolder.iconView = (ImageView) convertView.findViewById(R.id.item_platelist_image);
                viewHolder.dividerView = convertView.findViewById(R.id.viewline);
                // The holder is stored under the layout id as tag key, and recycled rows read it
                // back with that key.
                convertView.setTag(R.layout.item_platelist, viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag(R.layout.item_platelist);
            }
            // Unlike getSection, this index is not range-checked; a null entry leaves the recycled
            // row's texts unchanged.
            CommunitySection ps = sections.get(position);
            if (ps != null) {
                viewHolder.nameView.setText(ps.getName());
                viewHolder.topicCountView.setText(String.valueOf(ps.getTopic_count()));
                // An image is requested only when the board has one; the placeholder and the error
                // image are both the default board icon.
                if (!AppUtils.isEmpty(ps.getImg())) {
                    Glide.with(CommunitySectionListActivity.this).load(ps.getImg())
                            .placeholder(R.drawable.community_section_icon).error(R.drawable.community_section_icon)
                            .into(viewHolder.iconView);
                }
            }

            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewHolder.dividerView.getLayoutParams();
            // The divider height is the thin separator dimension in pixels, rounded up, for
            // example 0.75 px becomes 1 px, so it never drops to 0.
            params.height = (int) Math.ceil(getResources().getDimension(R.dimen.seperator_thin));
            viewHolder.dividerView.setLayoutParams(params);

            return convertView;
        }

        private class ViewHolder {
            public TextView nameView;
            public TextView topicCountView;
            public ImageView iconView;
            public View dividerView;
        }
    }

    /**
     * The footer is created lazily and reused until removeFooterView detaches it and clears the
     * field.
     */
    final View getFooterView() {
        if (footerView == null) {
            footerView = EmptyHintHelper.createFooterView(this);
        }
        return footerView;
    }

    final void removeFooterView() {
        if (footerView != null) {
            listView.getRefreshableView().removeFooterView(footerView);
            footerView = null;
        }
    }
}
