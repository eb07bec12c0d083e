/*
 * Opens LoginActivity from the monitor fragment when its login view is clicked.
 */
package com.quavivio.app.car.activity;

import android.content.Intent;
import android.view.View;

class MonitorLoginClickListener implements View.OnClickListener{

    final MonitorParentFragment fragment;

    MonitorLoginClickListener(MonitorParentFragment monitorParentFragment) {
        this.fragment = monitorParentFragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.getActivity(), LoginActivity.class);
        // fromBoot is set to false, marking this launch as coming from the monitor screen rather
        // than from startup.
        intent.putExtra("fromBoot", false);
        fragment.startActivity(intent);
    }
}
