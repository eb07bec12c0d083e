/*
 * Callback for a chosen index, a refresh request, or a cancel.
 */
package com.quavivio.app.newbusiness.ui.audioRecord;

public interface PackSelectionCallback {
    void onItemSelected(int position);
    void onRefresh();
    void onCancel();
}
