/*
 * The untyped data field lets callers check an answer's success without mapping its payload.
 */
package com.quavivio.app.newbusiness.model.response;

/**
 * Answer of a Retrofit call whose data the caller does not read (remote control, power switch).
 */
public class ObjRespBase extends RespBase {
    private Object data;

    public Object getData() {
        return data;
    }
}
