package com.quavivio.app.car.callback;

/**
 * The calls that the command web page's script makes on its "android" bridge.
 */
public interface IWebViewClickCallback {
    /** the page's cut oil/electricity button */
    void clickAndroid();

    /** the page's back button */
    void rebackApp();
}
