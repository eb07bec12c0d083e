/*
 * Keeps one hint view per ListView as a permanent footer and switches it between shown and hidden
 * instead of adding and removing footers. Every show variant funnels into show, which sets icon,
 * text, click listener and tag together, and hideHint resets all of them. The showing flag and the
 * tag are the state callers query afterwards.
 */
package com.quavivio.app.util;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quavivio.app.car.R;

/**
 * The empty / no-network hint of a list: an icon and a text in a footer of the ListView, shown
 * when the list has nothing to show and hidden otherwise. A hint may carry a tag (10000 = the
 * "no network, tap to retry" hint) that callers read back.
 */
public class EmptyHintHelper {
    private final Context context;
    private final LinearLayout hintLayout;
    private final ImageView iconView;
    private final TextView textView;
    private boolean showing;
    /**
     * First element of the tags passed to show, or 0 when there are none; hintId always holds the
     * same value.
     */
    private int hintTag;
    private int hintId;

    public EmptyHintHelper(Context context, ListView listView) {
        this.context = context;
        hintLayout = new LinearLayout(context);
        hintLayout.setOrientation(LinearLayout.VERTICAL);
        hintLayout.setGravity(Gravity.CENTER);
        // 40dp converted to pixels: at density 3 the padding is 120px at top and bottom.
        int padding = (int) (40 * context.getResources().getDisplayMetrics().density);
        hintLayout.setPadding(0, padding, 0, padding);
        iconView = new ImageView(context);
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(0xff999999);
        hintLayout.addView(iconView);
        hintLayout.addView(textView);
        // The hint sits inside a wrapper, so setting it GONE collapses the footer to zero height
        // while the footer itself stays attached.
        LinearLayout wrapper = new LinearLayout(context);
        wrapper.addView(hintLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        hintLayout.setVisibility(View.GONE);
        // Added as a non-selectable footer, so taps never reach the list's item click; clicks
        // arrive only through the listener on hintLayout.
        listView.addFooterView(wrapper, null, false);
    }

    /** the "no more" footer of a list's last page */
    public static View createFooterView(Context context) {
        TextView footer = new TextView(context);
        // 12dp in pixels; this footer is a separate view that the caller adds itself.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        footer.setPadding(0, padding, 0, padding);
        footer.setGravity(Gravity.CENTER);
        footer.setTextColor(0xff999999);
        footer.setText(R.string.no_more_data);
        return footer;
    }

    /** iconRes -1 shows the text alone; tags[0], when given, is the hint's tag */
    public void showHint(int iconRes, int textRes, int... tags) {
        show(iconRes, textRes, null, tags);
    }

    public void showHint(int iconRes, int textRes, View.OnClickListener listener, int[] tags) {
        show(iconRes, textRes, listener, tags);
    }

    public void showEmpty(int iconRes, int textRes, View.OnClickListener listener) {
        show(iconRes, textRes, listener, null);
    }

    /** the hint with a tag that getState gives back */
    public void showEmptyWithState(int iconRes, int textRes, View.OnClickListener listener, int state) {
        show(iconRes, textRes, listener, new int[]{state});
    }

    public void showHintWithFlags(int iconRes, int textRes, int[] tags) {
        show(iconRes, textRes, null, tags);
    }

    public void show(int iconRes, int textRes, View.OnClickListener listener, int[] tags) {
        // Any id ≤ 0, such as the documented -1, hides the icon and leaves only the text.
        if (iconRes > 0) {
            iconView.setImageResource(iconRes);
            iconView.setVisibility(View.VISIBLE);
        } else {
            iconView.setVisibility(View.GONE);
        }
        textView.setText(textRes);
        // A null listener replaces an earlier one, so a listener from a previous show never
        // lingers.
        hintLayout.setOnClickListener(listener);
        // Only the first tag counts: tags {10000, 5} give 10000, and null or empty give 0.
        hintTag = tags != null && tags.length > 0 ? tags[0] : 0;
        hintId = hintTag;
        hintLayout.setVisibility(View.VISIBLE);
        showing = true;
    }

    public void hideHint() {
        hintLayout.setVisibility(View.GONE);
        // Clearing the listener and the tag keeps a hidden hint from being tapped or read back as
        // still active.
        hintLayout.setOnClickListener(null);
        showing = false;
        hintTag = 0;
        hintId = 0;
    }

    public void hide() {
        hideHint();
    }

    public boolean isHintShowing() {
        return showing;
    }

    public int getHintTag() {
        return hintTag;
    }

    public int getCurrentHintId() {
        return hintId;
    }

    public int getState() {
        return hintTag;
    }

    /** the hint's text as shown */
    public CharSequence getHintText() {
        return textView.getText();
    }
}
