/*
 * Shows community topics as list rows in three layouts: a pinned banner for topics whose mark has
 * a nonzero sp, a text row for topics with content, and a picture row for topics with empty
 * content. getItemViewType splits rows into two recycling types by whether content is empty.
 * Within each type, getView then checks the mark to choose between the banner and the normal
 * layout. Holders are cached on views under their layout id, so a recycled view can be checked for
 * the layout it was built from. Each bind attaches a new click listener that opens the topic
 * through AppUtils.
 */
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
import com.quavivio.app.car.service.DeviceService;
import com.quavivio.app.car.widget.MTextView;
import com.quavivio.app.car.widget.PictureMainlyView;
import com.quavivio.app.car.widget.TextMainlyView;
import com.quavivio.app.car.widget.TopicContentView;
import com.quavivio.app.car.widget.TopicHeaderViewNew;
import com.quavivio.app.newbusiness.model.response.CommunityTopic;
import com.quavivio.app.util.AppUtils;
import com.quavivio.app.util.DisplayUtil;

import java.util.ArrayList;

public class TopicListAdapter extends CommunityTopicAdapter2 implements DeviceService.ResultCallback {

    /**
     * This is the caller's list, held by reference, so edits to it show after
     * notifyDataSetChanged.
     */
    private ArrayList<CommunityTopic> topics;

    /**
     * Set back to -1 on every notifyDataSetChanged, including the one triggered from onResume.
     */
    int lastTopIndex = -1;


    public TopicListAdapter(Context context, ArrayList<CommunityTopic> topics) {
        super(context);
        // The click listeners read this context when they open topics.
        this.context = context;
        this.topics = topics;
    }

    @Override
    public int getCount() {
        return topics != null ? topics.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return getTopic(position);
    }

    /**
     * Any exception from the lookup, such as an index out of range or a null list, is swallowed
     * and null is returned.
     */
    public CommunityTopic getTopic(int position) {
        CommunityTopic t = null;
        try{
            t = topics.get(position);
        }catch(Exception e) {
        }
        return t;
    }

    @Override
    public long getItemId(int position) {
        // While a list is set, the id is the topic id converted by AppUtils.toInt, so ids follow
        // topics rather than positions; with no list, the position is used as the id.
        return topics != null ? AppUtils.toInt(getTopic(position).getId()) : position;
    }

    @Override
    public int getViewTypeCount() {
        // getItemViewType returns only 0 or 1, so two types cover every row.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        CommunityTopic data = getTopic(position);
        if(data != null && data instanceof CommunityTopic){
            // Empty content gives type 1 and any other content gives type 0: a topic with content
            // "hi" is 0 and one with "" is 1. A null topic also falls through to 1.
            return TextUtils.isEmpty(data.getContent())?1:0;
        }
        return 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View c = null;
        // A position past the end, or a null list, returns a null view.
        if(topics == null || topics.size() <= position){
            return c;
        }
        int type = getItemViewType(position);
        Object item = topics.get(position);
        // holders are tagged by layout id so each layout keeps its own holder
        switch (type) {
            case 0: // topic with text content
                if(item instanceof  CommunityTopic){
                    CommunityTopic topTopic = (CommunityTopic) item;
                    if (topTopic != null) {
                        // Pinned topics use the banner layout even inside type 0, so a recycled
                        // type-0 view may hold either a banner or a text row. Looking up the tag
                        // by layout id tells the two apart, and a new view is inflated when the
                        // needed holder is absent.
                        if (topTopic.getMark() != null && topTopic.getMark().getSp() != 0) {
                            TopTopicHolder holder;
                            if (convertView != null && convertView.getTag(R.layout.topic_top_layout) != null) {
                                holder = (TopTopicHolder)convertView.getTag(R.layout.topic_top_layout);
                            }else{
                                holder = new TopTopicHolder();
                                // No parent is passed to inflate, so the inflater applies no
                                // layout params to the row's root.
                                convertView = LayoutInflater.from(this.context).inflate(R.layout.topic_top_layout, null);
                                holder.topTypeView = (TextView) convertView.findViewById(R.id.topicTopType);
                                holder.topContentView = (MTextView) convertView.findViewById(R.id.textViewTopContent);
                                convertView.setTag(R.layout.topic_top_layout, holder);
                            }
                            CommunityAttrib attr = topTopic.getAttrib();
                            // The title goes through DisplayUtil.formatText before setMText. Label
                            // 1 shows the top badge, label 2 the extension badge, and any other
                            // value an empty transparent badge.
                            if (attr != null) {
                                holder.topContentView.setMText(DisplayUtil.formatText(context,
                                        holder.topContentView, attr.title), 1);
                                if (attr.label == 1) {
                                    holder.topTypeView.setBackgroundResource(R.drawable.rounded_corners_blue_topic);
                                    holder.topTypeView.setText(R.string.topic_top);
                                }else if(attr.label == 2){
                                    holder.topTypeView.setBackgroundResource(R.drawable.rounded_corners_orange_topic);
                                    holder.topTypeView.setText(R.string.topic_extension);
                                }else {
                                    holder.topTypeView.setBackgroundResource(R.color.transparent);
                                    holder.topTypeView.setText("");
                                }
                            } else {
                                // A topic without attrib clears the title and badge, so a recycled
                                // banner shows nothing from its previous topic.
                                holder.topContentView.setMText("");
                                holder.topTypeView.setBackgroundResource(R.color.transparent);
                                holder.topTypeView.setText("");
                            }
                        }else{
                            TextTopicHolder holder;
                            if (convertView != null && convertView.getTag(R.layout.topic_text_item) != null) {
                                holder = (TextTopicHolder)convertView.getTag(R.layout.topic_text_item);
                                // A reused text row is reset before setData, so the previous
                                // topic's content does not remain.
                                holder.contentView.reset();
                            }else{
                                convertView = LayoutInflater.from(this.context).inflate(
                                        R.layout.topic_text_item, null);
                                holder = new TextTopicHolder();
                                holder.headerView = (TopicHeaderViewNew) convertView
                                        .findViewById(R.id.topic_header);
                                holder.contentView = (TextMainlyView) convertView
                                        .findViewById(R.id.topic_content);
                                convertView.setTag(R.layout.topic_text_item, holder);
                            }
                            // Header and body are filled from the same topic on every bind,
                            // whether the row is new or reused.
                            holder.headerView.setData(topTopic);
                            holder.contentView.setData(topTopic);
                        }
                        // A new listener is created on each bind so that it holds the topic now
                        // shown; banner rows and text rows of type 0 both use
                        // TextTopicClickListener.
                        convertView.setOnClickListener(new TextTopicClickListener(this, topTopic));
                        c = convertView;
                    }
                }
                break;

            case 1: // topic without text content
                if(item instanceof  CommunityTopic) {
                    CommunityTopic topTopic = (CommunityTopic) item;
                    if (topTopic != null) {
                        // Banner handling matches type 0; only topics that are not pinned get the
                        // picture layout.
                        if (topTopic.getMark() != null && topTopic.getMark().getSp() != 0) {
                            TopTopicHolder holder;
                            if (convertView != null && convertView.getTag(R.layout.topic_top_layout) != null) {
                                holder = (TopTopicHolder)convertView.getTag(R.layout.topic_top_layout);
                            }else{
                                holder = new TopTopicHolder();
                                convertView = LayoutInflater.from(this.context).inflate(R.layout.topic_top_layout, null);
                                holder.topTypeView = (TextView) convertView.findViewById(R.id.topicTopType);
                                holder.topContentView = (MTextView) convertView.findViewById(R.id.textViewTopContent);
                                convertView.setTag(R.layout.topic_top_layout, holder);
                            }
                            CommunityAttrib attr = topTopic.getAttrib();
                            if (attr != null) {
                                holder.topContentView.setMText(DisplayUtil.formatText(context,
                                        holder.topContentView, attr.title), 1);
                                if (attr.label==1) {
                                    holder.topTypeView.setBackgroundResource(R.drawable.rounded_corners_blue_topic);
                                    holder.topTypeView.setText(R.string.topic_top);
                                }else if(attr.label == 2){
                                    holder.topTypeView.setBackgroundResource(R.drawable.rounded_corners_orange_topic);
                                    holder.topTypeView.setText(R.string.topic_extension);
                                }else {
                                    holder.topTypeView.setBackgroundResource(R.color.transparent);
                                    holder.topTypeView.setText("");
                                }
                            } else {
                                holder.topContentView.setMText("");
                                holder.topTypeView.setBackgroundResource(R.color.transparent);
                                holder.topTypeView.setText("");
                            }
                        }else{
                            PictureTopicHolder holder;
                            if (convertView != null && convertView.getTag(R.layout.topic_picture_item) != null) {
                                holder = (PictureTopicHolder)convertView.getTag(R.layout.topic_picture_item);
                                // The previous topic's pictures are cleared before the reused row
                                // is filled again.
                                holder.pictureView.clearPictures();
                            }else{
                                convertView = LayoutInflater.from(this.context).inflate(
                                        R.layout.topic_picture_item, null);
                                holder = new PictureTopicHolder();
                                holder.headerView = (TopicHeaderViewNew) convertView
                                        .findViewById(R.id.topic_header2);
                                holder.pictureView = (PictureMainlyView) convertView
                                        .findViewById(R.id.topic_content2);
                                convertView.setTag(R.layout.topic_picture_item, holder);
                            }
                            holder.headerView.setData(topTopic);
                            holder.pictureView.setData(topTopic);
                        }
                        // Type-1 rows, whether banner or picture, use PictureTopicClickListener.
                        convertView.setOnClickListener(new PictureTopicClickListener(this, topTopic));
                        c = convertView;
                    }
                }
                break;
        }
        return c;
    }

    @Override
    public void onResume() {
        // Refreshes all rows through the overridden notifyDataSetChanged, which also resets
        // lastTopIndex.
        this.notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetChanged() {
        lastTopIndex = -1;
        super.notifyDataSetChanged();
    }

    private View bindView(View view, CommunityTopic topic, int position, boolean firstNomalPost) {
        TopTopicHolder topTopicHolder = null;
        TopicContentHolder topicContentHolder = null;
        if (topic.getMark() != null && topic.getMark().getSp() != 0) {
            if (view != null && view.getTag(R.layout.topic_top_layout) != null) {
                topTopicHolder = (TopTopicHolder) view.getTag(R.layout.topic_top_layout);
            } else {
                topTopicHolder = new TopTopicHolder();
                view = LayoutInflater.from(context).inflate(R.layout.topic_top_layout, null);
                topTopicHolder.topTypeView = (TextView) view.findViewById(R.id.topicTopType);
                topTopicHolder.topContentView = (MTextView) view.findViewById(R.id.textViewTopContent);
                view.setTag(R.layout.topic_top_layout, topTopicHolder);
            }
            CommunityAttrib attrib = topic.getAttrib();
            if (attrib != null) {
                topTopicHolder.topContentView.setMText(DisplayUtil.formatText(context,topTopicHolder.topContentView, attrib.title), 1);
                if (attrib.label == 1) {
                    topTopicHolder.topTypeView.setBackgroundResource(R.drawable.rounded_corners_blue_topic);
                    topTopicHolder.topTypeView.setText(R.string.topic_top);
                } else if (attrib.label == 2) {
                    topTopicHolder.topTypeView.setBackgroundResource(R.drawable.rounded_corners_orange_topic);
                    topTopicHolder.topTypeView.setText(R.string.topic_extension);
                } else {
                    topTopicHolder.topTypeView.setBackgroundResource(R.color.transparent);
                    topTopicHolder.topTypeView.setText("");
                }
            } else {
                topTopicHolder.topContentView.setMText("");
                topTopicHolder.topTypeView.setBackgroundResource(R.color.transparent);
                topTopicHolder.topTypeView.setText("");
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
            if (firstNomalPost) {
                topicContentHolder.divider.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, context.getResources().getDimensionPixelSize(R.dimen.topic_divider)));
            } else {
                topicContentHolder.divider.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, context.getResources().getDimensionPixelSize(R.dimen.line_height1)));
            }
            topicContentHolder.header.setData(topic);
            topicContentHolder.content.setData(topic);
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

    /**
     * Views of a text topic row, cached under topic_text_item.
     */
    static class TextTopicHolder {
        private TopicHeaderViewNew headerView;
        private TextMainlyView contentView;
    }

    /**
     * Views of a picture topic row, cached under topic_picture_item.
     */
    static class PictureTopicHolder {
        private TopicHeaderViewNew headerView;
        private PictureMainlyView pictureView;
    }

    /**
     * Views of a pinned-topic banner, shared by both view types and cached under topic_top_layout.
     */
    class TopTopicHolder {
        private TextView topTypeView;
        private MTextView topContentView;
    }

}
