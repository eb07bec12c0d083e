/*
 * Reacts to the section screen's popup menu. TOPIC opens the add-topic screen with the section
 * attached. REDPACKET does the same with new_topic_type 1, but first sends users without a bound
 * WeChat account to BindWechatActivity. Both add-topic launches use request code 1003, and any
 * other menu value is ignored.
 */
package com.quavivio.app.car.activity;

import android.content.Intent;

import com.quavivio.app.car.widget.PopupMenu;
import com.quavivio.app.newbusiness.ui.wallet.BindWechatActivity;

class SectionMenuClickListener implements PopupMenu.PopupMenuListener {
    final CommunitySectionActivityNew activity;

    SectionMenuClickListener(CommunitySectionActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public void onMenuItemSelected(PopupMenu.MENUENUM m) {
        if (m == PopupMenu.MENUENUM.TOPIC) {
            Intent intent = new Intent(activity, CommunityAddTopicActivity.class);
            intent.putExtra("sectionData", activity.section);
            intent.putExtra("from_section", true);
            activity.startActivityForResult(intent, 1003);
        } else if (m == PopupMenu.MENUENUM.REDPACKET) {
            if (!activity.isWechatBound()) {
                Intent wechatIntent = new Intent(activity, BindWechatActivity.class);
                // The bind screen is started with FLAG_ACTIVITY_BROUGHT_TO_FRONT and no request
                // code, so no result comes back from it.
                wechatIntent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                activity.startActivity(wechatIntent);
            } else {
                Intent intent = new Intent(activity, CommunityAddTopicActivity.class);
                intent.putExtra("sectionData", activity.section);
                intent.putExtra("from_section", true);
                intent.putExtra("new_topic_type", 1);
                activity.startActivityForResult(intent, 1003);
            }
        }
    }
}
