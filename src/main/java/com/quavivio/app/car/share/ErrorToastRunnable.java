/*
 * Shows the error message carried by a Result as a short toast on the given activity whenever this
 * Runnable is run.
 */
package com.quavivio.app.car.share;

import android.app.Activity;
import android.widget.Toast;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.quavivio.app.framework.app.Result;

final class ErrorToastRunnable implements Runnable {

    final Activity activity;

    final Result result;

    ErrorToastRunnable(Activity activity, Result result) {
        this.activity = activity;
        this.result = result;
    }

    @Override
    public void run() {
        try {
            // Any Exception from building or showing the toast, for example a null result, is
            // caught and its stack trace printed, so run never lets it escape.
            Toast.makeText(activity, result.errorMessage, Toast.LENGTH_SHORT).show();
        } catch (Exception exp) {
            ThrowableExtension.printStackTrace(exp);
        }
    }
}
