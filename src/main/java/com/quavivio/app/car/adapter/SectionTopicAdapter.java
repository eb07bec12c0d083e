/*
 * Renders a board's mixed list: CommunityTopic entries become rows, and any other or null entry
 * becomes an empty TextView. Topics whose mark has a non-zero sp use the compact pinned layout
 * with a pinned or promoted label. Other topics use the full header-and-content layout. getView
 * inspects the neighbouring entries to choose a top line and a background shape, so consecutive
 * topics join into one block. Every topic row opens its topic when tapped. release unregisters
 * from DeviceService and drops the list, after which getCount is 0.
 */
package com.quavivio.app.car.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavivio.app.car.R;
import com.quavivio.app.car.activity.CommunityEssenceActivity;
import com.quavivio.app.car.bean.CommunityAttrib;
import com.quavivio.app.car.bean.CommunityMark;
import com.quavivio.app.car.service.DeviceService;
import com.quavivio.app.car.widget.MTextView;
import com.quavivio.app.car.widget.TopicContentView;
import com.quavivio.app.car.widget.TopicHeaderView;
import com.quavivio.app.newbusiness.model.response.CommunitySection;
import com.quavivio.app.newbusiness.model.response.CommunityTopic;
import com.quavivio.app.newbusiness.model.response.CommunityUser;
import com.quavivio.app.util.AppUtils;
import com.quavivio.app.util.DisplayUtil;

import java.util.ArrayList;

public class SectionTopicAdapter extends CommunityTopicAdapter2 implements View.OnClickListener,
        DeviceService.ResultCallback {

    public final static String KEY_TOPIC_LIST = "topicList";
    public final static String KEY_SECTION_DETAIL = "sectionDetail";

    /**
     * Entries may be topics, null, or any other object; only topics get real rows.
     */
    private ArrayList<Object> items;
    private CommunitySection section;
    /**
     * The largest non-zero content width seen so far; it only grows and is handed to every full
     * row's grid.
     */
    private int maxGridWidth = 0;

    public SectionTopicAdapter(Context context, ArrayList<Object> items) {
        super(context);
        this.context = context;
        // The list is kept by reference, so the caller's changes show up after
        // notifyDataSetChanged.
        this.items = items;
    }

    /** The board whose essence the board header's essence entry opens. */
    public void setSection(CommunitySection section) {
        this.section = section;
    }

    /** Lets go of the list and the request callbacks (the page is closing). */
    public void release() {
        DeviceService.getInstance(context).unregisterCallback(this);
        items = null;
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // A null list or an out-of-range position throws inside the try and yields null.
        Object object = null;
        try {
            object = items.get(position);
        } catch (Exception e) {
        }

        return object;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Positions past the end of the list get a blank TextView.
        if (items != null && items.size() > position) {
            Object obj = items.get(position);
            if (obj == null || !(obj instanceof CommunityTopic)) {
                // A new blank view is created each time, discarding any recycled view.
                convertView = new TextView(context);
            } else {
                final CommunityTopic topic = (CommunityTopic) obj;
                if (topic != null) {
                    int topFlag = 0;// 1表示上一项也是帖子
                    int bottomType = 0;// 背景样式：0圆角，1底部圆角，2白色
                    // For a pinned row, topFlag becomes 1 when the previous entry is null or a
                    // topic. bottomType becomes 2 when the next entry is not a topic or is another
                    // pinned topic, and 1 when it is a normal topic. The last row keeps 0. Example
                    // for [header, A pinned, B pinned, C normal]: A gets top 0 and bottom 2, and B
                    // gets top 1 and bottom 1.
                    if (topic.getMark() != null && topic.getMark().getSp() != 0) {
                        // A null previous entry counts as a topic here, while the normal-row rule
                        // below does not count it as a non-topic.
                        boolean needTopLine = (position != 0 && (items.get(position - 1) == null || (items
                                .get(position - 1) instanceof CommunityTopic)));
                        if (needTopLine) {
                            topFlag = 1;
                        }
                        if (position < getCount() - 1) {
                            if (items.get(position + 1) == null
                                    || !(items.get(position + 1) instanceof CommunityTopic)) {
                                bottomType = 2;
                            } else {
                                CommunityMark mark = ((CommunityTopic) items.get(position + 1)).getMark();
                                bottomType = (mark != null && mark.getSp() != 0) ? 2 : 1;
                            }
                        }
                    } else {
                        // A normal row gets bottomType 1 when it is first or follows a non-null
                        // non-topic entry, and 0 otherwise. For [header, C, D], C gets 1 and D
                        // gets 0.
                        boolean needPadding = (position == 0 || (items.get(position - 1) != null && !(items
                                .get(position - 1) instanceof CommunityTopic)));
                        if (needPadding) {
                            bottomType = 1;
                        }
                    }
                    convertView = buildRowView(convertView, topic, position, bottomType, topFlag);
                }
            }
        } else {
            convertView = new TextView(context);
        }
        return convertView;
    }

    /**
     * Builds or reuses the row for one topic; the pinned or normal choice uses the same mark test
     * as getView.
     */
    private View buildRowView(View convertView, CommunityTopic topic, int position, int bottomType,
            int topFlag) {
        View rootView = null;
        if (topic.getMark() != null && topic.getMark().getSp() != 0) {
            TopTopicHolder topHolder = null;
            // The holder is stored under the layout id as tag key, so a recycled view of the other
            // kind (or a blank TextView) is not reused and a new row is inflated instead.
            if (convertView != null && convertView.getTag(R.layout.topic_top_layout) != null) {
                topHolder = (TopTopicHolder) convertView.getTag(R.layout.topic_top_layout);
                rootView = convertView;
            } else {
                topHolder = new TopTopicHolder();
                rootView = LayoutInflater.from(context).inflate(R.layout.topic_top_layout, null);
                topHolder.rootView = rootView.findViewById(R.id.root_view);
                topHolder.topLine0 = rootView.findViewById(R.id.spTopLine0);
                topHolder.topLine1 = rootView.findViewById(R.id.spTopLine1);
                topHolder.typeView = (TextView) rootView.findViewById(R.id.topicTopType);
                topHolder.contentView = (MTextView) rootView.findViewById(R.id.textViewTopContent);
                rootView.setTag(R.layout.topic_top_layout, topHolder);
            }

            // Shows topLine1 when another topic sits above, and topLine0 otherwise.
            if (topFlag == 1) {
                topHolder.topLine0.setVisibility(View.GONE);
                topHolder.topLine1.setVisibility(View.VISIBLE);
            } else {
                topHolder.topLine0.setVisibility(View.VISIBLE);
                topHolder.topLine1.setVisibility(View.GONE);
            }

            // 1 picks the bottom-rounded background, 2 plain white, and anything else the fully
            // rounded background.
            if (bottomType == 1) {
                topHolder.rootView.setBackgroundResource(R.drawable.rounded_topic_list_item_bg_bottom);
            } else if (bottomType == 2) {
                topHolder.rootView.setBackgroundResource(R.color.white);
            } else {
                topHolder.rootView.setBackgroundResource(R.drawable.rounded_topic_list_item_bg);
            }
            CommunityAttrib attrib = topic.getAttrib();
            // When attrib is missing, the title and label are cleared so a recycled row shows
            // nothing from its previous topic.
            if (attrib != null) {
                topHolder.contentView.setMText(
                        DisplayUtil.formatText(context, topHolder.contentView, attrib.title), 1);
                // 显示置顶或推广图标
                if (attrib.label == 1) {
                    // Label 1 shows the pinned badge and label 2 the promoted badge; other values
                    // clear the badge.
                    topHolder.typeView.setBackgroundResource(R.drawable.rounded_corners_zhiding_topic);
                    topHolder.typeView.setText(R.string.topic_top);
                } else if (attrib.label == 2) {
                    topHolder.typeView.setBackgroundResource(R.drawable.rounded_corners_tuiguang_topic);
                    topHolder.typeView.setText(R.string.topic_extension);
                } else {
                    topHolder.typeView.setBackgroundResource(R.color.transparent);
                    topHolder.typeView.setText("");
                }
            } else {
                topHolder.contentView.setMText("");
                topHolder.typeView.setBackgroundResource(R.color.transparent);
                topHolder.typeView.setText("");
            }
        } else {
            NormalTopicHolder normalHolder = null;
            if (convertView != null && convertView.getTag(R.layout.topic_adapter_layout) != null) {
                normalHolder = (NormalTopicHolder) convertView.getTag(R.layout.topic_adapter_layout);
                rootView = convertView;
            } else {
                rootView = LayoutInflater.from(context).inflate(R.layout.topic_adapter_layout, null);
                normalHolder = new NormalTopicHolder();
                normalHolder.rootView = rootView.findViewById(R.id.root_view);
                normalHolder.divider = rootView.findViewById(R.id.devider);
                normalHolder.headerView = (TopicHeaderView) rootView.findViewById(R.id.topic_header);
                normalHolder.contentView = (TopicContentView) rootView.findViewById(R.id.topic_content);
                normalHolder.headerView.setInListStatus(true);
                normalHolder.contentView.setInListStatus(true);
                normalHolder.contentView.setSectionLayout(false);
                rootView.setTag(R.layout.topic_adapter_layout, normalHolder);
            }
            // The divider is thin for bottomType 1 and padding-high for the other two types.
            if (bottomType == 1) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        context.getResources().getDimensionPixelSize(R.dimen.seperator_thin));
                normalHolder.divider.setLayoutParams(params);
                normalHolder.rootView.setBackgroundResource(R.drawable.rounded_topic_list_item_bg_bottom);
            } else if (bottomType == 2) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        context.getResources().getDimensionPixelSize(R.dimen.padding));
                normalHolder.divider.setLayoutParams(params);
                normalHolder.rootView.setBackgroundResource(R.color.white);
            } else {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        context.getResources().getDimensionPixelSize(R.dimen.padding));
                normalHolder.divider.setLayoutParams(params);
                normalHolder.rootView.setBackgroundResource(R.drawable.rounded_topic_list_item_bg);
            }
            // A content view that has not been laid out reports 0, so until some row has been
            // measured the grid is given 0.
            int gridWidth = normalHolder.contentView.getWidth();
            if (gridWidth != 0 && gridWidth > maxGridWidth) {
                maxGridWidth = gridWidth;
            }
            normalHolder.contentView.setGridViewWidth(maxGridWidth);
            normalHolder.headerView.setData(topic, false);
            normalHolder.contentView.setData(topic);
            // The content view's praise control here opens the topic rather than sending a praise.
            normalHolder.contentView.setOnPraiseClickListener(new SectionTopicClickListener(this, topic));
        }
        // The whole row opens the topic, pinned or normal, through SectionTopicItemClickListener.
        rootView.setOnClickListener(new SectionTopicItemClickListener(this, topic));
        return rootView;
    }

    @Override
    public void onResume() {
        // Marks every topic written by the current user as listened, starting at index 1 so entry
        // 0 is never checked. It assumes user, items and each topic's user are set, then redraws.
        String uid = user.getUid();
        for (int i = 1; i < items.size(); i++) {
            Object obj = items.get(i);
            if (obj instanceof CommunityTopic) {
                CommunityTopic topic = (CommunityTopic) obj;
                CommunityUser u = topic.getUser();
                if (uid.equals(u.getUid())) {
                    u.setListen(1);
                }
            }

        }
        notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            // Only the essence entry is handled: it opens CommunityEssenceActivity with the board
            // stored by setSection under "sectionData". Any other id is ignored.
            case R.id.section_essense:
                // 点击精华
                intent = new Intent(context, CommunityEssenceActivity.class);
                intent.putExtra("sectionData", section);
                AppUtils.startActivity(context, intent);
                break;
            default:
                break;
        }
    }

    class TopTopicHolder {
        private View rootView;
        private View topLine0;
        private View topLine1;
        private TextView typeView;
        private MTextView contentView;
    }

    static class NormalTopicHolder {
        private View rootView;
        private View divider;
        private TopicHeaderView headerView;
        private TopicContentView contentView;
    }
}
