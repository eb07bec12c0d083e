/*
 * Renders a user's own topics as a timeline, one TopicContentView row per topic beside a date
 * column. getView gives topics without a user the profile user, sizes the top line, and splits the
 * formatted creation time into month and day. It then wires ListTopicClickListener to open the
 * topic, and ListPraiseClickListener, which writes the row, topic and request id into this
 * adapter's package fields. The grid width passed to the rows follows the widest content view
 * measured so far.
 */
package com.quavivio.app.car.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavivio.app.car.R;
import com.quavivio.app.car.service.DeviceService;
import com.quavivio.app.car.widget.TopicContentView;
import com.quavivio.app.newbusiness.model.response.CommunityTopic;
import com.quavivio.app.newbusiness.model.response.CommunityUser;
import com.quavivio.app.util.AppUtils;
import com.quavivio.app.util.DateUtil2;

import java.util.ArrayList;

/**
 * 帖子列表(个人中心)适配器.
 */
public class TopicListAdapter2 extends CommunityTopicAdapter2 implements
        DeviceService.ResultCallback {
    /**
     * Kept by reference; getView writes the profile user into topics that lack one.
     */
    private ArrayList<CommunityTopic> topics;
    private int maxGridWidth = 0;
    /** the row and topic of the praise on its way, and its request */
    TopicContentView contentView;
    CommunityTopic topic;
    /**
     * -1 until the first praise is sent from a row.
     */
    int requestId = -1;
    /**
     * Fetched once here and handed to AppUtils.praiseTopic by ListPraiseClickListener.
     */
    DeviceService service;

    public TopicListAdapter2(Context context, ArrayList<CommunityTopic> topics, CommunityUser user) {
        super(context);
        this.context = context;
        this.topics = topics;
        this.user = user;
        this.service = DeviceService.getInstance(context);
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
     * 获取指定位置的帖子.
     *
     * @param position 位置
     * @return 指定位置的帖子
     */
    public CommunityTopic getTopic(int position) {
        CommunityTopic topic = null;
        // A null list or an out-of-range position throws inside the try and yields null.
        try {
            topic = topics.get(position);
        } catch (Exception e) {
        }

        return topic;
    }

    @Override
    public long getItemId(int position) {
        // Uses the topic's id converted by AppUtils.toInt when a topic exists, and falls back to
        // the position otherwise.
        return (topics != null && (getTopic(position) != null) ? AppUtils.toInt(getTopic(position).getId()) : position);
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        TopicViewHolder viewHolder = null;

        if (topics != null && topics.size() > position) {
            final CommunityTopic topic = topics.get(position);
            // Fills the missing author with the profile owner, editing the topic in the shared
            // list.
            if (topic.getUser() == null) {
                topic.setUser(user);
            }

            // The timeline settings of the content view are applied once per inflated view and
            // then survive recycling.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.personal_topic_adapter_layout, null);
                viewHolder = new TopicViewHolder();
                viewHolder.lineView = convertView.findViewById(R.id.line);

                viewHolder.timeMonthView = (TextView) convertView.findViewById(R.id.time_tv0);
                viewHolder.timeDayView = (TextView) convertView.findViewById(R.id.time_tv1);

                viewHolder.contentView = (TopicContentView) convertView.findViewById(R.id.topic_content);
                viewHolder.contentView.setTimeShaft(true);
                viewHolder.contentView.setSetionPrefixView(context.getString(R.string.published_in));
                viewHolder.contentView.setSectionLayout(true);
                viewHolder.contentView.setBottomLayoutFlag(2);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (TopicViewHolder) convertView.getTag();
            }

            // The first row's top line is topic_horizon_padding high; later rows get the thin
            // separator height.
            if (position == 0) {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, context.getResources()
                        .getDimensionPixelSize(R.dimen.topic_horizon_padding));
                viewHolder.lineView.setLayoutParams(params);
            } else {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, context.getResources()
                        .getDimensionPixelSize(R.dimen.seperator_thin));
                viewHolder.lineView.setLayoutParams(params);
            }

            convertView.setOnClickListener(new ListTopicClickListener(this, topic));

            // Unlike SectionTopicAdapter, a width of 0 is never passed on, so rows keep their own
            // grid width until one row has been measured.
            int gridWidth = viewHolder.contentView.getWidth();
            if (gridWidth != 0 && gridWidth > maxGridWidth) {
                maxGridWidth = gridWidth;
            }
            if (maxGridWidth > 0) {
                viewHolder.contentView.setGridViewWidth(maxGridWidth);
            }
            // Only the part before the first space is used. For "03-15 10:20" that is "03-15", so
            // the month view gets toInt("03") = 3 and the day view gets "15" in the large size.
            String ftime = DateUtil2.formatTimestampString(topic.getCreate_time());

            if (ftime.contains(" ")) {
                String time = ftime.substring(0, ftime.indexOf(" "));
                if (time.contains("-")) {
                    int index = time.indexOf("-");

                    viewHolder.timeMonthView.setVisibility(View.VISIBLE);
                    viewHolder.timeMonthView.setText(context.getString(R.string.month_formatter,
                            AppUtils.toInt(time.substring(0, index))));

                    viewHolder.timeDayView.setVisibility(View.VISIBLE);
                    viewHolder.timeDayView.setText(time.substring(index + 1));
                    viewHolder.timeDayView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.text_xxl));
                } else {
                    // Without a hyphen the whole date part goes into the day view at normal size,
                    // with the month hidden.
                    viewHolder.timeMonthView.setVisibility(View.GONE);

                    viewHolder.timeDayView.setVisibility(View.VISIBLE);
                    viewHolder.timeDayView.setText(time);
                    viewHolder.timeDayView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.text));
                }
            } else {
                // A time string with no space shows the fixed today label.
                viewHolder.timeMonthView.setVisibility(View.GONE);

                viewHolder.timeDayView.setVisibility(View.VISIBLE);
                viewHolder.timeDayView.setText("今天");
                viewHolder.timeDayView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.text));
            }

            viewHolder.contentView.setData(topic);
            // A new listener is made on each bind so it captures this holder and the topic now
            // shown.
            viewHolder.contentView.setOnPraiseClickListener(new ListPraiseClickListener(this, viewHolder, topic));
        } else {
            convertView = null;
        }
        return convertView;
    }

    static class TopicViewHolder {
        private View lineView;
        private TextView timeMonthView, timeDayView;
        TopicContentView contentView;
    }
}
