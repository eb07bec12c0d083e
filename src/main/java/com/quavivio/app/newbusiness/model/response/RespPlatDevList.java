/*
 * Lists devices with their platform-service and SIM expiries and the renewal fees each one
 * accepts. Each PlatRechargeBean formats its own expiry, label and name for display, keeps
 * transient selection flags for a list UI, and turns itself into a ReqRenewOrder.DevRenewBean
 * through toDevRenewBean. couldRecharge decides whether that conversion is possible: it needs a
 * renewable type and at least one fee.
 */
package com.quavivio.app.newbusiness.model.response;

import android.content.Context;

import com.quavivio.app.newbusiness.model.request.ReqRenewOrder;
import com.quavivio.app.util.AppUtils;

import java.util.List;

/**
 * Answer of the devices with their platform-service expiry (renewDevList): each device's SIM card,
 * expiry and the renewal fees it can be renewed with.
 */
public class RespPlatDevList extends RespBase {
    private List<PlatRechargeBean> data;

    public List<PlatRechargeBean> getData() {
        return data;
    }

    public static class PlatRechargeBean {
        /** expired */
        public static final int EXPIRED = 0;
        /** expires within a month */
        public static final int EXPIRING = 1;
        /** cannot be renewed here */
        public static final int NOT_RENEWABLE = 2;
        /**
         * Any expire_type that is not 0, 1 or 2 falls under this value, which has no label.
         */
        public static final int NORMAL = 3;

        /**
         * The device's uid, copied into the renewal request next to imei.
         */
        private long uid;
        private String imei;
        private String dev_name;
        private String plate;
        private String msisdn;
        private String iccid;
        /** SIM card expiry date as shown, yyyy-MM-dd */
        private String wl_out_time;
        /** platform-service expiry, seconds */
        private long plat_out_time;
        /**
         * Compared against EXPIRED, EXPIRING and NOT_RENEWABLE to choose a label and to decide
         * whether renewal is allowed.
         */
        private int expire_type;
        /**
         * 1 means wireless; any other value, 0 included, counts as wired.
         */
        private int wireless;
        private List<FeeBean> fee;

        /**
         * Transient, so it is never written out when the object is serialised; it holds only the
         * list's UI state.
         */
        private transient boolean selected;
        private transient boolean selectMode;

        public long getUid() {
            return uid;
        }

        public String getImei() {
            return imei;
        }

        public String getMsisdn() {
            return msisdn;
        }

        public String getIccid() {
            return iccid;
        }

        public String getWl_out_time() {
            return wl_out_time;
        }

        public long getPlat_out_time() {
            return plat_out_time;
        }

        /** the platform-service expiry date, yyyy-MM-dd */
        public String getExpire_time() {
            // plat_out_time is in seconds, so it is multiplied by 1000 to get the milliseconds
            // formatMillis takes; 86400 becomes 86400000.
            return com.quavivio.app.util.DateUtil2.formatMillis(plat_out_time * 1000L, "yyyy-MM-dd");
        }

        /** the platform-service expiry with its time of day */
        public String getOriginalExipre_time() {
            // The same conversion as getExpire_time, keeping the hours, minutes and seconds.
            return com.quavivio.app.util.DateUtil2.formatMillis(plat_out_time * 1000L, "yyyy-MM-dd HH:mm:ss");
        }

        public int getExpire_type() {
            return expire_type;
        }

        /**
         * Returns a fixed Chinese label for EXPIRED, EXPIRING and NOT_RENEWABLE, and the empty
         * string for NORMAL or any other value, so an empty result means nothing should be shown.
         */
        public String getExpireTypeMessage(Context context) {
            switch (expire_type) {
                case EXPIRED:
                    return "已过期";
                case EXPIRING:
                    return "即将到期";
                case NOT_RENEWABLE:
                    return "该设备暂不支持在线续费";
                default:
                    return "";
            }
        }

        public boolean couldRecharge() {
            // Renewal needs a type other than NOT_RENEWABLE and at least one fee; a null or empty
            // fee list gives false even when the device is expired.
            return expire_type != NOT_RENEWABLE && fee != null && !fee.isEmpty();
        }

        /** the device's name, else its plate, else its IMEI */
        public String getUiShownName() {
            // An empty dev_name falls through to the plate, and an empty plate to the IMEI, which
            // may itself be null.
            if (!AppUtils.isEmpty(dev_name)) {
                return dev_name;
            }
            return !AppUtils.isEmpty(plate) ? plate : imei;
        }

        public boolean isWireless() {
            return wireless == 1;
        }

        public List<FeeBean> getFee() {
            return fee;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public boolean isSelectMode() {
            return selectMode;
        }

        public void setSelectMode(boolean selectMode) {
            this.selectMode = selectMode;
        }

        /** the renewal of this device with its first fee */
        public ReqRenewOrder.DevRenewBean toDevRenewBean() {
            // Same as toDevRenewBean(0), so it relies on couldRecharge() being true first; an
            // empty fee list throws.
            return toDevRenewBean(0);
        }

        /** the renewal of this device with fee number index, one unit */
        public ReqRenewOrder.DevRenewBean toDevRenewBean(int index) {
            // fee must be non-null and index in range, or this throws; checking couldRecharge()
            // first covers index 0.
            FeeBean f = fee.get(index);
            ReqRenewOrder.DevRenewBean bean = new ReqRenewOrder.DevRenewBean();
            bean.setUid(uid);
            bean.setImei(imei);
            bean.setItem_id(f.getItem_id());
            // Always one unit of the chosen fee; buying more means changing the count afterwards.
            bean.setItem_cnt(1);
            bean.setFee_type(f.getFee_type());
            // The fee's amount in cents, passed on unchanged.
            bean.setFee_amount(f.getAmount());
            bean.setFee_name(f.getFee_name());
            bean.setWireless(isWireless());
            return bean;
        }

        /** one renewal offer: amount cents for fee_name (e.g. one year) */
        public static class FeeBean {
            private long item_id;
            private int fee_type;
            private String fee_name;
            private long amount;

            public long getItem_id() {
                return item_id;
            }

            public int getFee_type() {
                return fee_type;
            }

            public String getFee_name() {
                return fee_name;
            }

            public long getAmount() {
                return amount;
            }

            /**
             * A fixed title whatever fee_type holds, so every offer shows the same heading.
             */
            public String getFeeTitle() {
                return "平台服务费";
            }

            /** e.g. "¥30.00/一年" */
            public String getFeeInfo(Context context) {
                // A null fee_name leaves only the price and the slash, since it is replaced by the
                // empty string.
                return "¥" + AppUtils.formatAmount(amount, 2) + "/" + (fee_name == null ? "" : fee_name);
            }
        }
    }
}
