/*
 * Holds a single final Activity reference given at construction; nothing else is stored or done.
 */
package com.quavivio.app.car.activity;

import android.app.Activity;

/**
 * Holds the activity whose permission dialog DialogConfirmListener answers.
 */
class PermissionDialogHelper {
    final Activity activity;

    PermissionDialogHelper(Activity activity) {
        this.activity = activity;
    }
}
