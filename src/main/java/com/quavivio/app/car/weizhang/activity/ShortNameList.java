/*
 * Shows the fixed plate short names in a grid. The title appends the current choice in parentheses
 * when one is passed. ShortNameItemClickListener handles taps and is given this activity and the
 * adapter.
 */
package com.quavivio.app.car.weizhang.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.quavivio.app.car.R;
import com.quavivio.app.newbusiness.ui.base.BaseActivityY;

/**
 * Picks the plate's short name (province character); the current one ("select_short_name") is
 * shown in the title.
 */
public class ShortNameList extends BaseActivityY {
    /**
     * The grid shows these entries in array order, one cell each, so adding, removing or
     * reordering entries changes the positions that taps report.
     */
    private static final String[] SHORT_NAMES = {"京", "津", "沪", "渝", "冀", "豫", "云", "辽", "黑", "湘", "皖",
            "鲁", "新", "苏", "浙", "赣", "鄂", "桂", "甘", "晋", "蒙", "陕", "吉", "闽", "贵", "粤", "青", "藏",
            "川", "宁", "琼"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.csy_activity_shortname);
        CharSequence selected = getIntent().getCharSequenceExtra("select_short_name");
        ((TextView) findViewById(R.id.title_text)).setText("选择车牌所在地" + (selected != null && selected.length() > 0 ? "(" + selected + ")" : ""));
        ImageButton backBtn = (ImageButton) findViewById(R.id.left_button);
        backBtn.setVisibility(View.VISIBLE);
        backBtn.setOnClickListener(new ShortNameListCloseListener(this));
        GridView gridView = (GridView) findViewById(R.id.gv_short_name);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.csy_shortname_item, R.id.txt_name, SHORT_NAMES);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new ShortNameItemClickListener(this, adapter));
    }
}
