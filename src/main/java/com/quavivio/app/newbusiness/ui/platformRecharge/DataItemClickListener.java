/*
 * A click listener bound to one DataItem that forwards every click on its view to
 * CardDataInfoActivity.onClickItemCard with that item.
 */
package com.quavivio.app.newbusiness.ui.platformRecharge;

import android.view.View;

import com.quavivio.app.car.bean.DataItem;

class DataItemClickListener implements View.OnClickListener {

    final CardDataInfoActivity activity;
    final DataItem dataItem;

    DataItemClickListener(CardDataInfoActivity activity, DataItem dataItem) {
        this.activity = activity;
        this.dataItem = dataItem;
    }


    @Override
    public void onClick(View v) {
        activity.onClickItemCard(dataItem);
    }

}
