/*
 * Compound view that inflates custom_section_logo into itself and shows a CommunitySection. It
 * displays the name, the topic count with an optional prefix, the classic-topic count and a logo
 * loaded with Glide. setCountText only changes the topic-count text at the next setData call, so
 * set the prefix first.
 */
package com.quavivio.app.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavivio.app.car.R;
import com.quavivio.app.newbusiness.model.response.CommunitySection;

public class SectionLogoView extends RelativeLayout {

	private ImageView logoImage;
	private TextView sectionName;
	private ImageView topicCountIcon;
	private TextView topicCountText;
	private TextView essenceCount;
	private String countText;

	private CommunitySection section;

	private Context context;

	public SectionLogoView(Context context) {
		super(context);
		initViews(context);
	}

	public SectionLogoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	public SectionLogoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
	}

	private void initViews(Context context) {
		this.context = context;
		View localView = LayoutInflater.from(context).inflate(
				R.layout.custom_section_logo, this);
		logoImage = (ImageView) localView.findViewById(R.id.sectionLogo);
		sectionName = (TextView) localView.findViewById(R.id.sectionName);
		topicCountIcon = (ImageView) localView.findViewById(R.id.topicCountIcon);
		topicCountText = (TextView) localView.findViewById(R.id.topicCountTxt);
		essenceCount = (TextView) localView.findViewById(R.id.essence_count);
	}

	public void setTopicCountIcon(int resId){
		topicCountIcon.setImageResource(resId);
	}
	
	/**
	 * Only the three text fields are cleared; the logo image and stored section stay as they were.
	 */
	public void clearText() {
		sectionName.setText("");
		topicCountText.setText("");
		essenceCount.setText("");
	}

	public void setData(CommunitySection section) {
		this.section = section;
		sectionName.setText(this.section.getName());
		// The prefix goes in front of the count: with countText "Topics: " and a topic count of
		// 12, the text is "Topics: 12". Adding strings makes setText take text, not an int
		// resource id.
		topicCountText.setText((countText != null ? countText : "")
				+ this.section.getTopic_count() + "");
		// An empty image URL skips loading, so a reused view keeps its previous logo.
		if (!TextUtils.isEmpty(section.getImg())) {
			com.bumptech.Glide.with(context).load(section.getImg()).placeholder(R.drawable.ic_notify).error(R.drawable.ic_notify).into(logoImage);
		}
		// Adding an empty string turns the count into text; setText with a bare int would be
		// treated as a resource id.
		essenceCount.setText(""
				+ this.section.getClassic_topic_count());
	}

	/**
	 * color is for the section name and subColor for the topic count; the classic-topic count
	 * keeps its layout colour.
	 */
	public void setTextColor(int color,int subColor) {
		sectionName.setTextColor(color);
		topicCountText.setTextColor(subColor);
	}

	public void setCountText(String text) {
		this.countText = text;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
