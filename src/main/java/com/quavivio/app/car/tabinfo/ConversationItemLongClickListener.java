/*
 * Offers deletion of a long-pressed conversation through a popup whose text entry is wired to
 * DeleteConversationClickListener.
 */
package com.quavivio.app.car.tabinfo;

import android.view.View;
import android.widget.AdapterView;

import com.quavivio.app.car.R;
import com.quavivio.app.car.bean.TextSet;

import net.garroria.im.chat.GMConversation;

class ConversationItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final GMTabInfoActivity activity;

    ConversationItemLongClickListener(GMTabInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Returns true only when a conversation exists at the position, which consumes the long
        // press. Otherwise false leaves the event to the list view.
        boolean consumed = false;
        GMConversation conversation = activity.conversationAdapter.getConversation(position);
        if (conversation != null) {
            TextSet textSet = new TextSet(R.string.em_delete_group_msg,
                    false,
                    new DeleteConversationClickListener(this, conversation));
            // The popup is attached to the root view of contentView.
            PopupHelper.showTwoItemPopup(activity,
                    activity.contentView.getRootView(),
                    0,
                    textSet,
                    null,
                    true);
            consumed = true;
        }
        return consumed;
    }
}
