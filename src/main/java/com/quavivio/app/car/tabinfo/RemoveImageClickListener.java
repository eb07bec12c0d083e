/*
 * Removes the tapped image from a PhotoGridAdapter, rebuilds the list through setImages so the add
 * placeholder is restored and the grid redraws, then reports the remaining real image count to the
 * count listener if one is set.
 */
package com.quavivio.app.car.tabinfo;

import android.view.View;

import com.quavivio.app.newbusiness.model.response.CommunityImageInfo;

import java.util.ArrayList;

/**
 * 删除按钮
 */
class  RemoveImageClickListener implements View.OnClickListener {
    final PhotoGridAdapter owner;
    final int position;

    RemoveImageClickListener( PhotoGridAdapter PhotoGridAdapterowner,  int i){
        owner = PhotoGridAdapterowner;
        position = i;
    }

    @Override
    public void onClick(View view) {
        owner.images.remove(position);
        owner.setImages(new ArrayList<CommunityImageInfo>(owner.images));
        if (owner.listener != null) {
            owner.listener.onCountChanged(owner.getSelectedImages().size());
        }
    }
}
