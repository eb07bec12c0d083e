/*
 * Carries the outcome of one task: an error code, a task id and optionally a chatroom member's
 * info, held in plain fields.
 */
package net.garroria.im.chat;

public class GMTaskResult {
    /**
     * Stays null unless setMemberInfo is called, so callers must check it before use.
     */
    private GMChatroomMemberInfo memberInfo = null;

    private int errCode = 0;

    private int taskId = 0;

    public int getErrCode() {
        return errCode;
    }

    public GMChatroomMemberInfo getMemberInfo() {
        return memberInfo;
    }

    public int getTaskId() {
        return taskId;
    }

    public void setErrCode(int errCode) {
        this.errCode = errCode;
    }

    public void setMemberInfo(GMChatroomMemberInfo memberInfo) {
        this.memberInfo = memberInfo;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }
}
