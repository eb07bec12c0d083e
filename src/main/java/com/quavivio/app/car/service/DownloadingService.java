/*
 * Fetches an update file over HTTP on a background thread and reports each stage as an integer
 * message to downloadHandler. onStartCommand picks the target and starts a PatchDownloadThread or
 * an ApkDownloadThread; downloadPatch and downloadApk run on that thread. fetch streams the body
 * to disk and publishes a percentage in the volatile progress field, and downloadApk also checks
 * an MD5 when one is given. handleDownloadComplete posts the install notification and stops the
 * service. The isDownloading flag makes start commands that arrive during a download do nothing,
 * so only one download runs at a time.
 */
package com.quavivio.app.car.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.IBinder;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.quavivio.app.car.R;
import com.quavivio.app.car.update.GarroriaUpdateInfo;
import com.quavivio.app.car.update.UpdatePrefKeys;
import com.quavivio.app.util.NotificationChannels;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the new apk (or a hot patch) named by the GarroriaUpdateInfo extra "updateInfo" into
 * the app's download folder, optionally with a progress notification; when done it offers the
 * install. Results go through DownloadHandler, progress through ProgressHandler.
 */
public class DownloadingService extends Service {

    final String TAG = "DownloadingService";
    final ProgressHandler progressHandler = new ProgressHandler(this);
    final DownloadHandler downloadHandler = new DownloadHandler(this);
    /**
     * Obtained in onCreate, so the notification methods rely on the service having been created
     * first.
     */
    NotificationManager notificationManager;
    /**
     * Read from the start intent, and true when the extra is missing.
     */
    boolean showNotification;
    /**
     * A percentage from 0 to 100 written by the download thread; volatile, so other threads
     * reading it see the latest value without locking.
     */
    volatile int progress;
    /**
     * Set when a download starts and cleared by downloadPatch and by a failed MD5 check; while it
     * is true, start commands are ignored.
     */
    boolean isDownloading;
    boolean downloadFailed;
    boolean downloadComplete;
    /**
     * Set at the start of downloadPatch to the path the patch is written to.
     */
    String patchFilePath;
    private String apkFilePath;
    private GarroriaUpdateInfo updateInfo;

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound, so it offers no binder.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent or a running download ends the command before any state is touched, so a
        // repeated start cannot restart the download or overwrite the file being written.
        if (intent == null || isDownloading) {
            return START_NOT_STICKY;
        }
        updateInfo = intent.getParcelableExtra("updateInfo");
        showNotification = intent.getBooleanExtra("showNotification", true);
        // When external storage has no files dir (null), the file goes to internal storage.
        File dir = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) {
            dir = getFilesDir();
        }
        // The flags are reset before the thread starts, so the thread never sees values left over
        // from an earlier run.
        isDownloading = true;
        downloadFailed = false;
        downloadComplete = false;
        progress = 0;
        // The patch route needs both an empty url and a non-empty patchUrl; a null updateInfo, or
        // one with a url, takes the full apk route.
        if (updateInfo != null && TextUtils.isEmpty(updateInfo.url) && !TextUtils.isEmpty(updateInfo.patchUrl)) {
            new PatchDownloadThread(this, updateInfo, new File(dir, "patch.apk").getAbsolutePath()).start();
        } else {
            apkFilePath = new File(dir, UpdatePrefKeys.APK_FILE_NAME).getAbsolutePath();
            new ApkDownloadThread(this, updateInfo).start();
        }
        return START_NOT_STICKY;
    }

    /** Runs on the download thread. */
    void downloadApk(String url) {
        // There are three outcomes. If fetch fails, -1 is sent. If the file was fetched but its
        // MD5 differs from newMd5, -2 is sent. Otherwise, including when no newMd5 is given (which
        // skips the check), progress becomes 100 and 2 goes to downloadHandler and 0 to
        // progressHandler.
        if (!fetch(url, apkFilePath)) {
            downloadHandler.sendEmptyMessage(-1);
        } else if (!TextUtils.isEmpty(updateInfo.newMd5)
                && !updateInfo.newMd5.equalsIgnoreCase(fileMd5(apkFilePath))) {
            isDownloading = false;
            downloadHandler.sendEmptyMessage(-2);
        } else {
            // fetch stops at 99, so 100 is set only here, after the file has passed the check.
            progress = 100;
            downloadHandler.sendEmptyMessage(2);
            progressHandler.sendEmptyMessage(0);
        }
    }

    /** Runs on the download thread; what is the message sent on success (on failure 4). */
    void downloadPatch(GarroriaUpdateInfo info, String url, String savePath, int what) {
        patchFilePath = savePath;
        // isDownloading is cleared whether or not the fetch worked, and the service stops itself
        // right after posting 3 or 4.
        boolean ok = fetch(url, savePath);
        isDownloading = false;
        downloadHandler.sendEmptyMessage(ok ? 3 : 4);
        stopSelf();
    }

    private boolean fetch(String address, String savePath) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(address).openConnection();
            // Allows 15 s to connect and up to 30 s of waiting on each read; a longer stall
            // throws, and the method returns false.
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            // Any status other than 200 counts as a failure, and nothing is written.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            // getContentLength gives -1 when the server sends no length; total > 0 is then false,
            // and no progress messages are sent.
            long total = conn.getContentLength();
            long done = 0;
            int lastPercent = 0;
            // try-with-resources closes both streams before the method returns, so the file is
            // complete on disk before downloadApk hashes it.
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(savePath)) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                    done += n;
                    if (total > 0) {
                        // The percentage is scaled to 99, not 100. For total 1000 and done 505 it
                        // is 505*99/1000 = 49, and the last byte gives 99, which leaves 100 for
                        // after verification.
                        int percent = (int) (done * 99 / total);
                        // Message 1 is sent only when the percentage rises, so a download sends at
                        // most 99 progress messages however small the chunks are.
                        if (percent > lastPercent) {
                            lastPercent = percent;
                            progress = percent;
                            downloadHandler.sendEmptyMessage(1);
                        }
                    }
                }
            }
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            // The connection is disconnected on every path, including the early return for a
            // non-200 status.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static String fileMd5(String path) {
        try (InputStream in = new java.io.FileInputStream(path)) {
            java.security.MessageDigest md = java.security.MessageDigest.getInstance("MD5");
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                md.update(buf, 0, n);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : md.digest()) {
                // Two lowercase hex digits per byte give the 32-character MD5 string, which
                // downloadApk compares ignoring case.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            // A read or digest error gives an empty string, which never matches a non-empty
            // newMd5, so the download is treated as a mismatch.
            return "";
        }
    }

    void updateProgressNotification(int percent) {
        Notification notification = new Notification.Builder(this)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(getString(R.string.update_downloading))
                .setContentText(percent + "%")
                .setProgress(100, percent, false)
                .setOngoing(true)
                .build();
        // Posted with id 0 on the "update" channel.
        NotificationChannels.post(this, notificationManager, 0, notification, "update", "版本更新");
    }

    /** Replaces the progress with an "install" notification that opens the downloaded apk. */
    void handleDownloadComplete() {
        Intent install = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK is needed because the activity is started from a service. GRANT_READ lets the
        // installer read the content URI.
        install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The authority (package name + ".fileprovider") must match a FileProvider that the app
        // declares, or getUriForFile throws.
        install.setDataAndType(FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", new File(apkFilePath)),
                "application/vnd.android.package-archive");
        PendingIntent pending = PendingIntent.getActivity(this, 0, install, PendingIntent.FLAG_IMMUTABLE);
        Notification notification = new Notification.Builder(this)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(getString(R.string.update_download_complete))
                .setContentText(getString(R.string.update_click_install))
                .setContentIntent(pending)
                .setAutoCancel(true)
                .build();
        // Posted with id 1, which differs from the progress notification's id 0.
        NotificationChannels.post(this, notificationManager, 1, notification, "update", "版本更新");
        stopSelf();
    }
}
