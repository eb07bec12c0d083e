/*
 * Request body built with setters and turned into JSON by toString. Callers fill the item list
 * returned by getRenewItemsInfo, set the amount and payment fields, and check isValid before
 * sending. The JSON keys are the snake_case field names.
 */
package com.quavivio.app.newbusiness.model.request;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * Body of a renew / fee order (DeviceApi.renewOrder, the pay services' createRenewOrder and
 * getRenewDevOrder): the items to pay, their total in cents and how it is paid (pay_plat, pay_manner
 * from car.dialog.PayChannelDialog).
 */
public class ReqRenewOrder {
    /**
     * Set by the caller rather than summed from the items here, so it must agree with them.
     */
    private long amount;
    private int pay_plat;
    private int pay_manner;
    private String client;
    /**
     * Starts as an empty list and has no setter, so items are appended to this instance through
     * getRenewItemsInfo.
     */
    private List<DevRenewBean> renew_items_info = new ArrayList<>();

    /** an order is sent only when it pays for at least one item */
    public boolean isValid() {
        // Returns false for null and for an empty list, such as a freshly built order.
        return renew_items_info != null && !renew_items_info.isEmpty();
    }

    public long getAmount() {
        return amount;
    }

    public void setAmount(long amount) {
        this.amount = amount;
    }

    public int getPay_plat() {
        return pay_plat;
    }

    public void setPay_plat(int pay_plat) {
        this.pay_plat = pay_plat;
    }

    public int getPay_manner() {
        return pay_manner;
    }

    public void setPay_manner(int pay_manner) {
        this.pay_manner = pay_manner;
    }

    public String getClient() {
        return client;
    }

    public void setClient(String client) {
        this.client = client;
    }

    /**
     * Returns the live list, not a copy, so changes made through it go into the JSON.
     */
    public List<DevRenewBean> getRenewItemsInfo() {
        return renew_items_info;
    }

    /** the order as JSON, the form in which it travels */
    @Override
    public String toString() {
        // A new Gson is made on each call, and fields go out under their declared names, such as
        // pay_plat and renew_items_info.
        return new Gson().toJson(this);
    }

    /** one paid item: a device's renewal or a fee, with its count and amount */
    public static class DevRenewBean {
        private long uid;
        private String imei;
        private long item_id;
        private int item_cnt;
        private int fee_type;
        private long fee_amount;
        private String fee_name;
        /** 1 wireless device, else wired */
        private int wireless;

        public long getUid() {
            return uid;
        }

        public void setUid(long uid) {
            this.uid = uid;
        }

        public String getImei() {
            return imei;
        }

        public void setImei(String imei) {
            this.imei = imei;
        }

        public long getItem_id() {
            return item_id;
        }

        public void setItem_id(long item_id) {
            this.item_id = item_id;
        }

        public int getItem_cnt() {
            return item_cnt;
        }

        public void setItem_cnt(int item_cnt) {
            this.item_cnt = item_cnt;
        }

        public int getFee_type() {
            return fee_type;
        }

        public void setFee_type(int fee_type) {
            this.fee_type = fee_type;
        }

        public long getFee_amount() {
            return fee_amount;
        }

        public void setFee_amount(long fee_amount) {
            this.fee_amount = fee_amount;
        }

        public String getFee_name() {
            return fee_name;
        }

        public void setFee_name(String fee_name) {
            this.fee_name = fee_name;
        }

        public boolean isWireless() {
            // Any value other than 1, such as 0 or 2, reads as wired.
            return wireless == 1;
        }

        public void setWireless(boolean wireless) {
            // Stored as 0/1 so the JSON carries a number: setWireless(true) gives "wireless":1.
            this.wireless = wireless ? 1 : 0;
        }
    }
}
