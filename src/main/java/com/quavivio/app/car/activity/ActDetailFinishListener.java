/*
 * Finishes the activity detail screen through its finishAct method whenever the attached view is
 * clicked.
 */
package com.quavivio.app.car.activity;

import android.view.View;

class ActDetailFinishListener implements View.OnClickListener {
    final CommActDetailActivity activity;
    ActDetailFinishListener(CommActDetailActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finishAct();
    }
}
