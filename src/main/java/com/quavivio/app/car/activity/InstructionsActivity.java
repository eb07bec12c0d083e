/*
 * Builds a title-less screen with a visible back button, a fixed title and a WebView that loads
 * the address AdverRegistry.getIndicationUrl returns; TitleWebChromeClient receives the page's
 * chrome callbacks and FinishClickListener3 the back press.
 */
package com.quavivio.app.car.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.quavivio.app.car.R;
import com.quavivio.app.car.service.AdverRegistry;
import com.quavivio.app.framework.app.BaseActivity;

/**
 * The instructions page (the new-user guide) in a WebView, opened from the monitor page's menu and
 * the help list.
 */
public class InstructionsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because the platform rejects window features once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_newuserindication);
        ImageButton backButton = (ImageButton) findViewById(R.id.left_button);
        backButton.setVisibility(View.VISIBLE);
        // The back icon is set in code, so it replaces whatever background the layout gives this
        // button.
        backButton.setBackgroundResource(R.drawable.icon_back);
        backButton.setOnClickListener(new FinishClickListener3(this));
        ((TextView) findViewById(R.id.title_text)).setText(R.string.new_user_indication);
        WebView webView = (WebView) findViewById(R.id.webview);
        webView.setWebChromeClient(new TitleWebChromeClient(this));
        webView.loadUrl(AdverRegistry.getIndicationUrl());
    }
}
