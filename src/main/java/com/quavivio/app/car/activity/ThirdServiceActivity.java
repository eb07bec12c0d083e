/*
 * Shows one web page inside a WebView, with the title and address taken from the launching
 * intent's "name" and "url" extras. onCreate builds the title bar and configures the WebView
 * (JavaScript, DOM storage, databases, cache-first loading, zoom level by screen density) before
 * loading the page. ServiceWebViewClient shows a LoadingDialog each time a page starts and
 * dismisses it when the page finishes, and it cancels any load that hits an SSL error. On
 * teardown, the WebView is detached from its parent and destroyed.
 */
package com.quavivio.app.car.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.quavivio.app.car.R;
import com.quavivio.app.framework.widget.LoadingDialog;
import com.quavivio.app.newbusiness.ui.base.BaseActivityY;

public class ThirdServiceActivity extends BaseActivityY {

    private WebView webView;

    private TextView titleView;
    private ImageButton backButton;
    private String pageName;
    private String pageUrl;

    private LoadingDialog loadingDialog;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must be called before setContentView, or the framework throws. That
        // is why it comes right after super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_third_service);
        Intent intent = getIntent();
        pageName = intent.getStringExtra("name");
        pageUrl = intent.getStringExtra("url");
        backButton = (ImageButton) findViewById(R.id.left_button);
        backButton.setVisibility(View.VISIBLE);
        backButton.setBackgroundResource(R.drawable.icon_back);

        // The back button is handled by ThirdServiceCloseListener, which receives this activity.
        backButton.setOnClickListener(new ThirdServiceCloseListener(this));

        webView = (WebView) this.findViewById(R.id.webview);
        titleView = (TextView) this.findViewById(R.id.title_text);
        titleView.setText(pageName);
        // Starts the page at 80 percent scale.
        webView.setInitialScale(80);
        webView.setScrollbarFadingEnabled(true);
        webView.setWebViewClient(new ServiceWebViewClient());

        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        WebSettings webSettings = webView.getSettings();
        webSettings.setBuiltInZoomControls(false);
        webSettings.setSupportZoom(false);
        WebSettings.ZoomDensity zoomDensity;
        // High density gets FAR and low density gets CLOSE. The default label sits above the
        // MEDIUM case and falls into it, so any other density, for example 320 dpi, gets MEDIUM.
        switch (getResources().getDisplayMetrics().densityDpi) {
            case DisplayMetrics.DENSITY_HIGH:
                zoomDensity = WebSettings.ZoomDensity.FAR;
                break;
            case DisplayMetrics.DENSITY_LOW:
                zoomDensity = WebSettings.ZoomDensity.CLOSE;
                break;
            default:
            case DisplayMetrics.DENSITY_MEDIUM:
                zoomDensity = WebSettings.ZoomDensity.MEDIUM;
                break;
        }
        webSettings.setDefaultZoom(zoomDensity);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        // Cached content is used even if expired, and the network is used only when nothing is
        // cached.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        // 允许js自动打开窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // HTML5
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);

        ThirdServiceChromeClient webChromeClient = new ThirdServiceChromeClient(this);
        webView.setWebChromeClient(webChromeClient);
        webView.loadUrl(pageUrl);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onDestroy() {
        try {
            super.onDestroy();
            if (webView != null) {
                // The WebView is removed from its parent before destroy so that a destroyed view
                // is not left in the hierarchy. Any exception during teardown is caught and
                // printed.
                ViewGroup parent = (ViewGroup) webView.getParent();
                if (parent != null) {
                    parent.removeView(webView);
                }
                webView.destroy();
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (webView != null) {
            // destroy is also called whenever the activity window is detached, independently of
            // onDestroy.
            webView.destroy();
        }
    }

    class ServiceWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            // The field holds the dialog from the most recent page start, so only that dialog is
            // dismissed here.
            if (loadingDialog != null && loadingDialog.isLoading()) {
                loadingDialog.dismiss();
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

            // show a loading dialog while the page is loading
            loadingDialog = LoadingDialog.show(ThirdServiceActivity.this, "", "", true, 30000,
                    new ThirdServiceDialogListener(this));
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning the default result lets the WebView load every URL itself instead of
            // handing it elsewhere.
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
            return super.shouldOverrideKeyEvent(view, event);
        }

        /**
         * Called when an SSL error occurred while loading a resource; the load is cancelled.
         */
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // The load is cancelled for every SSL error, whatever its type, so pages with
            // certificate errors are not shown.
            handler.cancel();
        }
    }
}
