/*
 * Base of every answer bean in this package: it holds the server's errcode and msg, and each
 * subclass adds its own data field. Being Serializable lets subclasses that also serialise their
 * data be stored or passed whole.
 */
package com.quavivio.app.newbusiness.model.response;

import java.io.Serializable;

/**
 * Common part of every Retrofit answer: errcode 0 is success, msg the server's text.
 */
public class RespBase implements Serializable {
    private int errcode;
    private String msg;

    public int getErrcode() {
        return errcode;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Only errcode 0 is success; any other value, negative included, is a failure whose text is in
     * msg.
     */
    public boolean isSuccess() {
        return errcode == 0;
    }
}
