/*
 * Permission-dialog listener whose confirm asks the fragment to track the user's location again.
 * Cancel does nothing.
 */
package com.quavivio.app.car.activity;

import com.quavivio.app.util.PermissionUtil;

class MonitorRetryCallback implements PermissionUtil.PermissionDialogListener {

    final MonitorParentFragment fragment;

    MonitorRetryCallback(MonitorParentFragment monitorParentFragment) {
        this.fragment = monitorParentFragment;
    }

    @Override
    public void onConfirm() {
        fragment.trackMyLocation();
    }

    @Override
    public void onCancel() {
    }
}
