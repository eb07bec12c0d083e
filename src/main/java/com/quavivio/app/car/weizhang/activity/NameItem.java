/*
 * One id-name pair per row; Adapter renders each pair into csy_listview_item.
 */
package com.quavivio.app.car.weizhang.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.quavivio.app.car.R;

import java.util.List;

/**
 * A row of the province and city lists: the name shown in txt_name, the id as its tag (read back
 * by the item click listeners).
 */
class NameItem {
    final int id;
    final String name;

    NameItem(int id, String name) {
        this.id = id;
        this.name = name;
    }

    static class Adapter extends ArrayAdapter<NameItem> {
        Adapter(Context context, List<NameItem> items) {
            super(context, R.layout.csy_listview_item, items);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused, and both the text and the tag are rewritten every time, so
            // a reused row never keeps the previous item's id.
            View view = convertView != null ? convertView
                    : LayoutInflater.from(getContext()).inflate(R.layout.csy_listview_item, parent, false);
            TextView name = (TextView) view.findViewById(R.id.txt_name);
            name.setText(getItem(position).name);
            // The id is stored boxed, as an Integer, so a reader must cast the tag back to
            // Integer.
            name.setTag(getItem(position).id);
            return view;
        }
    }
}
