/*
 * Folds each segment thread's events into the shared totals on its FileDownloader and forwards
 * them to the download listener. Progress and completion update downloadedBytes and finishedCount
 * while holding the downloader's lock, so concurrent segment threads do not lose updates. The last
 * segment to complete renames the temp file to savePath and reports onFinish.
 */
package com.quavivio.app.util;

import java.io.File;

    class SegmentProgressListener implements FileDownloader.SegmentListener {
    
    final FileDownloader downloader;
    final int threadCount;
    final String savePath;
    final FileDownloader.DownloadListener listener;
    final int length;

    SegmentProgressListener(FileDownloader downloader, int threadCount, String savePath, FileDownloader.DownloadListener listener,
            int length) {
        this.downloader = downloader;
        this.savePath = savePath;
        this.threadCount = threadCount;
        this.length = length;
        this.listener = listener;
    }

    @Override
    public void onProgress(int num, long increase) {
        synchronized (downloader) {
        downloader.downloadedBytes += increase;
        listener.onProgress(length, downloader.downloadedBytes);
        }
    }

    @Override
    public void onSegmentComplete(int num) {
        synchronized (downloader) {
        downloader.finishedCount++;
        System.out.println("线程" + num + "完成" + downloader.finishedCount+":"+threadCount);
        // With 3 segments, only the third completion gets here.
        if (downloader.finishedCount == threadCount) {
            downloader.tempFile.renameTo(new File(savePath));
            listener.onFinish(savePath);
        }
        }
    }

    @Override
    public void onSegmentError(int num) {
        System.out.println("线程" + num + "error");
        // Runs without the lock and without counting, so each failing segment reports onFailure
        // separately, and one download can report it more than once.
        listener.onFailure();
    }
    
}
