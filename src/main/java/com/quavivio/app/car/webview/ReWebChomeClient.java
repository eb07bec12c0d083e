/*
 * Bridges a WebView's progress and file-picker events to the hosting screen. Progress drives the
 * shared ProgressDialogEx. Every file-chooser entry point, old and new, funnels into one
 * OpenFileChooserCallBack call that carries a single accept type.
 */
package com.quavivio.app.car.webview;

import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Chrome client of the web pages: shows the loading dialog until the page has loaded and passes a
 * page's file request (<input type="file">) to the screen.
 */
public class ReWebChomeClient extends WebChromeClient {
    private final OpenFileChooserCallBack openFileChooserCallBack;
    private final ProgressDialogEx progressDialog;

    public ReWebChomeClient(OpenFileChooserCallBack openFileChooserCallBack, ProgressDialogEx progressDialog) {
        this.openFileChooserCallBack = openFileChooserCallBack;
        this.progressDialog = progressDialog;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        if (progressDialog == null) {
            return;
        }
        // At 100 the dialog closes through autoCancel, so the listener gets onAutoCancel. Below
        // 100 a hidden dialog is shown again; for example, a new page reporting 10 after an
        // earlier 100 brings it back.
        if (newProgress >= 100) {
            progressDialog.autoCancel();
        } else if (!progressDialog.isShowing()) {
            try {
                progressDialog.show();
            } catch (Exception ignored) {
                // the screen is closing
            }
        }
    }

    // Android 3.0 - 4.0
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
        if (openFileChooserCallBack != null) {
            openFileChooserCallBack.openFileChooserCallBack(uploadMsg, acceptType);
        }
    }

    // Android 4.1 - 4.4
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        // capture is dropped; only the accept type reaches the host.
        openFileChooser(uploadMsg, acceptType);
    }

    // Android 5.0+
    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        // Returning false tells the WebView that no chooser was opened. Returning true means the
        // host now owns filePathCallback and must call it, even with null.
        if (openFileChooserCallBack == null) {
            return false;
        }
        String[] types = fileChooserParams == null ? null : fileChooserParams.getAcceptTypes();
        openFileChooserCallBack.openFileChooserCallBack(filePathCallback, types != null && types.length > 0 ? types[0] : "");
        return true;
    }

    /**
     * The screen that hosts the page: it opens a picker and hands the picked file(s) to uploadMsg
     * (a ValueCallback of Uri, or of Uri[] from Android 5.0), or null when nothing was picked.
     */
    public interface OpenFileChooserCallBack {
        void openFileChooserCallBack(ValueCallback uploadMsg, String acceptType);
    }
}
