/*
 * Adapter for a community section feed whose items list mixes an optional advertising header at
 * position 0 with topic rows. getView chooses between the header and topic rows. buildAdverHeader
 * turns an ArrayList of Adver into a banner carousel and a menu strip. bindTopicRow draws each
 * topic as either a compact sticky row or a full card, choosing backgrounds and separators from
 * the neighbouring items. The carousel pager is kept in adPager, which the timer from
 * startAutoScroll drives through AutoScrollTask until stopAutoScroll cancels it.
 */
package com.quavivio.app.car.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.quavivio.app.car.CarOnlineApp;
import com.quavivio.app.car.R;
import com.quavivio.app.car.activity.CommunityEssenceActivity;
import com.quavivio.app.car.bean.Adver;
import com.quavivio.app.car.bean.CommunityAttrib;
import com.quavivio.app.car.bean.CommunityMark;
import com.quavivio.app.car.service.DeviceService;
import com.quavivio.app.car.widget.ImagePagerAdapter;
import com.quavivio.app.car.widget.MTextView;
import com.quavivio.app.car.widget.TopicContentView;
import com.quavivio.app.car.widget.TopicHeaderViewNew;
import com.quavivio.app.newbusiness.model.response.CommunitySection;
import com.quavivio.app.newbusiness.model.response.CommunityTopic;
import com.quavivio.app.newbusiness.model.response.CommunityUser;
import com.quavivio.app.util.AppUtils;
import com.quavivio.app.util.DensityUtils;
import com.quavivio.app.util.DisplayUtil;
import com.menu.MenuLinearLayout;
import com.viewpagerindicator.LoopCirclePageIndicator;

import java.util.ArrayList;
import java.util.Timer;

public class CommunityTopicListAdapter extends CommunityTopicAdapter2 implements
		View.OnClickListener, DeviceService.ResultCallback {
	/**
	 * Mixed list: when hasHeaderRow is set, slot 0 may hold an ArrayList of Adver. Other slots are
	 * expected to be CommunityTopic, and anything else renders as an empty TextView.
	 */
	private ArrayList<Object> items = new ArrayList<Object>();
	private LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.MATCH_PARENT, context.getResources()
					.getDimensionPixelSize(R.dimen.line_height1));
	private int cachedPosition = -1;
	private int adRowFlag = 0;
	/**
	 * Set from the constructor flag; position 0 can be treated as the ad header only when this is
	 * true.
	 */
	private boolean hasHeaderRow = false;
	private Timer timer;// 定时器
	/**
	 * Package-private so AutoScrollTask and ScrollPageRunnable can page it. It is replaced each
	 * time the header is rebuilt, so the timer always drives the newest pager.
	 */
	ViewPager adPager;
	private CommunitySection section;

	public CommunityTopicListAdapter(Activity context,
			ArrayList<Object> itemDatas, boolean isFromHasHeaderRowteractive) {
		super(context);
		this.context = context;
		this.items = itemDatas;
		this.hasHeaderRow = isFromHasHeaderRowteractive;
	}

	@Override
	public int getCount() {
		return null != this.items ? this.items.size() : 0;
	}

	/**
	 * Any exception from the lookup, such as a null list or a bad index, yields null rather than a
	 * crash.
	 */
	@Override
	public Object getItem(int position) {
		Object item = null;
		try {
			item = this.items.get(position);
		} catch (Exception e) {

		}
		return item;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

    @Override
    public int getItemViewType(int position) {
        Object obj = getItem(position);
        // Type 0 requires all three conditions: header mode, position 0, and a non-topic item
        // (null counts as non-topic). With a topic in slot 0, the row is drawn as a topic even in
        // header mode.
        if (hasHeaderRow && position == 0 && (obj == null || !(obj instanceof CommunityTopic))) {
            return 0;// 顶部广告项
        } else {
            return 1;// 话题内容项
        }
    }

	@Override
	public int getViewTypeCount() {
		// Must cover both values returned by getItemViewType so that the ListView keeps separate
		// recycling pools for header rows and topic rows.
		return 2;
	}

	@Override
	public void notifyDataSetChanged() {
		cachedPosition = -1;
		super.notifyDataSetChanged();
	}

	@SuppressWarnings("unchecked")

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Guards against stale positions after the list shrinks by returning an empty View instead
		// of indexing past the end.
		if (items == null || items.size() <= position) {
			return new View(context);
		}

		int viewType = getItemViewType(position);
		Object item = getItem(position);
		switch (viewType) {
		case 0: {
			adRowFlag = 1;
			// Header building is wrapped so that a malformed ad list degrades to a blank row
			// instead of failing the whole list.
			try {
				if (item instanceof ArrayList) {
					convertView = buildAdverHeader(convertView,
							(ArrayList<Adver>) item);
				} else {
					convertView = new View(context);
				}
			} catch (Exception e) {
				ThrowableExtension.printStackTrace(e);
				convertView = new View(context);
			}
		}
			break;
		case 1: {
			if (!(item instanceof CommunityTopic)) {
				convertView = new TextView(context);
			} else {
				final CommunityTopic detailInfo = (CommunityTopic) item;
				if (detailInfo != null) {
					int bgVar = 0;// 1圆角底部背景，2白色背景，0圆角背景
					int contentVar = 0;// 1显示第二条顶部分隔线
					// Sticky topics (a mark with non-zero sp) look at both neighbours. Trace with
					// [ads, sticky A, sticky B, normal C]: A has a non-topic before it, so
					// contentVar stays 0, and sticky B after it gives bgVar 2. B follows topic A,
					// so contentVar is 1, and normal C after it gives bgVar 1. A sticky topic in
					// the last slot keeps bgVar 0.
					if (detailInfo.getMark() != null
							&& detailInfo.getMark().getSp() != 0) {
						if (position != 0) {
							Object obj = items.get(position - 1);
							if (obj == null || obj instanceof CommunityTopic) {// 上一项是普通话题
								contentVar = 1;
							}
						}
						if (position < getCount() - 1) {// 非底，判断下一项背景图
							Object obj = items.get(position + 1);
							if (obj == null
									|| !(obj instanceof CommunityTopic)) {// 下一项不是话题
								bgVar = 2;
							} else {
								CommunityMark nextMark = ((CommunityTopic) obj).getMark();
								bgVar = nextMark != null && nextMark.getSp() != 0 ? 2 : 1;// 下一项是置顶话题时为2
							}
						}

						convertView = bindTopicRow(convertView, detailInfo,
								position, bgVar, contentVar);
					} else {
						// 普通话题
						if (position != 0) {
							// An ordinary topic gets bgVar 1 when it sits in slot 0 or directly
							// follows a non-null non-topic such as the ad header; a null or topic
							// predecessor leaves bgVar at 0.
							Object obj = items.get(position - 1);
							if (obj != null && !(obj instanceof CommunityTopic)) {// 上一项不是普通话题
								bgVar = 1;
							}
						} else
							bgVar = 1;

						convertView = bindTopicRow(convertView, detailInfo,
								position, bgVar, contentVar);
					}
				}
			}
		}
			break;
		}
		return convertView;
	}

	/**
	 * 置顶，置底样式修改
	 */
	private View bindTopicRow(View convertView,
			final CommunityTopic detailInfo, int position, int bgVar,
			final int contentVar) {
		// Sticky and ordinary rows share view type 1, so a recycled view may be of the other kind.
		// Each layout stores its holder under its own layout-id tag key, and a view is reused only
		// when that key is present; otherwise a fresh layout is inflated.
		View top2 = null;
		TopicRowHolder holder2 = null;
		TopTopicHolder holder = null;
		if (detailInfo.getMark() != null && detailInfo.getMark().getSp() != 0) {
			if (convertView != null
					&& null != convertView.getTag(R.layout.topic_top_layout)) {
				top2 = convertView;
				holder = (TopTopicHolder) convertView
						.getTag(R.layout.topic_top_layout);
			} else {
				holder = new TopTopicHolder();
				top2 = LayoutInflater.from(context).inflate(
						R.layout.topic_top_layout, null);
				holder.rootView = top2.findViewById(R.id.root_view);
				holder.topLine0 = top2.findViewById(R.id.spTopLine0);
				holder.topLine1 = top2.findViewById(R.id.spTopLine1);
				holder.topTypeView = (TextView) top2
						.findViewById(R.id.topicTopType);
				holder.contentView = (MTextView) top2
						.findViewById(R.id.textViewTopContent);
				top2.setTag(R.layout.topic_top_layout, holder);
			}

			if (contentVar == 1) {
				holder.topLine0.setVisibility(View.GONE);
				holder.topLine1.setVisibility(View.VISIBLE);
			} else {
				holder.topLine0.setVisibility(View.VISIBLE);
				holder.topLine1.setVisibility(View.GONE);
			}
			// Every branch sets the background because a recycled row may still carry the
			// background from its previous position.
			if (bgVar == 1) {// 普通置顶项
				holder.rootView
						.setBackgroundResource(R.drawable.rounded_topic_list_item_bg_bottom);
			} else if (bgVar == 2) {// 置顶项置底
				holder.rootView.setBackgroundResource(R.color.white);
			} else {
				holder.rootView
						.setBackgroundResource(R.drawable.rounded_topic_list_item_bg);
			}
			CommunityAttrib attrib = detailInfo.getAttrib();
			if (null != attrib) {
				holder.contentView.setMText(DisplayUtil.formatText(context,
						holder.contentView, attrib.title), 1);
				// Labels 1 and 2 each pick their own badge drawable and string. Any other label,
				// or a missing attrib, clears the badge text and background so that a recycled row
				// shows no stale badge.
				if (attrib.label == 1) {
					holder.topTypeView
							.setBackgroundResource(R.drawable.rounded_corners_zhiding_topic);
					holder.topTypeView.setText(R.string.topic_top);
				} else if (attrib.label == 2) {
					holder.topTypeView
							.setBackgroundResource(R.drawable.rounded_corners_tuiguang_topic);
					holder.topTypeView
							.setText(R.string.topic_extension);
				} else {
					holder.topTypeView
							.setBackgroundResource(R.color.transparent);
					holder.topTypeView.setText("");
				}
			} else {
				holder.contentView.setMText("");
				holder.topTypeView.setBackgroundResource(R.color.transparent);
				holder.topTypeView.setText("");
			}
			// A new listener per bind ties the click to the topic now shown, since the view may be
			// recycled for another position.
			top2.setOnClickListener(new TopicRowClickListener(this, detailInfo));
			convertView = top2;
		} else {
			if (convertView != null
					&& null != convertView.getTag(R.layout.topic_content_list_item)) {
				top2 = convertView;
				holder2 = (TopicRowHolder) convertView
						.getTag(R.layout.topic_content_list_item);
			} else {
				top2 = LayoutInflater.from(context).inflate(
						R.layout.topic_content_list_item, null);
				holder2 = new TopicRowHolder();
				holder2.rootView = top2.findViewById(R.id.root_view);
				holder2.topLine = top2
						.findViewById(R.id.topLine);
				holder2.header = (TopicHeaderViewNew) top2
						.findViewById(R.id.topic_header);
				holder2.content = (TopicContentView) top2
						.findViewById(R.id.topic_content);
				holder2.content.setInListStatus(true);
				top2.setTag(R.layout.topic_content_list_item, holder2);
			}
			// bgVar 1 pairs the bottom-rounded background with a thin top line. Values 2 and 0
			// both use a padding-height line, with a white background and a fully rounded
			// background respectively.
			if (bgVar == 1) {// 普通置顶项
				holder2.topLine
						.setLayoutParams(new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.MATCH_PARENT, context
										.getResources()
										.getDimensionPixelSize(
												R.dimen.seperator_thin)));
				holder2.rootView
						.setBackgroundResource(R.drawable.rounded_topic_list_item_bg_bottom);
			} else if (bgVar == 2) {// 置顶项置底
				holder2.topLine
						.setLayoutParams(new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.MATCH_PARENT, context
										.getResources()
										.getDimensionPixelSize(R.dimen.padding)));
				holder2.rootView.setBackgroundResource(R.color.white);
			} else {
				holder2.topLine
						.setLayoutParams(new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.MATCH_PARENT, context
										.getResources()
										.getDimensionPixelSize(R.dimen.padding)));
				holder2.rootView
						.setBackgroundResource(R.drawable.rounded_topic_list_item_bg);
			}
			holder2.header.setData(detailInfo);
			// setSectionLayout(true) is reapplied on every bind, whereas setInListStatus is set
			// only once, at inflation.
			holder2.content.setSectionLayout(true);
			holder2.content.setData(detailInfo);
			// The content view's praise click is routed to TopicDetailClickListener, which opens
			// the topic detail.
			holder2.content
					.setOnPraiseClickListener(new TopicDetailClickListener(this, detailInfo));

			top2.setOnClickListener(new TopicRowClickListener(this, detailInfo));
			convertView = top2;
		}
		return convertView;
	}

	private View buildAdverHeader(View convertView, ArrayList<Adver> itemInfos) {
		// Inflates a new header on every call and ignores convertView, so each bind builds fresh
		// pager and menu views and replaces adPager. The banner area is the full screen width and
		// 30 percent of it tall; for example, a 1080 px screen gives 1080 by 324. The menu strip
		// is 65 dp tall. All three sections start hidden and appear only once a matching ad is
		// found.
		final LayoutInflater inflater = LayoutInflater.from(context);
		final View topLayout = inflater.inflate(R.layout.top_layout, null);
		final View oneLayout = topLayout.findViewById(R.id.oneLayout);
		int adverWidth, adverHeight;
		adverWidth = CarOnlineApp.screenWidth;
		adverHeight = (int) (CarOnlineApp.screenWidth * 0.3f);
		oneLayout
				.setLayoutParams(new LinearLayout.LayoutParams(adverWidth, adverHeight));
		final View twoLayout = topLayout.findViewById(R.id.twoLayout);
		twoLayout.setLayoutParams(new LinearLayout.LayoutParams(adverWidth,
				(int) (DensityUtils.getDensity() * 65)));
		final View dividerLayout = topLayout.findViewById(R.id.divider);
		oneLayout.setVisibility(View.GONE);
		twoLayout.setVisibility(View.GONE);
		dividerLayout.setVisibility(View.GONE);
		adPager = (ViewPager) topLayout.findViewById(R.id.adViewPager);
		LoopCirclePageIndicator indicator = (LoopCirclePageIndicator) topLayout
				.findViewById(R.id.pager_indicator);
		MenuLinearLayout menusLayout = (MenuLinearLayout) topLayout
				.findViewById(R.id.menusLayout);
		// 轮播广告
		final ArrayList<View> adViews = new ArrayList<View>();
		int pos = -1;
		int pagePos = -1;
		// Types 100 to 110 become carousel pages and types 5 to 9 become menu entries; any other
		// type is skipped. A null list runs no iterations, so every section stays hidden.
		for (int i = 0; null != itemInfos && i < itemInfos.size(); i++) {
			Adver adver = itemInfos.get(i);
			if (adver.type >= 100 && adver.type <= 110) {// banner
				pagePos++;
				addAdverPage(adViews, oneLayout, inflater, adver, adverWidth,
						adverHeight, pagePos + 1);
			} else if (adver.type >= 5 && adver.type <= 9) {// menu
				if (twoLayout.getVisibility() != View.VISIBLE) {
					twoLayout.setVisibility(View.VISIBLE);
				}
				View menuView = inflater.inflate(R.layout.menu_layout, null);
				// Each menu entry is a quarter of the screen wide (270 px on a 1080 px screen),
				// with 7 dp vertical padding and a 34 dp square icon.
				menuView.setLayoutParams(new LinearLayout.LayoutParams(
						CarOnlineApp.screenWidth / 4,
						LinearLayout.LayoutParams.MATCH_PARENT));
				menuView.setPadding(0, (int) (DensityUtils.getDensity() * 7), 0,
						(int) (DensityUtils.getDensity() * 7));
				ImageView menuImage = (ImageView) menuView
						.findViewById(R.id.menuButton);
				int menuImageWidth;
				menuImageWidth = (int) (DensityUtils.getDensity() * 34);
				menuImage.setLayoutParams(new LinearLayout.LayoutParams(
						menuImageWidth, menuImageWidth));
				TextView menuText = (TextView) menuView
						.findViewById(R.id.menuText);
				menuText.setTextSize(12 * DensityUtils.getTextScale());
				com.bumptech.Glide.with(context)
						.load(adver.adverUrl)
						.override(menuImageWidth, menuImageWidth)
						.placeholder(R.drawable.image_default).error(R.drawable.image_default_error)
						.centerCrop().into(menuImage);
				menuText.setText(adver.name);
				// Menu ids count up from 0 in order of appearance, and each view is inserted at
				// that index. The tag carries adver.adverJpumpUrl.
				menuView.setId(++pos);
				menuView.setTag(adver.adverJpumpUrl);
				menusLayout.addView(menuView, pos);
				menuView.setOnClickListener(new AdverClickListener(this, adver));
			}
		}

		// size is captured before any copies are added, so the indicator count reflects the
		// distinct banners, not the pager's view count.
		final int size = adViews.size();
		if (size > 0) {
			// With exactly two banners, both pages are added again from the Adver stored as each
			// page's tag. This gives four pager views against two indicator dots.
			if (size == 2) {// 两页轮播时再复制一份
				View tempView1 = adViews.get(0);
				Adver adver1 = (Adver) tempView1.getTag();
				addAdverPage(adViews, oneLayout, inflater, adver1, adverWidth,
						adverHeight, 1);

				View tempView2 = adViews.get(1);
				Adver adver2 = (Adver) tempView2.getTag();
				addAdverPage(adViews, oneLayout, inflater, adver2, adverWidth,
						adverHeight, 2);
			}
			ImagePagerAdapter adPagerAdapter = new ImagePagerAdapter(adViews);
			adPager.setAdapter(adPagerAdapter);
			adPager.setOnPageChangeListener(new AdPageChangeListener(this));
			// The indicator is shown only when there is more than one banner; a single banner gets
			// no dots.
			if (size > 1) {
				indicator.setVisibility(View.VISIBLE);
				indicator.setViewsCount(size);
				indicator.setViewPager(adPager);
			} else {
				indicator.setVisibility(View.GONE);
			}
			adPager.setCurrentItem(adPagerAdapter.getStartPosition());
		}
		// The listener set here ignores selections, so menu taps act only through each entry's
		// AdverClickListener.
		menusLayout.setonMenuItemSelectedListener(new MenuItemSelectedListener(this));
		return topLayout;
	}

	private ArrayList<View> addAdverPage(final ArrayList<View> adViews,
			View oneLayout, LayoutInflater inflater, Adver adver,
			int adverWidth, int adverHeight, int pos) {
		// Showing the banner area here means it becomes visible only once a page exists. The Adver
		// is kept as the page tag so the two-banner case can read it back.
		if (oneLayout.getVisibility() != View.VISIBLE) {
			oneLayout.setVisibility(View.VISIBLE);
		}
		View adView = inflater.inflate(R.layout.viewpager_item, null);
		ImageView adImage = (ImageView) adView;
		com.bumptech.Glide.with(context).load(adver.adverUrl)
				.override(adverWidth, adverHeight)
				.placeholder(R.drawable.image_default).error(R.drawable.image_default_error)
				.centerCrop().into(adImage);
		adView.setTag(adver);
		adViews.add(adView);
		adView.setOnClickListener(new AdverImageClickListener(this, adver));
		return adViews;
	}

	static class TopicRowHolder {
		private View rootView;
		private View topLine;
		private TopicHeaderViewNew header;
		private TopicContentView content;
	}

	class TopTopicHolder {
		private View rootView;
		private View topLine0;
		private View topLine1;
		private TextView topTypeView;
		private MTextView contentView;
	}

	/**
	 * Both banner clicks and menu clicks end here. isFromMenu is not passed on, and
	 * AppUtils.handleAdver always receives false.
	 */
	final void openAdver(Context context, Adver adverInfo, boolean isFromMenu) {
		AppUtils.handleAdver(context, adverInfo, false);
	}

	@Override
	public void updateFollowState() {
		final String uid = this.user.getUid();
		// Non-topic entries are skipped. Every topic whose author uid matches is set to listen 1
		// before the refresh redraws the rows.
		for (int i = 1; i < items.size(); i++) {// 第0项是广告
			Object obj = items.get(i);
			if (obj instanceof CommunityTopic) {
				CommunityTopic topic = (CommunityTopic) obj;
				CommunityUser cuser = topic.getUser();
				if (uid.equals(cuser.getUid())) {
					cuser.setListen(1);
				}
			}
		}
		notifyDataSetChanged();
	}

	@Override
	public void onClick(View view) {
		// Only the section essence view is handled: it opens CommunityEssenceActivity with section
		// under the extra key sectionData. All other ids are ignored.
		int id = view.getId();
		switch (id) {
		case R.id.section_essense:
			Intent intentEssense = new Intent();
			intentEssense.setClass(context, CommunityEssenceActivity.class);
			intentEssense.putExtra("sectionData", section);
			AppUtils.startActivity(context, intentEssense);
			break;
		default:
			break;
		}
	}

	/**
	 * 启动横幅广告项轮播
	 */
	@Override
	public void startAutoScroll() {
		// Each call makes a new Timer, and only the latest is kept in timer, so stopAutoScroll can
		// cancel only that one; starts and stops should alternate. The fixed-rate schedule makes
		// the first page step come after 5 seconds.
		timer = new Timer();
		timer.scheduleAtFixedRate(new AutoScrollTask(this), 5000L, 5000L);// 每隔5秒执行一次
	}

	/**
	 * 停止轮播选项卡
	 */
	@Override
	public void stopAutoScroll() {
		// The null check makes repeated stops harmless. Clearing the field lets the next start
		// create a fresh Timer, because a cancelled Timer cannot accept new tasks.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

}
