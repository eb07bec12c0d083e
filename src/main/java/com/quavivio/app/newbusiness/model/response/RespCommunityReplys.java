/*
 * Wraps a CommunityReplys page as data under RespBase's errcode and msg.
 */
package com.quavivio.app.newbusiness.model.response;

/**
 * Answer of a topic's reply list.
 */
public class RespCommunityReplys extends RespBase {
    private CommunityReplys data;

    public CommunityReplys getData() {
        return data;
    }

    public void setData(CommunityReplys data) {
        this.data = data;
    }
}
