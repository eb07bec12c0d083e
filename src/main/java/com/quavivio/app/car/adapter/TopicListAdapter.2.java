package com.quavivio.app.car.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavivio.app.car.R;
import com.quavivio.app.car.bean.CommunityAttrib;
import com.quavivio.app.car.service.ServiceCallbacks;
import com.quavivio.app.car.widget.MTextView;
import com.quavivio.app.car.widget.TopicContentView;
import com.quavivio.app.car.widget.TopicHeaderViewNew;
import com.quavivio.app.newbusiness.model.response.CommunityTopic;
import com.quavivio.app.util.AppUtils;
import com.quavivio.app.util.DisplayUtil;

import java.util.ArrayList;

/**
 * Adapter for the topic feed. Pinned posts (mark sp != 0) and normal posts use different row
 * layouts, and the first normal post after the pinned ones gets a wider divider.
 */
public class TopicListAdapter extends CommunityTopicAdapter2 implements
        ServiceCallbacks.ResultCallback {
    /**
     * Index of the first normal post found so far, or -1 if none yet. It is cleared on every data
     * change so the scan starts over.
     */
    int lastTopIndex = -1;
    private ArrayList<CommunityTopic> topics;

    @Override
    public Object getItem(int position) {
        return getTopic(position);
    }

    public TopicListAdapter(Context context,
                                      ArrayList<CommunityTopic> data) {
        super(context);
        this.context = context;
        this.topics = data;
    }

    @Override
    public int getCount() {
        return topics != null ? topics.size() : 0;
    }

    /**
     * Returns null for any failure, including a null list or an out-of-range position, so callers
     * must null-check.
     */
    public CommunityTopic getTopic(int position) {
        try {
            return topics.get(position);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        // Uses the numeric form of the topic id when a topic exists; otherwise falls back to the
        // position.
        if (topics != null && getTopic(position) != null) {
            return AppUtils.toNumber(getTopic(position).getId());
        } else {
            return position;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is a topic with content and type 1 is anything else. Keep these values below
        // getViewTypeCount().
        CommunityTopic topic = getTopic(position);
        if (topic != null && !TextUtils.isEmpty(topic.getContent())) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public void onResume() {
        this.notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetChanged() {
        // Reset before redrawing; a stale index would stop the wide divider from being drawn
        // again.
        lastTopIndex = -1;
        super.notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (topics == null || topics.size() <= position) {
            return null;
        }
        CommunityTopic topic = topics.get(position);
        if (topic == null) {
            // A null topic hands back the recycled view unchanged.
            return convertView;
        }
        boolean firstNomalPost = false;
        // If the list opens with a normal post there is no pinned block. Recording index 0 keeps
        // every later row from being flagged, because the check below needs position <=
        // lastTopIndex.
        if (position == 0 && topic.getMark() != null && topic.getMark().getSp() == 0) {
            lastTopIndex = position;
        }
        // The first normal post right after the pinned posts gets a wider divider
        try {
            // Flags a row when the previous row is pinned and this one is normal. This happens the
            // first time, or again when scrolling back to it. Example: rows 0 and 1 pinned, row 2
            // normal gives lastTopIndex = 2, and only row 2 is flagged.
            if (position > 0 && (lastTopIndex == -1 || position <= lastTopIndex) && topics.get(position - 1) != null && topics.get(position - 1).getMark() != null
                    && topics.get(position - 1).getMark().getSp() != 0 && topic.getMark() != null && topic.getMark().getSp() == 0) {
                lastTopIndex = position;
                firstNomalPost = true;
            }
        } catch (Exception e) {
        }
        return bindView(convertView, topic, position, firstNomalPost);
    }


    /**
     * Holders are tagged under their own layout id. A recycled view of the other row kind has no
     * such tag, so it is inflated again rather than cast wrongly.
     */
    private View bindView(View view, CommunityTopic topic, int position, boolean firstNomalPost) {
        TopTopicHolder topTopicHolder = null;
        TopicContentHolder topicContentHolder = null;
        if (topic.getMark() != null && topic.getMark().getSp() != 0) {
            if (view != null && view.getTag(R.layout.topic_top_layout) != null) {
                topTopicHolder = (TopTopicHolder) view.getTag(R.layout.topic_top_layout);
            } else {
                topTopicHolder = new TopTopicHolder();
                view = LayoutInflater.from(context).inflate(R.layout.topic_top_layout, null);
                topTopicHolder.typeText = (TextView) view.findViewById(R.id.topicTopType);
                topTopicHolder.contentView = (MTextView) view.findViewById(R.id.textViewTopContent);
                view.setTag(R.layout.topic_top_layout, topTopicHolder);
            }
            CommunityAttrib attrib = topic.getAttrib();
            if (attrib != null) {
                topTopicHolder.contentView.setMText(DisplayUtil.formatTopicText(context,topTopicHolder.contentView, attrib.title), 1);
                // Label 1 shows the pinned badge and label 2 the extension badge. Any other value
                // clears the badge and its background.
                if (attrib.label == 1) {
                    topTopicHolder.typeText.setBackgroundResource(R.drawable.rounded_corners_blue_topic);
                    topTopicHolder.typeText.setText(R.string.topic_top);
                } else if (attrib.label == 2) {
                    topTopicHolder.typeText.setBackgroundResource(R.drawable.rounded_corners_orange_topic);
                    topTopicHolder.typeText.setText(R.string.topic_extension);
                } else {
                    topTopicHolder.typeText.setBackgroundResource(R.color.transparent);
                    topTopicHolder.typeText.setText("");
                }
            } else {
                // Without attributes the row is cleared, so a recycled view shows no old title or
                // badge.
                topTopicHolder.contentView.setMText("");
                topTopicHolder.typeText.setBackgroundResource(R.color.transparent);
                topTopicHolder.typeText.setText("");
            }
        } else {
            if (view != null && view.getTag(R.layout.topic_content_list_item) != null) {
                topicContentHolder = (TopicContentHolder) view.getTag(R.layout.topic_content_list_item);
            } else {
                view = LayoutInflater.from(context).inflate(R.layout.topic_content_list_item, null);
                topicContentHolder = new TopicContentHolder();
                topicContentHolder.divider = view.findViewById(R.id.topLine);
                topicContentHolder.header = (TopicHeaderViewNew) view.findViewById(R.id.topic_header);
                topicContentHolder.content = (TopicContentView) view.findViewById(R.id.topic_content);
                topicContentHolder.content.setInListStatus(true);
                view.setTag(R.layout.topic_content_list_item, topicContentHolder);
            }
            // The divider height is set on every bind because recycled rows may have held the
            // other height.
            if (firstNomalPost) {
                topicContentHolder.divider.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, context.getResources().getDimensionPixelSize(R.dimen.topic_divider)));
            } else {
                topicContentHolder.divider.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, context.getResources().getDimensionPixelSize(R.dimen.line_height1)));
            }
            topicContentHolder.header.setData(topic);
            topicContentHolder.content.setData(topic);
            // New listeners are created on every bind, so each one refers to the topic just bound.
            topicContentHolder.content.setOnPraiseClickListener(new PraiseClickListener(this));
        }
        view.setOnClickListener(new TopicClickListener(this, topic));
        return view;
    }

    static class TopicContentHolder {
        private View divider;
        private TopicHeaderViewNew header;
        private TopicContentView content;
    }

    class TopTopicHolder {
        private TextView typeText;
        private MTextView contentView;
    }
}
