/*
 * Handles the publish popup menu. The topic entry opens CommunityAddTopicActivity for result code
 * 1003. The red-packet entry opens the same screen with new_topic_type 1, but only when the
 * fragment reports a bound WeChat account; otherwise it opens BindWechatActivity, and no result
 * comes back.
 */
package com.quavivio.app.car.community;

import android.content.Intent;

import com.quavivio.app.car.activity.CommunityAddTopicActivity;
import com.quavivio.app.car.widget.PopupMenu;
import com.quavivio.app.car.widget.PopupMenu.MENUENUM;
import com.quavivio.app.newbusiness.ui.wallet.BindWechatActivity;

class PublishMenuListener implements PopupMenu.PopupMenuListener {

    final CommunityMainFragment fragment;

    PublishMenuListener(CommunityMainFragment communityOfficialFragment) {
        this.fragment = communityOfficialFragment;
    }

    @Override
    public void onMenuItemSelected(MENUENUM id) {
        if (id == MENUENUM.TOPIC) {
            Intent addTopicIntent = new Intent(fragment.getActivity(), CommunityAddTopicActivity.class);
            fragment.startActivityForResult(addTopicIntent, 1003);
        } else if (id == MENUENUM.REDPACKET) {

            if (!fragment.isWechatBound()) {//对未绑定微信的用户进行绑定
                Intent intent = new Intent(fragment.getContext(), BindWechatActivity.class);
                // Binding starts through the context without a request code, so nothing here
                // resumes the red-packet flow after binding.
                intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                fragment.getContext().startActivity(intent);
            } else {
                Intent addRedPacketTopicIntent = new Intent(fragment.getActivity(), CommunityAddTopicActivity.class);
                addRedPacketTopicIntent.putExtra("new_topic_type", 1);
                fragment.startActivityForResult(addRedPacketTopicIntent, 1003);
            }

        }
    }

}
