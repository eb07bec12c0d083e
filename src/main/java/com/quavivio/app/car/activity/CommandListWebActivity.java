/*
 * Shows a device's command page in a full-screen WebView and lets that page pick images from the
 * gallery. onCreate gets the page address from the launching intent, either a ready address under
 * url_request_key or one built from the Device extra. It then configures the WebView and exposes a
 * script bridge, and it finishes at once when no address results. When the page asks for a file,
 * FileChooserChromeClient hands the WebView's callback to openImagePicker, which stores it in
 * filePathCallback and starts the gallery; onActivityResult later answers that same stored
 * callback. Page load errors reach the showErrorState hook, which a subclass may override.
 */
package com.quavivio.app.car.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.quavivio.app.car.CarOnlineApp;
import com.quavivio.app.car.R;
import com.quavivio.app.car.bean.Device;
import com.quavivio.app.car.callback.FileChooserCallback;
import com.quavivio.app.car.service.AdverRegistry;
import com.quavivio.app.framework.util.DeviceUtils;
import com.quavivio.app.newbusiness.ui.base.BaseActivityY;
import com.quavivio.app.util.ActivityLauncher;

public class CommandListWebActivity extends BaseActivityY implements FileChooserCallback {
    public static final String TEST_URL = "http://203.0.113.10/wx/commandtest.shtml?account=demo_user&time=1623118530&access_type=inner&source=app&locale=zh-CN&imei=000000000000000&name=4G05A-00000&devtype=4G05A&access_token=YOUR_ACCESS_TOKEN&offline=false&version=3.2.11";

    /**
     * Request code that ties the gallery pick started in openImagePicker to its result in
     * onActivityResult.
     */
    private static final int REQUEST_PICK_IMAGE = 0x2711;

    private TextView titleView;
    private TextView subtitleView;
    protected LinearLayout topBar;
    private ImageButton backButton;
    private WebView webView;
    /**
     * Set only from the device_data extra; when present it sets the title and replaces any url
     * passed in.
     */
    Device device;
    /**
     * Address that onCreate loads; a null or empty value makes the activity finish without loading
     * anything.
     */
    protected String url;
    /** the page's query that a subclass builds (SellWebActivity) */
    protected String queryParams;
    /** the retry hint of a page that failed to load, hidden until showErrorState */
    protected View retryLayout;
    private String language = "en";
    /**
     * Read from the off_line extra and passed into the command address as the text true or false.
     */
    private boolean offLine = false;
    /**
     * The WebView's pending chooser callback, held from openImagePicker until onActivityResult
     * answers it; it is a raw type because both the Uri and the Uri[] callback forms end up stored
     * here.
     */
    private ValueCallback filePathCallback;

    LinearLayout rootLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_command_list_web);
        topBar = findViewById(R.id.ll_top_bar);
        retryLayout = findViewById(R.id.retry_layout);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        titleView = findViewById(R.id.title_text);
        if (getIntent().hasExtra("device_data")) {
            device = (Device) getIntent().getSerializableExtra("device_data");
        }

        if (getIntent().hasExtra("off_line")) {
            offLine = getIntent().getBooleanExtra("off_line", false);
        }

        // A passed-in address hides the title bar, but the device block below runs later, so a
        // Device extra still overrides this url.
        if (getIntent().hasExtra("url_request_key")) {
            topBar.setVisibility(View.GONE);
            url = getIntent().getStringExtra("url_request_key");
        } else {
            topBar.setVisibility(View.VISIBLE);
        }

        backButton = findViewById(R.id.left_button);
        backButton.setVisibility(View.VISIBLE);
        backButton.setBackgroundResource(R.drawable.icon_back);
        backButton.setOnClickListener(new FinishClickListener(this));

        webView = findViewById(R.id.webview);
        if (device != null) {
            String appVersionStr = DeviceUtils.getCachedVersionName(this);
            titleView.setText(String.format("%1$s(%2$s)", getString(R.string.device_command), device.dev_type));
            // The command address is built from the device identity, the offline flag, the
            // signed-in account, its access token and the cached app version name.
            url = AdverRegistry.buildCommandUrl(device.imei, device.name, device.dev_type, offLine ? "true" : "false", CarOnlineApp.sAccount, CarOnlineApp.sToken.access_token, appVersionStr);
        }

        webView.setInitialScale(80);
        webView.setScrollbarFadingEnabled(true);
        webView.setWebViewClient(new PageWebViewClient());
        webView.getSettings().setDefaultTextEncodingName("UTF-8");

        WebSettings webSettings = webView.getSettings();
        webSettings.setBuiltInZoomControls(false);
        webSettings.setSupportZoom(false);

        // Default zoom follows screen density: high maps to FAR, medium to MEDIUM and low to
        // CLOSE; any other density, such as a 320 dpi screen, matches no case and keeps MEDIUM.
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        WebSettings.ZoomDensity density = WebSettings.ZoomDensity.MEDIUM;
        switch (metrics.densityDpi) {
            case DisplayMetrics.DENSITY_HIGH: {
                density = WebSettings.ZoomDensity.FAR;
                break;
            }
            case DisplayMetrics.DENSITY_MEDIUM: {
                density = WebSettings.ZoomDensity.MEDIUM;
                break;
            }
            case DisplayMetrics.DENSITY_LOW: {
                density = WebSettings.ZoomDensity.CLOSE;
                break;
            }
        }
        webSettings.setDefaultZoom(density);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);

        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        // With no cache, each load fetches the page from the network rather than reusing an
        // earlier copy.
        webSettings.setCacheMode(android.webkit.WebSettings.LOAD_NO_CACHE);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);

        // Scripts in the page reach WebViewJsCallback through the global name android, so renaming
        // it breaks every call the page makes.
        webView.addJavascriptInterface(new WebViewJsCallback(this), "android");
        webView.setWebChromeClient(new FileChooserChromeClient(this));

        rootLayout = findViewById(R.id.root_layout);
        // The listener is registered on the root layout, which changes size when the keyboard
        // opens because of the adjust-resize mode set earlier in onCreate.
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardVisibilityListener(this));

        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        } else {
            finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the gallery request is handled here. On success ActivityLauncher passes the picked
        // data to the stored callback; any other result answers it with null, so the WebView
        // treats the pick as cancelled and can open a chooser again.
        if (requestCode == REQUEST_PICK_IMAGE) {
            if (resultCode == RESULT_OK) {
                ActivityLauncher.deliverPickedImage(data,filePathCallback);
            } else {
                filePathCallback.onReceiveValue(null);
                filePathCallback = null;
            }
        }
    }

    @Override
    public void openImagePicker(ValueCallback filePathCallback) {
        // Kept in a field because the answer arrives later in onActivityResult; a second request
        // made before then replaces the earlier callback.
        this.filePathCallback = filePathCallback;

        // The intent always picks from external image media, whatever file type the page asked
        // for.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, REQUEST_PICK_IMAGE);
    }

    /**
     * Passes every event to the default client, except load errors, which also call
     * showErrorState.
     */
    class PageWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            showErrorState();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
            return super.shouldOverrideKeyEvent(view, event);
        }
    }

    /** a page failed to load: this screen keeps the web view's own error page */
    protected void showErrorState() {
    }

    @Override
    protected void onDestroy() {
        // The WebView is removed from its parent before destroy so the view tree no longer holds
        // it; any exception during teardown is printed rather than thrown.
        try {
            super.onDestroy();
            if (webView != null) {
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
            webView.destroy();
        }
    }

    /**
     * Routes every file chooser request from the page to the FileChooserCallback given at
     * construction, which here is the activity itself.
     */
    class FileChooserChromeClient extends WebChromeClient {

        private FileChooserCallback callback;

        public FileChooserChromeClient(FileChooserCallback callback) {
            this.callback = callback;
        }

        /**
         * openChooser and openFileChooser are not overrides; they take the single-Uri callback
         * form and, like onShowFileChooser, ignore the accept type and capture hints.
         */
        public void openChooser(ValueCallback uploadMessage, String acceptType) {
            if (callback != null) {
                callback.openImagePicker(uploadMessage);
            }
        }

        public void openFileChooser(ValueCallback<Uri> uploadMessage, String acceptType, String capture) {
            if (callback != null) {
                callback.openImagePicker(uploadMessage);
            }
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            // Setup a handler for this request
            if (callback != null) {
                callback.openImagePicker(filePathCallback);
            }
            // Returning true tells the WebView that the app answers filePathCallback itself, which
            // onActivityResult does.
            return true;
        }
    }
}
