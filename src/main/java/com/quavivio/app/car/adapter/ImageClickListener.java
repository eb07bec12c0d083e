package com.quavivio.app.car.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.muzhi.camerasdk.model.CameraSdkParameterInfo;

import java.util.ArrayList;

/**
 * Handles a click on an ImageGridAdapter2 cell. The add-button cell fills the adapter's shared
 * camera parameters and asks the action listener to open the picker. Any other cell builds a
 * preview intent over the real images. Both paths hand the intent to the listener instead of
 * starting it.
 */
class ImageClickListener implements View.OnClickListener {

    final int position;
    final ImageGridAdapter2 outer;
    ImageClickListener(ImageGridAdapter2 outer, int position){
        this.position = position;
        this.outer = outer;
    }

    // The add button opens the picker, any other item opens the preview
    @Override
    public void onClick(View v) {
        if (outer.images.get(position).isAddButton) {
            // Single-pick mode applies when at most one image is allowed.
            outer.cameraParams.setSingle_mode(outer.maxCount <= 1);
            outer.cameraParams.setShow_camera(true);
            // Remaining slots: with maxCount 9 and 3 images chosen, the picker may return up to 6.
            outer.cameraParams.setMax_image(
                    outer.maxCount - outer.getImages().size());
            outer.cameraParams.setCroper_image(false);
            outer.cameraParams.setFilter_image(false);
            Intent intent = new Intent();
            intent.setClassName(outer.context, "com.muzhi.camerasdk.PhotoPickActivity");
            Bundle bundle = new Bundle();
            bundle.putSerializable("extra_camerasdk_parameter", outer.cameraParams);
            intent.putExtras(bundle);
            outer.actionListener.onOpenPicker(intent);
        } else {
            Intent intent = new Intent();
            intent.setClassName(outer.context, "com.muzhi.camerasdk.PreviewActivity");
            Bundle bundle = new Bundle();
            CameraSdkParameterInfo cameraParams = new CameraSdkParameterInfo();
            // The cell position indexes the filtered list directly because the add button is kept
            // last, so real images keep their positions.
            cameraParams.setPosition(position);
            ArrayList<String> images = new ArrayList<String>();
            for (int i = 0; i < outer.images.size(); i++) {
                if(!outer.images.get(i).isAddButton){
                    images.add(outer.images.get(i).getSource_image());
                }
            }
            cameraParams.setImage_list(images);
            bundle.putSerializable(
                    "extra_camerasdk_parameter", cameraParams);
            intent.putExtras(bundle);
            outer.actionListener.onOpenPreview(intent);
        }
    }
}
