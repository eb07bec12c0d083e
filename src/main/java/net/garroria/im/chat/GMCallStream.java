/*
 * Read-only view of one voice stream in a call; each getter forwards to the GMACallStream passed
 * to the constructor.
 */
package net.garroria.im.chat;

import net.garroria.im.chat.adapter.GMACallStream;

/**
 * 语音流对象
 */
class GMCallStream extends GMBase<GMACallStream> {
    /**
     * The adapter is held in this field rather than the inherited emaObject, which stays null, so
     * GMBase's equals and hashCode compare by identity.
     */
    GMACallStream gmaCallStream;

    GMCallStream(GMACallStream gmaCallStream) {
        this.gmaCallStream = gmaCallStream;
    }

    /**
     * 获取通话中成员对应的语音流ID
     * @return 语音流ID
     */
    public String  getStreamId(){
        return gmaCallStream.getStreamId();
    }

    /**
     * 获取通话中语音流对应的用户的MemberID
     * @return 语音流对应的成员在整个通话中ID
     */
    public String getMemId(){
        return gmaCallStream.getMemId();
    }

    /**
     * 获取通话中语音流对应的用户的名称
     * @return 语音流对应的成员在整个通话中名称
     */
    public String getUserName(){
        return gmaCallStream.getUserName();
    }


    /**
     * 获取通话中语音流对应的用户的全名
     * @return 语音流对应的成员在整个通话中全名
     */
    public String getFullName(){
        return gmaCallStream.getFullName();
    }


}
