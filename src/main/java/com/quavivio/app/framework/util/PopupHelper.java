/*
 * Builds and shows a full-screen, dimmed bottom popup from a list of TextSet entries. If the first
 * entry has an image, the entries fill a share grid handled by PopupItemClickListener; otherwise
 * each entry becomes a text row wired to TextSetClickListener. A cancel control always closes the
 * popup. Each popup first goes through fixPopupAnchor, which on old platform levels replaces the
 * popup's private scroll listener with a PopupScrollListener.
 */
package com.quavivio.app.framework.util;

import android.content.Context;
import android.graphics.drawable.PaintDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quavivio.app.car.R;
import com.quavivio.app.car.bean.TextSet;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class PopupHelper {
    /**
     * Skips null entries, so one null gives a single-row popup and two nulls leave only the title
     * and the cancel control.
     */
    public static void showBottomPopupPair(final Context context, View parent, int titleRes, TextSet firstText, TextSet secondText, boolean bTouchOutsideClosed) {
        ArrayList<TextSet> arrayList = new ArrayList<TextSet>();
        if (firstText != null) {
            arrayList.add(firstText);
        }
        if (secondText != null) {
            arrayList.add(secondText);
        }
        showBottomPopup(context, parent, titleRes, arrayList, bTouchOutsideClosed);
    }

    /**
     * A titleRes of 0 or less hides the title and its separator. The first entry alone chooses
     * grid or list mode; later entries' imageId values do not change it.
     */
    public static void showBottomPopup(final Context context, View parent, int titleRes, ArrayList<TextSet> array, boolean bTouchOutsideClosed) {
        View layout = LayoutInflater.from(context).inflate(R.layout.popwindow_bottom, null);
        TextView desc = (TextView) layout.findViewById(R.id.pop_desc);
        View seperator1 = layout.findViewById(R.id.pop_seperator1);
        TextView cancel = (TextView) layout.findViewById(R.id.pop_cancel);
        LinearLayout main = (LinearLayout) layout.findViewById(R.id.pop_main);

        // Because the popup spans the whole window, the dim background covers the screen and a
        // click that reaches the root layout lands outside the entries.
        final PopupWindow popupWindow = new PopupWindow(layout,
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        PopupHelper.fixPopupAnchor(popupWindow);

        if (titleRes > 0) {
            desc.setVisibility(View.VISIBLE);
            seperator1.setVisibility(View.VISIBLE);
            desc.setText(titleRes);
        } else {
            desc.setVisibility(View.GONE);
            seperator1.setVisibility(View.GONE);
        }

        boolean bSharePopup = false;
        if (array != null && array.size() > 0) {
            if (array.get(0).imageId > 0) {
                bSharePopup = true;
            }
        }

        if (array != null && array.size() > 0) {
            if (bSharePopup) {
                GridView gridview = (GridView) layout.findViewById(R.id.gridViewShare);
                gridview.setVisibility(View.VISIBLE);

                // Sets one column per entry, capped at 5: 3 entries give a single row of 3, and 7
                // entries give 5 columns over two rows.
                int iColumnNumber = array.size();
                if (iColumnNumber > 5) {
                    iColumnNumber = 5;
                }

                gridview.setNumColumns(iColumnNumber);
                ShareAdapter a = new ShareAdapter(array, context);
                gridview.setAdapter(a);
                gridview.setOnItemClickListener(new PopupItemClickListener(array, popupWindow));
            } else {
                // List mode gives the title a white background and inflates one row per entry into
                // pop_main.
                desc.setBackgroundResource(R.color.white);

                for (int i = 0; i < array.size(); i++) {
                    TextSet ts = array.get(i);

                    LayoutInflater mInflater = LayoutInflater.from(context);
                    View temp = mInflater.inflate(R.layout.popwindow_bottom_item, null);
                    TextView item_name = (TextView) temp.findViewById(R.id.pop_item);
                    View seperator = temp.findViewById(R.id.pop_seperator);

                    // Hides the separator on the first row so that no divider sits above the first
                    // entry.
                    if (i == 0) {
                        seperator.setVisibility(View.GONE);
                    }

                    item_name.setText(ts.textResId);
                    int colorRes = ts.important ? R.color.color_main : R.color.color_text_h;
                    item_name.setTextColor(context.getResources().getColor(colorRes));
                    // A row click closes the popup only when the entry's bClickClose is set,
                    // whereas a grid click always closes it.
                    item_name.setOnClickListener(new TextSetClickListener(popupWindow, ts));

                    main.addView(temp);
                }
            }
        }

        // Since the layout fills the window, this listener makes taps on the dim area close the
        // popup.
        if (bTouchOutsideClosed) {
            layout.setOnClickListener(new DismissClickListener(popupWindow));
        }

        cancel.setOnClickListener(new CancelClickListener(popupWindow));
        // These settings are applied before showAtLocation; once the popup is showing, PopupWindow
        // needs update() for such changes to take effect.
        popupWindow.setFocusable(true);
        // Translucent black, with alpha 0x88.
        popupWindow.setBackgroundDrawable(new PaintDrawable(0x88000000));
        popupWindow.setOutsideTouchable(bTouchOutsideClosed);

        // parent only supplies the window to attach to; the popup is centred with no offset.
        popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
    }

    /**
     * Below Ice Cream Sandwich, reads the private fields mAnchor and mOnScrollChangedListener by
     * reflection and replaces the listener with a PopupScrollListener wrapping it. showBottomPopup
     * calls this right after construction, before showing the popup. A reflection failure is
     * logged and the popup keeps its own listener.
     */
    public static void fixPopupAnchor(PopupWindow popupWindow) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            try {
                Field hasAnchor = PopupWindow.class.getDeclaredField("mAnchor");
                hasAnchor.setAccessible(true);

                Field listener = PopupWindow.class.getDeclaredField("mOnScrollChangedListener");
                listener.setAccessible(true);

                // Wrap the original scroll listener so it only runs while the anchor view still exists
                ViewTreeObserver.OnScrollChangedListener originalListener = (ViewTreeObserver.OnScrollChangedListener) listener.get(popupWindow);
                listener.set(popupWindow, new PopupScrollListener(hasAnchor, popupWindow, originalListener));
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }

    /**
     * Adapter for the share grid, with one icon-and-label cell per TextSet. getItem and getItemId
     * carry no data, so PopupItemClickListener resolves clicks by position.
     */
    static class ShareAdapter extends BaseAdapter {

        private ArrayList<TextSet> items;
        private Context context;

        public ShareAdapter(ArrayList<TextSet> items, Context context) {
            this.items = items;
            this.context = context;
        }

        @Override
        public int getCount() {
            return items != null ? items.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A recycled cell keeps its ViewHolder in a tag keyed by the item layout's resource
            // id; a new cell is inflated and stores one there.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.share_adapter_item, null);
                holder.icon = (ImageView) convertView.findViewById(R.id.imageViewIcon);
                holder.label = (TextView) convertView.findViewById(R.id.textViewTo);
                convertView.setTag(R.layout.share_adapter_item, holder);
            } else {
                holder = (ViewHolder) convertView.getTag(R.layout.share_adapter_item);
            }

            // For an out-of-range position, the view is returned without being bound.
            if (position >= 0 && position < items.size()) {
                holder.icon.setImageResource(items.get(position).imageId);
                holder.label.setText(items.get(position).textResId);
            }
            return convertView;
        }

        class ViewHolder {
            ImageView icon;
            TextView label;
        }
    }
}
