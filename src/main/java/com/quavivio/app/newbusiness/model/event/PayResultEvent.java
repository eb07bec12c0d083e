/*
 * Carries a payment outcome as a success flag plus a message, both set on construction and
 * changeable through setters.
 */
package com.quavivio.app.newbusiness.model.event;

/**
 * <pre>
 *     desc   : 支付结果
 * </pre>
 */
public class PayResultEvent {
  public PayResultEvent(boolean succ, String msg) {
    this.succ = succ;
    this.msg = msg;
  }
  
  private boolean succ;
  
  private String msg;
  
  public String getMsg() {
    return msg;
  }
  
  public boolean isSucc() {
    return succ;
  }
  
  public void setMsg(String msg) {
    this.msg = msg;
  }
  
  public void setSucc(boolean succ) {
    this.succ = succ;
  }
}
