/*
 * Reuses the capture screen for web scans. It hides the type switcher while keeping its space,
 * clears the hint text and removes manual entry.
 */
package com.google.zxing.activity;

import android.view.View;

public class H5ScanActivity extends CaptureBaseActivity {

    @Override
    protected void initViews() {
        super.initViews();

        switchTypeLayout.setVisibility(View.INVISIBLE);
        viewfinderView.hintText = "";
        llManual.setVisibility(View.GONE);
    }
}
