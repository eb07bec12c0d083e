/*
 * Shows emoji and sticker items (GMEmojicon) as grid cells, choosing one of two row layouts from
 * the emojicon type fixed for the adapter. For the normal type, each image is sized square to the
 * width passed in. When no width is given, the width is computed once from the screen width for
 * seven columns and kept in the field for every later cell. The icon is the fixed delete drawable,
 * a resource id, or a file path loaded with Glide, in that order of preference.
 */
package com.zenvelia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavivio.app.car.CarOnlineApp;
import com.quavivio.app.car.R;
import com.quavivio.app.util.DisplayUtil;
import com.zenvelia.domain.GMEmojicon;

import java.util.List;

public class ExpressionAdapter extends ArrayAdapter<GMEmojicon> {

    private GMEmojicon.Type type;
    /**
     * Zero or less means the width is computed from the screen width on the first bind of a
     * normal-type cell.
     */
    private int itemWidth = 0;

    public ExpressionAdapter(Context context, int textViewResourceId, List<GMEmojicon> objects, GMEmojicon.Type emojiconType, int itemWidth) {
        super(context, textViewResourceId, objects);
        type = emojiconType;
        this.itemWidth = itemWidth;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // A layout is inflated only when there is no recycled view; since the type never changes
        // for this adapter, a recycled view already has the matching layout.
        if (convertView == null) {
            if (type == GMEmojicon.Type.BIG_EXPRESSION) {
                view = View.inflate(getContext(), R.layout.ease_row_big_expression, null);
            } else {
                view = View.inflate(getContext(), R.layout.ease_row_expression, null);
            }
        }

        ImageView imageView = (ImageView) view.findViewById(R.id.iv_expression);
        TextView textView = (TextView) view.findViewById(R.id.tv_name);
        GMEmojicon emojicon = getItem(position);
        if (textView != null && emojicon.getName() != null) {
            textView.setText(emojicon.getName());
        }

        if (type != GMEmojicon.Type.BIG_EXPRESSION) {
            if (itemWidth <= 0) {
                int padding = DisplayUtil.dip2px(getContext(), 8.0F);
                // Example: if screenWidth is 1080 and padding comes back as 24 px, the width is
                // (1080 - 48 - 192) / 7 = 120, so each image is 120 px square with 15 px inner
                // padding.
                itemWidth = (CarOnlineApp.screenWidth - padding * 2 - padding * 8) / 7;
            }
            if (itemWidth > 0) {
                ViewGroup.LayoutParams params = imageView.getLayoutParams();
                params.width = itemWidth;
                params.height = itemWidth;
                imageView.setPadding(itemWidth / 8, itemWidth / 8, itemWidth / 8, itemWidth / 8);
                imageView.setLayoutParams(params);
            }
        }


        Object o = emojicon.getCode();
        // The delete marker code wins over any resource or path set on the item; otherwise a
        // non-zero resource id is used before the path.
        if ("em_delete_delete_expression".equals(o)) {
            imageView.setImageResource(R.drawable.emoticon_delete);
        } else {
            if (emojicon.getIconRes() != 0) {
                imageView.setImageResource(emojicon.getIconRes());
            } else if (emojicon.getIconPath() != null) {
                com.bumptech.Glide.with(getContext()).load(emojicon.getIconPath()).placeholder(R.drawable.ease_default_expression).into(imageView);
            }
        }
        return view;
    }
}
