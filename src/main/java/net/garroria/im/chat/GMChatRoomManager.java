/*
 * Wraps a chat room adapter so that each room operation goes through it and is answered through a
 * value callback. Each asynchronous method calls the adapter, which returns a task result at once.
 * handleResult then either fails the callback on a non-zero error code or files it in taskCallback
 * under the task id, where a response carrying that id can find it later. Local reads and state
 * queries go straight to the adapter and return its value. The constructor installs a listener
 * built around this manager on the adapter, and room change listeners live in a synchronized list
 * until logout clears it.
 */
package net.garroria.im.chat;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.garroria.im.GMChatRoomChangeListener;
import net.garroria.im.GMError;
import net.garroria.im.GMValueCallBack;
import net.garroria.im.chat.adapter.GMAChatRoomManager;

public class GMChatRoomManager {

    private GMAChatRoomManager chatroomMgrAdp;
    private List<GMChatRoom> chatRooms;
    /**
     * Room change listeners are kept in a synchronized list so that adds and removes from
     * different threads are serialized. Duplicates are not filtered, so registering the same
     * listener twice keeps two entries.
     */
    final List<GMChatRoomChangeListener> chatRoomListeners = Collections.synchronizedList(new ArrayList<GMChatRoomChangeListener>());
    private GMClient mClient;
    private GMChatroomMgrListenerImpl chatRoomListenerImpl;
    private ExecutorService threadPool = null;

    public GMChatRoomManager(GMClient client, GMAChatRoomManager chatRoomManager) {
        chatroomMgrAdp = chatRoomManager;
        // The listener implementation gets a reference to this manager and is then handed to the
        // adapter, so adapter events reach an object that can use this manager's state.
        chatRoomListenerImpl = new GMChatroomMgrListenerImpl(this);
        chatroomMgrAdp.setListener(chatRoomListenerImpl);
        mClient = client;
        chatRooms = Collections.synchronizedList(new ArrayList<GMChatRoom>());
        threadPool = Executors.newCachedThreadPool();
    }

    /**
     * Holds pending callbacks keyed by the task id the adapter returned. An entry is added only
     * when the adapter accepted the request with error code 0.
     */
    SparseArray<GMValueCallBack> taskCallback = new SparseArray<GMValueCallBack>();
    /**
     * Holds room ids keyed by task id. Only leaveChatRoom fills it, so the room being left can be
     * looked up by the same id as its callback.
     */
    SparseArray<Long> taskRoomid = new SparseArray<Long>();

    /**
     * Registers or fails a request's callback based on the adapter's immediate result. With error
     * code 0 and task id 12, the callback is stored as taskCallback[12] and nothing is called yet.
     * With error code 5, onError receives a GMError built from 5 right away and nothing is stored.
     * The callback must be non-null whenever the code is non-zero, because it is invoked directly.
     */
    private void handleResult(GMTaskResult taskResult, GMValueCallBack callback) {
        if (taskResult.getErrCode() == 0) {
            int taskId = taskResult.getTaskId();
            taskCallback.put(taskId, callback);
        } else {
            GMError errorretry = new GMError(
                    taskResult.getErrCode());
            callback.onError(errorretry);
        }
    }

    /**
     * Stores the room id under the same task id as the callback, and only on error code 0,
     * matching handleResult so both maps gain entries for the same accepted tasks.
     */
    private void saveRoomid(GMTaskResult taskResult, long roomid) {
        if (taskResult.getErrCode() == 0) {
            int taskId = taskResult.getTaskId();
            taskRoomid.put(taskId, roomid);
        }
    }

    /**
     * 增加聊天室管理员
     *
     * @param roomId  聊天室id
     * @param userId  用户id
     * @param back
     */
    public void addAdmin(final long roomId, final long userId,
                         GMValueCallBack<GMChatRoom> back) {
        // The adapter's result only says whether the request was accepted. The actual outcome
        // reaches the callback later through the stored task id.
        GMTaskResult result = chatroomMgrAdp.addAdmin(roomId, userId);
        handleResult(result, back);
    }

    /**
     * 添加聊天室变动监听器
     *
     * @param listener
     */
    public void addChatRoomChangeListener(GMChatRoomChangeListener listener) {
        chatRoomListeners.add(listener);
    }

    /**
     * 禁止用户进入聊天室
     *
     * @param roomId
     * @param userId
     * @param back
     */
    public void blockMember(final long roomId, final long userId,
                            GMValueCallBack<GMChatRoom> back) {
        GMTaskResult result = chatroomMgrAdp.blockMember(roomId, userId);
        handleResult(result, back);
    }

    /**
     * 创建聊天室
     *
     * @param roomMode       聊天室模式
     * @param subject        聊天室帖子
     * @param selfInfo       自己在聊天室中的相关信息
     * @param latitude       地区纬度
     * @param longitude      地区经度
     * @param locationStr    聊天室所在地区
     * @param membersIfo     附带的聊天室成员信息列表
     * @param descripition   聊天室描述
     * @param maxMemberCount 聊天室最大成员数量
     * @param alwaysSpeak    禁言成员id列表
     * @param back
     */
    public void createChatroomWithSubject(final GMConstant.ChatroomMode roomMode, final String subject,
                                          final GMChatroomMemberInfo selfInfo, double latitude, double longitude,
                                          final String locationStr, final List<GMChatroomMemberInfo> membersIfo,
                                          final String descripition, final int maxMemberCount,
                                          final String alwaysSpeak,
                                          GMValueCallBack<GMChatRoom> back) {
        // The mode enum is passed as its numeric value, so a null roomMode throws
        // NullPointerException before the adapter is reached. All other arguments go through
        // unchanged.
        GMTaskResult result = chatroomMgrAdp.createChatroomWithSubject(roomMode.getValue(),
                subject, selfInfo, latitude, longitude, locationStr, membersIfo, descripition, maxMemberCount,
                alwaysSpeak);
        handleResult(result, back);
    }

    /**
     * 申请解散聊天室
     *
     * @param roomId
     * @param back
     */
    public void destroyChatroom(final long roomId, GMValueCallBack<GMError> back) {
        // The callback is typed on GMError rather than a room, as in leaveChatRoom. handleResult
        // stores callbacks without their type parameter, so any value type fits.
        GMTaskResult result = chatroomMgrAdp.destroyChatroom(roomId);
        handleResult(result, back);
    }

    /**
     * 获取指定聊天室的屏蔽用户列表
     *
     * @param roomId   聊天室id
     * @param page     服务都从1开始获取数据
     * @param pageSize 每页数量
     * @param back     屏蔽用户列表回调
     */
    public void getBlacklistFromServerWithId(long roomId, int page,
                                             int pageSize, GMValueCallBack<GMPageResult<Long>> back) {
        // Page numbering starts at 1 according to the parameter notes. page and pageSize are
        // passed as given, without range checks.
        GMTaskResult result = chatroomMgrAdp.getBlacklistFromServerWithId(roomId, page, pageSize);
        handleResult(result, back);
    }

    /**
     * 从本地数据库中获取指定聊天室的相关消息
     *
     * @param roomId
     * @return
     */
    public GMChatRoom getChatroomInfoFromDB(long roomId) {
        // This is a synchronous local read: the adapter's value is returned directly, with no task
        // id or callback involved.
        GMChatRoom chatroom = chatroomMgrAdp.getChatroomInfoFromDB(roomId);
        return chatroom;
    }

    /**
     * 获取指定聊天室中成员信息
     *
     * @param roomId   聊天室id
     * @param userId   指定成员id
     * @param callback
     */
    public void getChatroomMemberInfo(long roomId, long userId,
                                      GMValueCallBack<GMChatroomMemberInfo> callback) {
        GMTaskResult result = chatroomMgrAdp.getChatroomMemberInfo(roomId, userId);
        // A task id of 0 is treated as an answer already in hand. The member info carried in the
        // result goes to onSuccess, or its error code goes to onError, and nothing is stored. Any
        // other task id takes the usual deferred path through handleResult.
        if (result.getTaskId() == 0) {
            if (result.getErrCode() == 0) {
                callback.onSuccess(result.getMemberInfo());
            } else {
                callback.onError(new GMError(result.getErrCode()));
            }
        } else {
            handleResult(result, callback);
        }
    }

    /**
     * 从本地数据中获取指定聊天室的成员列表
     *
     * @param roomId
     * @return
     */
    public List<GMChatroomMemberInfo> getChatroomMemberListFromDB(long roomId) {
        List<GMChatroomMemberInfo> memberInfo = chatroomMgrAdp.getChatroomMemberListFromDB(roomId);
        return memberInfo;
    }

    /**
     * 从服务端获取指定聊天室的成员列表
     *
     * @param roomId   聊天室id
     * @param page     服务器都从1开始获取数据
     * @param pageSize 每页数据数量
     * @param back     成员列表回调
     */
    public void getChatroomMemberListFromServerWithId(long roomId,
                                                      int page, int pageSize,
                                                      GMValueCallBack<GMPageResult<GMChatroomMemberInfo>> back) {
        GMTaskResult result = chatroomMgrAdp.getChatroomMemberListFromServerWithId(roomId, page, pageSize);
        handleResult(result, back);
    }

    /**
     * 根据指定聊天室id获取聊天室详细信息
     *
     * @param roomId
     * @param back   聊天室详细信息回调
     */
    public void getChatroomSpecificationFromServerWithId(long roomId,
                                                         GMValueCallBack<GMChatRoom> back) {
        GMTaskResult result = chatroomMgrAdp.getChatroomSpecificationFromServerWithId(roomId);
        handleResult(result, back);
    }

    /**
     * 分页获取聊天室
     * @param page 页码
     * @param pageSize 每页数量
     * @param back 聊天室列表获取结果的回调
     */
    public void getChatroomsFromServerWithPage(int page, int pageSize, GMValueCallBack<GMPageResult<GMChatRoom>> back) {
        // Follows the same pattern as the other paged queries: only acceptance is decided here,
        // and the page of rooms arrives later under the returned task id.
        GMTaskResult result = chatroomMgrAdp.getChatroomsFromServerWithPage(page, pageSize);
        handleResult(result, back);
    }
    /**
     * 从服务端获取是否屏蔽主页
     *
     * @param roomId
     * @param userId
     * @param back
     */
    public void getForbidenViewMainpageFromServer(long roomId, long userId,
                                                  GMValueCallBack<Boolean> back) {
        GMTaskResult result = chatroomMgrAdp.getForbidenViewMainpageFromServer(roomId, userId);
        handleResult(result, back);
    }

    /**
     * 从服务端获取己用户加入的聊天室
     *
     * @param page     服务都从1开始获取数据
     * @param pageSize 每页的数量
     * @param back     己加入的聊天室的列表回调
     */
    public void getJoinedChatroomsFromServerWithPage(int page,
                                                     int pageSize, GMValueCallBack<GMPageResult<GMChatRoom>> back) {
        GMTaskResult result = chatroomMgrAdp.getJoinedChatroomsFromServerWithPage(page, pageSize);
        handleResult(result, back);
    }

    /**
     * 禁言用户列表
     *
     * @param roomId   聊天室id
     * @param page     服务都从1开始获取数据
     * @param pageSize 每页的数量
     * @param back     禁言用户列表回调
     */
    public void getMuteListFromServerWithId(long roomId, int page,
                                            int pageSize, GMValueCallBack<GMPageResult<Long>> back) {
        GMTaskResult result = chatroomMgrAdp.getMuteListFromServerWithId(roomId, page, pageSize);
        handleResult(result, back);
    }

    /**
     * Asks the server whether push is enabled for the room and delivers the boolean later through
     * the callback. isPushServiceEnable, by contrast, returns the adapter's answer immediately.
     */
    public void getPushServiceEnableFromServer(long roomId,
                                               GMValueCallBack<Boolean> back) {
        GMTaskResult result = chatroomMgrAdp.getPushServiceEnableFromServer(roomId);
        handleResult(result, back);
    }

    /**
     * 邀请好友加入聊天室
     *
     * @param roomId   聊天室id
     * @param userIds  要邀请的用户id列表
     * @param userInfo 指定用户的一些资料
     * @param content  附带的文字消息
     * @param back     邀请结果回调
     */
    public void inviteFriendJoinChatroom(long roomId,
                                         GMChatroomMemberInfo userInfo, long[] userIds, String content,
                                         GMValueCallBack<GMChatRoom> back) {
        GMTaskResult result = chatroomMgrAdp.inviteFriendJoinChatroom(roomId, userInfo, userIds, content);
        handleResult(result, back);
    }

    /**
     * 是否屏蔽主页
     *
     * @param roomId
     * @param userId
     * @return
     */
    public boolean isForbidenViewMainpage(long roomId, long userId) {
        return chatroomMgrAdp.isForbidenViewMainpage(roomId, userId);
    }

    /**
     * 判断自己是否在聊天室内
     *
     * @param roomId
     * @param userId
     * @return
     */
    public boolean isInChatroom(long roomId, long userId) {
        return chatroomMgrAdp.isInChatroom(roomId, userId);
    }

    /**
     * 判断从本地数据库中判断指定的聊天室是否开启推送
     *
     * @param roomId
     * @return
     */
    public boolean isPushServiceEnable(long roomId) {
        return chatroomMgrAdp.isPushServiceEnable(roomId);
    }

    /**
     * 加入聊天室
     *
     * @param roomId      聊天室id
     * @param alwaysSpeak 禁止说话的成员id列表
     * @param back        聊天室对象回调
     */
    public void joinChatRoom(final long roomId, double latitude, double longitude,
                             final String alwaysSpeak, String posDesp, GMValueCallBack<GMChatRoom> back) {
        // Latitude, longitude and the position text are forwarded with the join request unchanged.
        GMTaskResult result = chatroomMgrAdp.joinChatRoom(roomId, latitude, longitude, alwaysSpeak, posDesp);
        handleResult(result, back);
    }

    /**
     * 申请离开聊天室
     *
     * @param roomId
     * @param back
     */
    public void leaveChatRoom(long roomId, GMValueCallBack<GMError> back) {
        // handleResult may fail the callback immediately; if so, saveRoomid stores nothing,
        // because it checks the same error code. When the request is accepted, both maps gain an
        // entry under the same task id.
        GMTaskResult result = chatroomMgrAdp.leaveChatRoom(roomId);
        handleResult(result, back);
        saveRoomid(result, roomId);
    }

    /**
     * 禁言指定用户
     *
     * @param roomId
     * @param userId
     * @param muteDuration
     * @param back
     */
    public void muteMember(long roomId, final long userId, int muteDuration,
                           GMValueCallBack<GMChatRoom> back) {
        // muteDuration is forwarded as an int without any validation here.
        GMTaskResult result = chatroomMgrAdp.muteMember(roomId, userId, muteDuration);
        handleResult(result, back);
    }

    /**
     * Clears only the listener list. Entries already in taskCallback and taskRoomid are left in
     * place.
     */
    void onLogout(){
        chatRoomListeners.clear();
    }

    /**
     * 移除聊天室指定管理员
     *
     * @param roomId
     * @param userId
     * @param back
     */
    public void removeAdmin(final long roomId, final long userId,
                            GMValueCallBack<GMChatRoom> back) {
        GMTaskResult result = chatroomMgrAdp.removeAdmin(roomId, userId);
        handleResult(result, back);
    }

    /**
     * 移除某个聊天室监听器
     *
     * @param listener
     */
    public void removeChatRoomChangeListener(GMChatRoomChangeListener listener) {
        // List.remove drops only the first matching entry, so a listener that was added twice
        // stays registered once.
        chatRoomListeners.remove(listener);
    }

    /**
     * 移出指定用户
     *
     * @param roomId
     * @param userId
     * @param back
     */
    public void removeMember(long roomId, final long userId, GMValueCallBack<GMChatRoom> back) {
        GMTaskResult result = chatroomMgrAdp.removeMember(roomId, userId);
        handleResult(result, back);
    }

    /**
     * 禁止屏蔽聊天室主页
     *
     * @param frobidden 是否屏蔽主页
     * @param roomId    指定聊天室id
     * @param back      屏蔽结果回调
     */
    public void setFrobidViewMainpage(final boolean frobidden, final long roomId,
                                      GMValueCallBack<GMChatRoom> back) {
        // The flag is forwarded as given, so this single method both sets and clears the main-page
        // restriction.
        GMTaskResult result = chatroomMgrAdp.setForbidViewMainpage(frobidden, roomId);
        handleResult(result, back);
    }

    /**
     * 将用户从聊天室中的屏蔽用户列表中移出
     *
     * @param roomId
     * @param userId
     * @param back
     */
    public void unblockMember(long roomId, long userId,
                              GMValueCallBack<GMChatRoom> back) {
        GMTaskResult result = chatroomMgrAdp.unblockMember(roomId, userId);
        handleResult(result, back);
    }

    /**
     * 将用户从聊天室禁言列表中移出
     *
     * @param roomId
     * @param userId
     * @param back
     */
    public void unmuteMember(long roomId, long userId,
                             GMValueCallBack<GMChatRoom> back) {
        GMTaskResult result = chatroomMgrAdp.unmuteMember(roomId, userId);
        handleResult(result, back);
    }

    /**
     * 更新自身指定聊天室中的昵称和头像
     *
     * @param roomId
     * @param nickname
     * @param avatar
     * @param back
     */
    public void updateChatroomNicknameAndAvatar(final long roomId,
                                                final String nickname, final String avatar,
                                                GMValueCallBack<GMChatRoom> back) {
        GMTaskResult result = chatroomMgrAdp.updateChatroomNicknameAndAvatar(roomId, nickname, avatar);
        handleResult(result, back);
    }

    /**
     * 更新指定聊天室主人
     *
     * @param roomId
     * @param userId
     * @param back
     */
    public void updateChatroomOwner(long roomId, long userId,
                                    GMValueCallBack<GMChatRoom> back) {
        GMTaskResult result = chatroomMgrAdp.updateChatroomOwner(roomId, userId);
        handleResult(result, back);
    }

    /**
     * 更新指定聊天室描述
     *
     * @param roomId
     * @param description
     * @param back
     */
    public void updateDescription(long roomId, String description,
                                  GMValueCallBack<GMChatRoom> back) {
        GMTaskResult result = chatroomMgrAdp.updateDescription(roomId, description);
        handleResult(result, back);
    }

    public void updatePushService(long roomId, boolean enable,
                                  GMValueCallBack<GMChatRoom> back) {
        // Changes the room's push setting on the server. Like the other room updates, the callback
        // is typed on GMChatRoom.
        GMTaskResult result = chatroomMgrAdp.updatePushService(roomId, enable);
        handleResult(result, back);
    }

    /**
     * 更新指定聊天室论题
     *
     * @param roomId
     * @param subject
     * @param back
     */
    public void updateSubject(long roomId, String subject,
                              GMValueCallBack<GMChatRoom> back) {
        GMTaskResult result = chatroomMgrAdp.updateSubject(roomId, subject);
        handleResult(result, back);
    }
}
