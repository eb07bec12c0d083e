/*
 * Holds public fields that request code fills in and callback code reads, with nothing here
 * keeping them consistent with each other. isSuccess reads only the success flag, not statusCode.
 * toString leaves out both payloads and apppay_enable.
 */
package com.quavivio.app.framework.app;

/**
 * One answer of the numbered HTTP API (see car.service.AdverRegistry), handed to
 * DeviceService.ResultCallback. statusCode 1 is success; -10 is "no network / no answer"; any other
 * value is the server's error code, with errorMessage for the user.
 */
public class Result {
    /** the request this answer belongs to (set by the task before posting) */
    public int apiCode;
    public int statusCode;
    public boolean success;
    /** the parsed payload ("data") */
    public Object mResult;
    /** a second payload that some requests carry ("data_try") */
    public Object mResultTry;
    public String errorMessage;
    public int errcode;
    public String msg;
    /** whether paying in the app is enabled for the account's devices ("apppay_enable", device states) */
    public String apppay_enable;

    public boolean isSuccess() {
        return success;
    }

    @Override
    public String toString() {
        return "Result{apiCode=" + apiCode + ", statusCode=" + statusCode + ", success=" + success
                + ", errcode=" + errcode + ", errorMessage=" + errorMessage + ", msg=" + msg + "}";
    }
}
