/*
 * Receives the chat-room manager's native answers and events. Each answer's trailing int, named
 * time, is looked up in the manager's taskCallback map. take removes that entry so a task finishes
 * only once, and complete then calls onSuccess with a value built for that answer, or onError.
 * Paged answers are wrapped in GMPageResult first, and id arrays are turned into lists. Membership
 * events skip the task map and go to every GMChatRoomChangeListener in the manager's list, under
 * that list's lock.
 */
package net.garroria.im.chat;

import java.util.ArrayList;
import java.util.List;

import net.garroria.im.GMChatRoomChangeListener;
import net.garroria.im.GMError;
import net.garroria.im.GMValueCallBack;
import net.garroria.im.chat.adapter.GMAChatRoomManagerListener;

/**
 * Completes the callbacks that GMChatRoomManager parks by task id (the last int of each native
 * answer) and relays member changes to the GMChatRoomChangeListeners.
 */
class GMChatroomMgrListenerImpl extends GMAChatRoomManagerListener {
    /**
     * Owner of the taskCallback, taskRoomid and chatRoomListeners collections that this class
     * reads and changes.
     */
    private final GMChatRoomManager manager;

    GMChatroomMgrListenerImpl(GMChatRoomManager manager) {
        this.manager = manager;
    }

    /**
     * Fetches and removes a task's callback in one step under the taskCallback lock, and drops the
     * task's room id too, so a second answer with the same id finds nothing.
     */
    private GMValueCallBack take(int taskId) {
        synchronized (manager.taskCallback) {
            GMValueCallBack callback = manager.taskCallback.get(taskId);
            manager.taskCallback.remove(taskId);
            manager.taskRoomid.remove(taskId);
            return callback;
        }
    }

    @SuppressWarnings("unchecked")
    private void complete(int taskId, int error, Object value) {
        GMValueCallBack callback = take(taskId);
        if (callback == null) {
            return;
        }
        if (error == 0) {
            callback.onSuccess(value);
        } else {
            callback.onError(new GMError(error));
        }
    }

    /**
     * Boxes a native id array into a list; a null array gives an empty list rather than null.
     */
    private static List<Long> ids(long[] ids) {
        List<Long> list = new ArrayList<Long>();
        if (ids != null) {
            for (long id : ids) {
                list.add(id);
            }
        }
        return list;
    }

    @Override
    public void onJoinChatroom(int error, GMChatRoom chatroom, int time) {
        complete(time, error, chatroom);
    }

    @Override
    public void onLeaveChatroom(int error, int time) {
        // Leave and destroy answers carry no room, so the success value is a GMError built from
        // the same code, which is 0 on that path.
        complete(time, error, new GMError(error));
    }

    @Override
    public void onCreateChatroomWithSubject(int error, GMChatRoom chatroom, int time) {
        complete(time, error, chatroom);
    }

    @Override
    public void onUpdateSubject(int error, GMChatRoom chatroom, int time) {
        complete(time, error, chatroom);
    }

    @Override
    public void onUpdateDescription(int error, GMChatRoom chatroom, int time) {
        complete(time, error, chatroom);
    }

    @Override
    public void onDestroyChatroom(int error, int time) {
        complete(time, error, new GMError(error));
    }

    @Override
    public void onInviteFriendJoinChatroom(int error, GMChatRoom chatroom, int time) {
        complete(time, error, chatroom);
    }

    @Override
    public void onAddAdmin(int error, GMChatRoom chatroom, int time) {
        complete(time, error, chatroom);
    }

    @Override
    public void onRemoveAdmin(int error, GMChatRoom chatroom, int time) {
        complete(time, error, chatroom);
    }

    @Override
    public void onUpdateChatroomOwner(int error, GMChatRoom chatroom, int time) {
        complete(time, error, chatroom);
    }

    @Override
    public void onBlockMember(int error, GMChatRoom chatroom, int time) {
        complete(time, error, chatroom);
    }

    @Override
    public void onUnBlockMember(int error, GMChatRoom chatroom, int time) {
        complete(time, error, chatroom);
    }

    @Override
    public void onMuteMember(int error, GMChatRoom chatroom, int time) {
        complete(time, error, chatroom);
    }

    @Override
    public void onUnMuteMember(int error, GMChatRoom chatroom, int time) {
        complete(time, error, chatroom);
    }

    @Override
    public void onRemoveMember(int error, GMChatRoom chatroom, int time) {
        complete(time, error, chatroom);
    }

    @Override
    public void onGetJoinedChatroomsFromServerWithPage(int error, int page, List<GMChatRoom> chatroomIds, int time) {
        // The page number and the list travel together; 3 rooms for page 2 reach onSuccess as one
        // GMPageResult holding both.
        complete(time, error, new GMPageResult<GMChatRoom>(chatroomIds, page));
    }

    @Override
    public void onGetChatroomFromServerWithPage(int error, int page, List<GMChatRoom> chatroomInfos, int time) {
        complete(time, error, new GMPageResult<GMChatRoom>(chatroomInfos, page));
    }

    @Override
    public void onGetChatroomSpecificationFromServerWithId(int error, GMChatRoom chatroomInfo, int time) {
        complete(time, error, chatroomInfo);
    }

    @Override
    public void onGetChatroomMemberListFromServerWithId(int error, List<GMChatroomMemberInfo> memberInfos, int page, int time) {
        complete(time, error, new GMPageResult<GMChatroomMemberInfo>(memberInfos, page));
    }

    @Override
    public void onGetMuteListFromServerWithId(int error, long[] memberIds, int page, int time) {
        // Muted members arrive as a bare id array; ids turns it into a List<Long> so the result
        // has the same shape as the other paged answers, and the blacklist answer below does the
        // same.
        complete(time, error, new GMPageResult<Long>(ids(memberIds), page));
    }

    @Override
    public void onGetBlacklistFromServerWithId(int error, long[] memberIds, int page, int time) {
        complete(time, error, new GMPageResult<Long>(ids(memberIds), page));
    }

    @Override
    public void onGetChatroomMemberInfo(int error, GMChatroomMemberInfo memberInfos, int time) {
        complete(time, error, memberInfos);
    }

    @Override
    public void onUpdateChatroomNicknameAndAvatar(int error, GMChatRoom chatroom, int time) {
        complete(time, error, chatroom);
    }

    @Override
    public void onGetForbidViewMainpageFromServer(int error, GMChatRoom chatroom, boolean enabled, int time) {
        // The success value here is the Boolean switch, not the room, so the parked callback must
        // expect a Boolean.
        complete(time, error, enabled);
    }

    @Override
    public void onSetForbidViewMainpageRsp(int error, GMChatRoom chatroom, int time) {
        complete(time, error, chatroom);
    }

    @Override
    public void onGetPushServiceEnableFromServer(int error, GMChatRoom chatroom, boolean enabled, int time) {
        // Same Boolean result as the main-page switch above.
        complete(time, error, enabled);
    }

    @Override
    public void onUpdatePushService(int error, GMChatRoom chatroom, int time) {
        complete(time, error, chatroom);
    }

    @Override
    public void onUserJoinChatroom(long chatroomId, List<GMChatroomMemberInfo> members) {
        // Listeners are called while the list is locked. A listener added or removed from another
        // thread waits until every listener has run, and a slow listener delays the rest.
        synchronized (manager.chatRoomListeners) {
            for (GMChatRoomChangeListener listener : manager.chatRoomListeners) {
                listener.onMemberJoined(chatroomId, members);
            }
        }
    }

    @Override
    public void onUserLeaveChatroom(long chatroomId, List<GMChatroomMemberInfo> members) {
        synchronized (manager.chatRoomListeners) {
            for (GMChatRoomChangeListener listener : manager.chatRoomListeners) {
                listener.onMemberExited(chatroomId, members);
            }
        }
    }

    @Override
    public void onUserDismissFromChatroom(long chatroomId, List<GMChatroomMemberInfo> members, int reason) {
        synchronized (manager.chatRoomListeners) {
            for (GMChatRoomChangeListener listener : manager.chatRoomListeners) {
                // The kick reason code is passed on unchanged.
                listener.onMemberKicked(chatroomId, members, reason);
            }
        }
    }

    @Override
    public void didBecomeOwner(GMChatRoom chatroom, GMChatroomMemberInfo owner) {
        synchronized (manager.chatRoomListeners) {
            for (GMChatRoomChangeListener listener : manager.chatRoomListeners) {
                // Unlike the other member events, this one hands listeners the room object rather
                // than its id.
                listener.onOwnerChanged(chatroom, owner);
            }
        }
    }
}
