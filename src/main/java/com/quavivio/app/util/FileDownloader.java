/*
 * Downloads one URL into a file using several HTTP range requests in parallel. download picks a
 * thread count from the active network type, and startDownload hands the work to a DownloadThread,
 * which calls downloadSegments. That method reads the content length, preallocates a ".tmp" file
 * and starts one SegmentThread per byte range. Each SegmentListener event goes to a
 * SegmentProgressListener, which updates finishedCount and downloadedBytes under this object's
 * lock. The last completed segment renames the temp file to the final path. The counters start at
 * zero and are never reset, so they add up across every download run on one instance.
 */
package com.quavivio.app.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.quavivio.app.framework.util.DeviceUtils;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

public class FileDownloader {
    /**
     * Set by downloadSegments before any segment thread starts; each SegmentThread opens its own
     * ranged connection from it.
     */
    private URL url;
    /**
     * Preallocated file that all segment threads write into at their own offsets;
     * SegmentProgressListener renames it when every segment has completed.
     */
    File tempFile;
    private int segmentSize;
    /**
     * Incremented under this object's lock by SegmentProgressListener; reaching the segment count
     * triggers the rename and onFinish.
     */
    int finishedCount = 0;
    /**
     * Running byte total across all segments, updated under this object's lock and passed to
     * onProgress.
     */
    long downloadedBytes = 0L;


    /**
     * Every method is called from the download's background threads, never from the thread that
     * called download or startDownload.
     */
    public interface DownloadListener {
        void onEmpty();

        void onFinish(String path);

        void onFailure();

        void onLength(long length);

        void onProgress(long length, long downloadlength);
    }
    
    /**
     * Per-segment events raised by SegmentThread, where num is the segment's index.
     */
    interface SegmentListener {
        void onProgress(int num, long increase);

        void onSegmentComplete(int num);
        
        void onSegmentError(int num);
    }

    /**
     * 根据当前网络类型选择线程数后下载文件，无网络时不下载
     *
     * @param context
     * @param url
     * @param dir
     * @param fileName
     * @param listener
     * @param suffix
     */
    public void download(final Context context, final String url, String dir, String fileName, final DownloadListener listener, String... suffix) throws Exception {
        // Stays 3 if querying the network state throws.
        int threadNum = 3;
        try {
            ConnectivityManager cm = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netinfo = cm.getActiveNetworkInfo();
            // With no active or connecting network, nothing starts and no listener method is
            // called.
            if (netinfo == null || !netinfo.isConnectedOrConnecting()) {
                return;
            }
            // For example Wi-Fi gives 4 threads, EDGE 1, UMTS 2 and LTE 3; unknown types fall back
            // to 3.
            switch (netinfo.getType()) {
            case ConnectivityManager.TYPE_WIFI:
            case ConnectivityManager.TYPE_WIMAX:
            case ConnectivityManager.TYPE_ETHERNET:
                threadNum = 4;
                break;
            case ConnectivityManager.TYPE_MOBILE:
                switch (netinfo.getSubtype()) {
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                    threadNum = 1;
                    break;
                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    threadNum = 2;
                    break;
                case TelephonyManager.NETWORK_TYPE_LTE:
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                default:
                    threadNum = 3;
                    break;
                }
                break;
            default:
                threadNum = 3;
            }
        } catch (Exception e) {
            // 获取网络状态失败时使用默认线程数
        }
        // Returns at once; the download itself runs on a new thread.
        startDownload(url, dir, fileName, threadNum, listener, suffix);
    }

    /**
     * 在新线程中按指定线程数下载
     *
     * @param url
     * @param dir
     * @param fileName
     * @param threadNum
     * @param listener
     * @param suffix
     */

    public void startDownload(final String url, final String dir,
                               final String fileName, final int threadNum, final DownloadListener listener , final String... suffix) {
        // Unlike download, this skips the network check. A threadNum of 0 makes the ceiling
        // division in downloadSegments throw, which DownloadThread reports as onFailure.
        System.out.println("线程主线程开始=" + url);
        new DownloadThread(this, url, dir, fileName, threadNum, listener, suffix).start();
    }

    /**
     * Runs on the DownloadThread. A first connection only reads the content length; the segment
     * threads then fetch the bytes.
     */
    final void downloadSegments(String url, String saveDir, String fileName,
                              int threadNum, DownloadListener listener, String... suffix) throws Exception {
        this.url = new URL(url);
        HttpURLConnection urlconn = (HttpURLConnection) this.url.openConnection();
        urlconn.setRequestMethod("GET");
        urlconn.setConnectTimeout(5 * 1000);

        // getContentLength is -1 when the server sends no usable length; in that case onEmpty is
        // reported and no file is created.
        int len = urlconn.getContentLength();
        System.out.println("线程len=" + len);
        if (len <= 0) {
            listener.onEmpty();
            return;
        }

        File filepath = new File(saveDir);
        if (!filepath.exists()) {
            filepath.mkdirs();
        }
        String savePath = buildFilePath(url, saveDir, fileName, suffix);
        tempFile = new File(savePath + ".tmp");
        // Sizing the file to the full length up front lets each segment thread seek to its offset
        // and write without extending the file.
        RandomAccessFile rwd = new RandomAccessFile(tempFile, "rwd");
        rwd.setLength(len);
        rwd.close();

        // Ceiling division so the segments cover every byte: len 10 with 3 threads gives 4, so the
        // ranges are 0-3, 4-7 and 8-9.
        segmentSize = len % threadNum == 0 ? len / threadNum
                                         : len / threadNum + 1;
        listener.onLength(len);
        
        for (int i = 0; i < threadNum; i++) {
            long startpos = i * segmentSize;
            long endpos = startpos + segmentSize - 1;
            // Clamps the last range to the final byte; in the example above, 8-11 becomes 8-9.
            if (endpos >= len) {
                endpos = len - 1;
            }
            System.out.println("线程" + i + "开始");

            // Each segment gets its own listener, but all of them share the counters on this
            // downloader. The method returns after starting the threads, without waiting for them.
            new SegmentThread(i, startpos, endpos, new SegmentProgressListener(this, threadNum, savePath, listener, len)).start();
        }
    }
    
    /**
     * Builds dir/name.ext. An empty name is replaced by the MD5 hex of the URL, and the extension
     * is the first suffix or else the text after the URL's last dot. For example, url
     * ".../file.apk", dir "/d" and name "x" give "/d/x.apk". A blank extension yields a path with
     * no dot.
     */
    private String buildFilePath(String url, String dir, String name, String... suffix) {
        if (AppUtils.isEmpty(name)) {
            name = DeviceUtils.md5HexNullSafe(url);
        }
        String temp = null;
        if (suffix != null && suffix.length > 0) {
            temp = suffix[0];
        } else {
            String[] oldfileNames = url.split("\\.");
            temp = oldfileNames[oldfileNames.length - 1];
        }
        if (temp != null && temp.trim().length() > 0) {
            return dir + File.separator + name + "." + temp;
        } else {
            return dir + File.separator + name;
        }
    }

    /**
     * Fetches one inclusive byte range and writes it at the matching offset of the shared temp
     * file.
     */
    private final class SegmentThread extends Thread {
        private SegmentListener listener;
        private int segmentIndex;
        private long rangeStart;
        private long rangeEnd;

        public SegmentThread(int index, long start, long end, SegmentListener listener) {
            segmentIndex = index;
            this.listener = listener;
            rangeStart = start;
            rangeEnd = end;
        }

        @Override
        public void run() {
            RandomAccessFile thread_rwd = null;
            try {
                // Each thread opens its own handle; the ranges do not overlap, so the writes need
                // no locking.
                thread_rwd = new RandomAccessFile(tempFile, "rwd");
                thread_rwd.seek(rangeStart);
                HttpURLConnection conn = (HttpURLConnection) url
                        .openConnection();
                conn.setRequestMethod("GET");
                // A stalled stream throws after 5 seconds and is reported as a segment error.
                conn.setReadTimeout(5 * 1000);
                // The range is inclusive: "bytes=0-3" asks for 4 bytes, so a full read of 4 passes
                // the check below (4 >= 3).
                conn.setRequestProperty("Range", "bytes=" + rangeStart
                        + "-" + rangeEnd);
                long downloadLen = downloadRange(thread_rwd, conn);
                // Completion is reported only when at least rangeEnd - rangeStart bytes were read.
                // A shorter read reports nothing; an exception reports a segment error.
                if (downloadLen >= rangeEnd - rangeStart) {
                    listener.onSegmentComplete(segmentIndex);
                }
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
                listener.onSegmentError(segmentIndex);
            } finally {
                if (thread_rwd != null) {
                    try {
                        thread_rwd.close();
                    } catch (IOException e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                }
            }
        }

        /**
         * Copies the stream in 1 KB chunks into the file at the current seek position, reporting
         * each chunk. An IOException stops the copy, reports a segment error and returns -1.
         */
        private long downloadRange(RandomAccessFile rwd,
                HttpURLConnection conn) {
            InputStream inputstream = null;
            long downloadLength = 0;
            try {
                inputstream = conn.getInputStream();
                int readSize = 0;
                byte[] buffer = new byte[1024];
                while ((readSize = inputstream.read(buffer)) != -1) {
                    rwd.write(buffer, 0, readSize);
                    downloadLength += readSize;
                    // Reports the bytes actually read, which can be fewer than 1024 per chunk.
                    listener.onProgress(segmentIndex, readSize);
                }

            } catch (IOException e) {
                ThrowableExtension.printStackTrace(e);
                listener.onSegmentError(segmentIndex);
                downloadLength = -1;
            } finally {
                if (inputstream != null) {
                    try {
                        inputstream.close();
                    } catch (Exception e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                }
            }
            return downloadLength;
        }
    }

}
