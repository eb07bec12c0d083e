/*
 * Shows a web page in a WebView with a title in the action bar. onCreate binds the views, then
 * picks the title and URL from intent extras, falling back to a string resource and a built-in
 * address. The back button in the action bar and the hardware back key both step back through the
 * WebView's history before the screen is closed.
 */
package com.quavivio.app.car.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.quavivio.app.car.R;
import com.quavivio.app.car.webview.ReWebViewClient;

/**
 * 免责声明
 */
public class DisclaimerActivity extends CommunityWebViewActivity implements
		View.OnClickListener {

	public static final String EXTRA_URL = "URL";// 网页URL
	public static final String EXTRA_TITLE = "TITLE";// 标题

	private String title;
	private String url = "https://app.example/statement/index.html";
	TextView actionBarTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_disclaimer);
		initViews();
		initData();
	}

	private void initViews() {
		findViewById(R.id.actionbar_left).setOnClickListener(this);
		actionBarTitle = (TextView) findViewById(R.id.actionbar_title);
		webView = (WebView) findViewById(R.id.webViewDisclaimer);
		// The chrome client is set after setupWebView, so it replaces any client set earlier and
		// shares the inherited progressBar.
		setupWebView();
		webView.setWebChromeClient(new DisclaimerWebChromeClient(this, this,
				progressBar));
	}

	private void initData() {
		try {
			title = getString(R.string.disclaimer_of_liability);
			Intent intent = getIntent();
			if (intent != null) {
				String myTitle = intent.getStringExtra(EXTRA_TITLE);
				String myUrl = intent.getStringExtra(EXTRA_URL);
				// Each extra falls back on its own, so an intent carrying only TITLE still loads
				// the default page.
				title = myTitle == null ? title : myTitle;
				url = myUrl == null ? url : myUrl;
				// The rewrite applies to the extra URL and to the default URL alike.
				url = ReWebViewClient.modifyUrl(url);
			}
			actionBarTitle.setText(title);
			webView.loadUrl(url);
		} catch (Exception e) {
			// Any failure is only logged, so the screen still opens with whatever was set before
			// the failure.
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.actionbar_left:
			if (webView.canGoBack()) {
				webView.goBack();
			} else {
				finish();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack();
			// Returning true consumes the key so the activity stays open; otherwise the superclass
			// handles it as usual.
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

}
