/*
 * Each instance remembers one category and its index. A click first calls setCategoryIndex with
 * that index and then onCategorySelected, and it does both every time, even when the index is
 * already the current one.
 */
package com.quavivio.app.car.widget;

import android.view.View;

import com.quavivio.app.car.bean.ActCategory;

class CategoryClickListener implements View.OnClickListener {
    final HScrollAndDropDownView scrollView;
    final int position;
    final ActCategory category;

    CategoryClickListener(HScrollAndDropDownView scrollView, int position, ActCategory category) {
        this.scrollView = scrollView;
        this.position = position;
        this.category = category;
    }

    @Override
    public void onClick(View v) {
        scrollView.setCategoryIndex(position);
        scrollView.onCategorySelected(category, position);
    }
}
