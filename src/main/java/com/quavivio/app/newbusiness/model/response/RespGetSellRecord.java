/*
 * Lists a device's transfer records under data.infos.
 */
package com.quavivio.app.newbusiness.model.response;

import java.util.List;

/**
 * Answer of a device's transfer records (out / in).
 */
public class RespGetSellRecord extends RespBase {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * May be null or empty when the device has no transfers.
         */
        private List<Record> infos;

        public List<Record> getInfos() {
            return infos;
        }
    }

    /**
     * Every field is kept as the server's string, create_time included, so sorting or date maths
     * needs parsing first; sell_type tells out from in.
     */
    public static class Record {
        private String imei;
        private String create_time;
        private String sell_type;
        private String src_login_name;
        private String tag_login_name;
        private String operator;

        public String getImei() {
            return imei;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getSell_type() {
            return sell_type;
        }

        public String getSrc_login_name() {
            return src_login_name;
        }

        public String getTag_login_name() {
            return tag_login_name;
        }

        public String getOperator() {
            return operator;
        }
    }
}
