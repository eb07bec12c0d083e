/*
 * Builds the paged emoji keyboard. The keys of EmojiUtils.emojiMap are taken in iteration order
 * and split into pages of 20. Each page is a 7-column GridView centered in a RelativeLayout, and
 * the pages are installed in the ViewPager with the circle indicator. Cell size comes from the
 * screen width minus the pager padding. Each grid gets its own EmojiGridAdapter and
 * EmojiItemClickListener, all bound to the same edit text.
 */
package com.quavivio.app.car.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.quavivio.app.car.adapter.EmojiGridAdapter;
import com.quavivio.app.car.adapter.EmojiPagerAdapter;
import com.quavivio.app.util.DisplayUtil;
import com.quavivio.app.util.EmojiUtils;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

public class EmojiPanelBuilder {

	public static void buildEmojiPages(Activity activity, EditText editText,
			ViewPager emojiPager, EmojiPagerAdapter pagerAdapter,
			CirclePageIndicator pageIndicator) {
		int screenWidth = DisplayUtil.getScreenWidth(activity);
		int emojiPanelWidth = screenWidth - emojiPager.getPaddingLeft()
				- emojiPager.getPaddingRight();
		int emojiPanelHeight;
		int emojiSize;

		int spacing = DisplayUtil.dp2px(activity, 8.0F);
		// Seven columns share the width with eight gaps: padding on both sides plus six between
		// cells. For example, a 720 px width with 16 px spacing gives (720-128)/7 = 84 px per
		// cell, with the remainder dropped.
		emojiSize = (emojiPanelWidth - spacing * 8) / 7;
		// Three rows need four gaps, so the same example gives 16*4 + 84*3 = 316 px.
		emojiPanelHeight = spacing * 4 + emojiSize * 3;

		List<RelativeLayout> emojiPages = new ArrayList<RelativeLayout>();
		List<String> emojiList = new ArrayList<String>();
		for (String emoji : EmojiUtils.emojiMap.keySet()) {
			emojiList.add(emoji);
			// When a page reaches 20 keys it is closed, and a fresh list is started instead of
			// clearing this one, because this list was handed to that page's adapter.
			if (emojiList.size() == 20) {
				// 加入一页表情
				RelativeLayout emojiPage = new RelativeLayout(activity);
				emojiPage.setLayoutParams(new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT,
						RelativeLayout.LayoutParams.MATCH_PARENT));

				GridView gridEmojiPanel;
				gridEmojiPanel = createEmojiGrid(activity, editText, emojiList,
						emojiPanelWidth, spacing, emojiSize, emojiPanelHeight);
				emojiPage.addView(gridEmojiPanel);

				emojiPages.add(emojiPage);

				// 清空并分页
				emojiList = new ArrayList<String>();
			}
		}

		// Leftover keys, fewer than 20, form a last page. An exact multiple of 20 adds none, and
		// an empty map leaves the pager with no pages.
		if (emojiList.size() > 0) {
			RelativeLayout emojiPage = new RelativeLayout(activity);
			emojiPage.setLayoutParams(new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT));

			GridView gridEmojiPanel;
			gridEmojiPanel = createEmojiGrid(activity, editText, emojiList,
					emojiPanelWidth, spacing, emojiSize, emojiPanelHeight);
			emojiPage.addView(gridEmojiPanel);

			// 加入最后一页
			emojiPages.add(emojiPage);
		}

		// Reassigning the parameter does not change the caller's variable; the new adapter is
		// reachable afterwards through emojiPager.getAdapter().
		pagerAdapter = new EmojiPagerAdapter(emojiPages);
		emojiPager.setAdapter(pagerAdapter);
		pageIndicator.setViewPager(emojiPager);
	}

	private static GridView createEmojiGrid(Context context, EditText editText,
			List<String> emojiList, int emojiPanelWidth, int spacing,
			int emojiSize, int emojiPanelHeight) {
		// 创建表情GridView
		GridView gridEmojiPanel = new GridView(context);
		// Color.alpha(0) evaluates to 0, which is a fully transparent color.
		gridEmojiPanel.setBackgroundColor(Color.alpha(0));
		gridEmojiPanel.setSelector(android.R.color.transparent);
		gridEmojiPanel.setNumColumns(7);
		gridEmojiPanel.setPadding(spacing, spacing, spacing, spacing);
		gridEmojiPanel.setHorizontalSpacing(spacing);
		gridEmojiPanel.setVerticalSpacing(spacing);
		// Every page's grid gets the same fixed size computed in buildEmojiPages and is centered
		// in its page.
		RelativeLayout.LayoutParams emojiParam = new RelativeLayout.LayoutParams(
				emojiPanelWidth, emojiPanelHeight);
		emojiParam.addRule(RelativeLayout.CENTER_IN_PARENT);
		gridEmojiPanel.setLayoutParams(emojiParam);

		EmojiGridAdapter adapterEmojiGrid = new EmojiGridAdapter(context,
				emojiList, emojiSize);
		gridEmojiPanel.setAdapter(adapterEmojiGrid);
		EmojiItemClickListener emojiItemClickListener = new EmojiItemClickListener(
				adapterEmojiGrid, editText, context);
		gridEmojiPanel.setOnItemClickListener(emojiItemClickListener);

		return gridEmojiPanel;
	}

}
