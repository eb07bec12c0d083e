/*
 * Shows the outcome of a Tinker patch as a long toast, one text for success and one for failure,
 * using the service that received the result.
 */
package com.quavivio.app.car.service;

import android.widget.Toast;

import com.tencent.tinker.lib.service.PatchResult;

/**
 * Tells the user how the patch went.
 */
class PatchResultRunnable implements Runnable {
    final PatchResultService service;
    final PatchResult result;

    PatchResultRunnable(PatchResultService service, PatchResult result) {
        this.service = service;
        this.result = result;
    }

    @Override
    public void run() {
        // The application context is used, so the toast does not depend on a live activity.
        Toast.makeText(service.getApplicationContext(), result.isSuccess ? "补丁安装成功，重启后生效" : "补丁安装失败",
                Toast.LENGTH_LONG).show();
    }
}
