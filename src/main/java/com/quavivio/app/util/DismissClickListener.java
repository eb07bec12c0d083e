/*
 * Click handler that dismisses the given permission dialog when clicked, and does nothing if it
 * was built with a null dialog.
 */
package com.quavivio.app.util;

import android.view.View;

final class DismissClickListener implements View.OnClickListener {
    final PermissionDialog dialog;

    DismissClickListener(PermissionDialog permissionDialog) {
        dialog = permissionDialog;
    }

    @Override
    public void onClick(View view) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
