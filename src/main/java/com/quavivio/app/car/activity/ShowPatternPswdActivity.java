/*
 * Blocks the app until the saved pattern is drawn. onCreate stores the launch extras in
 * package-visible fields and gives a ShowPatternListener this activity to work with. Back only
 * offers to quit the whole app, which ends in cancelPattern.
 */
package com.quavivio.app.car.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import com.quavivio.app.car.R;
import com.quavivio.app.car.patternlock.LocusPassWordView;
import com.quavivio.app.framework.app.ActivityStateManager;
import com.quavivio.app.framework.app.BaseActivity;

/**
 * The lock screen: the saved pattern must be drawn before the app goes on. "come_from" is
 * "loading" when opened at login/boot (then a match opens the main tabs) or "base" when a screen
 * resumes.
 */
public class ShowPatternPswdActivity extends BaseActivity {

    LocusPassWordView patternView;
    TextView tipView;
    String loginState;
    boolean fromBoot;
    boolean startProgram;
    boolean launchFromNotification;
    int remainingTimes = 5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_pattern_pswd);
        loginState = getIntent().getStringExtra("come_from");
        // Turning null into "" lets "come_from" be compared without a null check; a missing extra
        // then matches neither "loading" nor "base".
        if (loginState == null) {
            loginState = "";
        }
        // Each of these flags defaults to false when its extra is absent.
        fromBoot = getIntent().getBooleanExtra("fromBoot", false);
        startProgram = getIntent().getBooleanExtra("start_program", false);
        launchFromNotification = getIntent().getBooleanExtra("extra_launch_from_notification", false);
        tipView = (TextView) findViewById(R.id.tv_pattern_tip);
        patternView = (LocusPassWordView) findViewById(R.id.pattern_view);
        patternView.setPatternListener(new ShowPatternListener(this));
    }

    @Override
    public boolean isPatternLockAllowed() {
        return false;
    }

    @Override
    public void onBackPressed() {
        // Cancel has no listener, so it only closes the dialog and the lock screen stays.
        new AlertDialog.Builder(this)
                .setMessage(R.string.rock_exit_app)
                .setPositiveButton(R.string.ok, new ShowPatternCancelListener(this))
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    /** Leaves the app: every screen is closed, then the process ends. */
    void cancelPattern() {
        ActivityStateManager.finishAll();
        // new Handler() binds to the calling main thread, so the exit runnable runs 300 ms later,
        // after the finish calls above have had that time to be processed.
        new Handler().postDelayed(new ExitAppRunnable(this), 300);
    }
}
