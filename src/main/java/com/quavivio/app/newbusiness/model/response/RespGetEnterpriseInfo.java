/*
 * Gives the dealer's name and phone for the enterprise under data.
 */
package com.quavivio.app.newbusiness.model.response;

/**
 * Answer of the enterprise's dealer (service provider) information.
 */
public class RespGetEnterpriseInfo extends RespBase {
    private EnterpriseInfo data;

    public EnterpriseInfo getData() {
        return data;
    }

    /**
     * Both fields may be null when the server leaves them out, so callers check before showing or
     * dialling.
     */
    public static class EnterpriseInfo {
        private String sp_name;
        private String sp_phone;

        public String getSp_name() {
            return sp_name;
        }

        public String getSp_phone() {
            return sp_phone;
        }
    }
}
