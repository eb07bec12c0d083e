/*
 * Gives the ip and port of the location push socket under data.
 */
package com.quavivio.app.newbusiness.model.response;

/**
 * Host and port of the location push socket.
 */
public class RespGrpcServer extends RespBase {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String ip;
        /**
         * An int, left at 0 when the server omits it, so callers should treat 0 as no usable port.
         */
        private int port;

        public String getIp() {
            return ip;
        }

        public int getPort() {
            return port;
        }
    }
}
