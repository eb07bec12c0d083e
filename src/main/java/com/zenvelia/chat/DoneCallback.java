/*
 * Callback with a single no-argument hook signalling that some operation has finished.
 */
package com.zenvelia.chat;

public interface DoneCallback {

    void onDone();

}
