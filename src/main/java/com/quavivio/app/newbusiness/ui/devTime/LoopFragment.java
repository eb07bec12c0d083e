/*
 * Edits the loop mode schedule: a start date, an end date and an interval typed into span.
 * initData loads existing values from devMode.content when the device is in mode 3 with sub_mode
 * 0, and sets defaults otherwise. Dates come back from ChooseDateActivity through
 * onActivityResult, stored as epoch seconds, and the picker may also return a new locMode.
 * validateInput checks dates and interval before the base class submits buildContent's
 * pipe-separated string.
 */
package com.quavivio.app.newbusiness.ui.devTime;

import android.app.Activity;
import android.content.Intent;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.quavivio.app.car.R;
import com.quavivio.app.car.bean.DevMode;
import com.quavivio.app.car.widget.MyActionbar;
import com.quavivio.app.framework.util.TimeFormatUtil;

import java.net.URLEncoder;
import java.util.Calendar;

public class LoopFragment extends DevTimeFragment {
    @BindView(R.id.topbar)
    MyActionbar topbar;
    @BindView(R.id.sDate)
    TextView start;
    @BindView(R.id.eDate)
    TextView end;
    @BindView(R.id.time)
    EditText span;
    @BindView(R.id.maxIntervalHint)
    TextView maxIntervalHint;
    /**
     * Upper interval bound shown in the hint, taken from devMode or defaulting to 10080.
     */
    int maxInterval;
    private int minInterval;
    /**
     * Epoch seconds; 0 means not chosen yet, which validateInput rejects.
     */
    private long startTime, endTime;
    private int interval;
    /**
     * These serve as case labels in onActivityResult, which is allowed because final fields with
     * constant initializers are compile-time constants.
     */
    private final int startRequestCode = 0, endRequestCode = 1;
    private int locMode;
    public static final String DATE_KEY = "new_date";

    public static LoopFragment newInstance(DevMode devMode) {
        LoopFragment fragment = new LoopFragment();
        fragment.devMode = devMode;
        fragment.modeType = 3;
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_loop;
    }

    @Override
    protected void initViews() {
        topbar.setTitle(R.string.title_mode_loop);
        topbar.setLeftImageResource(R.drawable.btn_back);
        topbar.setLeftImageClickListener(v -> {
            showSetModeDialog(R.string.title_mode_loop);
        });
        topbar.setLeftText(R.string.senior);
        topbar.setLeftTextCLickListener(v -> {
            showSetModeDialog(R.string.title_mode_loop);
        });
        start.setOnClickListener(v -> {
            startDatePicker(startRequestCode);
        });
        end.setOnClickListener(v -> {
            startDatePicker(endRequestCode);
        });
        span.addTextChangedListener(textWatcher);
    }

    @Override
    protected void initData() {
        if (isLoopMode()) {
            // The pipe is escaped because split takes a regex; fields follow buildContent's order,
            // so "1|3600|30|7200" gives locMode 1, start 3600, interval 30 and end 7200.
            String[] content = devMode.content.split("\\|");
            // Shorter content leaves every field at 0, so the hint shows 0 for both bounds and
            // validation later asks for dates.
            if (content.length >= 4) {
                locMode = Integer.parseInt(content[0]);
                startTime = Long.parseLong(content[1]);
                interval = Integer.parseInt(content[2]);
                endTime = Long.parseLong(content[3]);
                maxInterval = devMode.max_interval;
                minInterval = devMode.min_interval;
                // Stored seconds are multiplied by 1000 for the millisecond date formatter.
                start.setText(TimeFormatUtil.formatDate(startTime * 1000));
                String minText = String.valueOf(interval);
                span.setText(minText);
                span.setSelection(minText.length());
                end.setText(TimeFormatUtil.formatDate(endTime * 1000));
            }
        } else {
            // Zero start and end times make the user pick both dates before validation can pass.
            locMode = 1;
            startTime = 0;
            interval = 100;
            endTime = 0;
            maxInterval = 10080;
            minInterval = 5;
        }
        maxIntervalHint.setText(getString(R.string.max_interval_hint, maxInterval, minInterval));
    }

    private void startDatePicker(int requestCode) {
        Intent intent = new Intent(getContext(), ChooseDateActivity.class);
        // The current locMode goes to the picker as loc_mode; handleDateResult reads back any
        // returned value.
        intent.putExtra("loc_mode", locMode);
        startActivityForResult(intent, requestCode);
    }

    private boolean isLoopMode() {
        return devMode != null
                && devMode.mode == 3
                && devMode.sub_mode == 0;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes and non-OK results, such as a cancelled picker, change nothing.
        switch (requestCode) {
            case startRequestCode:
                if (resultCode == Activity.RESULT_OK) {
                    handleDateResult(requestCode, data);
                }
                break;
            case endRequestCode:
                if (resultCode == Activity.RESULT_OK) {
                    handleDateResult(requestCode, data);
                }
                break;
        }
    }

    private void handleDateResult(int requestCode, Intent data) {
        if (data != null && data.getExtras() != null) {
            Calendar date = (Calendar) data.getExtras().getSerializable(DATE_KEY);
            String dateStr = TimeFormatUtil.formatDate(date.getTimeInMillis());
            if (requestCode == startRequestCode) {
                // Milliseconds are divided by 1000 with truncation to match the seconds used in
                // content.
                startTime = date.getTimeInMillis() / 1000;
                start.setText(dateStr);
            } else if (requestCode == endRequestCode) {
                endTime = date.getTimeInMillis() / 1000;
                end.setText(dateStr);
            }
            if (data.hasExtra("loc_mode")) {
                // getIntExtra falls back to 1 if the extra is not an int.
                locMode = data.getIntExtra("loc_mode", 1);
            }
        }
    }

    @Override
    protected boolean validateInput() {
        String spanStr = span.getText().toString().trim();
        // Checks run in order: missing input opens the invalid-time dialog; an end not after
        // start, an interval below minInterval, or an interval longer than the window each show a
        // toast.
        if (startTime == 0 || endTime == 0 || spanStr.length() == 0) {
            showInvalidTimeDialog();
        } else if (startTime >= endTime) {
            showToast(getString(R.string.end_more_than_start_error));
        } else {
            int time = Integer.parseInt(spanStr);
            if (time < minInterval) {
                showToast(getString(R.string.min_interval_hint, minInterval));
            } else if ((endTime - startTime) / 60 < time) {
                showToast(getString(R.string.spantime_less_than_alive_time));
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * Created at field initialization, before initViews attaches it to span.
     */
    private TextWatcher textWatcher = new LoopTimeWatcher(this);

    // Content format: locMode|startTime|interval|endTime
    @Override
    protected String buildContent() {
        StringBuilder sb = new StringBuilder();
        sb.append(locMode).append("|").append(startTime).append("|");
        sb.append(span.getText().toString().trim()).append("|").append(endTime);
        // The span text is sent rather than the interval field, so the typed value goes out; URL
        // encoding turns each pipe into %7C.
        return URLEncoder.encode(sb.toString());
    }

}
