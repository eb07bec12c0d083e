/*
 * Provides the topic-feed form of the red-packet view, with a background, a range label and a
 * tappable location label. setData binds one packet: it records the packet's id and marks it sent,
 * then picks the background and range text from the allocation range. The location label shows
 * only when the packet has both a range and non-zero coordinates. Tapping that label opens the map
 * for the packet.
 */
package com.quavivio.app.redpacket.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavivio.app.car.R;
import com.quavivio.app.redpacket.util.RangeFormatter;
import com.quavivio.app.redpacket.util.RedPacketExtendInfo;
import com.quavivio.app.redpacket.util.RedPacketInfo;

public class RedPacketTopicView extends RedPacketBaseView {

	private TextView locationView;
	private TextView rangeView;
	private ImageView backgroundView;

	public RedPacketTopicView(Context context, String room_id) {
		this(context, null, room_id);
	}

	public RedPacketTopicView(Context context, AttributeSet attrs) {
		// This constructor takes no room id and passes the string "0" as the room id.
		this(context, attrs, "0");
	}

	public RedPacketTopicView(Context context, AttributeSet attrs, String room_id) {
		this(context, attrs, 0, room_id);
	}

	public RedPacketTopicView(Context context, AttributeSet attrs, int defStyle, String room_id) {
		super(context, attrs, defStyle, room_id);
	}

	@Override
	protected void initViews() {
		rootView = inflater.inflate(R.layout.redpacket_topic_view, RedPacketTopicView.this);
		backgroundView = (ImageView) rootView.findViewById(R.id.rp_topic_bg);
		rangeView = (TextView) rootView.findViewById(R.id.range);
		locationView = (TextView) rootView.findViewById(R.id.location);
	}

	public void setRange(String range) {
		rangeView.setText(range);
	}

	private void setRangeVisibility(boolean isVisible) {
		if (isVisible) {
			rangeView.setVisibility(View.VISIBLE);
		} else {
			rangeView.setVisibility(View.GONE);
		}

	}

	public void setLocation(String location_name) {
		locationView.setText(location_name);
	}

	public void setLocation(int resId) {
		locationView.setText(resId);
	}

	public void setLocationVisibility(boolean isVisible) {
		if (isVisible) {
			locationView.setVisibility(View.VISIBLE);
		} else {
			locationView.setVisibility(View.GONE);
		}
	}

	public void setLocationOnClickListener(OnClickListener listener) {
		if (listener != null) {
			locationView.setOnClickListener(listener);
		}
	}

	/**
	 * info must be non-null. Its id and sent flag reach the base view before any child view is
	 * touched.
	 */
	public void setData(RedPacketInfo info) {
		this.redPacketInfo = info;
		setRedPacketId(info.getRedpacket_id());
		setRedPacketSended(true);
		// A range of 0 picks the no-range background and hides the label. Any other value is
		// formatted by RangeFormatter into the range string.
		if (info.getAlloc_range() == 0) {
			backgroundView.setImageResource(R.drawable.topic_recpacket_no_range);
			setRangeVisibility(false);
		} else {

			backgroundView.setImageResource(R.drawable.topic_redpacket_with_range);
			setRangeVisibility(true);
			String range = context.getString(R.string.redpacket_view_range_limit,
					RangeFormatter.formatRange(context, info.getAlloc_range()));
			setRange(range);
		}
		RedPacketExtendInfo extendInfo = info.getExtend_item();
		// Both coordinates start at 0 and are parsed only when the extend item has both strings. A
		// non-numeric string makes Double.valueOf throw NumberFormatException.
		double lat = 0, lng = 0;
		if (extendInfo != null && extendInfo.getLat() != null & extendInfo.getLng() != null) {
			lat = Double.valueOf(extendInfo.getLat());
			lng = Double.valueOf(extendInfo.getLng());
		}
		// For example, lat 0, lng 12.5 with range 500 shows the location, while 0 and 0, or any
		// range of 0, hides it.
		if ((lat == 0 && lng == 0) || info.getAlloc_range() == 0) {
			// no location
			setLocationVisibility(false);
		} else {

			setLocationVisibility(true);
			// A missing location name falls back to the default location string.
			if (extendInfo == null || extendInfo.getLoc_name() == null) {
				setLocation(R.string.redpacket_def_loc_name);
			} else {
				setLocation(extendInfo.getLoc_name());
			}
		}

		// The listener is attached even when the label is hidden, and it replaces any earlier one.
		setLocationOnClickListener(new OpenMapClickListener(this, info));
	}

}
