/*
 * Wraps the UnLoginDetail bean returned by its call.
 */
package com.quavivio.app.newbusiness.model.response;

import com.quavivio.app.car.bean.UnLoginDetail;

/**
 * Answer of the Retrofit call that names it (see newbusiness.data); members are added as callers read them.
 */
public class RespUnLoginDetail extends RespBase {
    private UnLoginDetail data;

    public UnLoginDetail getData() {
        return data;
    }

    /**
     * The only answer here with a setter, so callers can also fill it.
     */
    public void setData(UnLoginDetail data) {
        this.data = data;
    }
}
