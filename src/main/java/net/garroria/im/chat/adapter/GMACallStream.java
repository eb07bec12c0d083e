/*
 * Four string values readable through getters. Nothing in this class assigns them, so they stay
 * null unless set from outside it.
 */
package net.garroria.im.chat.adapter;

/**
 * One stream of a real-time call: its id, the member and the member's names.
 */
public class GMACallStream extends GMABase {
    private String streamId;
    private String memId;
    private String userName;
    private String fullName;

    public String getStreamId() {
        return streamId;
    }

    public String getMemId() {
        return memId;
    }

    public String getUserName() {
        return userName;
    }

    public String getFullName() {
        return fullName;
    }
}
