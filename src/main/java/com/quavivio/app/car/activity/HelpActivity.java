/*
 * Help screen without a window title: a back button wired to HelpCloseListener, a title label kept
 * in titleText and a WebView that loads the shared help address with HelpWebChromeClient attached.
 */
package com.quavivio.app.car.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.quavivio.app.car.R;
import com.quavivio.app.framework.app.BaseActivity;

/**
 * The help page in a WebView; its title follows the page's title.
 */
public class HelpActivity extends BaseActivity {

    /**
     * Kept as a field so the chrome client, which gets this activity, can reach it after onCreate.
     */
    TextView titleText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content; otherwise Android
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_newuserindication);
        ImageButton backButton = (ImageButton) findViewById(R.id.left_button);
        backButton.setVisibility(View.VISIBLE);
        backButton.setBackgroundResource(R.drawable.icon_back);
        backButton.setOnClickListener(new HelpCloseListener(this));
        titleText = (TextView) findViewById(R.id.title_text);
        titleText.setText(R.string.help);
        WebView webView = (WebView) findViewById(R.id.webview);
        webView.setWebChromeClient(new HelpWebChromeClient(this));
        // Loads the same address as HelpAndFeedbackActivity.
        webView.loadUrl(HelpAndFeedbackActivity.HELP_URL);
    }
}
