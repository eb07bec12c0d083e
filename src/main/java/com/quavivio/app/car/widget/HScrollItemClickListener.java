/*
 * Handles a pick from the list of HScrollAndDropDownView and ignores it while categoryAdapter is
 * null. Otherwise it hides the panel and applies and announces the index only when it differs from
 * selectedPosition. onCategorySelected runs for every pick, repeats included, and the adapter is
 * then told to redraw.
 */
package com.quavivio.app.car.widget;

import android.view.View;
import android.widget.AdapterView;


class HScrollItemClickListener implements AdapterView.OnItemClickListener {
    final HScrollAndDropDownView scrollView;

    HScrollItemClickListener(HScrollAndDropDownView scrollView) {
        this.scrollView = scrollView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (scrollView.categoryAdapter != null) {
            scrollView.setPanelShown(false);
            if (position != scrollView.selectedPosition) {
                scrollView.setCategoryIndex(position);
                scrollView.notifyCategoryChanged(position);
            }
            scrollView.onCategorySelected(scrollView.categoryAdapter.getItem(position), position);
            scrollView.categoryAdapter.notifyDataSetChanged();
        }
    }
}
