package com.quavivio.app.car.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quavivio.app.car.R;
import com.quavivio.app.car.activity.CommunityEssenceActivity;
import com.quavivio.app.car.bean.CommunityAttrib;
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

/**
 * List adapter over a mixed list of objects in which only CommunityTopic entries get real rows;
 * out-of-range positions and other objects get an empty TextView. getView picks one of two row
 * layouts from the topic's mark, and each layout keeps a holder in the view tag keyed by its
 * layout id. Every row gets a TopicClickListener2 for navigation. onResume marks topics by the
 * current user as listened, and onClick opens the essence screen for the held section.
 */
public class TopicListAdapter3
    extends CommunityTopicAdapter2
    implements View.OnClickListener, DeviceService.ResultCallback {

    public static final String TOPIC_LIST = "topicList";
    public static final String SECTION_DETAIL = "sectionDetail";
    /**
     * This is the caller's list itself, so edits to it show on the next refresh.
     */
    private ArrayList<Object> topics;
    /**
     * Widest content width measured so far, given to every content view so that image grids share
     * one width.
     */
    private int maxGridWidth = 0;
    private CommunitySection section;

    public TopicListAdapter3(Context context, ArrayList<Object> topics) {
        super(context);
        this.context = context;
        this.topics = topics;
    }

    @Override
    public int getCount() {
        return topics != null ? topics.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        Object result = null;
        try {
            // An out-of-range position or a null list gives null instead of throwing.
            result = topics.get(position);
        } catch (Exception e) {
            result = null;
        }
        return result;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View result;
        if (topics == null || topics.size() <= position) {
            result = new TextView(context);
            return result;
        }

        Object object = topics.get(position);
        if(object == null || !(object instanceof CommunityTopic)) {
            result = new TextView(context);
            return result;
        }

        CommunityTopic topic = (CommunityTopic) object;

        // Same test as TopicClickListener2, so the row layout matches the screen that a tap opens.
        if (topic.getMark() != null && topic.getMark().getSp() != 0) {
            result = getTopicTopView(convertView, topic);
        } else {
            result = getTopicView(convertView, topic, position);
        }
        return result;
    }


    private View getTopicTopView(View convertView, CommunityTopic topic) {
        View retval = convertView;
        TopicTag topicTag;
        // Keying the tag by layout id lets a recycled row of the other type be detected and
        // replaced with a freshly inflated one.
        if (retval == null || retval.getTag(R.layout.topic_top_layout) == null) {
            topicTag = new TopicTag();
            retval = LayoutInflater.from(context).inflate(
                    R.layout.topic_top_layout, null);
            topicTag.divider = retval.findViewById(R.id.spTopLine0);
            topicTag.typeView = (TextView) retval
                    .findViewById(R.id.topicTopType);
            topicTag.contentView = (MTextView) retval
                    .findViewById(R.id.textViewTopContent);
            retval.setTag(R.layout.topic_top_layout, topicTag);

        } else {
            topicTag = (TopicTag) retval.getTag(R.layout.topic_top_layout);
        }
        CommunityAttrib attrib = topic.getAttrib();
        if (attrib != null) {
            topicTag.contentView.setMText(DisplayUtil.formatText(context,
                                                                     topicTag.contentView,
                                                                     attrib.title), 1);
            // Label 1 shows the blue top badge, 2 the orange extension badge, and any other value
            // a transparent empty badge.
            if (attrib.label == 1) {
                topicTag.typeView
                        .setBackgroundResource(R.drawable.rounded_corners_blue_topic);
                topicTag.typeView.setText(R.string.topic_top);
            } else if (attrib.label == 2) {
                topicTag.typeView
                        .setBackgroundResource(R.drawable.rounded_corners_orange_topic);
                topicTag.typeView
                        .setText(R.string.topic_extension);
            } else {
                topicTag.typeView.setBackgroundResource(R.color.transparent);
                topicTag.typeView.setText("");
            }

        } else {
            // Clears the text and badge so a recycled view shows nothing from its previous topic.
            topicTag.contentView.setMText("");
            topicTag.typeView.setBackgroundResource(R.color.transparent);
            topicTag.typeView.setText("");
        }
        retval.setOnClickListener(new TopicClickListener2(TopicListAdapter3.this,topic));
        return retval;
    }

    private View getTopicView(View convertView, final CommunityTopic topic,
                              int position) {
        View retval = convertView;
        TopicViewHolder topicViewHolder;
        if (retval == null || retval.getTag(R.layout.topic_adapter_layout) == null) {
            retval = LayoutInflater.from(context).inflate(
                    R.layout.topic_adapter_layout, null);
            topicViewHolder = new TopicViewHolder();
            topicViewHolder.divider = retval.findViewById(R.id.devider);
            topicViewHolder.headerView = (TopicHeaderView) retval
                    .findViewById(R.id.topic_header);
            topicViewHolder.contentView = (TopicContentView) retval
                    .findViewById(R.id.topic_content);
            // These settings are made once, at inflation, and stay with the holder when the row is
            // reused.
            topicViewHolder.headerView.setInListStatus(true);
            topicViewHolder.contentView.setInListStatus(true);
            topicViewHolder.contentView.setSectionLayout(false);
            retval.setTag(R.layout.topic_adapter_layout, topicViewHolder);

        } else {
            topicViewHolder = (TopicViewHolder) retval
                    .getTag(R.layout.topic_adapter_layout);
        }
        // A view not yet laid out reports 0, which keeps the old maximum: measured widths 0, 680,
        // 720, 700 leave maxGridWidth at 0, 680, 720, 720.
        int width = topicViewHolder.contentView.getWidth();
        if (width != 0) {
            if (width > maxGridWidth) {
                maxGridWidth = width;
            }
        }
        topicViewHolder.contentView.setGridViewWidth(maxGridWidth);
        topicViewHolder.headerView.setData(topic, false);
        topicViewHolder.contentView.setData(topic);
        // Tapping praise opens the topic detail, as a tap on a normal row does.
        topicViewHolder.contentView.setOnPraiseClickListener(new TopicPraiseClickListener(TopicListAdapter3.this,topic));
        retval.setOnClickListener(new TopicClickListener2(TopicListAdapter3.this,topic));
        return retval;
    }


    @Override
    public void onResume(){
        // Checks entries from index 1 on, and marks each topic whose user id equals the user
        // field's id with listen 1 before refreshing. Expects user and each topic's user to be
        // non-null.
        String selfUid = user.getUid();
        for(int i = 1; i < topics.size(); i++){
            Object object = topics.get(i);
            if(!(object instanceof CommunityTopic)){
                continue;
            }
            CommunityUser u = ((CommunityTopic)object).getUser();
            String uid = u.getUid();
            if(selfUid.equals(uid)){
                u.setListen(1);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // Only the essence view is handled; other ids do nothing.
        switch (v.getId()) {
            case R.id.section_essense :
                Intent intent = new Intent(context,CommunityEssenceActivity.class);
                intent.putExtra("sectionData",section);
                AppUtils.startActivity(context, intent);
                break;
        }
    }

    /**
     * Holds the views of a normal topic row so that a recycled row skips the lookups.
     */
    static class TopicViewHolder {
        private TopicHeaderView headerView;
        private TopicContentView contentView;
        private View divider;
    }

    class TopicTag {
        private TextView typeView;
        private MTextView contentView;
        private View divider;
    }
}
