/*
 * Reacts to a finished download of the app's update package. The download ID from the intent must
 * match the ID saved in preferences, must differ from the last handled ID, and the network must be
 * available. If the saved APK exists, a completion flag is stored. When this app owns the top
 * task, the package installer is opened on a FileProvider URI and CheckVersionService is notified.
 * Exceptions are printed and swallowed.
 */
package com.quavivio.app.car.update;

import android.app.ActivityManager;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.FileProvider;

import com.quavivio.app.car.service.CheckVersionService;
import com.quavivio.app.framework.util.NetworkUtils;
import com.quavivio.app.framework.util.PreferenceUtils;
import com.quavivio.app.framework.util.StringUtils;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.File;
import java.util.List;

public class DownloadBroadcastReceiver extends BroadcastReceiver {
    /**
     * A static field, so it filters duplicate broadcasts only while the process lives; a new
     * process starts again at 0.
     */
    private static long lastHandledDownloadId = 0;

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            PreferenceUtils.init(context);

            // A missing extra gives -1, which cannot match the default saved value of 0.
            long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID,
                    -1);

            long savedId = PreferenceUtils.getLong(UpdatePrefKeys.DOWNLOAD_ID_KEY, 0L);

            // For example, a second broadcast for ID 42 after 42 was handled is ignored.
            if (lastHandledDownloadId != downloadId &&
                    downloadId == savedId &&
                    NetworkUtils.isNetworkAvailable(context)) {

                // Set before the file check, so an ID whose APK is missing is not tried again.
                lastHandledDownloadId = downloadId;

                StringBuffer sb = new StringBuffer();

                sb.append(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath());
                sb.append(File.separator);
                sb.append(UpdatePrefKeys.APK_FILE_NAME);

                File file = new File(sb.toString());

                Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);

                if (file != null && file.exists()) {

                    // Saved even when the installer is not launched below.
                    PreferenceUtils.putBoolean(UpdatePrefKeys
                            .DOWNLOAD_COMPLETE_KEY, true);

                    if (isTopActivityOwnApp(context)) {
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        // NEW_TASK is needed because a receiver's context is not an activity; the
                        // read grant lets the installer open the content URI.
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        i.setDataAndType(
                                uri,
                                "application/vnd.android.package-archive");
                        context.startActivity(i);

                        CheckVersionService.onInstallStarted();
                    }
                }
            }

        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Only the most recent running task is checked, by comparing its top activity's package with
     * this app's package.
     */
    private boolean isTopActivityOwnApp(Context context) {

        ActivityManager mActivityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> rti = mActivityManager
                .getRunningTasks(1);

        String curTopClassName = rti.get(0).topActivity.getPackageName();

        if (!StringUtils.isEmpty(curTopClassName)
                && curTopClassName.equals(context.getPackageName())) {
            return true;
        }

        return false;
    }

}
