/*
 * Hosts the pattern screen for switching the lock on or off. onCreate reads the wanted state,
 * shows the matching prompt and passes drawing events to a SetPatternListener built with this
 * activity. Leaving always goes through a confirm dialog whose OK path ends in cancelPattern.
 */
package com.quavivio.app.car.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.widget.TextView;

import com.quavivio.app.car.R;
import com.quavivio.app.car.patternlock.LocusPassWordView;
import com.quavivio.app.framework.app.BaseActivity;

/**
 * Turns the pattern lock on (draw a new pattern twice) or off (draw the saved one). Opened by
 * SettingActivity with the wanted toggle state in "isChecked"; a cancel answers 99 so that
 * SettingActivity flips its toggle back.
 */
public class SetPatternPasswordActivity extends BaseActivity {

    LocusPassWordView patternView;
    TextView tipView;
    boolean settingMode;
    int setCount;
    String savedPattern = "";
    int remainingTimes = 5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_pattern_password);
        // A missing extra counts as true, so the screen then opens in set-a-new-pattern mode.
        settingMode = getIntent().getBooleanExtra("isChecked", true);
        tipView = (TextView) findViewById(R.id.tv_pattern_tip);
        tipView.setText(settingMode ? getString(R.string.rock_set_first) : getString(R.string.rock_input_old));
        patternView = (LocusPassWordView) findViewById(R.id.pattern_view);
        patternView.setPatternListener(new SetPatternListener(this));
        // The on-screen back button takes the same confirmed path as the system back key.
        findViewById(R.id.back_btn).setOnClickListener(v -> onBackPressed());
    }

    @Override
    public boolean isPatternLockAllowed() {
        return false;
    }

    @Override
    public void onBackPressed() {
        // Back never leaves directly: OK hands this activity to SetPatternCancelListener, while
        // Cancel has no listener and only closes the dialog.
        new AlertDialog.Builder(this)
                .setMessage(R.string.rock_cancel_set)
                .setPositiveButton(R.string.ok, new SetPatternCancelListener(this))
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    void cancelPattern() {
        // RESULT_OK is -1 and RESULT_CANCELED is 0, so 99 stays distinct from both for the caller.
        setResult(99);
        finish();
    }
}
