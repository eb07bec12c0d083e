/*
 * Wraps the saved CommunityReply returned after posting a reply.
 */
package com.quavivio.app.newbusiness.model.response;

/**
 * Answer of posting a reply: the reply as saved.
 */
public class RespReply extends RespBase {
    private CommunityReply data;

    public CommunityReply getData() {
        return data;
    }

    public void setData(CommunityReply data) {
        this.data = data;
    }
}
