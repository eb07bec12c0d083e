/*
 * Opens the order detail page for the tapped activity in the list.
 */
package com.quavivio.app.car.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.quavivio.app.car.bean.MyActivity;

/**
 * 活动列表项点击事件；
 */
class MyActivityItemClickListener implements AdapterView.OnItemClickListener {
    final MyActivityActivity activity;

    MyActivityItemClickListener(MyActivityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The list position is shifted down by one before lookup, so position 1 reads adapter item
        // 0.
        MyActivity activity1 = (MyActivity) activity.adapter.getItem(i-1);
        Intent intent = new Intent(activity, MyOrderInfoActivity.class);
        intent.putExtra("activityId", activity1.getId());
        intent.putExtra("order_detail_or_pay", 0);
        // The order id comes from the activity's pay record, which must be non-null.
        intent.putExtra("order_id", activity1.getPay().getOrder_id());
        activity.startActivity(intent);
    }
}
