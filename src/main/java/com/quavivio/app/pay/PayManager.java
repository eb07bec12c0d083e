/*
 * A lazily created singleton shared across screens that holds one payment at a time: each new
 * payment overwrites the previous fields, and setOrderFrom resets the paid flag, so it must be
 * called before launching. Several setters are aliases writing the same field, so the last call
 * wins whichever name it used.
 */
package com.quavivio.app.pay;

import android.app.Activity;

import com.quavivio.app.car.bean.ActOrderInfo;

/**
 * Keeps the payment in progress while WeChat or Alipay has it: where it was started from, the
 * order id and amount, and the screen to close once it is paid. Set by the screens before they
 * launch a payment (PayLauncher / OrderPayer) and read back by the result views
 * (car.wxapi.WXPayEntryActivity) and the status checks.
 */
public class PayManager {
    private static PayManager instance;

    private IQuavivioPay.ORDER_FROM orderFrom;
    private long orderId;
    private String orderNo;
    /** amount of the order in cents */
    private long amount;
    /** tag of the screen family that started it, e.g. "FROM_PLAT_RECHARGE" or "FROM_MY_WALLET" */
    private String paySource;
    private Activity sourceActivity;
    private ActOrderInfo orderInfo;
    private String payToken;
    private boolean paySucceeded;

    /**
     * synchronized guards only the creation of the instance; the fields themselves are read and
     * written without locking.
     */
    public static synchronized PayManager getInstance() {
        if (instance == null) {
            instance = new PayManager();
        }
        return instance;
    }

    public IQuavivioPay.ORDER_FROM getOrderFrom() {
        return orderFrom;
    }

    public void setOrderFrom(IQuavivioPay.ORDER_FROM orderFrom) {
        this.orderFrom = orderFrom;
        // Clearing here stops a success left from an earlier payment being read as this one's.
        this.paySucceeded = false;
    }

    public long getOrderId() {
        return orderId;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    /** the deposit (wallet top-up) is the order itself */
    public long getDepositId() {
        return orderId;
    }

    public String getOrderNo() {
        // Falls back to the numeric id as text; for example orderNo null and orderId 42 give "42".
        return orderNo != null ? orderNo : String.valueOf(orderId);
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public long getAmount() {
        return amount;
    }

    public void setAmount(long amount) {
        this.amount = amount;
    }

    public long getRechargeAmount() {
        return amount;
    }

    /**
     * One amount field sits behind all amount getters and setters, so setRechargeAmount(500) also
     * makes getTotalFee() return 500.
     */
    public void setRechargeAmount(long amount) {
        this.amount = amount;
    }

    public long getOrderAmount() {
        return amount;
    }

    public long getTotalFee() {
        return amount;
    }

    public String getPaySource() {
        return paySource;
    }

    public void setPaySource(String source) {
        this.paySource = source;
    }

    /**
     * setSource, setFrom, setPayFrom, setRechargeFrom, setChargeType and setReturnTarget all write
     * paySource as well.
     */
    public void setSource(String source) {
        this.paySource = source;
    }

    public void setFrom(String source) {
        this.paySource = source;
    }

    public void setPayFrom(String source) {
        this.paySource = source;
    }

    public void setRechargeFrom(String source) {
        this.paySource = source;
    }

    public void setChargeType(String source) {
        this.paySource = source;
    }

    public void setReturnTarget(String target) {
        this.paySource = target;
    }

    public Activity getSourceActivity() {
        return sourceActivity;
    }

    /**
     * The activity is held until the next set call replaces it; setCallbackActivity writes the
     * same field.
     */
    public void setSourceActivity(Activity activity) {
        this.sourceActivity = activity;
    }

    public void setCallbackActivity(Activity activity) {
        this.sourceActivity = activity;
    }

    public ActOrderInfo getOrderInfo() {
        return orderInfo;
    }

    public void setOrderInfo(ActOrderInfo orderInfo) {
        this.orderInfo = orderInfo;
        if (orderInfo != null) {
            // A non-null info replaces any orderId set earlier; a null info stores null and keeps
            // the old id.
            this.orderId = orderInfo.getOrder_id();
        }
    }

    public String getPayToken() {
        return payToken;
    }

    public void setPayToken(String payToken) {
        this.payToken = payToken;
    }

    public boolean isPaySucceeded() {
        return paySucceeded;
    }

    public void setPaySucceeded(boolean paySucceeded) {
        this.paySucceeded = paySucceeded;
    }
}
