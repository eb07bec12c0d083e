/*
 * Builds a bottom sheet entirely in code. A white vertical layout holds a ListView of item titles
 * and an optional cancel row. It is wrapped in a full-width PopupWindow that is shown at once and
 * returned, so the caller can dismiss it. The same items list goes to the row click listener, so
 * row positions line up with the items.
 */
package com.quavivio.app.car.share;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quavivio.app.car.R;

import java.util.ArrayList;

/**
 * A menu of actions that slides up from the bottom of the screen: one row per ShareMenuItem
 * (its title, or the string of its itemId), and a cancel row when asked for.
 */
public class ActionMenuPopup {

    public static PopupWindow show(Activity activity, View parent, int yOffset, ArrayList<ShareMenuItem> items,
                                   boolean showCancel) {
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        // The last argument makes the popup focusable, so it takes key input such as back while
        // shown.
        final PopupWindow popup = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);

        ArrayList<String> titles = new ArrayList<String>();
        for (ShareMenuItem item : items) {
            // An empty or null title falls back to the string resource itemId, so every item needs
            // one of the two.
            titles.add(!TextUtils.isEmpty(item.title) ? item.title : activity.getString(item.itemId));
        }
        ListView list = new ListView(activity);
        list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, titles));
        // The listener gets the popup as well as the items, so a row click can act on both.
        list.setOnItemClickListener(new PopupListItemClickListener(items, popup));
        content.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        if (showCancel) {
            TextView cancel = new TextView(activity);
            cancel.setText(R.string.cancel);
            cancel.setGravity(Gravity.CENTER);
            cancel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            // This is 14 dp converted to pixels; at density 3.0 it is 42 px above and below the
            // text.
            int pad = (int) (14 * activity.getResources().getDisplayMetrics().density);
            cancel.setPadding(0, pad, 0, pad);
            cancel.setOnClickListener(new PopupCancelClickListener(popup));
            content.addView(cancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        // A background drawable is set, transparent here, so that together with
        // setOutsideTouchable a touch outside can dismiss the popup.
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popup.setOutsideTouchable(true);
        // Anchored to the bottom of parent's window; yOffset lifts the sheet above the bottom
        // edge.
        popup.showAtLocation(parent, Gravity.BOTTOM, 0, yOffset);
        return popup;
    }
}
