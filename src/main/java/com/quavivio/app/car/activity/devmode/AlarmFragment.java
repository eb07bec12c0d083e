/*
 * Edits a device's list of up to four daily alarm times for mode 0 and keeps them as AlarmItem
 * objects sorted by hour and minute. loadData parses the comma-separated "H:M" times in
 * devMode.content into that list. New times come back from ChooseTimeActivity through
 * onActivityResult, are checked against minInterval and inserted; deletions go through
 * removeAlarm. Each add or removal by the user calls refreshAlarms and saveAlarms, which writes
 * "HH:mm, HH:mm" into tempWord before the base class takes over, while getAlarmParam renders the
 * same list as URL-encoded "HHmm,HHmm". AlarmAdapter shows the times plus a trailing add row, and
 * dataObserver swaps between that list and the standalone add button.
 */
package com.quavivio.app.car.activity.devmode;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.quavivio.app.car.R;
import com.quavivio.app.car.bean.DevMode;
import com.quavivio.app.car.bean.DeviceInfo;
import com.quavivio.app.car.widget.MyActionbar;
import com.quavivio.app.framework.util.TimeFormatUtil;
import com.quavivio.app.util.Logger;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AlarmFragment extends BaseFragment {

    /**
     * Request code passed by openTimePicker; onActivityResult only accepts a picked time when this
     * code comes back.
     */
    private static final int REQUEST_CODE_TIME = 0;

    @BindView(R.id.topbar)
    MyActionbar topbar;
    @BindView(R.id.rvList)
    public SwipeMenuRecyclerView rvList;
    @BindView(R.id.top_next_txt)
    TextView nextTxt;
    @BindView(R.id.add)
    public Button add;

    /**
     * Kept sorted by addAlarm. The adapter, the observer and both serializers read this one list,
     * so time-row positions in the adapter equal indexes here.
     */
    private List<AlarmItem> alarms = new ArrayList<>();
    private AlarmAdapter adapter;
    /**
     * Smallest allowed gap in minutes between any two alarms. It is taken from
     * devMode.min_interval in timer mode and is otherwise 5, and it is used by isIntervalValid and
     * its toast.
     */
    private int minInterval;

    /**
     * Only time rows (TYPE_ITEM) get a right-side delete item; the trailing add row has no swipe
     * menu.
     */
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            int width = getResources().getDimensionPixelSize(R.dimen.space_10x);
            if (viewType == AlarmAdapter.TYPE_ITEM) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(getContext()).setBackground(R.color.red)
                        .setText("删除").setTextColor(Color.WHITE).setTextSize(15)
                        .setWidth(width).setHeight(height);
                rightMenu.addMenuItem(deleteItem);
            }
        }
    };

    private SwipeMenuItemClickListener swipeItemClickListener = new SwipeMenuItemClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge bridge) {
            // Adapter position equals the index in alarms, because time rows come first and the
            // add row is last.
            int position = bridge.getAdapterPosition();
            bridge.closeMenu();
            // -1: menu on the right side
            if (bridge.getDirection() == -1) {
                removeAlarm(position);
            }
        }
    };

    /**
     * Shows the list when alarms exist and the standalone add button when none do. Every range
     * callback routes to onChanged, so any adapter notification re-runs this switch.
     */
    private RecyclerView.AdapterDataObserver dataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            if (isEmpty()) {
                rvList.setVisibility(View.GONE);
                add.setVisibility(View.VISIBLE);
            } else {
                rvList.setVisibility(View.VISIBLE);
                add.setVisibility(View.GONE);
            }
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            onChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            onChanged();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            onChanged();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            onChanged();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            onChanged();
        }
    };

    /**
     * Appends and then re-sorts the whole list by hour, then minute, so the rows display in time
     * order. For example, adding 06:30 to [07:05, 18:30] gives [06:30, 07:05, 18:30].
     */
    private void addAlarm(AlarmItem band) {
        alarms.add(band);
        // sort
        Collections.sort(alarms, new Comparator<AlarmItem>() {
            @Override
            public int compare(AlarmItem a, AlarmItem b) {
                if (a.hour > b.hour) {
                    return 1;
                } else if (a.hour == b.hour) {
                    if (a.minute > b.minute) {
                        return 1;
                    } else {
                        return -1;
                    }
                } else {
                    return -1;
                }
            }
        });
        refreshAlarms();
    }

    /**
     * Calls the observer directly as well as notifying the adapter, then updates the count on the
     * standalone button; three alarms give "(3/4)".
     */
    private void refreshAlarms() {
        dataObserver.onChanged();
        rvList.getAdapter().notifyDataSetChanged();
        add.setText(getString(R.string.add_alarm) + "(" + alarms.size() + "/4)");
    }

    /**
     * Compares the candidate with each existing alarm in whole minutes. Both calendars start from
     * the current date and time, and only the hour and minute are overwritten. With minInterval 5,
     * an existing 08:00 and a candidate 08:03 give diff -3, and 3 < 5, so the result is false. The
     * gap is measured within one day, so 23:58 against 00:01 counts as 1437 minutes.
     */
    private boolean isIntervalValid(AlarmItem compare) {
        int size = alarms.size();
        Calendar calendar1 = Calendar.getInstance();
        Calendar calendar2 = Calendar.getInstance();
        calendar2.set(Calendar.HOUR_OF_DAY, compare.hour);
        calendar2.set(Calendar.MINUTE, compare.minute);
        for (int i = 0; i < size; i++) {
            AlarmItem a = alarms.get(i);
            calendar1.set(Calendar.HOUR_OF_DAY, a.hour);
            calendar1.set(Calendar.MINUTE, a.minute);
            int diff = (int) ((calendar1.getTimeInMillis() / 1000 - calendar2.getTimeInMillis() / 1000) / 60);
            if (Math.abs(diff) < minInterval) {
                return false;
            }
        }
        return true;
    }

    class AlarmViewHolder extends RecyclerView.ViewHolder {

        ImageView deleteIcon;
        TextView timeText;

        public AlarmViewHolder(View itemView) {
            super(itemView);

            deleteIcon = itemView.findViewById(R.id.delete);
            timeText = itemView.findViewById(R.id.time);
        }
    }

    class AddViewHolder extends RecyclerView.ViewHolder {

        TextView addText;

        public AddViewHolder(View itemView) {
            super(itemView);

            addText = itemView.findViewById(R.id.add);
        }
    }

    /**
     * One alarm time in 24-hour form; showDelete decides whether the row's delete icon is visible.
     */
    public class AlarmItem {
        boolean showDelete;
        int hour;
        int minute;
    }

    /**
     * Fills base-class fields directly on the new instance; loadData and showModeTitle read
     * devMode later.
     */
    public static AlarmFragment newInstance(DevMode devMode, DeviceInfo deviceInfo) {
        AlarmFragment fragment = new AlarmFragment();
        fragment.devMode = devMode;
        fragment.pageType = 0;
        fragment.deviceInfo = deviceInfo;
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_alarm;
    }

    /**
     * Each alarm becomes "HHmm", and the values are joined by commas and URL-encoded. For example,
     * 07:05 and 18:30 become "0705,1830" and then "0705%2C1830". With no alarms the result is an
     * empty string.
     */
    @Override
    protected String getAlarmParam() {
        if (isEmpty()) {
            return "";
        }
        StringBuilder stringBuilder = new StringBuilder();
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("HHmm");
        int size = alarms.size();
        for (int i = 0; i < size; i++) {
            AlarmItem alarm = alarms.get(i);
            calendar.set(Calendar.HOUR_OF_DAY, alarm.hour);
            calendar.set(Calendar.MINUTE, alarm.minute);
            stringBuilder.append(sdf.format(calendar.getTimeInMillis()));
            if (i < size - 1) {
                stringBuilder.append(",");
            }
        }
        return URLEncoder.encode(stringBuilder.toString());
    }

    @Override
    protected void initView() {
        topbar.setTitle(R.string.title_mode_alarm);
        topbar.setLeftImageResource(R.drawable.btn_back);
        topbar.setRightText(R.string.edit);
        // The right action starts as Edit; showDeleteButtons and hideDeleteButtons swap its text
        // and listener between Edit and Done.
        topbar.setRightTextClickListener(view -> onStartEditClick(view));

        add.setOnClickListener(view -> onAddClick(view));
        add.setText(getString(R.string.add_alarm) + "(" + alarms.size() + "/4)");

        rvList.setSwipeMenuCreator(swipeMenuCreator);
        rvList.setSwipeMenuItemClickListener(swipeItemClickListener);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        rvList.setLayoutManager(layoutManager);
        adapter = new AlarmAdapter();
        // Registering the observer lets every notifyDataSetChanged re-run the list/button
        // visibility switch.
        adapter.registerAdapterDataObserver(dataObserver);
        rvList.setAdapter(adapter);

        showModeTitle(devMode);
    }

    /**
     * Appends a bracketed mode label to the next-online line. Mode 3 picks its label from sub_mode
     * 0 or 1, and any other mode or sub_mode leaves the label empty. next_online_utc is in
     * seconds, hence the multiplication by 1000L before formatting.
     */
    private void showModeTitle(DevMode devMode) {
        if (devMode == null) {
            return;
        }
        String mode = "";
        switch (devMode.mode) {
            case 0:
                mode = " (" + getString(R.string.title_mode_alarm) + ")";
                break;
            case 1:
                mode = " (" + getString(R.string.title_mode_track) + ")";
                break;
            case 2:
                mode = " (" + getString(R.string.title_mode_week) + ")";
                break;
            case 3:
                if (devMode.sub_mode == 0) {
                    mode = " (" + getString(R.string.title_mode_loop) + ")";
                } else if (devMode.sub_mode == 1) {
                    mode = " (" + getString(R.string.title_mode_custom) + ")";
                }
                break;
            default:
                break;
        }
        nextTxt.setText(getString(R.string.next_online_time, TimeFormatUtil.formatDateTime(devMode.next_online_utc * 1000L))
                + mode);
    }

    @Override
    protected void loadData() {
        // Rebuilds alarms from devMode.content only in timer mode. The content is split on commas
        // and each part on its first colon, with trimming, so "07:05, 18:30" yields two items;
        // parts without a colon are skipped. Passing the numbers through Calendar normalizes them,
        // so 7:75 becomes 08:15.
        if (devMode == null) {
            return;
        }
        alarms.clear();
        if (isTimerMode() && !TextUtils.isEmpty(devMode.content)) {
            minInterval = devMode.min_interval;
            String[] times = devMode.content.split(",");
            Calendar cal = Calendar.getInstance();
            for (String time : times) {
                int index = time.indexOf(":");
                if (index >= 0) {
                    cal.set(Calendar.HOUR_OF_DAY, Integer.parseInt(time.substring(0, index).trim()));
                    cal.set(Calendar.MINUTE, Integer.parseInt(time.substring(index + 1).trim()));

                    AlarmItem item = new AlarmItem();
                    item.hour = cal.get(Calendar.HOUR_OF_DAY);
                    item.minute = cal.get(Calendar.MINUTE);
                    addAlarm(item);
                }
            }
        } else {
            // Outside timer mode the list stays empty. The explicit onChanged call shows the add
            // button, since nothing notifies the adapter on this path.
            minInterval = 5;
            dataObserver.onChanged();
        }
    }

    /**
     * Marks every alarm to show its delete icon and flips the right action to Done. It does
     * nothing when there are no alarms, so the title stays Edit.
     */
    private void showDeleteButtons() {
        if (isEmpty()) {
            return;
        }
        topbar.setRightText(R.string.community_done);
        topbar.setRightTextClickListener(view -> onDoneClick(view));

        for (int i = 0; i < alarms.size(); i++) {
            alarms.get(i).showDelete = true;
            rvList.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Clears every showDelete flag and restores Edit, with onEditClick as its listener; it is
     * skipped when the list is empty.
     */
    private void hideDeleteButtons() {
        if (isEmpty()) {
            return;
        }
        topbar.setRightText(R.string.edit);
        topbar.setRightTextClickListener(view -> onEditClick(view));

        for (int i = 0; i < alarms.size(); i++) {
            alarms.get(i).showDelete = false;
            rvList.getAdapter().notifyDataSetChanged();
        }
    }

    private void onDoneClick(View view) {
        hideDeleteButtons();
    }

    private void onEditClick(View view) {
        showDeleteButtons();
    }

    private void onStartEditClick(View view) {
        showDeleteButtons();
    }

    private void onAddClick(View view) {
        openTimePicker();
    }

    /**
     * The four-alarm cap is checked before the request code, so when the list is full any
     * returning result only shows the toast. A picked time is added only if it keeps minInterval
     * from every existing alarm. Missing extras default to 00:00.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (alarms.size() == 4) {
            showToast(getString(R.string.max_alarm_count));
            return;
        }

        if (requestCode == REQUEST_CODE_TIME) {
            if (resultCode == Activity.RESULT_OK) {
                int hour = data.getIntExtra("hour", 0);
                int minute = data.getIntExtra("minute", 0);
                AlarmItem time = new AlarmItem();
                time.hour = hour;
                time.minute = minute;
                if (isIntervalValid(time)) {
                    // A new row shows its delete icon when the right action is not currently Edit,
                    // that is, while delete mode is on, so it matches the other rows.
                    time.showDelete = !topbar.getRightTitle().equals(getString(R.string.edit));
                    addAlarm(time);
                    saveAlarms();
                } else {
                    showToast(getString(R.string.min_interval_hint, minInterval));
                }
            }
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * position is an index into alarms. This is reached from the swipe menu and from a row's
     * delete icon, and each removal is saved at once.
     */
    public void removeAlarm(int position) {
        alarms.remove(position);
        refreshAlarms();
        saveAlarms();
    }

    private void openTimePicker() {
        Intent intent = new Intent(getContext(), ChooseTimeActivity.class);
        intent.putExtra("show_loc_mode", false);
        startActivityForResult(intent, REQUEST_CODE_TIME);
    }

    /**
     * Serializes alarms as zero-padded "HH:mm" joined by ", ", the same form loadData parses; 7:05
     * and 18:30 give "07:05, 18:30". An empty list stores an empty string in tempWord.
     */
    @Override
    protected void saveAlarms() {
        StringBuilder sb = new StringBuilder();
        try {
            if (!alarms.isEmpty()) {
                for (int i = 0; i < alarms.size(); i++) {
                    AlarmItem time = alarms.get(i);
                    if (time.hour < 10) {
                        sb.append("0");
                    }
                    sb.append(time.hour);
                    sb.append(":");
                    if (time.minute < 10) {
                        sb.append("0");
                    }
                    sb.append(time.minute);
                    if (i < alarms.size() - 1) {
                        sb.append(", ");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        tempWord = sb.toString();
        Logger.log("------------AlarmFragment-----", "-----tempWord-----"+tempWord+"-----content------"+(devMode == null ? null : devMode.content));
        super.saveAlarms();
    }

    /**
     * Timer mode is mode 0; only then are stored times loaded and min_interval used.
     */
    private boolean isTimerMode() {
        return devMode != null && devMode.mode == 0;
    }

    public boolean isEmpty() {
        return alarms == null || alarms.size() == 0;
    }

    /**
     * Returns false after showing a tip when there are no alarms.
     */
    @Override
    protected boolean checkAlarms() {
        if (isEmpty()) {
            showTip();
            return false;
        }
        return true;
    }

    /**
     * Lists the alarms followed by one add row, so three alarms give four rows, with position 3 as
     * TYPE_ADD. An empty list has no rows at all, and the standalone add button takes over.
     */
    class AlarmAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public static final int TYPE_ITEM = 1;
        public static final int TYPE_ADD = 2;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_ITEM) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dev_mode_alarm, parent, false);
                return new AlarmViewHolder(view);
            } else if (viewType == TYPE_ADD) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dev_mode_alarm_add, parent, false);
                return new AddViewHolder(view);
            }
            // getItemViewType yields a type other than TYPE_ITEM or TYPE_ADD only when the list is
            // empty, and then there are no rows to create.
            return null;
        }

        private void onAddClick(View view) {
            openTimePicker();
        }

        private void deleteAlarm(int position, View view) {
            removeAlarm(position);
        }

        @Override
        public int getItemCount() {
            if (isEmpty()) {
                return 0;
            }
            return alarms.size() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            if (isEmpty()) {
                return 0;
            }
            if (position == alarms.size()) {
                return TYPE_ADD;
            }
            return TYPE_ITEM;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            int type = getItemViewType(position);
            if (type == TYPE_ITEM) {
                AlarmViewHolder h = (AlarmViewHolder) holder;
                AlarmItem alarm = alarms.get(position);
                if (alarm.showDelete) {
                    h.deleteIcon.setVisibility(View.VISIBLE);
                    // The icon removes this row's alarm through removeAlarm, using the position
                    // from this bind.
                    h.deleteIcon.setOnClickListener(view -> deleteAlarm(position, view));
                } else {
                    h.deleteIcon.setVisibility(View.GONE);
                }

                // Formatting through Calendar with "HH:mm" zero-pads the values, so 7:05 shows as
                // 07:05.
                Calendar cal = Calendar.getInstance();
                cal.set(Calendar.HOUR_OF_DAY, alarm.hour);
                cal.set(Calendar.MINUTE, alarm.minute);
                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                String date = sdf.format(cal.getTimeInMillis());
                h.timeText.setText(date);
            } else if (type == TYPE_ADD) {
                AddViewHolder h = (AddViewHolder) holder;
                h.addText.setOnClickListener(view -> onAddClick(view));
                h.addText.setText(getString(R.string.add_alarm) + "(" + alarms.size() + "/4)");
                // The add row hides once four alarms exist, matching the cap in onActivityResult.
                h.addText.setVisibility(alarms.size() >= 4 ? View.GONE : View.VISIBLE);
            }
        }
    }

}
