/*
 * Records which entry the user ticked in PoiSearchActivity's map-choice dialog, so
 * MapNavigateListener can later read selectedMapIndex.
 */
package com.quavivio.app.car.activity;

import android.content.DialogInterface;

class ChoiceSelectListener implements DialogInterface.OnClickListener {

    final PoiSearchActivity activity;

    ChoiceSelectListener(PoiSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // 保存选中项的值
        activity.selectedMapIndex = which;
    }
}
