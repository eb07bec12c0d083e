/*
 * Opens the camera SDK preview screen for an order's images, starting at the tapped picture. It
 * builds the full list of image paths from the adapter, packs it into a parameter object and
 * starts the preview for a result.
 */
package com.quavivio.app.car.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.quavivio.app.car.R;
import com.quavivio.app.car.bean.ImageInfo;
import com.muzhi.camerasdk.PreviewActivity;
import com.muzhi.camerasdk.model.CameraSdkParameterInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片点击预览；
 */
class ImagePreviewClickListener implements View.OnClickListener {
    final MyOrderInfoActivity.OrderImageAdapter adapter;
    final int position;

    ImagePreviewClickListener(MyOrderInfoActivity.OrderImageAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Positions outside 0 to size-1 are ignored; e.g. with 3 images only positions 0, 1 and 2
        // open the preview.
        if (position >= 0 && position <= adapter.images.size() - 1) {
            Intent intent = new Intent(
                    adapter.activity, PreviewActivity.class);
            Bundle bundle = new Bundle();
            CameraSdkParameterInfo cameraSdkPreviewParameterInfo = new CameraSdkParameterInfo();
            cameraSdkPreviewParameterInfo.setPosition(position);
            ArrayList<String> array = new ArrayList<String>();
            List<ImageInfo> photos = adapter.images;
            for (int index = 0; index < photos.size(); index++) {
                // Null entries are skipped and add no path.
                if (photos.get(index) != null) {
                    // Network images are addressed by their domain and image path joined together,
                    // local ones by their source image path.
                    if (photos.get(index).isNet()) {
                        array.add(photos.get(index)
                                .getDomain()
                                + photos.get(
                                index)
                                .getImg_path());
                    } else {
                        array.add(photos.get(index)
                                .getSource_image());
                    }
                }
            }
            // If no entry yields a path, the preview is not opened.
            if (array.size() > 0) {
                cameraSdkPreviewParameterInfo
                        .setImage_list(array);
                // The parameters travel in the bundle under the key "extra_camerasdk_parameter".
                bundle.putSerializable(
                        "extra_camerasdk_parameter",
                        cameraSdkPreviewParameterInfo);
                intent.putExtras(bundle);
                intent.putExtra("HintTopType", 0);
                // Request code 300 identifies this launch when its result comes back to the
                // activity.
                adapter.activity.startActivityForResult(
                        intent, 300);
                // The zoom enter animation replaces the default transition, and no exit animation
                // is set.
                adapter.activity
                        .overridePendingTransition(
                                R.anim.zoom_enter,
                                0);
            }
        }
    }
}
