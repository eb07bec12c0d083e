/*
 * Reacts to a category picked in the scrolling drop-down by making it the activity's current
 * category and reloading the list.
 */
package com.quavivio.app.car.activity;

import com.quavivio.app.car.R;
import com.quavivio.app.car.bean.ActCategory;
import com.quavivio.app.car.widget.HScrollAndDropDownView;

class ActCategorySelectListener implements HScrollAndDropDownView.OnCategorySelectedListener {
    final CommActListActivity activity;
    ActCategorySelectListener(CommActListActivity activity){
        this.activity = activity;
    }

    @Override
    public void onCategorySelected(ActCategory category) {
        // A null pick is ignored, so the old category and list remain; otherwise the category is
        // stored before refreshList runs, so the reload uses it.
        if (category != null) {
            activity.showProgress(activity.getString(R.string.loading));
            activity.selectedCategory = category;
            activity.refreshList();
        }
    }
}
