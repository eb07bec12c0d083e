/*
 * Item click handler for the city list. It returns the tapped row's city name and id to the caller
 * with result code 20, then closes the list.
 */
package com.quavivio.app.car.weizhang.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.quavivio.app.car.R;

class CityItemClickListener implements AdapterView.OnItemClickListener {
    final CityList activity;

    CityItemClickListener(CityList activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
        TextView textView = (TextView) view.findViewById(R.id.txt_name);
        Intent intent = new Intent();
        intent.putExtra("city_name", textView.getText());
        // The id is read from the name TextView's tag and sent as a String. A row whose TextView
        // has no tag throws NullPointerException here.
        intent.putExtra("city_id", textView.getTag().toString());
        activity.setResult(20, intent);
        activity.finish();
    }
}
