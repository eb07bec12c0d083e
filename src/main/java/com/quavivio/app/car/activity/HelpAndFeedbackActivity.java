/*
 * Help-and-feedback screen that wires the back button, the feedback row and the copy callbacks of
 * the two TextViewEx group labels to their own listener classes. Each listener gets this activity.
 * The screen then loads the help page in a WebView with HelpAndFeedbackWebChromeClient.
 */
package com.quavivio.app.car.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import com.quavivio.app.car.R;
import com.quavivio.app.car.widget.TextViewEx;
import com.quavivio.app.newbusiness.ui.base.BaseActivityY;

/**
 * Help page (web) with the QQ group numbers, which copy on tap, and the way to the feedback chat.
 */
public class HelpAndFeedbackActivity extends BaseActivityY {

    /**
     * Package-private so HelpActivity loads the same page.
     */
    static final String HELP_URL = "http://www.vendor.example/wx/help.html";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_and_feedback);
        ((TextView) findViewById(R.id.title_text)).setText(R.string.help_and_feedback);
        // Every listener receives the activity, so each can call back into it for closing, opening
        // feedback or copying.
        findViewById(R.id.left_button).setOnClickListener(new HelpAndFeedbackCloseListener(this));
        findViewById(R.id.feedback_layout).setOnClickListener(new HelpAndFeedbackOpenFeedbackListener(this));
        ((TextViewEx) findViewById(R.id.tve_qq_group)).setOnCopyListener(new HelpAndFeedbackCopyGroupListener(this));
        ((TextViewEx) findViewById(R.id.tve_qq)).setOnCopyListener(new HelpAndFeedbackCopyQqListener(this));
        WebView webView = (WebView) findViewById(R.id.help_web_view);
        webView.setWebChromeClient(new HelpAndFeedbackWebChromeClient(this));
        webView.loadUrl(HELP_URL);
    }
}
