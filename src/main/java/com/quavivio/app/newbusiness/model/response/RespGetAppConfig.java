/*
 * Delivers the server's app settings as a list of key/value pairs.
 */
package com.quavivio.app.newbusiness.model.response;

import java.util.List;

/** The server's app settings: key/value pairs (e.g. track_start_time, unlimited_day_device). */
public class RespGetAppConfig extends RespBase {
    /**
     * A list rather than a map, so finding a setting means scanning for its config_key; a missing
     * key simply isn't in the list.
     */
    private List<ConfigInfo> data;

    public List<ConfigInfo> getData() {
        return data;
    }

    public static class ConfigInfo {
        private String config_key;
        /**
         * Always a string, so numeric or boolean settings must be parsed by the caller.
         */
        private String config_value;

        public String getConfig_key() {
            return config_key;
        }

        public String getConfig_value() {
            return config_value;
        }
    }
}
