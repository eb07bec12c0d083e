/*
 * Supplies a ListView with a fixed two-section menu. The rows are built once from two string-array
 * resources, each row paired with an activity class, and are separated by spacer rows, full-width
 * dividers and indented short dividers. buildItems flattens both sections into one list of
 * AdapterItem entries, and each entry's type field drives getItemViewType and the layout getView
 * inflates. Item rows get a HelpItemHolder kept as the view's tag; it is rebound on recycling and
 * passes taps, with the row's title and class, to the ItemClickListener given to
 * setItemClickListener. Taps made before a listener is set are ignored.
 */
package com.quavivio.app.car.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavivio.app.car.R;
import com.quavivio.app.car.activity.AboutActivity;
import com.quavivio.app.car.activity.FeedbackActivity;
import com.quavivio.app.car.activity.HelpAndFeedbackActivity;
import com.quavivio.app.car.activity.InstructionsActivity;

import java.util.ArrayList;
import java.util.List;

public class HelpAndAboutAdapter extends BaseAdapter {

    private Context context;
    private List<AdapterItem> items;
    /**
     * Matched by index to the how_to_use strings: row i opens instructionClasses[i], so that array
     * may hold at most three entries or buildItems indexes past the end.
     */
    private Class<?>[] instructionClasses = new Class[]{InstructionsActivity.class, HelpAndFeedbackActivity
            .class, FeedbackActivity.class};
    /**
     * Matched by index to the about strings; the second entry has no class, so that row reports a
     * null target class to the listener.
     */
    private Class<?>[] aboutClasses = new Class<?>[]{AboutActivity.class, null};
    private ItemClickListener itemClickListener;
    /**
     * Pixel width given to the left block of every short divider, read from a dimension resource
     * in the constructor.
     */
    private int shortLength;

    public HelpAndAboutAdapter(Context context) {
        this.context = context;
        buildItems();
        this.shortLength = context.getResources().getDimensionPixelSize(R.dimen.account_setting_item_short_length);
    }

    /**
     * For a two-entry how_to_use array the first section becomes spacer, full divider, item, short
     * divider, item, full divider, spacer; the second section then follows with its own full
     * dividers.
     */
    private void buildItems() {
        items = new ArrayList<>();
        String[] tab1Items = context.getResources().getStringArray(R.array.how_to_use);
        items.add(new AdapterItem(AdapterItem.TYPE_EMPTY));
        items.add(new AdapterItem(AdapterItem.TYPE_FULL_DIVIDER));
        for (int i = 0; i < tab1Items.length; i++) {
            items.add(new AdapterItem(tab1Items[i], instructionClasses[i]));
            items.add(new AdapterItem(AdapterItem.TYPE_SHORT_DIVIDER));
        }
        // Drops the short divider after the last row so the section ends on the full divider added
        // next; this expects the array to hold at least one entry.
        items.remove(items.size() - 1);
        items.add(new AdapterItem(AdapterItem.TYPE_FULL_DIVIDER));
        items.add(new AdapterItem(AdapterItem.TYPE_EMPTY));

        String[] tab2Items = context.getResources().getStringArray(R.array.about);
        items.add(new AdapterItem(AdapterItem.TYPE_FULL_DIVIDER));
        for (int i = 0; i < tab2Items.length; i++) {
            items.add(new AdapterItem(tab2Items[i], aboutClasses[i]));
            items.add(new AdapterItem(AdapterItem.TYPE_SHORT_DIVIDER));
        }
        // Same trim for the about section, which also expects at least one entry.
        items.remove(items.size() - 1);
        items.add(new AdapterItem(AdapterItem.TYPE_FULL_DIVIDER));

    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getCount() {
        // Counts spacer and divider rows as well as the clickable ones.
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position, not the AdapterItem.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // ListView needs every value from getItemViewType to be below this count; the types used
        // here are 1 to 4.
        return 10;
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).type;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        switch (type) {
            case AdapterItem.TYPE_EMPTY:
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout
                            .tab_activity_mine_item_empty, null);
                }
                break;
            case AdapterItem.TYPE_FULL_DIVIDER:
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.list_item_full_divider, null);
                }
                break;
            case AdapterItem.TYPE_SHORT_DIVIDER:
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.list_item_short_divider, null);
                    // The holder sets the divider indent once for each inflated view; the tag is
                    // not read back.
                    convertView.setTag(new DividerHolder(convertView));
                }
                break;
            case AdapterItem.TYPE_ITEM:
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout
                            .activity_how_to_use_item, null);
                    HelpItemHolder mineItemHolder = new HelpItemHolder(convertView, items.get(position));
                    mineItemHolder.bind();
                    convertView.setTag(mineItemHolder);
                } else {
                    Object tag = convertView.getTag();
                    if (tag != null && tag instanceof HelpItemHolder) {
                        HelpItemHolder mineItemHolder = (HelpItemHolder) tag;
                        // Replaces the holder's data with this position's item before bind,
                        // otherwise a reused row would show and report the item it was first built
                        // for.
                        mineItemHolder.title = items.get(position).title;
                        mineItemHolder.targetClass = items.get(position).targetClass;
                        mineItemHolder.bind();
                    }
                }
                break;
        }
        return convertView;
    }

    private class DividerHolder {

        private View leftView;

        /**
         * Sets the left block to shortLength pixels; the cast requires that block to sit in a
         * LinearLayout.
         */
        public DividerHolder(View convertView) {
            leftView = convertView.findViewById(R.id.item_short_left);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) leftView.getLayoutParams();
            layoutParams.width = shortLength;
            leftView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Whole-row click handler. The title and target class are taken from the item the row was
     * last bound to.
     */
    private class HelpItemHolder implements View.OnClickListener {
        private String title;
        private TextView titleView;

        private Class<?> targetClass;

        public HelpItemHolder(View convertView, AdapterItem adapterItem) {
            // The whole row is the click target, and the holder itself is the listener, so onClick
            // sees the title and class from the latest bind.
            convertView.setOnClickListener(this);
            titleView = (TextView) convertView.findViewById(R.id.item_title);
            this.title = adapterItem.title;
            this.targetClass = adapterItem.targetClass;
        }

        public void bind() {
            titleView.setText(title);
        }

        @Override
        public void onClick(View v) {
            // Taps made before a listener is set are dropped.
            if (itemClickListener != null) {
                itemClickListener.onItemClick(title, targetClass);
            }
        }
    }

    private class AdapterItem {
        /**
         * The type codes double as ListView view types, so they must stay distinct and below
         * getViewTypeCount.
         */
        public static final int TYPE_EMPTY = 1;
        public static final int TYPE_FULL_DIVIDER = 2;
        public static final int TYPE_SHORT_DIVIDER = 3;
        public static final int TYPE_ITEM = 4;

        private int type;
        private String title;
        private Class<?> targetClass;

        public AdapterItem(int type) {
            this.type = type;
        }

        /**
         * Constructor for a clickable row; the single-argument one is for spacers and dividers,
         * which leave title and class null.
         */
        public AdapterItem(String title, Class<?> targetClass) {
            this.type = TYPE_ITEM;
            this.title = title;
            this.targetClass = targetClass;
        }
    }

    public interface ItemClickListener {
        /**
         * targetClass is null for a row whose class array holds null at its index.
         */
        void onItemClick(String itemTitle, Class<?> targetClass);
    }

}
