/*
 * Background thread that runs one whole segmented download off the calling thread by passing its
 * arguments unchanged to FileDownloader.downloadSegments. Any exception thrown while the download
 * is set up is logged and reported once through the listener's onFailure.
 */
package com.quavivio.app.util;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

    class DownloadThread extends Thread {
    
    final FileDownloader downloader;
    final String url;
    final String saveDir;
    final String fileName;
    final int threadCount;
    final FileDownloader.DownloadListener listener;
    /**
     * Optional file-extension arguments; buildFilePath uses only the first element.
     */
    final String[] extras;
    
    DownloadThread(FileDownloader downloader, String url, String saveDir, String fileName, int threadCount, FileDownloader.DownloadListener listener ,  String[] suffix) {
        this.downloader = downloader;
        this.url = url;
        this.saveDir = saveDir;
        this.fileName = fileName;
        this.threadCount = threadCount;
        this.listener = listener;
        this.extras = suffix;
    }
    
    @Override
    public void run() {
        try {
            downloader.downloadSegments(url, saveDir, fileName, threadCount, listener, extras);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            System.out.println("线程子线程开始="+e);
            listener.onFailure();
        }
    }
}
