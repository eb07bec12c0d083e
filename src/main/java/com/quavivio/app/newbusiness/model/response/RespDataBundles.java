/*
 * Lists the data bundles on sale for a SIM card as DataItem beans under data.bundles.
 */
package com.quavivio.app.newbusiness.model.response;

import com.quavivio.app.car.bean.DataItem;

import java.util.List;

/**
 * Answer of the data bundles that can be bought for a SIM card (wechatQueryDataBundles).
 */
public class RespDataBundles extends RespBase {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * May be null or empty when nothing is on sale, so callers guard before building any list
         * from it.
         */
        private List<DataItem> bundles;

        public List<DataItem> getBundles() {
            return bundles;
        }
    }
}
