/*
 * Holds one error report to send out: an integer event id plus error code, detail and model
 * strings. All four values come from the constructor and can be replaced by setters.
 */
package com.quavivio.app.newbusiness.model.request;

/**
 * <pre>
 *     desc   : 异常上传
 * </pre>
 */
public class ReqAppUploadError {
  // 异常事件id
  private int event_id;
  
  private String errcode;
  
  private String detail;
  
  private String model;
  
  /**
   * Copies the arguments straight into the snake_case fields without checks, so null strings stay
   * null.
   */
  public ReqAppUploadError(int eventId, String errCode, String detail, String model) {
    this.event_id = eventId;
    this.errcode = errCode;
    this.detail = detail;
    this.model = model;
  }
  
  public String getDetail() {
    return detail;
  }
  
  public String getErrcode() {
    return errcode;
  }
  
  public int getEvent_id() {
    return event_id;
  }
  
  public String getModel() {
    return model;
  }
  
  public void setDetail(String detail) {
    this.detail = detail;
  }
  
  public void setErrcode(String errcode) {
    this.errcode = errcode;
  }
  
  public void setEvent_id(int event_id) {
    this.event_id = event_id;
  }
  
  public void setModel(String model) {
    this.model = model;
  }
}
