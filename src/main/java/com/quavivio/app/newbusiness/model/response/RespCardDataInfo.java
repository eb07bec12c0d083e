/*
 * Carries the CardDataInfo bean as the data of a RespBase answer; getData() is null when the
 * server sends none.
 */
package com.quavivio.app.newbusiness.model.response;

/**
 * Answer of the Retrofit call that names it (see newbusiness.data); members are added as callers read them.
 */
public class RespCardDataInfo extends RespBase {
    private com.quavivio.app.car.bean.CardDataInfo data;

    public com.quavivio.app.car.bean.CardDataInfo getData() {
        return data;
    }
}
