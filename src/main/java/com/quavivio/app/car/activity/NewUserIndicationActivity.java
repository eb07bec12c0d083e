/*
 * Shows a guide page in a full-screen WebView, loading the URL given by AdverRegistry. onCreate
 * builds the layout, back button and WebView only when isRestored() is false. The zoom, viewport,
 * JavaScript, cache and storage settings are applied after loadUrl has been called. onDestroy
 * detaches the WebView from its parent and destroys it.
 */
package com.quavivio.app.car.activity;

import android.annotation.SuppressLint;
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
import com.quavivio.app.car.service.AdverRegistry;
import com.quavivio.app.framework.app.BaseActivity;

public class NewUserIndicationActivity extends BaseActivity  {

	private ImageButton backButton;
	private TextView titleText;
	private WebView webView;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// All setup sits behind this check; when it fails no layout is set and webView stays null,
		// which onDestroy and onDetachedFromWindow check for.
		if (!isRestored()) {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.activity_newuserindication);
			backButton = (ImageButton) findViewById(R.id.left_button);

			backButton.setVisibility(View.VISIBLE);
			backButton.setBackgroundResource(R.drawable.icon_back);
			backButton.setOnClickListener(new FinishClickListener4(this));

			webView = (WebView) findViewById(R.id.webview);
			titleText = (TextView) findViewById(R.id.title_text);
			titleText.setText(R.string.new_user_indication);
			webView.loadUrl(AdverRegistry.getIndicationUrl());
			// Starts the page at 80 percent scale.
			webView.setInitialScale(80);
			webView.setScrollbarFadingEnabled(true);
			webView.setWebViewClient(new IndicationWebViewClient());
			
			webView.getSettings().setDefaultTextEncodingName("UTF-8");
			WebSettings setting = webView.getSettings();
			setting.setBuiltInZoomControls(true);
			setting.setSupportZoom(true);
			DisplayMetrics metrics = getResources().getDisplayMetrics();

			int mDensity = metrics.densityDpi;

			WebSettings.ZoomDensity zoom = WebSettings.ZoomDensity.MEDIUM; // 默认就是中等

			// Picks the default zoom from screen density: low gives CLOSE, high gives FAR, and
			// medium or any other density keeps MEDIUM.
			switch (mDensity) {

			case DisplayMetrics.DENSITY_LOW:
				zoom = WebSettings.ZoomDensity.CLOSE;
				break;
			case DisplayMetrics.DENSITY_MEDIUM:
				zoom = WebSettings.ZoomDensity.MEDIUM;
				break;
			case DisplayMetrics.DENSITY_HIGH:
				zoom = WebSettings.ZoomDensity.FAR;
				break;
			default:
				break;
			}
			setting.setDefaultZoom(zoom);

			setting.setRenderPriority(WebSettings.RenderPriority.HIGH);

			setting.setUseWideViewPort(true);
			setting.setLoadWithOverviewMode(true);

			setting.setJavaScriptEnabled(true); // 支持js
			setting.setAllowFileAccess(true);

			// Cached resources are used whenever present, even if expired, and the network only
			// when nothing is cached.
			setting.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
			setting.setJavaScriptCanOpenWindowsAutomatically(true);

			setting.setDomStorageEnabled(true);
			setting.setDatabaseEnabled(true);
			webView.setWebChromeClient(new TitleWebChromeClient2(this));
		}
	}
	
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}
	
	@Override
	protected void onDestroy() {
		try {
			// The view is removed from its parent before destroy() is called; any exception is
			// logged so teardown cannot crash the screen.
			super.onDestroy();
			if (webView != null) {
				ViewGroup viewGroup = (ViewGroup) webView.getParent();
				if (viewGroup != null) {
					viewGroup.removeView(webView);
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
		if(webView != null){
			webView.destroy();
		}
	}
    

	/**
	 * Each override delegates to WebViewClient except the one for SSL errors.
	 */
	class IndicationWebViewClient extends WebViewClient {
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			return super.shouldOverrideUrlLoading(view, url);
		}

		@Override
		public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
			return super.shouldOverrideKeyEvent(view, event);
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler,
				SslError error) {
			// Any certificate error cancels the load, so the page is not shown over a failing TLS
			// connection.
			handler.cancel();
		}
	}


}
