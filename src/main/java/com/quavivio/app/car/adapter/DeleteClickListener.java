/*
 * Delete-button click handler for an ImageGridAdapter2 cell: removes the image at its position,
 * rebuilds the grid and reports what is left.
 */
package com.quavivio.app.car.adapter;

import android.view.View;

import java.util.ArrayList;

class DeleteClickListener implements View.OnClickListener {

    final ImageGridAdapter2 outer;
    final int position;
    DeleteClickListener(ImageGridAdapter2 outer, int position){
        this.outer = outer;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        outer.images.remove(position);
        // Pass a copy, since setImages clears the adapter's own list first
        outer.setImages(new ArrayList<>(outer.images));
        if (outer.deleteListener != null)
            outer.deleteListener.onDelete(outer.getImages().size());
    }
}
