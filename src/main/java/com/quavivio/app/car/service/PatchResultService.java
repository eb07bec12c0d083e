/*
 * Tinker result service that handles the outcome of applying a hot patch. It logs the result,
 * stops the patch service process and hands the result to PatchResultRunnable on the main thread.
 * On success it deletes the raw patch file and, when needed, ends the process at once if in
 * background, else once the screen goes off.
 */
package com.quavivio.app.car.service;

import android.os.Handler;
import android.os.Looper;

import com.quavivio.app.car.tinker.ForegroundChecker;
import com.tencent.tinker.lib.service.DefaultTinkerResultService;
import com.tencent.tinker.lib.service.PatchResult;
import com.tencent.tinker.lib.util.TinkerLog;
import com.tencent.tinker.lib.util.TinkerServiceInternals;

import java.io.File;

public class PatchResultService extends DefaultTinkerResultService {
    final static String TAG = PatchResultService.class.getSimpleName();

    @Override
    public void onPatchResult(final PatchResult result) {
        if (result == null) {
            TinkerLog.e(TAG, "SampleResultService received null result!!!!");
            return;
        }
        TinkerLog.i(TAG, "SampleResultService receive result: %s", result.toString());

        TinkerServiceInternals.killTinkerPatchServiceProcess(getApplicationContext());

        // Posted to the main looper so the runnable runs on the UI thread, whatever thread
        // delivers the result.
        new Handler(Looper.getMainLooper()).post(new PatchResultRunnable(this, result));

        if (result.isSuccess) {
            deleteRawPatchFile(new File(result.rawPatchFilePath));
            // Inherited check; when it is false the patched version is already loaded and nothing
            // is restarted.
            if (checkIfNeedKill(result)) {
                if (ForegroundChecker.isInBackground(getApplicationContext())) {
                    TinkerLog.i(TAG, "it is in background, just restart process");
                    killQuietly();
                } else {
                    // restart later, once the screen is off
                    TinkerLog.i(TAG, "tinker wait screen to restart process");
                    new ForegroundChecker.ScreenRestartWaiter(getApplicationContext(), new ScreenRestartRunnable(this));
                }
            } else {
                TinkerLog.i(TAG, "I have already install the newly patch version!");
            }
        }
    }

    /**
     * Ends the current process by its own pid, so the patch is loaded on the next start.
     */
    final void killQuietly() {
        TinkerLog.i(TAG, "app is background now, i can kill quietly");
        android.os.Process.killProcess(android.os.Process.myPid());
    }

}
