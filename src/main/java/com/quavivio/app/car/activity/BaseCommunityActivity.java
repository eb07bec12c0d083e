/*
 * Sets up the shared frame in a fixed order: register with the DeviceService singleton, inflate
 * the common frame, inflate getLayoutId() into its content area, then run initViews(). initViews
 * wires the title bar and calls initTitleBar(), which calls initTitle(). Because initViews runs
 * after the subclass layout is attached, a subclass can find its own views there. An override must
 * call super, or the title bar fields stay null. The callback registration is undone in onDestroy.
 */
package com.quavivio.app.car.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quavivio.app.car.R;
import com.quavivio.app.car.service.DeviceService;
import com.quavivio.app.framework.app.BaseActivity;
import com.quavivio.app.framework.app.Result;

/**
 * Base of the community and account screens: a title bar (back, title, right action) above the
 * subclass's own layout, and the DeviceService request client whose results come to callback.
 * Subclasses give the layout, set up the title in initTitle()/initTitleBar() and find their views
 * in initViews(); the data/content hooks are called by the subclasses themselves.
 */
public abstract class BaseCommunityActivity extends BaseActivity implements DeviceService.ResultCallback {

    protected Context context;
    protected Activity activity;
    protected DeviceService apiService;

    /** Title bar: back button, title and right action. */
    protected View leftButton;
    protected TextView titleText;
    protected TextView rightButton;
    /** The same title bar views under the names the account setting screen uses. */
    protected View titleBackView;
    protected TextView titleTextView;
    protected TextView titleRightView;

    protected abstract int getLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        activity = this;
        // The singleton gets the application context, not this activity; the activity itself is
        // registered as a result listener until onDestroy.
        apiService = DeviceService.getInstance(getApplicationContext());
        apiService.registerCallback(this);
        setContentView(R.layout.activity_base_community);
        ViewGroup content = (ViewGroup) findViewById(R.id.community_content);
        LayoutInflater.from(this).inflate(getLayoutId(), content, true);
        initViews();
    }

    protected void initViews() {
        // Each title view is stored under both field names, so subclasses using either naming
        // reach the same view.
        leftButton = titleBackView = findViewById(R.id.community_title_left);
        titleText = titleTextView = (TextView) findViewById(R.id.community_title_text);
        rightButton = titleRightView = (TextView) findViewById(R.id.community_title_right);
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onLeftClick();
            }
        });
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRightClick();
            }
        });
        initTitleBar();
    }

    protected void initTitleBar() {
        initTitle();
    }

    protected void initTitle() {
    }

    /**
     * The back button acts like the system back key unless a subclass overrides this.
     */
    protected void onLeftClick() {
        onBackPressed();
    }

    protected void onRightClick() {
    }

    protected void initData() {
    }

    protected void bindData() {
    }

    protected void buildAccountItems() {
    }

    protected void setupAdapter() {
    }

    /**
     * Empty by default; subclasses override it to handle the DeviceService results they asked for.
     */
    @Override
    public void callback(int requestId, Result result) {
    }

    @Override
    protected void onDestroy() {
        if (apiService != null) {
            apiService.unregisterCallback(this);
        }
        super.onDestroy();
    }
}
