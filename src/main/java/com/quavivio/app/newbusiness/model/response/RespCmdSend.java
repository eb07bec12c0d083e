/*
 * Holds the answer of sending a command or querying its result; data is raw JSON text that callers
 * parse themselves.
 */
package com.quavivio.app.newbusiness.model.response;

/**
 * Answer of the Retrofit call that names it (see newbusiness.data); members are added as callers read them.
 */
public class RespCmdSend extends RespBase {
    /** a JSON text: {"id": order id} after a send, {"response": the device's answer} after a query */
    private String data;

    /**
     * The text has to be parsed again as JSON, and the key to read depends on whether the answer
     * came from a send or a query.
     */
    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
