/*
 * First step of picking a query location. A worker thread loads every province through
 * WeizhangClient.getAllProvince, the UI thread shows them, and ProvinceItemClickListener handles
 * taps. When the city screen answers request code 20 with data, this screen passes the same result
 * code and data to its own caller and closes.
 */
package com.quavivio.app.car.weizhang.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.cheshouye.api.client.WeizhangClient;
import com.cheshouye.api.client.json.ProvinceInfoJson;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.quavivio.app.car.R;
import com.quavivio.app.newbusiness.ui.base.BaseActivityY;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks the province of the violation query; a tap opens its cities (CityList), whose choice goes
 * back to the query form.
 */
public class ProvinceList extends BaseActivityY {
    ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must precede setContentView, as in CityList.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.csy_activity_citylist);
        ((TextView) findViewById(R.id.title_text)).setText("选择查询地-省份");
        ImageButton backBtn = (ImageButton) findViewById(R.id.left_button);
        backBtn.setVisibility(View.VISIBLE);
        backBtn.setOnClickListener(new ProvinceListCloseListener(this));
        listView = (ListView) findViewById(R.id.lv_list);
        listView.setOnItemClickListener(new ProvinceItemClickListener(this));
        new Thread(() -> {
            final List<NameItem> items = new ArrayList<>();
            try {
                // Any exception from the fetch is logged and leaves items holding the provinces
                // read so far, possibly none.
                for (ProvinceInfoJson province : WeizhangClient.getAllProvince()) {
                    items.add(new NameItem(province.getProvince_id(), province.getProvince_name()));
                }
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
            // The adapter is set on the UI thread even when items is empty.
            runOnUiThread(() -> listView.setAdapter(new NameItem.Adapter(ProvinceList.this, items)));
        }).start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // the city picked in CityList goes on to the query form
        if (requestCode == 20 && data != null) {
            setResult(resultCode, data);
            finish();
        }
    }
}
