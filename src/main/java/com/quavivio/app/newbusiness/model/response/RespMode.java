/*
 * Carries a DevMode bean as the data of a RespBase answer; getData() is null when the server sends
 * none.
 */
package com.quavivio.app.newbusiness.model.response;

/**
 * Answer of the Retrofit call that names it (see newbusiness.data); members are added as callers read them.
 */
public class RespMode extends RespBase {
    private com.quavivio.app.car.bean.DevMode data;

    public com.quavivio.app.car.bean.DevMode getData() {
        return data;
    }
}
