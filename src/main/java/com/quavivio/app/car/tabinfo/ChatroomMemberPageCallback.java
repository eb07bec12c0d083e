/*
 * Drives the paging of chatroom members. Each successful page either requests the next page from
 * its reported position or logs that loading is done.
 */
package com.quavivio.app.car.tabinfo;

import net.garroria.im.GMError;
import net.garroria.im.GMValueCallBack;
import net.garroria.im.chat.GMChatroomMemberInfo;
import net.garroria.im.chat.GMPageResult;
import net.garroria.im.util.GMLog;

class ChatroomMemberPageCallback implements GMValueCallBack {
    final GMChatActivity activity;
    final long chatroomId;

    ChatroomMemberPageCallback(GMChatActivity activity, long chatroomId) {
        this.activity = activity;
        this.chatroomId = chatroomId;
    }

    @Override
    public void onSuccess(Object pageResult) {
        handlePage((GMPageResult<GMChatroomMemberInfo>) pageResult);
    }

    public void handlePage(GMPageResult<GMChatroomMemberInfo> result) {
        int nextPos = result.getNextPos();
        // Position 0 marks the last page. For example, a page with nextPos 20 calls
        // loadChatroomMembers(chatroomId, 20), and a later page that returns 0 stops the loop.
        if (nextPos != 0) {
            activity.loadChatroomMembers(chatroomId, nextPos);
        } else {
            GMLog.i(activity.tag, "get chatroom member list done");
        }
    }

    @Override
    public void onError(GMError error) {
    }
}
