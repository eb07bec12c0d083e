/*
 * Wraps one CommunitySection as data under RespBase's errcode and msg.
 */
package com.quavivio.app.newbusiness.model.response;

/**
 * Answer of a board's information.
 */
public class RespCommunitySection extends RespBase {
    private CommunitySection data;

    public CommunitySection getData() {
        return data;
    }

    public void setData(CommunitySection data) {
        this.data = data;
    }
}
