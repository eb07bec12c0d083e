/*
 * Backs a small grid with one image slot, plus a second red-packet slot while no image is held. A
 * single ImageInfo drives both slots. When it is flagged as an add button, the first cell shows
 * the attach-picture prompt. Otherwise that cell loads the local file with Glide and shows a clear
 * button, whose ImageClearClickListener flips the same ImageInfo back and notifies the
 * ImageClearListener. setImageInfo and resetToAddButton swap the object and refresh the grid, and
 * hasImage decides both the cell count and what the second cell shows.
 */
package com.quavivio.app.car.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavivio.app.car.CarOnlineApp;
import com.quavivio.app.car.R;
import com.quavivio.app.car.bean.ImageInfo;
import com.muzhi.camerasdk.view.ThumbnailImageView;

import java.io.File;
import java.util.ArrayList;

public class AddImageAdapter extends BaseAdapter {
    ImageInfo imageInfo = new ImageInfo();
    ImageClearListener listener = null;
    Context context;
    private int itemSize;
    private AbsListView.LayoutParams layoutParams;

    public AddImageAdapter(Context context, ImageClearListener listener) {
        this.context = context;
        this.listener = listener;
        // 初始时设为加号显示
        imageInfo.setAddButton(true);
        // Each cell is a quarter of the screen width minus five spacing dimensions; for example a
        // 1080 px screen with a 10 px space gives 270 - 50 = 220 px square cells.
        itemSize = CarOnlineApp.screenWidth / 4
                - context.getResources().getDimensionPixelSize(R.dimen.space) * 5;
        // One LayoutParams instance is shared by every cell and is only rebuilt by setItemSize.
        layoutParams = new AbsListView.LayoutParams(itemSize, itemSize);
    }

    public void setItemSize(int itemSize) {
        // Rebuilds the params and redraws only when the size really changes, so repeated calls
        // with the same value cost nothing.
        if (this.itemSize != itemSize) {
            this.itemSize = itemSize;
            layoutParams = new AbsListView.LayoutParams(this.itemSize, this.itemSize);
            notifyDataSetChanged();
        }
    }

    public void setImageInfo(ImageInfo info) {
        // Keeps the caller's object itself, so a later clear through ImageClearClickListener edits
        // the caller's instance in place.
        imageInfo = info;
        notifyDataSetChanged();
    }

    public void resetToAddButton() {
        imageInfo = new ImageInfo();
        imageInfo.setAddButton(true);
        notifyDataSetChanged();
    }

    public ImageInfo getImageInfo() {
        return imageInfo;
    }

    /**
     * Yields an empty list while the slot is the add button, otherwise a one-element list holding
     * the current object.
     */
    public ArrayList<ImageInfo> getSelectedImages() {
        ArrayList<ImageInfo> list = new ArrayList<ImageInfo>();
        if (!imageInfo.isAddButton) {
            list.add(imageInfo);
        }
        return list;
    }

    @Override
    public int getCount() {
        // One cell when a real image is held; two cells (the add prompt and the red-packet entry)
        // otherwise.
        if (hasImage() == true) {
            return 1;
        } else {
            return 2;
        }
    }

    @Override
    public Object getItem(int position) {
        return getImageInfoAt(position);
    }

    public ImageInfo getImageInfoAt(int position) {
        // The position is ignored: every cell reads the same single object.
        return imageInfo;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh view is inflated on every call and convertView is ignored, so no state from an
        // earlier cell can leak into this one.
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_gridview_addtopic, null);

        ThumbnailImageView thumbnailView = (ThumbnailImageView) itemView
                .findViewById(R.id.item_gridview_addtopic_iv);
        final ImageView clearButton = (ImageView) itemView
                .findViewById(R.id.item_gridview_addtopic_clear);
        TextView nameView = (TextView) itemView.findViewById(R.id.name);

        itemView.setLayoutParams(layoutParams);
        if (position == 0) {
            thumbnailView.getImageView().setVisibility(View.VISIBLE);
            if (imageInfo.isAddButton == true) {
                thumbnailView.getImageView().setImageResource(R.drawable.ease_chat_image_selector);
                clearButton.setVisibility(View.GONE);
                nameView.setVisibility(View.VISIBLE);
                nameView.setText(context.getResources().getString(R.string.attach_picture));
            } else {
                // Loads the path as a local file, scaled to the cell size and center-cropped; any
                // exception while building the request is swallowed, leaving the cell without the
                // image.
                thumbnailView.setImageType(imageInfo.getSource_image());
                try {
                    // 本地图片
                    File file = new File(imageInfo.getSource_image());
                    com.bumptech.Glide.with(context).load(file)
                            .placeholder(R.drawable.image_default).error(R.drawable.image_default_error)
                            .override(itemSize, itemSize).centerCrop().into(thumbnailView.getImageView());
                } catch (Exception e) {
                }
                // The padding is applied only in the image state, and the clear listener sets it
                // back to zero.
                int space = context.getResources().getDimensionPixelSize(R.dimen.space);
                thumbnailView.setPadding(space, space, space, space);

                clearButton.setVisibility(View.VISIBLE);
                // The listener receives this cell's own views so it can reset them before the grid
                // is redrawn.
                clearButton.setOnClickListener(new ImageClearClickListener(this, thumbnailView, clearButton));
            }
        } else {
            clearButton.setVisibility(View.GONE);
            // With an image held the grid asks for only one cell, so this branch just keeps a
            // second cell blank.
            if (hasImage()) {
                thumbnailView.getImageView().setVisibility(View.INVISIBLE);
            } else {
                thumbnailView.getImageView().setVisibility(View.VISIBLE);
                thumbnailView.getImageView().setImageResource(R.drawable.ease_chat_redpacket_selector);
                nameView.setVisibility(View.VISIBLE);
                nameView.setText(context.getResources().getString(R.string.attach_redpacket));
            }
        }

        return itemView;
    }

    public boolean hasImage() {
        // True only for a non-null object that is not the add button and has a non-empty source
        // path.
        return imageInfo != null && !imageInfo.isAddButton && !TextUtils.isEmpty(imageInfo.getSource_image());
    }

    /**
     * Called after the user removes the image with the clear button.
     */
    public interface ImageClearListener {
        void onCleared();
    }
}
