/*
 * Lets web-view code hand a file request to the screen, which later passes the chosen file back
 * through the given ValueCallback.
 */
package com.quavivio.app.car.callback;

import android.webkit.ValueCallback;

/**
 * A web page asks for a file (an <input type="file">): the screen opens a picker and hands the
 * picked file to the callback.
 */
public interface FileChooserCallback {
    void openImagePicker(ValueCallback filePathCallback);
}
