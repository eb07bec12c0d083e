/*
 * Lists the content blocks of a CommunityActDetail as two row types: image blocks become
 * ImageViews sized from the block's own width and height, and other blocks become TextViews with
 * their text. blocks() reads the list from the current detail on every call, so setData and
 * release change what the adapter sees.
 */
package com.quavivio.app.car.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavivio.app.car.bean.CommunityActContent;
import com.quavivio.app.car.bean.CommunityActDetail;

import java.util.ArrayList;

/**
 * The blocks of an event's detail page, one row each: a text or a picture at the list's width.
 * rootView is the page, whose width sizes the pictures.
 */
public class ActDetailAdapter extends BaseAdapter {
    private final Context context;
    private final View rootView;
    private CommunityActDetail detail;

    public ActDetailAdapter(Context context, CommunityActDetail detail, View rootView) {
        this.context = context;
        this.detail = detail;
        this.rootView = rootView;
    }

    public void setData(CommunityActDetail detail) {
        this.detail = detail;
    }

    /** lets go of the detail (the page is closing) */
    public void release() {
        detail = null;
    }

    private ArrayList<CommunityActContent> blocks() {
        // Null when there is no detail or it has no contents, in which case getCount reports zero
        // rows.
        return detail == null || detail.getContents() == null ? null : detail.getContents().getList();
    }

    @Override
    public int getCount() {
        return blocks() == null ? 0 : blocks().size();
    }

    @Override
    public Object getItem(int position) {
        return blocks().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Two view types make recycled views come back as the same kind: 1 for image, 0 for text.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return blocks().get(position).getType() == CommunityActContent.TYPE_IMAGE ? 1 : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommunityActContent block = blocks().get(position);
        // 12dp converted to pixels; text rows get the full amount left and right and half of it
        // top and bottom.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        if (getItemViewType(position) == 1) {
            // A recycled view is reused only when it is the right kind; otherwise a new one is
            // made.
            ImageView image = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
            image.setAdjustViewBounds(true);
            // The page's width is used once the page is laid out; before that, while it is 0, the
            // list's own width is used.
            int width = rootView != null && rootView.getWidth() > 0 ? rootView.getWidth() : parent.getWidth();
            // Keeps the block's aspect ratio, e.g. width 1080 with an 800x600 block gives
            // 1080*600/800 = 810; with no block width or no known width, the height wraps the
            // content.
            int height = block.getWidth() > 0 && width > 0 ? width * block.getHeight() / block.getWidth()
                    : ViewGroup.LayoutParams.WRAP_CONTENT;
            image.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
            // Loading is skipped when the block has no image address.
            if (!TextUtils.isEmpty(block.getImg())) {
                com.bumptech.glide.Glide.with(context).load(block.getImg()).into(image);
            }
            return image;
        }
        TextView text = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        text.setPadding(padding, padding / 2, padding, padding / 2);
        text.setText(block.getContent());
        return text;
    }
}
