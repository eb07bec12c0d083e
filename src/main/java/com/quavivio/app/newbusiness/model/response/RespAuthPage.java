/*
 * Wraps the AuthPages bean as the data of an answer that also carries RespBase's errcode and msg,
 * so callers check isSuccess() first and then read getData(), which is null if no data came back.
 */
package com.quavivio.app.newbusiness.model.response;

import com.quavivio.app.car.bean.AuthPages;

/**
 * Answer of the Retrofit call that names it (see newbusiness.data); members are added as callers read them.
 */
public class RespAuthPage extends RespBase {
    private AuthPages data;

    public AuthPages getData() {
        return data;
    }

    public void setData(AuthPages data) {
        this.data = data;
    }
}
