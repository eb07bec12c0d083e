/*
 * Handles taps in the reply picture area of the topic detail screen. Position 0 is the single
 * picture slot. When it shows the add button, a one-image picker opens under request 200;
 * otherwise, the current image opens in preview under request 300. At position 1, users without a
 * bound WeChat account go to BindWechatActivity. Other users get the add-topic screen with
 * new_topic_type 2 under request 1005, and the picture panel is hidden with inputMode set to 1.
 * Any other position is ignored.
 */
package com.quavivio.app.car.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.quavivio.app.car.R;
import com.quavivio.app.car.bean.ImageInfo;
import com.quavivio.app.newbusiness.ui.wallet.BindWechatActivity;
import com.muzhi.camerasdk.PhotoPickActivity;
import com.muzhi.camerasdk.PreviewActivity;
import com.muzhi.camerasdk.model.CameraSdkParameterInfo;

import java.util.ArrayList;

class TopicImageItemClickListener implements AdapterView.OnItemClickListener {
    final CommunityTopicDetailActivity activity;

    TopicImageItemClickListener(CommunityTopicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position == 0) {
            ImageInfo imageInfo = activity.replyPicAdapter.getImageInfo();
            // Without image info there is nothing to open, so the tap is ignored.
            if (imageInfo == null) {
                return;
            }
            if (imageInfo.isAddButton) { // 添加
                // The picker runs in single mode with the camera shown, at most one image, and no
                // crop or filter step.
                CameraSdkParameterInfo cameraSdkParameterInfo = new CameraSdkParameterInfo();
                cameraSdkParameterInfo.setSingle_mode(true);
                cameraSdkParameterInfo.setShow_camera(true);
                cameraSdkParameterInfo.setMax_image(1);
                cameraSdkParameterInfo.setCroper_image(false);
                cameraSdkParameterInfo.setFilter_image(false);
                Intent intent = new Intent(activity, PhotoPickActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("extra_camerasdk_parameter", cameraSdkParameterInfo);
                intent.putExtras(bundle);
                activity.startActivityForResult(intent, 200);
                // zoom_enter animates the picker in, and 0 means no exit animation is set for this
                // screen.
                activity.overridePendingTransition(R.anim.zoom_enter, 0);
            } else {
                Intent intent = new Intent(activity, PreviewActivity.class);
                Bundle bundle = new Bundle();
                CameraSdkParameterInfo cameraSdkParameterInfo = new CameraSdkParameterInfo();
                // In this branch position is always 0, and the list holds only the current source
                // image, so preview opens on that one picture.
                cameraSdkParameterInfo.setPosition(position);
                ArrayList<String> imageList = new ArrayList<>();
                imageList.add(activity.replyPicAdapter.getImageInfo().getSource_image());
                cameraSdkParameterInfo.setImage_list(imageList);
                bundle.putSerializable("extra_camerasdk_parameter", cameraSdkParameterInfo);
                intent.putExtras(bundle);
                activity.startActivityForResult(intent, 300);
            }
        } else if (position == 1) {
            if (!activity.isWechatBound()) {
                Intent intent = new Intent(activity, BindWechatActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                activity.startActivity(intent);
            } else {
                Intent intent = new Intent(activity, CommunityAddTopicActivity.class);
                intent.putExtra("new_topic_type", 2);
                activity.startActivityForResult(intent, 1005);
                activity.picLayout.setVisibility(View.GONE);
                activity.inputMode = 1;
                // The extend button icon depends on whether replyPicAdapter still holds an image:
                // reply_to_extend2 if it does, reply_to_extend if it does not or the adapter is
                // null.
                if (activity.replyPicAdapter != null && activity.replyPicAdapter.hasImage()) {
                    activity.extendButton.setImageResource(R.drawable.reply_to_extend2);
                } else {
                    activity.extendButton.setImageResource(R.drawable.reply_to_extend);
                }
            }
        }
    }
}
