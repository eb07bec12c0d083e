/*
 * Callbacks a screen implements so API subscribers can show it messages or errors and dismiss its
 * loading indicator.
 */
package com.quavivio.app.newbusiness.view;

public interface ApiView {
    void showMessage(String message);
    void showError(String message);
    void dismissLoading();
}
