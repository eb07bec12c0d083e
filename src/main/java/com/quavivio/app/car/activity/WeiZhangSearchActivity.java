/*
 * Shows a web page from AdverRegistry.getWeiZhangUrl in a WebView under a title bar with a back
 * button. onCreate configures the view's settings, attaches SearchWebViewClient and
 * WeiZhangChromeClient, and only then loads the URL. SearchWebViewClient opens a loading dialog
 * when each page starts and closes it when the page finishes; the dialog is the one piece of state
 * shared between the activity and that inner client. Teardown detaches the WebView from its parent
 * and destroys it.
 */
package com.quavivio.app.car.activity;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import com.quavivio.app.car.R;
import com.quavivio.app.car.service.AdverRegistry;
import com.quavivio.app.framework.widget.LoadingDialog;
import com.quavivio.app.newbusiness.ui.base.BaseActivityY;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

public class WeiZhangSearchActivity extends BaseActivityY {
	
	private ImageButton leftButton;
	private WebView webView;
    private LoadingDialog loadingDialog;
    private TextView titleText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置该Activity为无标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The no-title request just above has to stay ahead of setContentView, because Android
        // rejects window features requested after content is set.
        setContentView(R.layout.activity_weizhang_search);
        leftButton = (ImageButton) findViewById(R.id.left_button);
        leftButton.setVisibility(View.VISIBLE);
        leftButton.setBackgroundResource(R.drawable.icon_back);
        leftButton.setOnClickListener(new WeiZhangCloseListener(this));
        webView = (WebView) findViewById(R.id.webview);
        titleText= (TextView) findViewById(R.id.title_text);
        titleText.setText("车辆违章查询");
       
        // 设置视图缩小到80%
        webView.setInitialScale(80);
        // 设置滚动条出现方式
        webView.setScrollbarFadingEnabled(true);
        webView.setWebViewClient(new SearchWebViewClient());
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        // 获取该WebView应用的WebSettings
        WebSettings settings = webView.getSettings();
        settings.setBuiltInZoomControls(false);
        settings.setSupportZoom(false);
        // Default zoom follows screen density: high density gets FAR and low gets CLOSE, while
        // medium and any other density, such as xhdpi, get MEDIUM.
        switch (getResources().getDisplayMetrics().densityDpi) {
            case DisplayMetrics.DENSITY_HIGH:
                settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
                break;

            case DisplayMetrics.DENSITY_MEDIUM:
                settings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
                break;

            case DisplayMetrics.DENSITY_LOW:
                settings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
                break;
            default:
                settings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
                break;
        }
        // 提高渲染的優先級
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // 將圖片調整到適合WebView的大小
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // 设置是否支持JS
        settings.setJavaScriptEnabled(true);
        // 支持文件访问
        settings.setAllowFileAccess(true);
        // 加载网页时不使用缓存
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // 加载网页图片
        settings.setLoadsImagesAutomatically(true);
        settings.setDomStorageEnabled(true);//设置dom缓存生效
        settings.setDatabaseEnabled(true);//设置数据库存储
        
        //以兼容模式处理http和https混合内容（不加载http脚本），并接受第三方Cookie
        if (Build.VERSION.SDK_INT >= 21) {
        	// Mixed content mode and the third-party cookie setting exist only from API 21, so
        	// older devices keep the platform defaults.
        	settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }
        
        webView.setWebChromeClient(new WeiZhangChromeClient(this));
        // Loading starts last, after both clients are set, so the first page start already reaches
        // SearchWebViewClient and opens the dialog.
        webView.loadUrl(AdverRegistry.getWeiZhangUrl());
	}
	
	/**
	 * Inner, non-static class, so it can read and replace the activity's loadingDialog field.
	 */
	class SearchWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // 当页面加载完，取消loading

            if (loadingDialog != null && loadingDialog.isDialogShowing()) {
                loadingDialog.dismiss();
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // 当页面开始加载的是，启动loading
            if (loadingDialog != null && loadingDialog.isDialogShowing()) {
                // A dialog still open from an earlier start, for example a redirect that began
                // before the last page finished, is closed first so that only one dialog is shown
                // and referenced.
                loadingDialog.dismiss();
            }
            // Arguments are two empty strings, true, and a timeout of 30 * 1000 = 30000 ms; the
            // listener ignores both cancel and timeout.
            loadingDialog = LoadingDialog.createAndShow(WeiZhangSearchActivity.this,
                    "", "", true, 30 * 1000,
                    new LoadingDialogListener(this));
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning the base result, which is false, keeps every navigation inside this
            // WebView.
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
            return super.shouldOverrideKeyEvent(view, event);
        }

        @Override
        public void onReceivedSslError(WebView webview, SslErrorHandler handler, SslError error) {
            // 证书无效时不继续加载
            handler.cancel();
        }
    }
	
	@Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }


    @Override
    protected void onDestroy() {

        // super.onDestroy runs first inside the try, so an exception from it also skips the
        // WebView teardown and is only printed.
        try {
            super.onDestroy();
            if (webView != null) {
                ViewParent parent = webView.getParent();
                // The WebView is removed from its parent before destroy, because Android expects a
                // WebView to be out of the view system when it is destroyed.
                if (parent != null) {
                    ((ViewGroup) parent).removeView(webView);
                }

                webView.destroy();
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

    }
    @Override
    public void onDetachedFromWindow() {
        // Destroys the WebView when the window detaches; onDestroy may also call destroy on the
        // same instance.
        super.onDetachedFromWindow();

        if (webView != null) {
            webView.destroy();
        }
    }
}
