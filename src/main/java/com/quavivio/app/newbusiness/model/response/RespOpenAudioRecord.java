/*
 * Returns the device's answer to opening or closing audio recording, nested twice as
 * data.data.status.
 */
package com.quavivio.app.newbusiness.model.response;

import java.io.Serializable;

/**
 * Answer of the Retrofit call that names it (see newbusiness.data); members are added as callers read them.
 */
public class RespOpenAudioRecord extends RespBase {
    private Result data;

    public Result getData() {
        return data;
    }

    public void setData(Result data) {
        this.data = data;
    }

    /** the device's answer to the open/close request */
    public static class Result implements Serializable {
        /**
         * A second data level inside the outer data: the status is reached as
         * getData().getData().getStatus(), and either level may be null.
         */
        private State data;

        public State getData() {
            return data;
        }

        public void setData(State data) {
            this.data = data;
        }
    }

    /** status 1: the device takes the request (recording), 0: it does not record */
    public static class State implements Serializable {
        /**
         * An int left at 0 when the field is missing, which reads the same as "not recording".
         */
        private int status;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
