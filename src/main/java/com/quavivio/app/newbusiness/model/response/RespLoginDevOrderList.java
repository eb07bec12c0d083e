/*
 * Lists the account's login-authorisation orders under data.order_list.
 */
package com.quavivio.app.newbusiness.model.response;

import java.util.List;

/**
 * Answer of the login-authorisation orders of the account.
 */
public class RespLoginDevOrderList extends RespBase {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<RecordBean> order_list;

        public List<RecordBean> getOrder_list() {
            return order_list;
        }
    }

    /**
     * One order: the phone and device model it covers, its client and its validity window; every
     * value is kept as the server's string.
     */
    public static class RecordBean {
        private String phone;
        private String dev_model;
        private String client;
        private String begin_time;
        private String end_time;
        private String state_str;

        public String getPhone() {
            return phone;
        }

        public String getDev_model() {
            return dev_model;
        }

        public String getClient() {
            return client;
        }

        public String getBegin_time() {
            return begin_time;
        }

        public String getEnd_time() {
            return end_time;
        }

        /**
         * The state as ready-made server text rather than a code, so callers show it as is and
         * cannot branch on it.
         */
        public String getStateStr() {
            return state_str;
        }
    }
}
