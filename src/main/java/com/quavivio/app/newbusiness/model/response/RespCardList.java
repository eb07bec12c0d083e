/*
 * Carries the data usage of the devices' SIM cards: data.info holds one DataInfo per card, keyed
 * by its msisdn.
 */
package com.quavivio.app.newbusiness.model.response;

import java.util.List;

/**
 * Data usage of the devices' IoT SIM cards (CardPoolApi.queryUsages).
 */
public class RespCardList extends RespBase {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        /**
         * May be null or empty when no cards came back, so callers check before iterating.
         */
        private List<DataInfo> info;

        public List<DataInfo> getInfo() {
            return info;
        }
    }

    /**
     * Sizes are strings, so they must be parsed before any arithmetic; for example, mtotal "1024"
     * and left "256" mean 768 MB used.
     */
    public static class DataInfo {
        private String msisdn;
        /** total data of the package, MB */
        private String mtotal;
        /** data left, MB */
        private String left;

        public String getMsisdn() {
            return msisdn;
        }

        public void setMsisdn(String msisdn) {
            this.msisdn = msisdn;
        }

        public String getMtotal() {
            return mtotal;
        }

        public void setMtotal(String mtotal) {
            this.mtotal = mtotal;
        }

        public String getLeft() {
            return left;
        }

        public void setLeft(String left) {
            this.left = left;
        }
    }
}
