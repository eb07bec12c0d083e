/*
 * Handles a tap on one cell of the add-topic image grid. An out-of-range position is ignored, and
 * the add-button cell opens the photo picker. Any other cell starts the camera SDK preview
 * activity with request code 300, the tapped position and the source paths of all real images.
 */
package com.quavivio.app.car.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.quavivio.app.car.R;
import com.muzhi.camerasdk.model.CameraSdkParameterInfo;

import java.util.ArrayList;

class TopicImageClickListener implements View.OnClickListener {

    final CommunityAddTopicActivity.ImageGridAdapter owner;
    final int position;

    TopicImageClickListener(CommunityAddTopicActivity.ImageGridAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (position < 0 || position > owner.images.size() - 1) {
            return;
        }

        if (owner.images.get(position) != null && owner.images.get(position).isAddButton) {
            owner.activity.openPhotoPicker();
        } else {
            Intent intent = new Intent();
            intent.setClassName(owner.activity, "com.muzhi.camerasdk.PreviewActivity");
            Bundle extras = new Bundle();

            CameraSdkParameterInfo info = new CameraSdkParameterInfo();
            info.setPosition(position);
            ArrayList<String> paths = new ArrayList<>();
            // Null cells and the add button are skipped. With images [A, add], tapping A sends
            // position 0 and the path list [A].
            for (int index = 0; index < owner.images.size(); index++) {
                if (owner.images.get(index) != null && !owner.images.get(index).isAddButton) {
                    paths.add(owner.images.get(index).getSource_image());
                }
            }
            // A null cell also reaches this branch. If no real image exists, no preview starts.
            if (paths.size() > 0) {
                info.setImage_list(paths);
                extras.putSerializable(
                        "extra_camerasdk_parameter", info);
                intent.putExtras(extras);
                owner.activity.startActivityForResult(intent, 300);
                owner.activity.overridePendingTransition(R.anim.zoom_enter, 0);
            }
        }
    }
}
