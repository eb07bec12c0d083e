/*
 * Gives subclasses a configured web view. setupWebView, called once webView is assigned, enables
 * script and DOM storage, attaches the loading dialog through ReWebChomeClient and adds the image
 * long press. A page's file request opens the gallery picker; its callback waits in uploadMessage
 * until onActivityResult hands back the chosen image, or null on cancel. onDestroy dismisses the
 * dialog and posts the web view's teardown.
 */
package com.quavivio.app.car.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.quavivio.app.car.webview.ProgressDialogEx;
import com.quavivio.app.car.webview.ReWebChomeClient;
import com.quavivio.app.car.webview.ReWebViewClient;
import com.quavivio.app.framework.app.BaseActivity;
import com.quavivio.app.util.FileDownloader;

import java.io.File;

/**
 * Base of the app's web pages (statement, ad pages): the web view with its loading dialog, a page's
 * file request answered by the image picker, and a long press on a page image to save it.
 */
public class CommunityWebViewActivity extends BaseActivity implements ReWebChomeClient.OpenFileChooserCallBack {
    /**
     * Request code by which onActivityResult tells the picker's result from others.
     */
    private static final int REQUEST_PICK_FILE = 0x2712;

    WebView webView;
    ProgressDialogEx progressBar;
    /**
     * The page's pending file callback, set while the picker is open and cleared after one answer.
     */
    private ValueCallback uploadMessage;

    /** the common settings of the page's web view: script, storage, the loading dialog, image saving */
    protected void setupWebView() {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDefaultTextEncodingName("UTF-8");
        // A wide viewport with overview mode lets pages scale to the screen width.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        progressBar = new ProgressDialogEx(this);
        progressBar.setOnCancelListener2(new DialogCancelListener(this));
        webView.setWebViewClient(new ReWebViewClient());
        webView.setWebChromeClient(new ReWebChomeClient(this, progressBar));
        webView.setOnLongClickListener(new ImageLongClickListener(this));
    }

    @Override
    public void openFileChooserCallBack(ValueCallback uploadMsg, String acceptType) {
        uploadMessage = uploadMsg;
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, REQUEST_PICK_FILE);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICK_FILE || uploadMessage == null) {
            return;
        }
        // A cancelled pick, or one with no data, answers the page with null, so the request is
        // still answered.
        Uri uri = resultCode == RESULT_OK && data != null ? data.getData() : null;
        try {
            // Android 5.0+ asks for Uri[], older versions for one Uri
            uploadMessage.onReceiveValue(uri == null ? null : new Uri[]{uri});
        } catch (ClassCastException e) {
            uploadMessage.onReceiveValue(uri);
        }
        // Cleared so a later result with the same code does not reach a callback that has already
        // been answered.
        uploadMessage = null;
    }

    /** saves the page image at path to the camera folder and tells the media scanner */
    void saveImage(String path) {
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        // The file name is the text after the last '/', so "a/b.jpg" gives "b.jpg"; a path with no
        // '/' is used whole.
        String name = path.substring(path.lastIndexOf('/') + 1);
        try {
            new FileDownloader().download(this, path, dir.getAbsolutePath(), name, new MediaScanCallback(this));
        } catch (Exception e) {
            // Any failure to start the download is shown as a toast with the exception's message.
            showToast(e.getMessage());
        }
    }

    @Override
    protected void onDestroy() {
        if (progressBar != null && progressBar.isShowing()) {
            progressBar.dismiss();
        }
        if (webView != null) {
            // The teardown is posted to the web view's queue instead of run here, so it happens
            // after this onDestroy has finished.
            webView.post(new WebViewDestroyTask(this));
        }
        super.onDestroy();
    }
}
