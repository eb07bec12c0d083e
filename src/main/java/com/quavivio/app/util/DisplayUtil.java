/*
 * Converts dp to pixels, reads the screen width in pixels, and turns emoji names in text into
 * image spans. dpToPx does the rounding and its three aliases call it. formatText uses dpToPx only
 * when no view supplies a text size.
 */
package com.quavivio.app.util;

import android.content.Context;

/**
 * Density conversions for views placed by hand (map popups).
 */
public class DisplayUtil {

	public static int dpToPx(Context context, float dp) {
		// Adding 0.5 before the cast rounds to the nearest pixel: 10dp at density 2.75 is 27.5,
		// which becomes 28.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int dp2px(Context context, float dp) {
		return dpToPx(context, dp);
	}

	public static int dipToPx(Context context, float dp) {
		return dpToPx(context, dp);
	}

	public static int dip2px(Context context, float dp) {
		return dpToPx(context, dp);
	}

	public static int getScreenWidth(android.app.Activity activity) {
		return activity.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	/**
	 * The text with each emoji name ("[微笑]") drawn as its picture, at the text size of the view
	 * (community topics, replies and the input boxes).
	 */
	public static CharSequence formatText(Context context, android.widget.TextView view, CharSequence text) {
		if (text == null) {
			return "";
		}
		android.text.SpannableStringBuilder sb = new android.text.SpannableStringBuilder(text);
		// A 42px text size gives a 50px emoji, since 1.2 times 42 is 50.4 and the int cast drops
		// the fraction.
		int size = (int) (view != null ? view.getTextSize() * 1.2f : dpToPx(context, 18));
		// Brackets holding 1 to 8 characters with no inner bracket are candidates, and names
		// missing from EmojiUtils.emojiMap stay as plain text.
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("\\[[^\\[\\]]{1,8}\\]").matcher(text);
		while (m.find()) {
			Integer res = EmojiUtils.emojiMap.get(m.group());
			if (res == null) {
				continue;
			}
			android.graphics.drawable.Drawable d = context.getResources().getDrawable(res);
			d.setBounds(0, 0, size, size);
			sb.setSpan(new android.text.style.ImageSpan(d), m.start(), m.end(),
					android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return sb;
	}
}
