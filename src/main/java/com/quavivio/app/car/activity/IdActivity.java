/*
 * Shows the id DeviceUtils.getUdid returns for this device on a titled screen whose left button
 * closes it; a long press on the id goes to CopyIdLongClickListener, which is given this activity.
 */
package com.quavivio.app.car.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.quavivio.app.car.R;
import com.quavivio.app.framework.util.DeviceUtils;
import com.quavivio.app.newbusiness.ui.base.BaseActivityY;

/**
 * Shows this phone's device id (as sent to the server); a long press copies it.
 */
public class IdActivity extends BaseActivityY {

    TextView idText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_id);
        ((TextView) findViewById(R.id.title_text)).setText(R.string.device_id_title);
        findViewById(R.id.left_button).setOnClickListener(v -> finish());
        idText = (TextView) findViewById(R.id.id_text);
        // The id is read again every time the screen is created, so it always matches what
        // DeviceUtils returns at that moment.
        idText.setText(DeviceUtils.getUdid(this));
        idText.setOnLongClickListener(new CopyIdLongClickListener(this));
    }
}
