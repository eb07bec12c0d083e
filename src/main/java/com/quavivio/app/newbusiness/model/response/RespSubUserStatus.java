/*
 * Holds the parsed sub-user status response and converts it for device views. RespSubUserData
 * carries a total, a list of RecordBean device records and a list of SubinfoBean account
 * summaries. The static changeDataToDevices maps each RecordBean to a DeviceInfo, and
 * subTreePayable scans the same records for a payable entry. Both methods take a records list
 * directly, and neither reads subinfo.
 */
package com.quavivio.app.newbusiness.model.response;

import com.quavivio.app.car.bean.DeviceInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 获取子账户在线状态
 *
 */
public class RespSubUserStatus extends RespBase  implements Serializable {
    private static final long serialVersionUID = 1L;
    private RespSubUserData data;

    /**
     * 将RespSubUserData转化为普通的devices
     */
    public static List<DeviceInfo> changeDataToDevices(List<RespSubUserStatus.RecordBean> records) {
        // Every call returns a new mutable list. It is empty when records is null or empty;
        // otherwise it holds one DeviceInfo per record in input order. A null element throws
        // NullPointerException when its fields are read.
        List<DeviceInfo> list = new ArrayList<>();
        if (records == null || records.isEmpty()) {
            return list;
        }
        for (RecordBean item : records) {
            DeviceInfo device = new DeviceInfo();
            // The narrowing cast keeps only the low 32 bits, so a userId of 2147483648 becomes
            // -2147483648. custId is narrowed the same way below.
            device.setUserId((int) item.userId);
            device.setUserName(item.userName);
            device.setImei(item.imei);
            // userName fills both the user name and the device name, plateno goes to number, and
            // loginName goes to customer_name.
            device.setName(item.userName);
            device.setPhone(item.phone_num);
            device.setNumber(item.plateno);
            device.setCustomer_id((int) item.custId);
            device.setCustomer_name(item.loginName);
            device.setCustomer_showname(item.custName);
            // Every converted device is marked enabled with 1, whatever the record's status holds.
            // status, lat, lng, productType and custMobile are not copied.
            device.setIs_enable(1);
            // 到期时间取用户到期与平台到期中较早的一个
            long expire = Math.min(item.userExpire, item.platformExpire);
            // An expiry left at 0 wins the min. For example, userExpire 0 with platformExpire
            // 1700000000 gives 0.
            device.setOut_time(expire);
            // The payment and fee values are copied unchanged, so fee_amount and fee_type stay 0
            // when the record never set them.
            device.setPay_able(item.isPay_able());
            device.setPay_reason(item.getPay_reason());
            device.setFee_amount(item.getFee_amount());
            device.setFee_type(item.getFee_type());
            device.setDatetime(item.getDatetime());
            device.setHeart_time(item.getHeart_time());
            device.setExpire_desc(item.getExpire_desc());
            device.setWire(item.getWire());

            list.add(device);
        }
        return list;
    }

    /**
     * 遍历设备，只要有一台设备可支付，就返回true
     * @return true 表示可以点击
     */
    public static boolean subTreePayable(List<RecordBean> records) {
        // A null list gives false, and so does an empty one, because the loop never runs. For
        // flags false, true, false, the method returns at the second record and never reads the
        // third. A null element throws NullPointerException.
        if (records == null) {
            return false;
        }
        for (RecordBean item : records) {
            if(item.isPay_able()){
                return true;
            }
        }
        return false;
    }

    /**
     * get data
     *
     * @return RespSubUserData
     */
    public RespSubUserData getData() {
        return data;
    }

    /**
     * set data
     *
     * @param data
     */
    public void setData(RespSubUserData data) {
        this.data = data;
    }

    /**
     * RespSubUserData is an inner class tied to an enclosing RespSubUserStatus. Its total is
     * stored separately and is never checked against records.size().
     */
    public class RespSubUserData implements Serializable {
        private static final long serialVersionUID = 1L;
        private int total;
        private List<RecordBean> records;
        private List<SubinfoBean> subinfo;

        public List<RecordBean> getRecords() {
            return records;
        }

        public List<SubinfoBean> getSubinfo() {
            return subinfo;
        }

        public int getTotal() {
            return total;
        }

        public void setRecords(List<RecordBean> records) {
            this.records = records;
        }

        public void setSubinfo(List<SubinfoBean> subinfo) {
            this.subinfo = subinfo;
        }

        public void setTotal(int total) {
            this.total = total;
        }
    }

    /**
     * The long expiry fields are compared numerically by changeDataToDevices, while datetime and
     * heart_time stay strings that are passed straight through.
     */
    public class RecordBean implements Serializable {
        private long userExpire;
        private String plateno;
        private long platformExpire;
        private String userName;
        private int status;
        private String phone_num;
        private String custName;
        private long userId;
        private String imei;
        private String custMobile;
        private String productType;
        private String datetime;
        private long custId;
        private String loginName;
        private double lat;
        private double lng;

        /*是否可支付*/
        private boolean pay_able;

        /*付款原因文字*/
        private String pay_reason;

        private int wire;

        /**
         * fee_amount : 0
         * fee_type : 0
         */

        private int fee_amount = 0;
        private int fee_type = 0;

        private String heart_time;
        private String expire_desc;

        public long getCustId() {
            return custId;
        }

        public String getCustMobile() {
            return custMobile;
        }

        public String getCustName() {
            return custName;
        }

        public String getDatetime() {
            return datetime;
        }

        public int getFee_amount() {
            return fee_amount;
        }

        public int getFee_type() {
            return fee_type;
        }

        public String getHeart_time() {
            return heart_time;
        }

        public String getExpire_desc() {
            return expire_desc;
        }

        public String getImei() {
            return imei;
        }

        public double getLat() {
            return lat;
        }

        public double getLng() {
            return lng;
        }

        public String getLoginName() {
            return loginName;
        }

        public String getPay_reason() {
            return pay_reason;
        }

        public String getPhone_num() {
            return phone_num;
        }

        public String getPlateno() {
            return plateno;
        }

        public long getPlatformExpire() {
            return platformExpire;
        }

        public String getProductType() {
            return productType;
        }

        public int getStatus() {
            return status;
        }

        public long getUserExpire() {
            return userExpire;
        }

        public long getUserId() {
            return userId;
        }

        public String getUserName() {
            return userName;
        }

        public int getWire() {
            return wire;
        }

        public boolean isPay_able() {
            return pay_able;
        }

        public void setCustId(long custId) {
            this.custId = custId;
        }

        public void setCustMobile(String custMobile) {
            this.custMobile = custMobile;
        }

        public void setCustName(String custName) {
            this.custName = custName;
        }

        public void setDatetime(String datetime) {
            this.datetime = datetime;
        }

        public void setFee_amount(int fee_amount) {
            this.fee_amount = fee_amount;
        }

        public void setFee_type(int fee_type) {
            this.fee_type = fee_type;
        }

        public void setHeart_time(String heart_time) {
            this.heart_time = heart_time;
        }

        public void setExpire_desc(String expire_desc) {
            this.expire_desc = expire_desc;
        }

        public void setImei(String imei) {
            this.imei = imei;
        }

        public void setLat(double lat) {
            this.lat = lat;
        }

        public void setLng(double lng) {
            this.lng = lng;
        }

        public void setLoginName(String loginName) {
            this.loginName = loginName;
        }

        public void setPay_able(boolean pay_able) {
            this.pay_able = pay_able;
        }

        public void setPay_reason(String pay_reason) {
            this.pay_reason = pay_reason;
        }

        public void setPhone_num(String phone_num) {
            this.phone_num = phone_num;
        }

        public void setPlateno(String plateno) {
            this.plateno = plateno;
        }

        public void setPlatformExpire(long platformExpire) {
            this.platformExpire = platformExpire;
        }

        public void setProductType(String productType) {
            this.productType = productType;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setUserExpire(long userExpire) {
            this.userExpire = userExpire;
        }

        public void setUserId(long userId) {
            this.userId = userId;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public void setWire(int wire) {
            this.wire = wire;
        }
    }

    /**
     * SubinfoBean is the only static nested class in this response. Unlike RecordBean and
     * RespSubUserData, it can be created without an enclosing RespSubUserStatus.
     */
    public static class SubinfoBean implements Serializable {
        private String custName;
        private int dev_num; // 总设备数量
        private String loginName; //管理员账号
        private int pid; // 父级代理商id
        /**
         * This flag is separate from RecordBean's pay_able, and subTreePayable never reads it.
         */
        private boolean pay_able;
        private int school_id;

        public String getCustName() {
            return custName;
        }

        public int getDev_num() {
            return dev_num;
        }

        public String getLoginName() {
            return loginName;
        }

        public int getPid() {
            return pid;
        }

        public int getSchool_id() {
            return school_id;
        }

        public boolean isPay_able() {
            return pay_able;
        }

        public void setCustName(String custName) {
            this.custName = custName;
        }

        public void setDev_num(int dev_num) {
            this.dev_num = dev_num;
        }

        public void setLoginName(String loginName) {
            this.loginName = loginName;
        }

        public void setPay_able(boolean pay_able) {
            this.pay_able = pay_able;
        }

        public void setPid(int pid) {
            this.pid = pid;
        }

        public void setSchool_id(int school_id) {
            this.school_id = school_id;
        }
    }
}
