/*
 * Download listener used when a web image is saved. Every callback except finish is ignored, so a
 * failed or empty download shows nothing. On finish it asks the media scanner to index the file so
 * it appears in the gallery, then shows a success toast.
 */
package com.quavivio.app.car.activity;

import android.content.Intent;
import android.net.Uri;

import com.quavivio.app.util.FileDownloader;

import java.io.File;

/**
 * 媒体扫描回调
 */
class MediaScanCallback implements FileDownloader.DownloadListener {
    final CommunityWebViewActivity activity;

    MediaScanCallback(CommunityWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLength(long length) {
    }

    @Override
    public void onProgress(long progress, long length) {
    }

    @Override
    public void onFailure() {
    }

    @Override
    public void onEmpty() {
    }

    @Override
    public void onFinish(String filepath) {
        File file = new File(filepath);
        Uri uri = Uri.fromFile(file);
        if (filepath != null) {
            // 相册中显示
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setData(uri);
            activity.sendBroadcast(intent);
        }
        // runOnUiThread lets the toast appear even when this callback is not delivered on the main
        // thread.
        activity.runOnUiThread(new SaveSuccessToast(this));
    }
}
