/*
 * Loads a device command page in a WebView and lets that page upload an image picked from the
 * gallery. onCreate takes the address from the url_request_key extra or, when a Device extra is
 * present, from CommandUrlBuilder; it then configures the WebView and loads the page, finishing if
 * no address results. File requests from the page reach ChooserWebChromeClient, which forwards the
 * WebView's callback to this activity through FileChooserCallback.onFileChooser. That method
 * stores the callback in uploadCallback and opens the image picker, and onActivityResult answers
 * the callback through FileChooserUtil or with null.
 */
package com.quavivio.app.car.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebSettings.RenderPriority;
import android.webkit.WebSettings.ZoomDensity;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavivio.app.car.CarOnlineApp;
import com.quavivio.app.car.R;
import com.quavivio.app.car.bean.Device;
import com.quavivio.app.car.callback.FileChooserCallback;
import com.quavivio.app.car.service.CommandUrlBuilder;
import com.quavivio.app.framework.util.SystemInfoUtil;
import com.quavivio.app.newbusiness.ui.base.BaseActivityY;
import com.quavivio.app.util.FileChooserUtil;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

public class CommandListWebActivity_photo extends BaseActivityY implements FileChooserCallback {
	private WebView webView;
	private String url;
	private LinearLayout topBar;
	private TextView titleView, subtitleView;
	private ImageButton backButton;
	private String language = "en";
	private boolean offLine = false;
	Device device;
	/**
	 * Holds the callback that is waiting for the picked image: set in onFileChooser and read in
	 * onActivityResult. It is a raw type, so it can hold either a single-Uri or a Uri[] callback.
	 */
	private ValueCallback uploadCallback;
    LinearLayout rootLayout;
	// 图片选择请求码
	private static final int REQUEST_IMAGE_PICK = 10001;

	public static final String DEFAULT_URL = "http://203.0.113.10/wx/commandtest.shtml?account=demo&time=1623118530&access_type=inner&source=app&locale=zh-CN&imei=000000000000000&name=demo-device&devtype=4G05A&access_token=YOUR_ACCESS_TOKEN&offline=false&version=3.2.11";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_command_list_web);
		topBar = (LinearLayout)findViewById(R.id.ll_top_bar);
		// 隐藏键盘，并调整布局的大小
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		titleView = (TextView) findViewById(R.id.title_text);
		if (getIntent().hasExtra("device_data")) {
			device = (Device) getIntent().getSerializableExtra("device_data");
		}
		if (getIntent().hasExtra("off_line")) {
			offLine = getIntent().getBooleanExtra("off_line", false);
		}
		// An explicit URL hides the native top bar; otherwise the bar stays visible.
		if(getIntent().hasExtra("url_request_key")){
			topBar.setVisibility(View.GONE);
			url = getIntent().getStringExtra("url_request_key");
		}
		else{
			topBar.setVisibility(View.VISIBLE);
		}
		backButton = (ImageButton) findViewById(R.id.left_button);
		backButton.setVisibility(View.VISIBLE);
		backButton.setBackgroundResource(R.drawable.icon_back);
		backButton.setOnClickListener(new BackClickListener(this));
		webView = (WebView) findViewById(R.id.webview);
		// The Device extra overrides url_request_key: when both are present, the built URL
		// replaces the one read above.
		if (device != null) {
			String head = SystemInfoUtil.getHead(this);
			titleView.setText(String.format("%1$s(%2$s)", getString(R.string.device_command), device.dev_type));
			url = CommandUrlBuilder.buildUrl(device.imei, device.name, device.dev_type, offLine ? "true" : "false", CarOnlineApp.sAccount, CarOnlineApp.sToken.access_token, head);
		}


		webView.setInitialScale(80);
		webView.setScrollbarFadingEnabled(true);
		webView.setWebViewClient(new BaseWebViewClient());
		webView.getSettings().setDefaultTextEncodingName("UTF-8");

		WebSettings ws = webView.getSettings();
		ws.setCacheMode(WebSettings.LOAD_NO_CACHE);
		// 设置WebView是否使用其内置的变焦机制，该机制集合屏幕缩放控件使用，默认是false，不可缩放
		ws.setBuiltInZoomControls(false);
		// 设置是否应该支持使用其屏幕缩放控件和手势缩放
		ws.setSupportZoom(false);
		// 设置初始缩放比率
		int mDensity = getResources().getDisplayMetrics().densityDpi;
		WebSettings.ZoomDensity zoomDensity = ZoomDensity.MEDIUM;
		// Maps 120 dpi to CLOSE, 160 to MEDIUM and 240 to FAR; other densities, such as 320, keep
		// MEDIUM.
		switch (mDensity) {
		case 120:
			zoomDensity = ZoomDensity.CLOSE;
			break;

		case 160:
			zoomDensity = ZoomDensity.MEDIUM;
			break;

		case 240:
			zoomDensity = ZoomDensity.FAR;
			break;

		default:
			break;
		}
		ws.setDefaultZoom(zoomDensity);
		ws.setRenderPriority(RenderPriority.HIGH);
		ws.setUseWideViewPort(true);
		ws.setLoadWithOverviewMode(true);
		// Needed both for the page's scripts and for the JsInteraction object registered below as
		// window.android.
		ws.setJavaScriptEnabled(true);
		ws.setAllowFileAccess(true);
		// Replaces the LOAD_NO_CACHE set earlier, so the effective mode is to use cached copies
		// even when they are stale and go to the network only when no cached copy exists.
		ws.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		ws.setJavaScriptCanOpenWindowsAutomatically(true);
		ws.setDomStorageEnabled(true);
		ws.setDatabaseEnabled(true);

		//java与js交互接口之android
		webView.addJavascriptInterface(new JsInteraction(this), "android");

		// Passing this activity as the FileChooserCallback routes every file request from the page
		// back to onFileChooser.
		webView.setWebChromeClient(new ChooserWebChromeClient(this));

		rootLayout = (LinearLayout) findViewById(R.id.root_layout);
		rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new PhotoRootLayoutListener(this));

		if (!TextUtils.isEmpty(url)) {
			webView.loadUrl(url);
		} else {
			finish();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only REQUEST_IMAGE_PICK (10001) results are handled. On success,
		// FileChooserUtil.handleResult delivers the pick; otherwise the callback is answered with
		// null and cleared.
		if (requestCode == REQUEST_IMAGE_PICK) {// 文件选择器
			if (resultCode == RESULT_OK) {
				FileChooserUtil.handleResult(data, uploadCallback);
			} else {// 文件选择为空
				uploadCallback.onReceiveValue(null);
				uploadCallback = null;
			}
		}
	}

	@Override
	public void onFileChooser(ValueCallback uploadCallback) {
		this.uploadCallback = uploadCallback;
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		startActivityForResult(intent, REQUEST_IMAGE_PICK);
	}

	/**
	 * All three entry points hand the WebView's callback to the same FileChooserCallback and do
	 * nothing when that callback is null.
	 */
	class ChooserWebChromeClient extends WebChromeClient {

		private FileChooserCallback callback;

		public ChooserWebChromeClient(FileChooserCallback callback) {
			this.callback = callback;
		}

		/**
		 * Not an override of WebChromeClient; acceptType is ignored and the callback is forwarded
		 * as it is.
		 */
		public void uploadFile(ValueCallback uploadFile, String acceptType) {
			if (callback != null) {
				callback.onFileChooser(uploadFile);
			}
		}

		/**
		 * Neither acceptType nor capture affects what is forwarded.
		 */
		public void uploadFileWithType(ValueCallback<Uri> uploadFile,
				String acceptType, String capture) {
			if (callback != null) {
				callback.onFileChooser(uploadFile);
			}
		}

		/**
		 * Returns true even when callback is null, which tells the WebView that the request is
		 * being handled.
		 */
		@Override
		public boolean onShowFileChooser(WebView webView,
				ValueCallback<Uri[]> filePathCallback,
				WebChromeClient.FileChooserParams fileChooserParams) {
			if (callback != null) {
				callback.onFileChooser(filePathCallback);
			}
			return true;
		}
	}

	/**
	 * Each override defers to WebViewClient; setting a client keeps link navigation inside this
	 * WebView.
	 */
	class BaseWebViewClient extends WebViewClient {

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
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			return super.shouldOverrideUrlLoading(view, url);
		}

		@Override
		public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
			// 当设备按键被按下或松开时回调，可以根据event,判断哪个键被回调
			return super.shouldOverrideKeyEvent(view, event);
		}

	}

	/**
	 * The WebView is removed from its parent before destroy; any exception during teardown is
	 * printed and swallowed.
	 */
	@Override
	protected void onDestroy() {
		try {
			super.onDestroy();
			if (webView != null) {
				ViewGroup parentView = (ViewGroup) webView.getParent();
				if (parentView != null) {
					parentView.removeView(webView);
				}
				webView.destroy();
			}
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
	}

	/**
	 * Runs on window detach in addition to onDestroy, and both paths call destroy on the WebView.
	 */
	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (webView != null) {
			webView.destroy();
		}
	}

}
