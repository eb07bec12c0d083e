/*
 * Carries a Random bean as the data of a RespBase answer; getData() is null when the server sends
 * none.
 */
package com.quavivio.app.newbusiness.model.response;

/**
 * Answer of the Retrofit call that names it (see newbusiness.data); members are added as callers read them.
 */
public class RespRandom extends RespBase {
    private Random data;

    public Random getData() {
        return data;
    }
}
