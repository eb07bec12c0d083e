/*
 * Shows a fixed failure page after a web scan, with an action bar and a confirm button that leaves
 * through the normal back handling.
 */
package com.google.zxing.activity;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quavivio.app.car.R;
import com.quavivio.app.car.widget.MyActionbar;
import com.quavivio.app.framework.app.BaseActivity;
import com.hjq.shape.view.ShapeButton;

public class WebScanFailActivity extends BaseActivity {

    @BindView(R.id.myActionbar)
    MyActionbar myActionbar;

    @BindView(R.id.confirm_login_btn)
    ShapeButton confirmLoginBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_scan_fail);
        ButterKnife.bind(this);

        // Runs after ButterKnife.bind because both views it configures come from the binding.
        initViews();
    }

    private void initViews() {
        myActionbar.initActionbar(true, "", 0, 0);

        confirmLoginBtn.setOnClickListener(v -> onConfirmClick(v));
    }

    private void onConfirmClick(View v) {
        onBackPressed();
    }
}
