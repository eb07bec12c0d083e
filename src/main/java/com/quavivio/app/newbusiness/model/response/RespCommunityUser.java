/*
 * Wraps one CommunityUser profile as data under RespBase's errcode and msg.
 */
package com.quavivio.app.newbusiness.model.response;

/**
 * Answer of a community user's profile.
 */
public class RespCommunityUser extends RespBase {
    private CommunityUser data;

    public CommunityUser getData() {
        return data;
    }

    public void setData(CommunityUser data) {
        this.data = data;
    }
}
