/*
 * Wraps a CommunityTopics page as data under RespBase's errcode and msg.
 */
package com.quavivio.app.newbusiness.model.response;

/**
 * Answer of a board's topic list.
 */
public class RespCommunityTopics extends RespBase {
    private CommunityTopics data;

    public CommunityTopics getData() {
        return data;
    }

    public void setData(CommunityTopics data) {
        this.data = data;
    }
}
