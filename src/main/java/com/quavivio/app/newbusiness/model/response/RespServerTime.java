/*
 * Holds the server clock from RespServerTime.Data.
 */
package com.quavivio.app.newbusiness.model.response;

/**
 * The server clock, in seconds.
 */
public class RespServerTime extends RespBase {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        /**
         * Seconds; multiply by 1000 before comparing with Java millisecond times.
         */
        private long time;

        public long getTime() {
            return time;
        }
    }
}
