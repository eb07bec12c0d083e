/*
 * Item click handler for the short-name list. It reads the tapped string straight from the adapter
 * by position and returns it as short_name.
 */
package com.quavivio.app.car.weizhang.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

class ShortNameItemClickListener implements AdapterView.OnItemClickListener {
    final ShortNameList activity;
    final ArrayAdapter adapter;

    ShortNameItemClickListener(ShortNameList activity, ArrayAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String shortName = (String) adapter.getItem(position);
        // Empty entries are ignored and leave the list open; any non-empty entry finishes it. The
        // main activity does not check the result code, only that the data is non-null.
        if (shortName.length() > 0) {
            Intent intent = new Intent();
            intent.putExtra("short_name", shortName);
            activity.setResult(0, intent);
            activity.finish();
        }
    }
}
