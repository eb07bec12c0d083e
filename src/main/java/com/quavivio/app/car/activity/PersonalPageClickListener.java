/*
 * Click handler that asks the personal-page activity to open its preview.
 */
package com.quavivio.app.car.activity;

import android.view.View;

class PersonalPageClickListener implements View.OnClickListener {

    final CommunityPersonalPageActivity activity;

    PersonalPageClickListener(CommunityPersonalPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openPreview();
    }
}
