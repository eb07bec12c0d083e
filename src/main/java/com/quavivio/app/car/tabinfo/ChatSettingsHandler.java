/*
 * Applies loader results to the chat settings screen on the handler's thread. Code 10001 carries a
 * member list for the member adapter. Code 10002 asks the activity to show the chatroom info
 * already held in its chatRoom field. Other codes are ignored.
 */
package com.quavivio.app.car.tabinfo;

import android.os.Handler;
import android.os.Message;

import java.util.List;

import net.garroria.im.chat.GMChatroomMemberInfo;
import net.garroria.im.chat.GMConstant;

import com.quavivio.app.car.adapter.GroupMemberAdapter;

class ChatSettingsHandler extends Handler {
    final GmChatSettingsActivity activity;

    ChatSettingsHandler(GmChatSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 10001:
                activity.hideLoading();
                List<GMChatroomMemberInfo> members = null;
                // A missing or non-List payload leaves members null, and null is passed on as is.
                // The list's elements are cast without any check.
                if (msg.obj != null && (msg.obj instanceof List)) {
                    members = (List<GMChatroomMemberInfo>) msg.obj;
                }
                if (activity.memberAdapter == null) {
                    // The adapter is built only once, on the first 10001 message. Its mode falls
                    // back to NORMAL while chatRoom is unknown. Later messages only swap the
                    // members.
                    GMConstant.ChatroomMode modelTmp = GMConstant.ChatroomMode.NORMAL;
                    if (activity.chatRoom != null) {
                        modelTmp = activity.chatRoom.getModeType();
                    }
                    activity.memberAdapter = new GroupMemberAdapter(activity,
                            members,
                            activity.ownerId,
                            modelTmp);
                    activity.memberListView.setAdapter(activity.memberAdapter);
                } else {
                    activity.memberAdapter.setMembers(members);
                }
                break;
            case 10002:
                activity.showChatroomInfo();
                break;
            default:
                break;
        }
    }
}
