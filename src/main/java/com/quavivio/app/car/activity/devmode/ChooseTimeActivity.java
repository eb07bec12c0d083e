/*
 * Shows a 24-hour time picker and, when the caller passes show_loc_mode true, a GPS or
 * base-station choice. The back arrow returns RESULT_CANCELED with no data; OK builds the result
 * in confirm and finishes.
 */
package com.quavivio.app.car.activity.devmode;

import android.os.Bundle;
import android.content.Intent;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TimePicker;

import com.quavivio.app.car.R;
import com.quavivio.app.car.widget.MyActionbar;
import com.quavivio.app.framework.app.BaseActivity;

import java.util.Calendar;

/**
 * Picks a time of day for the working-time pages. Returns "hour" (0-23), "minute" and "am_pm"
 * (Calendar.AM/PM of that hour); with extra show_loc_mode also the location mode "loc_mode"
 * (1 GPS, 2 base station), preset from the extra of that name.
 */
public class ChooseTimeActivity extends BaseActivity {
    private TimePicker timePicker;
    private RadioGroup locModeGroup;
    /**
     * Read once in onCreate; confirm adds loc_mode only when it is set, so callers without the
     * flag get no loc_mode extra.
     */
    private boolean showLocMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_time);
        MyActionbar actionbar = findViewById(R.id.topbar);
        actionbar.setTitle(R.string.dev_mode_choose_time);
        actionbar.setLeftImageResource(R.drawable.btn_back);
        actionbar.setLeftImageClickListener(v -> {
            setResult(RESULT_CANCELED);
            finish();
        });
        actionbar.setRightText(R.string.ok);
        actionbar.setRightTextClickListener(v -> confirm());

        timePicker = findViewById(R.id.time_picker);
        timePicker.setIs24HourView(true);
        locModeGroup = findViewById(R.id.rg_loc_mode);
        showLocMode = getIntent().getBooleanExtra("show_loc_mode", false);
        locModeGroup.setVisibility(showLocMode ? View.VISIBLE : View.GONE);
        // Any loc_mode other than 2, including a missing extra, preselects GPS.
        locModeGroup.check(getIntent().getIntExtra("loc_mode", 1) == 2 ? R.id.rb_loc_lbs : R.id.rb_loc_gps);
    }

    private void confirm() {
        // The picker is in 24-hour view, so hour is 0-23 and am_pm follows from it: 9 gives AM,
        // while 12 and 15 give PM.
        int hour = timePicker.getCurrentHour();
        Intent data = new Intent();
        data.putExtra("hour", hour);
        data.putExtra("minute", timePicker.getCurrentMinute());
        data.putExtra("am_pm", hour < 12 ? Calendar.AM : Calendar.PM);
        if (showLocMode) {
            // Maps the checked button back to its code: base station gives 2, anything else gives
            // 1.
            data.putExtra("loc_mode", locModeGroup.getCheckedRadioButtonId() == R.id.rb_loc_lbs ? 2 : 1);
        }
        setResult(RESULT_OK, data);
        finish();
    }
}
