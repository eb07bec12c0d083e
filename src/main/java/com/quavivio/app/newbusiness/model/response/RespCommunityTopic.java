/*
 * Wraps one CommunityTopic as data under RespBase's errcode and msg.
 */
package com.quavivio.app.newbusiness.model.response;

/**
 * Answer of the topic detail request.
 */
public class RespCommunityTopic extends RespBase {
    private CommunityTopic data;

    public CommunityTopic getData() {
        return data;
    }

    public void setData(CommunityTopic data) {
        this.data = data;
    }
}
