package com.quavivio.app.car.adapter;

import android.text.TextUtils;
import android.view.View;

import com.quavivio.app.car.R;
import com.quavivio.app.util.BitmapConverter;

/**
 * Long-click handler that reads an image path stored in the view's tag under R.id.imageViewTitle
 * and, when the adapter has a host, passes it to BitmapConverter.
 */
class ImageLongClickListener implements View.OnLongClickListener {

    final CommunityAdapter adapter;

    ImageLongClickListener(CommunityAdapter adapter) {
        this.adapter = adapter;
    }


    @Override
    public boolean onLongClick(View v) {
        boolean result = false;
        if (v != null && adapter.host != null) {
            String imagePath = (String) v.getTag(R.id.imageViewTitle);
            if (!TextUtils.isEmpty(imagePath)) {
                BitmapConverter.onImageLongClick(adapter.context, adapter.host, imagePath);
                result = true;
            }
        }
        // True consumes the long click; false when the view, host or path is missing.
        return result;
    }
}
