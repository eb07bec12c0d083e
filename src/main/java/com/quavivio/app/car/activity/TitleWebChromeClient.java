/*
 * Web chrome client for the instructions screen that only passes received page titles to the
 * default handling.
 */
package com.quavivio.app.car.activity;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class TitleWebChromeClient extends WebChromeClient {

	final InstructionsActivity activity;

	TitleWebChromeClient(InstructionsActivity instructionsActivity) {
		this.activity = instructionsActivity;
	}

	@Override
	public void onReceivedTitle(WebView view, String title) {
		super.onReceivedTitle(view, title);
	}
}
