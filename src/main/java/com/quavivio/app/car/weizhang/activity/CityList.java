/*
 * Shows the cities of one province. A worker thread fetches them through WeizhangClient.getCitys
 * using the "province_id" extra, and the rows are handed to the list on the UI thread. Row taps go
 * to CityItemClickListener and the back button to CityListCloseListener, both built with this
 * activity.
 */
package com.quavivio.app.car.weizhang.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.cheshouye.api.client.WeizhangClient;
import com.cheshouye.api.client.json.CityInfoJson;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.quavivio.app.car.R;
import com.quavivio.app.newbusiness.ui.base.BaseActivityY;

import java.util.ArrayList;
import java.util.List;

/**
 * The cities of the province picked in ProvinceList ("province_id", "province_name"); a tap answers
 * the city's name and id.
 */
public class CityList extends BaseActivityY {
    ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.csy_activity_citylist);
        // String.valueOf turns a missing extra into the text "null" rather than failing.
        final String provinceName = String.valueOf(getIntent().getCharSequenceExtra("province_name"));
        ((TextView) findViewById(R.id.title_text)).setText("选择查询地-" + provinceName);
        ImageButton backBtn = (ImageButton) findViewById(R.id.left_button);
        backBtn.setVisibility(View.VISIBLE);
        backBtn.setOnClickListener(new CityListCloseListener(this));
        listView = (ListView) findViewById(R.id.lv_list);
        listView.setOnItemClickListener(new CityItemClickListener(this));
        final String provinceId = getIntent().getStringExtra("province_id");
        new Thread(() -> {
            final List<NameItem> items = new ArrayList<>();
            try {
                // A missing or non-numeric id makes parseInt throw; the catch logs it and an empty
                // list follows. A fetch that fails midway keeps the rows read before the failure.
                for (CityInfoJson city : WeizhangClient.getCitys(Integer.parseInt(provinceId))) {
                    items.add(new NameItem(city.getCity_id(), city.getCity_name()));
                }
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
            // Views may only be touched on the UI thread, so the adapter is set there. This also
            // runs after an error, so the list always gets an adapter.
            runOnUiThread(() -> listView.setAdapter(new NameItem.Adapter(CityList.this, items)));
        }).start();
    }
}
