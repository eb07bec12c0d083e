/*
 * Handles a tap on one cell of a PhotoGridAdapter by building an Intent for a picker or preview
 * activity and handing it to the adapter's ImagePickListener, which decides how to launch it. The
 * trailing add cell leads to picking more images; an image cell leads to a preview of all chosen
 * images.
 */
package com.quavivio.app.car.tabinfo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.muzhi.camerasdk.model.CameraSdkParameterInfo;

import java.util.ArrayList;

/**
 *点击图片，或者添加图标，打开图库
 */
class ImageItemClickListener implements View.OnClickListener {
    final PhotoGridAdapter owner;
    final int position;

     ImageItemClickListener( PhotoGridAdapter photogridadapter,  int i){
        owner = photogridadapter;
        position = i;
    }

    @Override
    public void onClick(View view) {
        if (owner.images.get(position).isAddButton) {
            //启动相册图库
            owner.cameraParams.setSingle_mode(owner.maxCount > 1 ? false : true);
            owner.cameraParams.setShow_camera(true);
            // Remaining capacity: with maxCount 9 and 3 images already chosen, the picker may
            // return at most 6 more.
            owner.cameraParams.setMax_image(owner.maxCount - owner.getSelectedImages().size());
            owner.cameraParams.setCroper_image(false);
            owner.cameraParams.setFilter_image(false);
            Intent intent = new Intent();
            intent.setClassName(owner.context, "com.muzhi.camerasdk.PhotoPickActivity");
            Bundle b = new Bundle();
            b.putSerializable("extra_camerasdk_parameter", owner.cameraParams);
            intent.putExtras(b);
            owner.pickListener.onPick(intent);
        } else {
            //预览大图
            Intent intent = new Intent();
            intent.setClassName(owner.context, "com.muzhi.camerasdk.PreviewActivity");
            Bundle b = new Bundle();
            CameraSdkParameterInfo cameraParams = new CameraSdkParameterInfo();
            // The cell index is reused as the preview start, which matches the filtered list below
            // while the placeholder entry is only at the end.
            cameraParams.setPosition(position);
            ArrayList<String> list = new ArrayList<String>();
            // Collects the source path of each non-add entry so the preview can page through all
            // chosen images.
            for (int i = 0; i < owner.images.size(); i++) {
                if (!owner.images.get(i).isAddButton) {
                    list.add(owner.images.get(i).getSource_image());
                }
            }
            cameraParams.setImage_list(list);
            b.putSerializable("extra_camerasdk_parameter", cameraParams);
            intent.putExtras(b);
            owner.pickListener.onPreview(intent);
        }
    }
}
