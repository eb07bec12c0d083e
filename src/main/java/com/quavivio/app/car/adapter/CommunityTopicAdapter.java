/*
 * Adapter that renders a plain list of community topics, with one inflated card per topic holding
 * a header view and a content view. getView reuses cards through a holder stored in the view tag
 * and styles the first row differently from the rest. It also records the widest measured content
 * width so that grids in later rows share that width. The mode chosen at construction changes the
 * header only when it is MODE_IN_LIST. updateFollowState marks every topic whose author matches
 * the inherited user's uid as followed, then refreshes the list.
 */
package com.quavivio.app.car.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.quavivio.app.car.R;
import com.quavivio.app.car.widget.TopicContentView;
import com.quavivio.app.car.widget.TopicHeaderView;
import com.quavivio.app.newbusiness.model.response.CommunityTopic;
import com.quavivio.app.newbusiness.model.response.CommunityUser;
import com.quavivio.app.util.AppUtils;

import java.util.ArrayList;

public class CommunityTopicAdapter extends CommunityTopicAdapter2 {
	public static final int MODE_DEFAULT = 0;
	public static final int MODE_ALTERNATE = 1;
	public static final int MODE_IN_LIST = 2;
	private ArrayList<CommunityTopic> topics;
	private int mode = MODE_DEFAULT;

	/**
	 * Largest non-zero width reported by any content view. It only grows, and it stays 0 until a
	 * laid-out view reports a width.
	 */
	private int maxGridWidth = 0;

	public CommunityTopicAdapter(Context context,
			ArrayList<CommunityTopic> topics, int mode) {
		super(context);
		this.context = context;
		this.topics = topics;
		this.mode = mode;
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
	 * Returns null instead of throwing when topics is null or the position is out of range,
	 * because any exception from the lookup is swallowed.
	 */
	public CommunityTopic getTopic(int position) {
		CommunityTopic topic = null;

		try {
			topic = topics.get(position);
		} catch (Exception ignore) {
		}
		return topic;
	}

	@Override
	public long getItemId(int position) {
		// When the list is present, the id comes from the topic's own id converted by
		// AppUtils.toLong; only a null list falls back to the position.
		return topics != null ? AppUtils.toLong(getTopic(position).getId())
				: position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		TopicViewHolder holder = null;
		// Positions past the end, or a null list, produce a null view.
		if (topics != null && topics.size() > position) {
			CommunityTopic topic = topics.get(position);
			topic.getUser();

			if (convertView == null) {
				view = LayoutInflater.from(context).inflate(
						R.layout.topic_adapter_layout, null);
				holder = new TopicViewHolder();
				holder.rootView = view.findViewById(R.id.root_view);
				holder.divider = view.findViewById(R.id.devider);
				holder.header = (TopicHeaderView) view.findViewById(R.id.topic_header);
				holder.content = (TopicContentView) view.findViewById(R.id.topic_content);
				holder.content.setSectionLayout(false);
				holder.content.setBottomLayoutFlag(2);
				view.setTag(holder);
			} else {
				holder = (TopicViewHolder) convertView.getTag();
				view = convertView;
			}
			// Row 0 gets the thin separator height and the bottom-rounded background, while every
			// later row gets a padding-height gap and the fully rounded background. Both branches
			// set both values because a recycled card may carry the other style.
			if(position == 0){
				holder.divider.setLayoutParams(new LinearLayout.LayoutParams(
								android.view.ViewGroup.LayoutParams.MATCH_PARENT,
								context.getResources()
								.getDimensionPixelSize(
										R.dimen.seperator_thin)));
				holder.rootView
				.setBackgroundResource(R.drawable.rounded_topic_list_item_bg_bottom);
			}else{
				holder.divider.setLayoutParams(new LinearLayout.LayoutParams(
								android.view.ViewGroup.LayoutParams.MATCH_PARENT,
								context.getResources()
								.getDimensionPixelSize(
										R.dimen.padding)));	
				holder.rootView.setBackgroundResource(R.drawable.rounded_topic_list_item_bg);
			}
			
			// A new listener is created on each bind so the click opens the topic now shown, even
			// when the card was recycled from another position.
			view.setOnClickListener(new TopicCardClickListener(this, topic));
			
			// A view that has not been laid out yet reports width 0, which is ignored. For
			// example, widths 0, 700 and 680 in turn leave maxGridWidth at 700 for all later
			// binds.
			int width = holder.content.getWidth();
			if (width != 0 && width > maxGridWidth) {
				maxGridWidth = width;
			}
			holder.content.setGridViewWidth(maxGridWidth);
			holder.header.setData(topic, false);
			if (mode == MODE_IN_LIST) {
				holder.header.setInListStatus(true);
				holder.header.setRightButtonType(30);
			}
			holder.content.setData(topic);
		} else {
			view = null;
		}
		return view;
	}

	@Override
	public void updateFollowState() {
		CommunityUser tuser = null;
		final String uid = this.user.getUid();
		for (int i = 0; i < topics.size(); i++) {
			tuser = topics.get(i).getUser();
			if (uid.equals(tuser.getUid())) {
				tuser.setListen(1);
			}
		}
		notifyDataSetChanged();
	}
	
	static class TopicViewHolder {
		private View rootView;

		private View divider;

		private TopicHeaderView header;

		private TopicContentView content;
	}
}
