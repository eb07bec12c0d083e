/*
 * Turns a flat alarm list into one row per alarm type, showing the count and the newest time.
 * setAlarms rebuilds three parallel structures and then redraws. The types list fixes the row
 * order, and two maps keyed by type hold the counts and the latest times. Each row reports its
 * type to the OnTypeClickListener passed in by the screen.
 */
package com.quavivio.app.car.activity;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quavivio.app.car.R;
import com.quavivio.app.car.bean.AlarmCategoryItemListBean.AlarmCategoryItemData;
import com.quavivio.app.framework.util.TimeFormatUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The rows of the alarm category screens: one row per alarm type with its count and latest time;
 * a tap opens the alarms of that type.
 */
class AlarmTypeCountAdapter extends RecyclerView.Adapter<AlarmTypeCountAdapter.TypeHolder> {
    interface OnTypeClickListener {
        void onTypeClick(String alarmType);
    }

    private final Context context;
    /**
     * Types in the order they are first met. With newest-first input this matches the order of
     * each type's newest alarm.
     */
    private final List<String> types = new ArrayList<>();
    private final Map<String, Integer> counts = new LinkedHashMap<>();
    /**
     * Latest alarm time per type, in seconds; the view converts it to milliseconds.
     */
    private final Map<String, Long> latest = new LinkedHashMap<>();
    private final OnTypeClickListener listener;

    AlarmTypeCountAdapter(Context context, OnTypeClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /** Groups the alarms (newest first) by type. */
    void setAlarms(List<AlarmCategoryItemData> alarms) {
        types.clear();
        counts.clear();
        latest.clear();
        // A null list gives no rows. Example: A@100, B@90, A@80 give types [A, B], counts A=2 and
        // B=1, and latest A=100 and B=90.
        if (alarms != null) {
            for (AlarmCategoryItemData alarm : alarms) {
                String type = alarm.getAlarm_type();
                if (!counts.containsKey(type)) {
                    types.add(type);
                    counts.put(type, 0);
                    latest.put(type, alarm.getAlarm_time());
                }
                counts.put(type, counts.get(type) + 1);
                // Math.max keeps the latest time correct even if the input is not sorted.
                latest.put(type, Math.max(latest.get(type), alarm.getAlarm_time()));
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public TypeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TypeHolder(LayoutInflater.from(context).inflate(R.layout.item_alarm, parent, false));
    }

    @Override
    public void onBindViewHolder(TypeHolder holder, int position) {
        final String type = types.get(position);
        holder.titleView.setText(type);
        // The count is filled into the alarm_count format string.
        holder.typeView.setText(context.getString(R.string.alarm_count, counts.get(type)));
        holder.contentView.setVisibility(View.GONE);
        // Seconds are multiplied by 1000 to give the milliseconds that formatDateTime is given.
        holder.timeView.setText(TimeFormatUtil.formatDateTime(latest.get(type) * 1000L));
        holder.itemView.setOnClickListener(v -> listener.onTypeClick(type));
    }

    @Override
    public int getItemCount() {
        return types.size();
    }

    static class TypeHolder extends RecyclerView.ViewHolder {
        final TextView titleView;
        final TextView typeView;
        final TextView contentView;
        final TextView timeView;

        TypeHolder(View view) {
            super(view);
            titleView = (TextView) view.findViewById(R.id.alarm_item_title);
            typeView = (TextView) view.findViewById(R.id.alarm_item_type);
            contentView = (TextView) view.findViewById(R.id.alarm_item_content);
            timeView = (TextView) view.findViewById(R.id.alarm_item_time);
            // Type rows cannot be ticked, so the check box from the shared item layout is hidden.
            view.findViewById(R.id.alarm_item_check).setVisibility(View.GONE);
        }
    }
}
