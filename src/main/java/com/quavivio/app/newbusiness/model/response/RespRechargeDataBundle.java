/*
 * Returns a data-bundle purchase by reusing RespPlatOrder.DataBean, so order_id, amount and wx_pay
 * read as they do for a platform renewal.
 */
package com.quavivio.app.newbusiness.model.response;

/**
 * Answer of buying a data bundle (AppPurchaseDataBundle): the order and its WeChat pay request.
 */
public class RespRechargeDataBundle extends RespBase {
    private RespPlatOrder.DataBean data;

    public RespPlatOrder.DataBean getData() {
        return data;
    }
}
