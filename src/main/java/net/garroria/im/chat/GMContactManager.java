/*
 * Forwards contact, blacklist and do-not-disturb operations to a contact adapter and routes their
 * outcomes to value callbacks. Asynchronous methods pass the adapter's immediate task result to
 * handleResult. handleResult fails the callback at once on a non-zero code, or otherwise stores it
 * in taskCallback under the task id for the later response. Local lookups and insertContact return
 * the adapter's answer directly. Contact listeners are kept in a synchronized list, and the
 * constructor wires a listener implementation holding this manager into the adapter.
 */
package net.garroria.im.chat;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.garroria.im.GMContactListener;
import net.garroria.im.GMError;
import net.garroria.im.GMValueCallBack;
import net.garroria.im.chat.adapter.GMAContactManager;

public class GMContactManager {

    /**
     * A synchronized list, so add and remove calls from different threads are serialized.
     * addContactListener skips listeners that are already present.
     */
    final List<GMContactListener> contactListeners = Collections.synchronizedList(new ArrayList<GMContactListener>());
    /**
     * Holds callbacks for accepted requests, keyed by the adapter's task id. Nothing is stored for
     * requests the adapter rejects up front.
     */
    SparseArray<GMValueCallBack> taskCallback = new SparseArray<GMValueCallBack>();
    GMClient mClient;
    private GMAContactManager contactMgrAdp;
    private GMContactListenerImpl contactImpl;

    /**
     * The constructor is package-private, so only code in this package creates managers. The
     * listener implementation receives this manager before it is set on the adapter.
     */
    GMContactManager(GMClient client, GMAContactManager contactManager) {
        mClient = client;
        contactMgrAdp = contactManager;
        contactImpl = new GMContactListenerImpl(this);
        contactMgrAdp.setCallbackListener(contactImpl);
    }

    /**
     * With error code 0 and task id 3, the callback is stored as taskCallback[3] to await the
     * response. With a non-zero code, the callback gets onError with that code immediately and is
     * never stored. A null callback throws NullPointerException on that error path.
     */
    private void handleResult(GMTaskResult taskResult, GMValueCallBack callback) {
        if (taskResult.getErrCode() == 0) {
            taskCallback.put(taskResult.getTaskId(), callback);
        } else {
            GMError errorretry = new GMError(taskResult.getErrCode());
            callback.onError(errorretry);
        }
    }

    /**
     * 接受邀请(或)添加好友对象
     *
     * @param userId
     */
    public void acceptInvitation(long userId, GMValueCallBack<Long> callback) {

        GMTaskResult result = contactMgrAdp.acceptInvitation(userId);
        handleResult(result, callback);
    }

    /**
     * 添加一位好友，加人好友后若对方没有添加或则拒绝加人好友，对方都将成为添加人好友的陌生人
     *
     * @param userId
     * @param reason  验证信息或者注明在本地中注明对方是自己的好友
     * @param callback 添加好友完成回调
     */
    public void addContact(long userId, String reason, GMValueCallBack<Long> callback) {
        GMTaskResult result = contactMgrAdp.addContact(userId, reason);
        handleResult(result, callback);

    }

    public void addContactListener(GMContactListener listener) {
        // contains compares with equals, so a listener equal to one already registered is not
        // added a second time.
        if (!contactListeners.contains(listener))
            contactListeners.add(listener);
    }

    /**
     * 将好友添加到黑名单中
     *
     * @param userId
     */
    public void addUserToBlackList(long userId, GMValueCallBack<Long> callback) {
        GMTaskResult result = contactMgrAdp.addToBlackList(userId);
        handleResult(result, callback);
    }

    /**
     * 将好友添加到免打扰列表中
     *
     * @param userId
     */
    public void addUserToDonotDisturbList(long userId,
                                          GMValueCallBack<Long> callback) {
        GMTaskResult result = contactMgrAdp.addToDonotDisturbList(userId);
        handleResult(result, callback);
    }

    /**
     * 拒绝接受邀请(或)添加好友对象
     *
     * @param userId
     */
    public void declineInvitation(long userId, GMValueCallBack<Long> callback) {
        GMTaskResult result = contactMgrAdp.declineInvitation(userId);
        handleResult(result, callback);
    }

    /**
     * 删除一位好友
     *
     * @param userId
     * @param both    双向删除。顾名思义是双向删除，有可能对方不知道你已经将添加从他的好 友列表中删除。
     * @param callback
     */
    public void deleteContact(long userId, boolean both,
                              GMValueCallBack<Long> callback) {
        // The both flag is forwarded as given; the adapter decides whether the other user's list
        // changes too.
        GMTaskResult result = contactMgrAdp.deleteContact(userId, both);
        handleResult(result, callback);
    }

    /**
     * 数据库中黑名单列表
     *
     * @return
     */
    public long[] getBlackListFromDB() {
        // Returns the adapter's array directly, with no callback or task id.
        return contactMgrAdp.getBlackListFromDB();
    }

    /**
     * 从服务器获取黑名单列表
     *
     * @param page     服务器都从1开始获取数据
     * @param pageSize 每页加载的数量
     * @param callback 用户黑名单列表回调
     */
    public void getBlackListFromServer(int page, int pageSize,
                                       GMValueCallBack<GMPageResult<Long>> callback) {
        GMTaskResult result = contactMgrAdp.getBlackListFromServer(page, pageSize);
        handleResult(result, callback);
    }

    /**
     * 获取指定的联系人
     *
     * @param userId
     * @param callback 联系人信息回调
     */
    public void getContactInfoFromServer(long userId,
                                         GMValueCallBack<GMContact> callback) {
        GMTaskResult result = contactMgrAdp.getContactInfo(userId);
        handleResult(result, callback);
    }

    /**
     * 获取数据中所有联系人列表
     *
     * @return
     */
    List<GMContact> getContactsFromDB() {
        // This package-private local read returns synchronously, unlike the server queries.
        List<GMContact> list = contactMgrAdp.getContactsFromDB();
        return list;
    }

    /**
     * 从服务器获取好友列表
     *
     * @param page     服务端分页从1 开始取
     * @param pageSize 每页取得的数量。
     * @param callback 好友列表回调
     */
    public void getContactsFromServer(int page, int pageSize,
                                      GMValueCallBack<GMPageResult<GMContact>> callback) {
        GMTaskResult result = contactMgrAdp.getContactsFromServer(page, pageSize);
        handleResult(result, callback);
    }

    /**
     * 从服务中获取免打扰列表
     *
     * @param page     服务器都从1开始获取数据
     * @param pageSize 每页加载的数量
     * @param callback 免打扰用户列表回调
     */
    public void getDonotDisturbListFromServer(int page, int pageSize, GMValueCallBack<GMPageResult<Long>> callback) {
        GMTaskResult result = contactMgrAdp.getDonotDisturbListFromServer(page, pageSize);
        handleResult(result, callback);
    }

    /**
     * 插入一个自定义的好友对象
     *
     * @param userInfo
     */
    public GMError insertContact(GMContact userInfo) {
        // Always returns a GMError, even for a success code of 0, so callers must inspect its code
        // rather than test for null.
        int ret = contactMgrAdp.insertContact(userInfo);
        GMError gmError = new GMError(ret);
        return gmError;
    }

    /**
     * 是否是免打扰用户
     *
     * @param userId
     * @return 免打扰
     */
    public boolean isDonotDisturb(long userId) {
        return contactMgrAdp.isDonotDisturb(userId);
    }

    /**
     * 修改好友信息
     *
     * @param contact
     */
    public void modifyContact(GMContact contact, GMValueCallBack<Long> callback) {
        GMTaskResult result = contactMgrAdp.modifyContact(contact);
        handleResult(result, callback);
    }

    /**
     * 修改当前好友的备注名
     *
     * @param userId
     * @param remark   备注名
     */
    public void modifyRemark(long userId, String remark, GMValueCallBack<Long> callback) {
        GMTaskResult result = contactMgrAdp.modifyRemark(userId, remark);
        handleResult(result, callback);
    }

    /**
     * Does nothing: contact listeners and pending task callbacks are kept across logout.
     */
    void onLogout() {
    }

    public void removeContactListener(GMContactListener listener) {
        // Removes one occurrence; a listener that was never registered is ignored.
        contactListeners.remove(listener);
    }

    /**
     * 将主键为userId的好友从黑名单中移到出
     *
     * @param userId
     */
    public void removeUserFromBlackList(long userId, GMValueCallBack<Long> callback) {
        GMTaskResult result = contactMgrAdp.removeFromBlackList(userId);
        handleResult(result, callback);
    }

    /**
     * 将主键为userId的好友从免打扰列表中移到出
     *
     * @param userId
     */
    public void removeUserFromDonotDisturbList(long userId, GMValueCallBack<Long> callback) {
        GMTaskResult result = contactMgrAdp.removeFromDonotDisturbList(userId);
        handleResult(result, callback);
    }
}
