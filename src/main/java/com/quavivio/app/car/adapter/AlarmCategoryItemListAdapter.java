/*
 * Binds a list of AlarmCategoryItemData to item_alarm rows. The adapter owns a copy of the items:
 * setData replaces them and addData appends, and both refresh every row. In select mode each row's
 * check box reads and writes the item's selected flag, and a row click toggles the box; otherwise
 * a row click goes to OnAlarmClickListener. Selection lives on the items, so it survives scrolling
 * and toggling select mode.
 */
package com.quavivio.app.car.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.quavivio.app.car.R;
import com.quavivio.app.car.bean.AlarmCategoryItemListBean.AlarmCategoryItemData;
import com.quavivio.app.framework.util.TimeFormatUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of alarms: device name, alarm type, address and time. In select mode each row shows a check
 * box bound to the item's selection.
 */
public class AlarmCategoryItemListAdapter extends RecyclerView.Adapter<AlarmCategoryItemListAdapter.ItemHolder> {
    public interface OnAlarmClickListener {
        void onAlarmClick(AlarmCategoryItemData item);
    }

    private final Context context;
    /**
     * Filled by copying, so later changes to the caller's list do not show here; getData returns
     * this list itself.
     */
    private final List<AlarmCategoryItemData> data = new ArrayList<>();
    private boolean selectMode;
    private OnAlarmClickListener listener;

    public AlarmCategoryItemListAdapter(Context context) {
        this.context = context;
    }

    public List<AlarmCategoryItemData> getData() {
        return data;
    }

    public void setData(List<AlarmCategoryItemData> list) {
        // A null list clears the rows.
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void addData(List<AlarmCategoryItemData> list) {
        // A null list adds nothing but still refreshes.
        if (list != null) {
            data.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
        notifyDataSetChanged();
    }

    public void setOnAlarmClickListener(OnAlarmClickListener listener) {
        this.listener = listener;
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemHolder(LayoutInflater.from(context).inflate(R.layout.item_alarm, parent, false));
    }

    @Override
    public void onBindViewHolder(final ItemHolder holder, int position) {
        final AlarmCategoryItemData item = data.get(position);
        // Falls back to the IMEI when the device has no name.
        holder.titleView.setText(TextUtils.isEmpty(item.getDev_name()) ? item.getImei() : item.getDev_name());
        holder.typeView.setText(item.getAlarm_type());
        holder.contentView.setText(TextUtils.isEmpty(item.getAddress()) ? context.getString(R.string.empty_addr) : item.getAddress());
        // Posted so that MaxLinesRunnable runs on the UI thread after this bind, once the new text
        // is set.
        holder.contentView.post(new MaxLinesRunnable(holder));
        // Multiplied by 1000 as a long, seconds to milliseconds, so large values do not overflow
        // int: 1,700,000,000 seconds times 1000 is far beyond 2,147,483,647.
        holder.timeView.setText(TimeFormatUtil.formatDateTime(item.getAlarm_time() * 1000L));
        holder.checkBox.setVisibility(selectMode ? View.VISIBLE : View.GONE);
        // The old listener is removed first; otherwise setChecked on a recycled holder would write
        // this item's state into the item previously bound to it.
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setChecked(item.isSelected());
        holder.checkBox.setOnCheckedChangeListener((b, checked) -> item.setSelected(checked));
        holder.itemView.setOnClickListener(v -> {
            // selectMode is read at click time, so switching modes changes what a click on an
            // existing row does.
            if (selectMode) {
                // Toggling the box fires its listener, which updates the item.
                holder.checkBox.setChecked(!holder.checkBox.isChecked());
            } else if (listener != null) {
                listener.onAlarmClick(item);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Looks up the row's views once, so binding needs no findViewById.
     */
    public static class ItemHolder extends RecyclerView.ViewHolder {
        public final TextView titleView;
        public final TextView typeView;
        public final TextView contentView;
        public final TextView timeView;
        public final CheckBox checkBox;

        ItemHolder(View view) {
            super(view);
            titleView = (TextView) view.findViewById(R.id.alarm_item_title);
            typeView = (TextView) view.findViewById(R.id.alarm_item_type);
            contentView = (TextView) view.findViewById(R.id.alarm_item_content);
            timeView = (TextView) view.findViewById(R.id.alarm_item_time);
            checkBox = (CheckBox) view.findViewById(R.id.alarm_item_check);
        }
    }
}
