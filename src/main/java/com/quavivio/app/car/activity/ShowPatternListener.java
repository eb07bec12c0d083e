/*
 * Checks the pattern on the unlock screen. A match during loading remembers the login and opens
 * the main tab activity. After too many misses it opens the login screen instead.
 */
package com.quavivio.app.car.activity;

import android.content.Intent;
import android.widget.Toast;

import com.quavivio.app.car.CarOnlineApp;
import com.quavivio.app.car.R;
import com.quavivio.app.car.patternlock.LocusPassWordView;
import com.quavivio.app.framework.util.PreferenceUtils;
import com.quavivio.app.util.MapPreferences;

class ShowPatternListener implements LocusPassWordView.PatternListener {

    final ShowPatternPswdActivity activity;

    ShowPatternListener(ShowPatternPswdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPatternComplete(String password) {
        activity.patternView.reset();
        // On success the screen always finishes; navigation happens only while loginState is
        // "loading", and loginState must not be null.
        if (activity.patternView.verify(password)) {
            if (activity.loginState.equals("loading")) {
                // Login state is stored only for accounts that did not come from QQ login and are
                // not 体验用户.
                if (!CarOnlineApp.isFromQqLogin&&!CarOnlineApp.sAccount.equals("体验用户")) {
                    PreferenceUtils.putBoolean("login_after", true);    //记住当前的登录状态
                    PreferenceUtils.putBoolean("manual_logout", false);
                }

                // All four branches below build the same intent, so the stored map type does not
                // change where the user goes.
                int type = MapPreferences.getInstance(activity).getMapPreference();
                if (type == 3) {
                    Intent intent1 = new Intent(activity, TabActionActivity.class);    //进入主页
                    // CLEAR_TOP with REORDER_TO_FRONT brings an existing TabActionActivity forward
                    // instead of stacking a new one.
                    intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    intent1.putExtra("fromBoot", activity.fromBoot);
                    intent1.putExtra("start_program",
                            activity.startProgram);
                    intent1.putExtra("extra_launch_from_notification",
                            activity.launchFromNotification);
                    activity.startActivity(intent1);

                } else if (type == 1) {
                    Intent intent1 = new Intent(activity, TabActionActivity.class);    //进入主页
                    intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    intent1.putExtra("fromBoot", activity.fromBoot);
                    intent1.putExtra("start_program",
                            activity.startProgram);
                    intent1.putExtra("extra_launch_from_notification",
                            activity.launchFromNotification);
                    activity.startActivity(intent1);

                } else if (type == 2) {
                    Intent intent1 = new Intent(activity, TabActionActivity.class);    //进入主页
                    intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    intent1.putExtra("fromBoot", activity.fromBoot);
                    intent1.putExtra("start_program",
                            activity.startProgram);
                    intent1.putExtra("extra_launch_from_notification",
                            activity.launchFromNotification);
                    activity.startActivity(intent1);
                } else {
                    Intent intent1 = new Intent(activity, TabActionActivity.class);   //进入主页
                    intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    intent1.putExtra("fromBoot", activity.fromBoot);
                    intent1.putExtra("start_program",
                            activity.startProgram);
                    intent1.putExtra("extra_launch_from_notification",
                            activity.launchFromNotification);
                    activity.startActivity(intent1);
                }
            }
            activity.finish();
        } else {
            // For example, 1 remaining try becomes 0, which opens login with FromRock set.
            --activity.remainingTimes;
            // There is no return in this branch, so after finish() the tip text and reset below
            // still run.
            if (activity.remainingTimes <= 0) {
                Toast.makeText(activity, activity.getString(R.string.rock_times_over), Toast.LENGTH_LONG).show();
                Intent intent = new Intent(activity, LoginActivity.class);
                intent.putExtra("FromRock", true);
                intent.putExtra("fromBoot", false);
                intent.putExtra(
                        "extra_launch_from_notification",
                        activity.launchFromNotification);
                activity.startActivity(intent);
                activity.finish();
            }
            String substitute = String.format(activity.getString(R.string.input_times_try), activity.remainingTimes);
            activity.tipView.setText(substitute);
            // This is the second reset in this call, after the one at the start.
            activity.patternView.reset();
        }
    }
}
