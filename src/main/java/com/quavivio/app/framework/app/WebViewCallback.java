/*
 * Three no-argument callbacks that a web page host implements; the caller decides when each one
 * fires.
 */
package com.quavivio.app.framework.app;

/**
 * What a web screen is told about its page: reloaded, retried after a failure, ready.
 */
public interface WebViewCallback {
    void onPageRefresh();

    void onRetry();

    void onWebReady();
}
