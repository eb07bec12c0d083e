/*
 * Permission-dialog listener whose confirm refreshes the fragment's map markers. Cancel does
 * nothing.
 */
package com.quavivio.app.car.activity;

import com.quavivio.app.util.PermissionUtil;

class MonitorAcceptCallback implements PermissionUtil.PermissionDialogListener {

    final MonitorParentFragment fragment;

    MonitorAcceptCallback(MonitorParentFragment monitorParentFragment) {
        this.fragment = monitorParentFragment;
    }

    @Override
    public void onConfirm() {
        fragment.refreshMarkers();
    }

    @Override
    public void onCancel() {
    }
}
