/*
 * Wraps the CommunitySections list as data under RespBase's errcode and msg.
 */
package com.quavivio.app.newbusiness.model.response;

/**
 * Answer of the board list.
 */
public class RespCommunitySections extends RespBase {
    private CommunitySections data;

    public CommunitySections getData() {
        return data;
    }

    public void setData(CommunitySections data) {
        this.data = data;
    }
}
