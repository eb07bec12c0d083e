package com.quavivio.app.car.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavivio.app.car.R;

/**
 * The rows of the gender choice; the row's position is the sex value, the current one is ticked,
 * and tapping a row reports it.
 */
public class GenderAdapter extends BaseAdapter {

    public interface OnGenderSelectedListener {
        void onSelected(int selectedPosition, String selectedValue);
    }

    private final Context context;
    private final String[] genders;
    private int selected;
    private OnGenderSelectedListener listener;

    public GenderAdapter(Context context, String[] genders, int selected) {
        this.context = context;
        this.genders = genders;
        this.selected = selected;
    }

    public void setOnSelectedListener(OnGenderSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return genders == null ? 0 : genders.length;
    }

    @Override
    public Object getItem(int position) {
        return genders[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_choose_gender, parent, false);
        }
        TextView name = (TextView) convertView.findViewById(R.id.gender_name);
        ImageView check = (ImageView) convertView.findViewById(R.id.gender_check);
        name.setText(genders[position]);
        check.setVisibility(position == selected ? View.VISIBLE : View.INVISIBLE);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selected = position;
                notifyDataSetChanged();
                if (listener != null) {
                    listener.onSelected(position, genders[position]);
                }
            }
        });
        return convertView;
    }
}
