/*
 * Province list item handler. It passes the tapped row's province name and id, taken from the name
 * TextView's text and tag, to the city list, which it starts for a result with request code 20.
 * The province list is not finished here, so it stays beneath the city list.
 */
package com.quavivio.app.car.weizhang.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.quavivio.app.car.R;

class ProvinceItemClickListener implements AdapterView.OnItemClickListener {
    final ProvinceList activity;

    ProvinceItemClickListener(ProvinceList activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
        TextView textView = (TextView) view.findViewById(R.id.txt_name);
        Intent intent = new Intent();
        intent.putExtra("province_name", textView.getText());
        // A row whose TextView has no tag throws NullPointerException here.
        intent.putExtra("province_id", textView.getTag().toString());
        intent.setClass(activity, CityList.class);
        activity.startActivityForResult(intent, 20);
    }
}
