/*
 * Clears the image slot of an AddImageAdapter when the clear button is tapped. It turns the
 * adapter's shared ImageInfo back into the add-button state with an empty path and resets the
 * tapped cell's views at once. It then tells the adapter's ImageClearListener, if set, and
 * refreshes the adapter so the grid rebuilds with the prompt and red-packet cells.
 */
package com.quavivio.app.car.adapter;

import android.view.View;
import android.widget.ImageView;

import com.quavivio.app.car.R;
import com.muzhi.camerasdk.view.ThumbnailImageView;

class ImageClearClickListener implements View.OnClickListener {
    final AddImageAdapter adapter;
    final ThumbnailImageView thumbnailView;
    final ImageView clearButton;

    ImageClearClickListener(AddImageAdapter adapter, ThumbnailImageView thumbnailView, ImageView clearButton) {
        this.adapter = adapter;
        this.thumbnailView = thumbnailView;
        this.clearButton = clearButton;
    }

    @Override
    public void onClick(View v) {
        adapter.imageInfo.setAddButton(true);
        adapter.imageInfo.setSource_image("");

        thumbnailView.getImageView().setImageResource(R.drawable.reply_item_pic);
        thumbnailView.setImageType("");
        clearButton.setVisibility(View.GONE);

        if (adapter.listener != null) {
            adapter.listener.onCleared();
        }
        thumbnailView.setPadding(0, 0, 0, 0);
        adapter.notifyDataSetChanged();
    }
}
