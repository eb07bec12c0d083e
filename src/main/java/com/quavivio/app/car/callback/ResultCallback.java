/*
 * Reports an asynchronous request's outcome through one of two methods, success or failure.
 */
package com.quavivio.app.car.callback;

/**
 * Result of a TabServiceRequester call: the response object on success, else the error message.
 */
public interface ResultCallback {
    void onSuccess(Object result);

    void onFailure(String msg);
}
