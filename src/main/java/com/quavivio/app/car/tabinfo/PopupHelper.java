/*
 * Builds and shows a full-window PopupWindow listing TextSet choices, either as a grid of icons or
 * as stacked text rows, with an optional description and a cancel button. showTwoItemPopup and
 * showPopupWithResId resolve their arguments and pass them on to showPopupWithDesc, which inflates
 * the layout, picks the display mode from the first item's imageId, and attaches this package's
 * click listeners that run item actions and dismiss the window. Below API 14, fixPopupScrollBug
 * swaps the window's internal scroll listener for a ScrollChangedWrapper through reflection.
 */
package com.quavivio.app.car.tabinfo;

import android.content.Context;
import android.graphics.drawable.PaintDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.quavivio.app.car.R;
import com.quavivio.app.car.bean.TextSet;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class PopupHelper {

    /**
     * Reflection reaches the private mAnchor and mOnScrollChangedListener fields of PopupWindow;
     * the wrapper forwards scroll events only while the anchor reference is live, and any
     * reflection failure is logged, leaving the window's own listener in place.
     */
    public static void fixPopupScrollBug(final PopupWindow popupWindow) {
        if (Build.VERSION.SDK_INT < 14) { //only applied below API 14
            try {
                Field mAnchor = PopupWindow.class.getDeclaredField("mAnchor");
                mAnchor.setAccessible(true);

                Field mOnScrollChangedListener = PopupWindow.class.getDeclaredField("mOnScrollChangedListener");
                mOnScrollChangedListener.setAccessible(true);

                ViewTreeObserver.OnScrollChangedListener originalListener =
                        (ViewTreeObserver.OnScrollChangedListener) mOnScrollChangedListener.get(popupWindow);

                ViewTreeObserver.OnScrollChangedListener replaceListener =
                        new ScrollChangedWrapper(mAnchor, popupWindow, originalListener);

                mOnScrollChangedListener.set(popupWindow, replaceListener);
            } catch (final Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }

    /**
     * Null items are skipped, so one null gives a single-row popup and two nulls leave only the
     * description and the cancel button.
     */
    public static void showTwoItemPopup(final Context context, final View parent, int descStrId, TextSet item1,
                                        TextSet item2, boolean cancelOutside, PopupWindow.OnDismissListener... listener) {
        ArrayList<TextSet> to = new ArrayList<TextSet>();
        if (item1 != null) {
            to.add(item1);
        }
        if (item2 != null) {
            to.add(item2);
        }
        showPopupWithResId(context, parent, descStrId, to, cancelOutside, listener);
    }

    public static void showPopupWithDesc(final Context context, final View parent,
                                         final String desc, ArrayList<TextSet> to, boolean cancelOutside,
                                         PopupWindow.OnDismissListener... listener) {
        //添加选项
        View contentView = LayoutInflater.from(context).inflate(
                R.layout.popwindow_bottom, null);
        TextView pop_desc = (TextView) contentView
                .findViewById(R.id.pop_desc);
        View pop_seperator1 = contentView.findViewById(R.id.pop_seperator1);
        TextView cancel = (TextView) contentView
                .findViewById(R.id.pop_cancel);
        LinearLayout mainPop = (LinearLayout) contentView
                .findViewById(R.id.pop_main);

        // Both dimensions are MATCH_PARENT, so the inflated content spans the whole window.
        final PopupWindow popupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        fixPopupScrollBug(popupWindow);
        // A null or empty desc hides both the description and its separator.
        if (!TextUtils.isEmpty(desc)) {
            pop_desc.setVisibility(View.VISIBLE);
            pop_seperator1.setVisibility(View.VISIBLE);
            pop_desc.setText(desc);
        } else {
            pop_desc.setVisibility(View.GONE);
            pop_seperator1.setVisibility(View.GONE);
        }
        if (to != null && to.size() > 0) {
            // The first item alone decides the mode: a positive imageId puts every item in the
            // icon grid, otherwise all items become text rows.
            if(to.get(0).imageId > 0) {
                GridView gridview = (GridView)contentView.findViewById(R.id.gridViewShare);
                gridview.setVisibility(View.VISIBLE);
                int size = to.size();
                // At most five columns, so seven items give five columns over two rows.
                gridview.setNumColumns((size > 5 ? 5 : size));
                gridview.setAdapter(new ShareAdapter(to, context));
                gridview.setOnItemClickListener(new PopupItemClickListener(to, popupWindow));
            }else {
                pop_desc.setBackgroundResource(R.color.white);
                for (int i = 0; i < to.size(); i++) {
                    TextSet item = to.get(i);
                    View horiLine = LayoutInflater.from(context).inflate(R.layout.popwindow_bottom_item,
                            null);
                    TextView text = (TextView) horiLine
                            .findViewById(R.id.pop_item);
                    View seperator = horiLine
                            .findViewById(R.id.pop_seperator);
                    // The first row hides its top separator so no line sits above it.
                    if (i == 0) {
                        seperator.setVisibility(View.GONE);
                    }
                    // textResId is a string resource id; important items take the main color.
                    text.setText(item.textResId);
                    int textColorId = item.important ? R.color.color_main
                            : R.color.color_text_h;
                    text.setTextColor(context.getResources()
                            .getColor(textColorId));
                    text.setOnClickListener(new ItemClickDismissListener(popupWindow, item));
                    mainPop.addView(horiLine);
                }
            }
        }

        // With cancelOutside, a tap on the content view itself, rather than on a row or the cancel
        // button, dismisses the popup.
        if (cancelOutside) {
            contentView.setOnClickListener(new OutsideClickDismissListener(popupWindow));
        }
        cancel.setOnClickListener(new CancelClickListener(popupWindow));

        // 需要设置一下此参数，点击外边可消失
        popupWindow.setFocusable(true);

        popupWindow.setBackgroundDrawable(new PaintDrawable(0x88000000));

        popupWindow.setOutsideTouchable(cancelOutside);
        popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
        // Only the first dismiss listener is used; it is set after showAtLocation but still
        // applies to any later dismissal.
        if (listener != null && listener.length > 0) {
            popupWindow.setOnDismissListener(listener[0]);
        }
    }

    public static void showPopupWithResId(final Context context, final View parent,
                                          int descStrId, ArrayList<TextSet> to, boolean cancelOutside,
                                          PopupWindow.OnDismissListener... listener) {

        // A non-positive descStrId means no description; a positive id is resolved to text through
        // the context.
        showPopupWithDesc(context, parent, descStrId > 0 ? context.getString(descStrId) : null, to, cancelOutside, listener);
    }

    /**
     * Grid adapter for icon mode; each cell shows an item's imageId icon and textResId label.
     */
    static class ShareAdapter extends BaseAdapter {

        private ArrayList<TextSet> items;
        private Context context;

        public ShareAdapter(ArrayList<TextSet> items, Context context) {
            this.items = items;
            this.context = context;
        }

        public int getCount() {
            return (items != null ? items.size() : 0);
        }

        /**
         * getItem and getItemId return placeholders; PopupItemClickListener looks items up by
         * position in its own list instead.
         */
        public Object getItem(int arg0) {
            return null;
        }

        public long getItemId(int arg0) {
            return 0;
        }


        public View getView(int arg0, View convertView, ViewGroup arg2) {
            View view = convertView;
            ShareViewHolder holder = null;
            // Reuses convertView when given, storing its holder as a tag keyed by the layout
            // resource id.
            if (view == null) {
                holder = new ShareViewHolder();
                view = LayoutInflater.from(context).inflate(R.layout.share_adapter_item, null);
                holder.icon = (ImageView) view.findViewById(R.id.imageViewIcon);
                holder.text = (TextView) view.findViewById(R.id.textViewTo);
                view.setTag(R.layout.share_adapter_item, holder);
            } else {
                holder = (ShareViewHolder) view.getTag(R.layout.share_adapter_item);
            }
            // Out-of-range positions return the cell unchanged.
            if (arg0 >= 0 && arg0 < items.size()) {
                holder.icon.setImageResource(items.get(arg0).imageId);
                holder.text.setText(items.get(arg0).textResId);
            }
            return view;
        }

        class ShareViewHolder {
            ImageView icon;
            TextView text;
        }
    }
}
