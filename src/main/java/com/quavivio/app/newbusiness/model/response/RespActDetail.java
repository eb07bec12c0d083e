/*
 * Typed answer carrying one CommunityActDetail as data, exposed through a plain getter and setter.
 */
package com.quavivio.app.newbusiness.model.response;

import com.quavivio.app.car.bean.CommunityActDetail;

public class RespActDetail extends RespBase {
    private CommunityActDetail data;

    public CommunityActDetail getData() {
        return data;
    }

    public void setData(CommunityActDetail data) {
        this.data = data;
    }
}
