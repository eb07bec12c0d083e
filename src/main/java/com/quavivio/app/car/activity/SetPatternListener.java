/*
 * Handles each finished pattern on the pattern-lock screen, in one of two modes. In setting mode
 * it needs the same pattern twice before saving it and turning the lock on. Otherwise it checks
 * the pattern to turn the lock off, and sends the user to login once the tries run out.
 */
package com.quavivio.app.car.activity;

import android.app.Activity;
import android.content.Intent;

import com.quavivio.app.car.R;
import com.quavivio.app.car.patternlock.LocusPassWordView;
import com.quavivio.app.framework.util.PreferenceUtils;

class SetPatternListener implements  LocusPassWordView.PatternListener {

    final SetPatternPasswordActivity activity;

    SetPatternListener(SetPatternPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPatternComplete(String password) {
        // The view is cleared before any branch, so the next attempt starts blank.
        activity.patternView.reset();
        if (activity.settingMode) {
            // The counter starts at zero, so the first pattern goes to the else branch and the
            // second one is compared. After a mismatch the count stays at 2 or more, so every
            // later attempt is compared with the first pattern, which is never replaced.
            if(++activity.setCount >=2){
                if (activity.savedPattern.equals(password)) {
                    PreferenceUtils.putBoolean("pattern_lock_toggle", true);
                    activity.patternView.savePattern(password);
                    activity.setResult(Activity.RESULT_OK);
                    activity.finish();
                } else {
                    activity.tipView.setText(activity.getString(R.string.rock_two_diff));
                }
            }else{
                activity.tipView.setText(activity.getString(R.string.rock_set_again));
                activity.savedPattern = password;
            }

        } else {
            if (activity.patternView.verify(password)) {
                PreferenceUtils.putBoolean("pattern_lock_toggle", false);
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
            } else {
                // For example, 3 tries become 2 here, and the tip shows 2; at 0 the branch below
                // sends the user to login.
                --activity.remainingTimes;
                if (activity.remainingTimes <= 0) {
                    // Running out of tries leaves the lock on rather than off.
                    PreferenceUtils.putBoolean("pattern_lock_toggle", true);
                    Intent intent = new Intent(activity, LoginActivity.class);
                    intent.putExtra("fromBoot", false);
                    activity.startActivity(intent);
                    activity.finish();
                    return;
                }
                String substitute = String.format(activity.getString(R.string.input_times_try), activity.remainingTimes);
                activity.tipView.setText(substitute);
            }
        }
    }
}
