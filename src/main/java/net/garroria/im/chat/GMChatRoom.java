/*
 * Plain data holder for a chatroom's settings, rosters and the current user's standing in it,
 * filled through setters and read through getters. Mode and permission are each stored as a single
 * int: the int accessors read and write it raw, while the enum accessors convert through
 * GMConstant's getValue, so both views always reflect the same field. Arrays and the member list
 * are kept by reference, so later changes to a passed-in array show through the getters.
 */
package net.garroria.im.chat;

import java.util.List;

/**
 * 聊天室信息，业务层在创建聊天室，或者查询聊天室信息时，使用 {@link GMChatRoom} 的属性，
 * 例如房主，禁言列表，所有成员的集合等
 */
public class GMChatRoom {
    /**
     * chatroomId and owner are numeric IDs; the default constructor leaves them at 0 and every
     * reference field null.
     */
    private long  chatroomId;
    private long  owner;
    /**
     * adminList, blackList and muteList stay null until their setters run, so callers must check
     * for null before reading lengths.
     */
    private long[]  adminList;
    private long[]  blackList;
    private long[]  muteList;
    private String subject;
    private String description;
    private String ext;
    private double  latitude;
    private double  longitude;
    private int     maxOccupantsCount;
    /**
     * Stored and returned unchanged; this class never updates it itself, so code that fetches
     * members has to set it.
     */
    private long    lastTimeToGetMemberListFromServer;
    /**
     * permissionType and modeType hold the int values of GMConstant enums, but the int setters
     * accept any number, including ones that no enum constant has.
     */
    private int     permissionType;
    private boolean pushEnable;
    private int     occupantsCount;
    private int     modeType;
    private List<GMChatroomMemberInfo> memberList;

    public GMChatRoom(){
    }
    /**
     * Only the subject is set; all other fields keep their defaults.
     */
    public GMChatRoom(String subject){
        this.subject = subject;
    }

    /**
     * 聊天室管理员列表，聊天室管理员有
     *    审核入群申请
     *    修改群信息（群名称、描述、扩展信息）
     */
    public long[]  getAdminList(){
        return adminList;
    }

    /**
     * 加入聊天室申请被拒绝的名单
     */
    public long[]  getBlackList(){
        return blackList;
    }

    public long getChatroomId(){
        return chatroomId;
    }
    public  String getDescription(){
        return description;
    }
    /**
     * 以JSON格式存储的扩展信息，由业务层自定义的数据，保存在群信息中
     */
    public String getExt(){
        return ext;
    }

    public int getIntModeType(){
        return modeType;
    }
    public int getIntPermissionType(){
        return this.permissionType;
    }

    /**
     * 上一次从服务端拉取chatroom 成员的最后一个时间
     * @hide
     */
   public long getLastTimeToGetMemberListFromServer(){
       return lastTimeToGetMemberListFromServer;
   }

    /**
     * 群所在的纬度
     */
    public  double getLatitude(){
        return latitude;
    }

    /**
     * 群所在的经度
     */
    public  double getLongitude(){
        return longitude;
    }
    /**
     * 群的最多成员数
     */
    public  int getMaxOccupantsCount(){
        return maxOccupantsCount;
    }

    /**
     * 拉取聊天室成员列表完成后，成员列表保存在这里
     */
    public List<GMChatroomMemberInfo> getMemberList(){
        // Returns null until setMemberList has been called.
        return memberList;
    }

    /**
     * 聊天室创建模式
     */
    public GMConstant.ChatroomMode getModeType(){
        // Compares the stored int with each constant's value in turn; any value matching none of
        // NORMAL, CLASSIC or CAROLVOICE, such as an arbitrary number passed to setIntModeType,
        // comes back as NONE.
        if(modeType == GMConstant.ChatroomMode.NORMAL.getValue())
              return GMConstant.ChatroomMode.NORMAL;
        else if(modeType == GMConstant.ChatroomMode.CLASSIC.getValue())
              return GMConstant.ChatroomMode.CLASSIC;
        else if(modeType == GMConstant.ChatroomMode.CAROLVOICE.getValue())
              return GMConstant.ChatroomMode.CAROLVOICE;
        else
              return GMConstant.ChatroomMode.NONE;
    }

    /**
     * 禁言列表，被禁言的人，不能在房间里发言
     */
    public long[]  getMuteList(){
        return muteList;
    }

    /**
     * 当前用户在群中创人数(本地存储成员时，有效)
     * @hide
     */
    public int getOccupantsCount(){
        return this.occupantsCount;
    }

    /**
     * 聊天室主人的ID
     */
    public long  getOwner(){
        return owner;
    }

    /**
     * 当前用户在聊天室中权限类型
     */
    public GMConstant.PermissionType getPermissionType(){
        // NONE is both the first match and the fallback, so an unmatched int, such as one set
        // through setIntPermissionType, is indistinguishable from a real NONE value.
        if(permissionType == GMConstant.PermissionType.NONE.getValue())
            return GMConstant.PermissionType.NONE;
        else if(permissionType == GMConstant.PermissionType.MEMBER.getValue())
            return GMConstant.PermissionType.MEMBER;
        else if(permissionType == GMConstant.PermissionType.ADMIN.getValue())
            return GMConstant.PermissionType.ADMIN;
        else if(permissionType == GMConstant.PermissionType.OWNER.getValue())
            return GMConstant.PermissionType.OWNER;
        else
            return GMConstant.PermissionType.NONE;
    }

    /**
     * 群的名称
     */
    public String getSubject(){
        return subject;
    }

    /**
     * 推送开关，如果开启，自己的聊天室消息会发送给聊天室成员，
     * 由App自己进行APNS推送，以便唤醒IOS端杀死的进程，和获取离线消息
     * 建议管理员操作
     */
    public boolean isPushEnable(){
        return pushEnable;
    }

    /**
     * 聊天室管理员列表，聊天室管理员有
     *    审核入群申请
     *    修改群信息（群名称、描述、扩展信息）
     */
    public void setAdminList(long[] adminList){
        this.adminList = adminList;
    }

    /**
     * 加入聊天室申请被拒绝的名单
     */
    public void setBlackList(long[] blackList){
        this.blackList = blackList;
    }
    public void setChatroomId(long chatroomId){
        this.chatroomId = chatroomId;
    }
    public void setDescription(String description){
        this.description = description;
    }
    /**
     * 以JSON格式存储的扩展信息，由业务层自定义的数据，保存在群信息中
     */
    public void setExt(String ext){
        this.ext = ext;
    }

    public void setIntModeType(int modeType){
        this.modeType = modeType;
    }
    public void setIntPermissionType(int permissionType){
        this.permissionType = permissionType;
    }

    /**
     * 上一次从服务端拉取chatroom 成员的最后一个时间
     * @hide
     */
    public void setLastTimeToGetMemberListFromServer(long lastTimeToGetMemberListFromServer){
        this.lastTimeToGetMemberListFromServer = lastTimeToGetMemberListFromServer;
    }

    /**
     * 群所在的纬度
     */
    public void setLatitude(double latitude) {
       this.latitude = latitude;
    }

    /**
     * 群所在的经度
     */
    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
    /**
     * 群的最多成员数
     */
    public void setMaxOccupantsCount(int maxOccupantsCount) {
        this.maxOccupantsCount = maxOccupantsCount;
    }

    /**
     * 拉取聊天室成员列表完成后，成员列表保存在这里
     */
    public void setMemberList(List<GMChatroomMemberInfo> memberList) {
        this.memberList = memberList;
    }

    /**
     * 聊天室创建模式
     */
    public void setModeType(GMConstant.ChatroomMode modeType) {
        // A null mode throws NullPointerException here because getValue is called on it; the same
        // holds for setPermissionType.
        this.modeType = modeType.getValue();
    }

    /**
     * 禁言列表，被禁言的人，不能在房间里发言
     */
    public void setMuteList(long[] muteList) {
        this.muteList = muteList;
    }

    /**
     * (本地存储下的值)当前用户在群中创人数
     * @hide
     */
    public void setOccupantsCount(int occupantsCount) {
        // This count is independent of memberList, and nothing here keeps it equal to the list's
        // size.
        this.occupantsCount = occupantsCount;
    }
    /**
     * 聊天室主人的ID
     */
    public void setOwner(long owner){
        this.owner = owner;
    }

    /**
     * 当前用户在聊天室中权限类型
     */
    public void setPermissionType(GMConstant.PermissionType permissionType) {
        this.permissionType = permissionType.getValue();
    }
    /**
     * 推送开关，如果开启，自己的聊天室消息会发送给聊天室成员，
     * 由App自己进行APNS推送，以便唤醒IOS端杀死的进程，和获取离线消息
     * 建议管理员操作
     */
    public void setPushEnable(boolean pushEnable){
        this.pushEnable = pushEnable;
    }

    /**
     * 群的名称
     */
    public void setSubject(String subject){
        this.subject = subject;
    }
}
