/*
 * Shows a month-by-month calendar grid from the current month through December of the second
 * following year and lets the user pick one day. buildDates fills the shared dates list with one
 * title cell per month, blank cells that line days up in a seven-column Sunday-first grid, and one
 * cell per day, and DateAdapter renders that list. Confirming a pick stores the date in calendar
 * and starts ChooseTimeActivity for a result. onActivityResult adds the chosen time and returns
 * the combined Calendar to the caller under "new_date", carrying loc_mode through both screens.
 */
package com.quavivio.app.newbusiness.ui.devTime;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quavivio.app.car.R;
import com.quavivio.app.car.activity.devmode.ChooseTimeActivity;
import com.quavivio.app.car.widget.MyActionbar;
import com.quavivio.app.newbusiness.ui.base.BaseActivityY;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 选择日期界面
 */
public class ChooseDateActivity extends BaseActivityY {

    /**
     * Seven columns, one per weekday, matching the 0 to 6 blank counts from leadingBlankCount.
     */
    private final int spanCount = 7;
    /**
     * Lower bound of the position range that getItemViewType checks before reading dates.
     */
    private final int firstIndex = 0;
    @BindView(R.id.list)
    RecyclerView rvList;
    @BindView(R.id.topbar)
    MyActionbar actionbar;
    DateAdapter adapter;
    /**
     * Adapter position of the chosen day cell, or -1 while nothing is chosen. confirmSelection
     * stops at -1, and the adapter highlights the cell at this position.
     */
    int selectedIndex = -1;
    /**
     * Flat list behind the grid, built once in buildDates. List indexes are adapter positions, so
     * selectedIndex indexes it directly.
     */
    List<DateItem> dates;
    /**
     * 当前选中的日期
     */
    private Calendar calendar;
    /**
     * Location mode passed to the time screen and back to the caller. It stays 0 when the
     * launching intent carries no loc_mode.
     */
    private int locMode;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_date);
        // Binding must come before setupViews, which uses rvList and actionbar.
        ButterKnife.bind(this);
        readLocMode();
        setupViews();
    }

    private void readLocMode(){
        Intent intent = getIntent();
        if (intent == null) return;
        if (intent.hasExtra("loc_mode")) {
            locMode = intent.getIntExtra("loc_mode", 1);
        }
    }
    private void setupViews() {
        actionbar.setTitle(R.string.back_to_select_date);
        actionbar.setLeftImageResource(R.drawable.btn_back);
        actionbar.setLeftImageClickListener(view -> cancel());
        actionbar.setLeftText(R.string.choose_date_left);
        actionbar.setLeftTextCLickListener(view -> cancel());
        actionbar.setRightText(R.string.bindphone_next);
        actionbar.setRightTextClickListener(view -> {
            confirmSelection();
        });
        // The layout manager must be set before the adapter, because onAttachedToRecyclerView
        // reads it to install the span lookup.
        GridLayoutManager glm = new GridLayoutManager(this, spanCount);
        rvList.setLayoutManager(glm);
        // dates must exist before the adapter is attached so that getItemCount sees the full list.
        buildDates();
        adapter = new DateAdapter();
        rvList.setAdapter(adapter);
    }

    private void confirmSelection() {
        if (selectedIndex == -1) {
            showToast(getString(R.string.choose_date_no_select));
        } else {
            DateItem item = dates.get(selectedIndex);
            // Created on the first confirmation and reused afterwards. Only year, month and day
            // are set here, so the time fields keep their creation-time values until the time
            // screen's result sets hour and minute.
            if (calendar == null) {
                calendar = Calendar.getInstance();
            }
            calendar.set(Calendar.YEAR, item.year);
            calendar.set(Calendar.MONTH, item.month);
            calendar.set(Calendar.DAY_OF_MONTH, item.day);
            Intent intent = new Intent(this, ChooseTimeActivity.class);
            intent.putExtra("show_loc_mode", true);
            intent.putExtra("loc_mode",locMode);
            // Request code 0 is the value onActivityResult checks for.
            this.startActivityForResult(intent, 0);
        }
    }

    /**
     * 生成一个三年期的日期列表，以周为单位，不足一周的补空白格
     */
    private void buildDates() {
        // Initial capacity sized for roughly three years of day, title and blank cells.
        dates = new ArrayList<>(1450);
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(System.currentTimeMillis());
        int todayYear = c.get(Calendar.YEAR);
        int todayMonth = c.get(Calendar.MONTH);
        int todayDay = c.get(Calendar.DAY_OF_MONTH);
        // Rewinds to the first of the current month so the grid starts with a whole month; days
        // before today are still listed.
        c.set(Calendar.DATE, 1);
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);
        // Steps one day at a time until the calendar reaches January 1 of todayYear + 3, so with
        // today in year Y the last listed day is December 31 of Y + 2.
        while (year < (todayYear + 3) || (year == todayYear && month < (todayMonth + 1))) {
            // The first day of each month gets a title cell and leading blanks.
            if (day == 1) {
                DateItem item1 = new DateItem();
                item1.viewType = DateItem.TYPE_TITLE;
                item1.year = year;
                item1.month = month;
                dates.add(item1);
                //先添加空格将日期开头对齐
                int blankCount = leadingBlankCount(c);
                while (blankCount > 0) {
                    DateItem item = new DateItem();
                    item.viewType = DateItem.TYPE_BLANK;
                    dates.add(item);
                    blankCount--;
                }
            }
            DateItem item2 = new DateItem();
            item2.viewType = DateItem.TYPE_DAY;
            item2.year = year;
            item2.month = month;
            item2.day = day;
            // Days before today in the current month get STATE_FUTURE, drawn in the
            // text_date_future color. Today gets STATE_TODAY and shows the today label, and every
            // other day keeps state 0.
            if ((year == todayYear && month == todayMonth && day < todayDay)
                    || (year == (todayYear + 3) && month == todayMonth && day > todayDay)) {
                item2.state = DateItem.STATE_FUTURE;
            } else if (year == todayYear && month == todayMonth && day == todayDay) {
                item2.state = DateItem.STATE_TODAY;
            }
            dates.add(item2);
            // On the month's last day, pads the final week so the next title starts on a fresh
            // row.
            if (day == c.getActualMaximum(Calendar.DAY_OF_MONTH)) {
                //补空格将该月的日期结尾对齐
                int blankCount = 6 - leadingBlankCount(c);
                while (blankCount > 0) {
                    DateItem item = new DateItem();
                    item.viewType = DateItem.TYPE_BLANK;
                    dates.add(item);
                    blankCount--;
                }
            }
            // add rolls over month and year, so all three fields are read again for the loop
            // condition and the day == 1 check.
            c.add(Calendar.DATE, 1);
            year = c.get(Calendar.YEAR);
            month = c.get(Calendar.MONTH);
            day = c.get(Calendar.DAY_OF_MONTH);
        }
    }

    /**
     * Maps the weekday of c to its zero-based column in a Sunday-first week, Sunday 0 through
     * Saturday 6.
     */
    private int leadingBlankCount(Calendar c) {
        int dayOfWeek = c.get(Calendar.DAY_OF_WEEK);
        switch (dayOfWeek) {
            case Calendar.MONDAY:
                return 1;
            case Calendar.TUESDAY:
                return 2;
            case Calendar.WEDNESDAY:
                return 3;
            case Calendar.THURSDAY:
                return 4;
            case Calendar.FRIDAY:
                return 5;
            case Calendar.SATURDAY:
                return 6;
            default:
                return 0;
        }
    }

    private void cancel() {
        // 0 equals RESULT_CANCELED, so the caller receives no date.
        setResult(0);
        finish();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is RESULT_OK. Any result code other than -1 or 0 sets no result here, yet the screen
        // still finishes.
        if (requestCode == 0 && resultCode == -1) {
            if (data != null) {
                int amPm = data.getIntExtra("am_pm", 0);
                int hour = data.getIntExtra("hour", 0);
                int minute = data.getIntExtra("minute", 0);
                if (data.hasExtra("loc_mode")) {
                    locMode = data.getIntExtra("loc_mode", 1);
                }
                // calendar is null when confirmSelection never ran on this instance, and the
                // caller then gets a cancel.
                if (calendar != null) {
                    calendar.set(Calendar.AM_PM, amPm);
                    // The time screen's hour is the hour of the day (0-23), as its other callers read it.
                    calendar.set(Calendar.HOUR_OF_DAY, hour);
                    calendar.set(Calendar.MINUTE, minute);
                    Bundle bundle = new Bundle();
                    // The whole Calendar travels as a Serializable extra under new_date.
                    bundle.putSerializable("new_date", calendar);
                    Intent intent = new Intent();
                    intent.putExtras(bundle);
                    // loc_mode is forwarded only when the time screen returned one, so its absence
                    // means the time screen sent none.
                    if (data.hasExtra("loc_mode")){
                        intent.putExtra("loc_mode", locMode);
                    }
                    setResult(-1, intent);
                } else {
                    setResult(0);
                }
            } else {
                setResult(0);
            }
        } else if (requestCode == 0 && resultCode == 0) {
            setResult(0);
        }
        // Runs on every path, so any return from the time screen also closes this screen.
        finish();
    }

    /**
     * Renders dates by position: the item type picks the layout and content, and selectedIndex
     * picks the highlight.
     */
    class DateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        final ChooseDateActivity activity = ChooseDateActivity.this;

        @Override
        public int getItemViewType(int position) {
            // Positions outside the list fall back to TYPE_DAY instead of reading past its end.
            if (position >= firstIndex && position <= getItemCount() - 1) {
                return dates.get(position).viewType;
            }
            return DateItem.TYPE_DAY;
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
            // DateGridSpanLookup is installed only if a GridLayoutManager is already set, which
            // setupViews ensures.
            RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
            if (lm instanceof GridLayoutManager){
                ((GridLayoutManager)lm).setSpanSizeLookup(new DateGridSpanLookup(this));
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder rvd = null;
            if (viewType == DateItem.TYPE_TITLE) {
                View itemView = LayoutInflater.from(ChooseDateActivity.this).inflate(R.layout
                        .date_select_title_item, parent, false);
                TitleViewHolder vh = new TitleViewHolder(itemView);
                rvd = vh;
            } else if (viewType == DateItem.TYPE_BLANK || viewType == DateItem.TYPE_DAY) {
                View itemView = LayoutInflater.from(ChooseDateActivity.this).inflate(R.layout
                        .date_select_item_dev, parent, false);
                DateViewHolder vh = new DateViewHolder(itemView);
                rvd = vh;
            }
            return rvd;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            DateItem item = dates.get(position);
            if (item.viewType == DateItem.TYPE_TITLE) {
                TitleViewHolder vh = (TitleViewHolder) holder;
                // Calendar months are zero-based, so month 0 is shown as 1.
                vh.titleText.setText(getString(R.string.year_month, item.year, item.month + 1));
            } else if (item.viewType == DateItem.TYPE_BLANK || item.viewType == DateItem.TYPE_DAY) {
                DateViewHolder vh = (DateViewHolder) holder;
                if (item.viewType == DateItem.TYPE_BLANK) {
                    vh.dateText.setText("");
                } else {
                    if (item.state == DateItem.STATE_TODAY) {
                        vh.dateText.setText(getString(R.string.today));
                    } else {
                        vh.dateText.setText(String.valueOf(item.day));
                    }
                    // The selected cell gets white text over the visible background image. Other
                    // cells hide the image and take their color from state.
                    if (position == selectedIndex) {
                        vh.dateText.setTextColor(getResources().getColor(R.color.white));
                        vh.background.setVisibility(View.VISIBLE);
                    } else {
                        vh.background.setVisibility(View.GONE);
                        if (item.state == DateItem.STATE_FUTURE) {
                            vh.dateText.setTextColor(getResources().getColor(R.color.text_date_future));
                        } else {
                            vh.dateText.setTextColor(getResources().getColor(R.color.color_text_m));
                        }
                    }
                    // A new listener on each bind carries this adapter, the item and its position.
                    vh.dateText.setOnClickListener(new DateItemClickListener(this,item, position));
                }

            }
        }

        @Override
        public int getItemCount() {
            // Returns 0 until buildDates has run.
            return dates != null ? dates.size() : 0;
        }
    }

    /**
     * One grid cell. viewType picks title, blank or day; titles and days set year and month, and
     * only days set day and state.
     */
    class DateItem {
        /**
         * getItemViewType returns these values, so they double as RecyclerView view types.
         */
        static final int TYPE_DAY = 0x00000000;
        static final int TYPE_TITLE = 0x00000001;
        static final int TYPE_BLANK = 0x00000002;
        /**
         * state values for day cells; 0 means an ordinary day.
         */
        static final int STATE_TODAY = 0x00000001;
        static final int STATE_FUTURE = 0x00000004;
        int viewType;
        private int year;
        private int month;
        private int day;
        int state;
    }

    /**
     * Holds the month heading text of a title cell.
     */
    public static class TitleViewHolder extends RecyclerView.ViewHolder {

        TextView titleText;

        public TitleViewHolder(View v) {
            super(v);
            titleText = v.findViewById(R.id.item_title);
        }
    }

    /**
     * Holds the label and highlight image of a day or blank cell.
     */
    public static class DateViewHolder extends RecyclerView.ViewHolder {

        TextView dateText;
        ImageView background;

        public DateViewHolder(View v) {
            super(v);
            dateText = v.findViewById(R.id.item_date);
            background = v.findViewById(R.id.bg);
        }
    }
}
