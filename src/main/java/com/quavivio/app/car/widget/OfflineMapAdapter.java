/*
 * Backs a list of AMap offline-map cities, one expandable row per city, with the same
 * single-selection scheme as OfflineElementAdapter: checkedStates holds one flag per row, and
 * selectedPosition holds the expanded row or -1. Each row binds an OfflineMapCity to status text,
 * size, progress and buttons whose listener classes call back into actionListener. A loading row
 * carries startButton, wired to pause, and a hidden startTempButton, wired to start; the pause and
 * start clicks swap these without rebinding the row.
 */
package com.quavivio.app.car.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.amap.api.maps.offlinemap.OfflineMapCity;
import com.amap.api.maps.offlinemap.OfflineMapStatus;
import com.quavivio.app.car.R;
import com.quavivio.app.framework.util.StringUtils;

import java.util.List;

/**
 * 离线地图数据适配器
 * 
 */
public class OfflineMapAdapter extends BaseAdapter {

    Context context;
    List<OfflineMapCity> cities;
    OfflineCityActionListener actionListener;
    private boolean[] checkedStates;
    int selectedPosition;

    /**
     * Requires a non-null list. setCities also calls size() on its argument, so neither accepts
     * null, although getCount tolerates a null list.
     */
    public OfflineMapAdapter(Context context, List<OfflineMapCity> cities) {
        this.context = context;
        this.cities = cities;
        this.checkedStates = new boolean[cities.size()];
        this.selectedPosition = -1;
    }

    /**
     * Resets every flag and checks again only the row index kept in selectedPosition. This works
     * by position, not by city, so after a reorder a different city may come up expanded.
     */
    public void setCities(List<OfflineMapCity> cities) {
        this.cities = cities;
        checkedStates = new boolean[this.cities.size()];
        if (selectedPosition != -1 && selectedPosition < checkedStates.length) {
            checkedStates[selectedPosition] = true;
        }
        notifyDataSetChanged();
    }

    public void setActionListener(OfflineCityActionListener listener) {
        this.actionListener = listener;
    }

    @Override
    public int getCount() {
        return cities != null ? cities.size() : 0;
    }

    @Override
    public Object getItem(int arg0) {
        // There is no range check, so a position outside the list throws from List.get.
        return cities.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OfflineMapCity city = cities.get(position);
        OfflineCityItemView cityView;
        // A new row sets its expansion in the constructor. A recycled row is rebound, and then its
        // expansion flag and indicator icon are applied.
        if (convertView == null) {
            cityView = new OfflineCityItemView(context, city, checkedStates[position]);
        } else {
            cityView = (OfflineCityItemView) convertView;
            cityView.bindCity(city);
            cityView.setExpanded(checkedStates[position]);
        }

        return cityView;
    }

    /**
     * Follows the same rule as OfflineElementAdapter.toggleSelection: the given row flips, all
     * other rows clear, and selectedPosition follows the flipped row, becoming -1 when it is
     * unchecked. A position out of range clears every row and keeps selectedPosition.
     */
    public void toggleSelection(int position) {
        for (int i = 0; i < checkedStates.length; i++) {
            if (i == position) {
                checkedStates[i] = !checkedStates[i];
                if (checkedStates[i]) {
                    selectedPosition = i;
                } else {
                    selectedPosition = -1;
                }
            } else {
                checkedStates[i] = false;
            }
        }
        notifyDataSetChanged();
    }

    class OfflineCityItemView extends FrameLayout {
        OfflineMapCity city;
        private TextView nameView;
        /**
         * statusView, startButton, startTempButton and tempStatusView are package-visible so that
         * the pause and start listeners can swap them.
         */
        TextView statusView;
        private TextView sizeView;
        private LinearLayout expandLayout;
        Button startButton;
        Button startTempButton;
        private Button deleteButton;
        private Button updateButton;
        private ProgressBar progressBar;
        private ImageView indicatorView;

        /**
         * Shown in place of statusView after a pause click, and hidden again by a start click.
         */
        TextView tempStatusView;

        public OfflineCityItemView(Context context, OfflineMapCity city_, boolean expanded) {
            super(context);
            city = city_;
            LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mInflater.inflate(R.layout.list_item_update, this);
            nameView = (TextView) findViewById(R.id.tv_city);
            nameView.setTypeface(null, Typeface.BOLD);
            statusView = (TextView) findViewById(R.id.tv_status);
            tempStatusView = (TextView) findViewById(R.id.tv_status_temp);
            sizeView = (TextView) findViewById(R.id.tv_size);
            indicatorView = (ImageView) findViewById(R.id.img_indicator);
            expandLayout = (LinearLayout) findViewById(R.id.ll_expand);
            startButton = (Button) findViewById(R.id.btn_start);
            startTempButton = (Button) findViewById(R.id.btn_start_temp);
            deleteButton = (Button) findViewById(R.id.btn_delete);
            updateButton = (Button) findViewById(R.id.btn_update);
            progressBar = (ProgressBar) findViewById(R.id.progress_horizontal);
            // The update and delete listeners are made once per row and read city at click time,
            // so they follow rebinding.
            updateButton.setOnClickListener(new OfflineCityUpdateClickListener(this, OfflineMapAdapter.this));
            deleteButton.setOnClickListener(new OfflineCityDeleteClickListener(this, OfflineMapAdapter.this));
            bindCity(city);
            expandLayout.setVisibility(expanded ? View.VISIBLE : View.GONE);
        }

        private boolean isUpdateAvailable(String cityName) {
            return false;
        }

        public void bindCity(OfflineMapCity city_) {
            this.city = city_;
            nameView.setText(city.getCity());
            if (isUpdateAvailable(city.getCity())) {
                updateButton.setEnabled(true);
                statusView.setText(context.getString(R.string.status_update) + "   " + city.getcompleteCode() + "% ");
            } else {
                updateButton.setEnabled(false);
                statusView.setText(StringUtils.getAmapStatusText(context, city.getState()) + "   " + city.getcompleteCode() + "% ");
                // A loading row gets pause on startButton and start on the hidden startTempButton,
                // so one pause click can reveal a ready start button without a rebind.
                if (city.getState() == OfflineMapStatus.LOADING) { // 下载中
                    startButton.setOnClickListener(new OfflineCityPauseClickListener(this, city, OfflineMapAdapter.this));
                    startTempButton.setOnClickListener(new OfflineCityStartClickListener(this, city,
                            OfflineMapAdapter.this));
                    startTempButton.setEnabled(true);
                    startTempButton.setVisibility(View.GONE);
                    startButton.setText(R.string.offline_map_pause);
                    startButton.setEnabled(true);
                    startButton.setVisibility(View.VISIBLE);
                } else if (city.getState() == OfflineMapStatus.PAUSE) {
                    startButton.setOnClickListener(new OfflineCityStartClickListener(this, city,
                            OfflineMapAdapter.this));
                    startButton.setText(R.string.offline_map_start);
                    startButton.setEnabled(true);
                    startTempButton.setVisibility(View.GONE);
                    startButton.setVisibility(View.VISIBLE);
                } else if (city.getState() == OfflineMapStatus.SUCCESS) {
                    if (city.getState() == OfflineMapStatus.SUCCESS) { // 已经完成
                        startButton.setText(R.string.offline_map_start);
                        startTempButton.setVisibility(View.GONE);
                        startButton.setVisibility(View.VISIBLE);
                        startButton.setEnabled(false);
                    }
                }
            }
            // A finished city is always drawn at 100 percent. Its status text is rewritten as the
            // status label plus "   100% ", replacing the text built above.
            sizeView.setText(formatSize(city.getSize()));
            if (city.getState() == OfflineMapStatus.SUCCESS) {
                progressBar.setProgress(100);
                statusView.setText(StringUtils.getAmapStatusText(context, city.getState()) + "   " + 100 + "% ");
            } else {
                progressBar.setProgress(city.getcompleteCode());
            }
        }

        public void setExpanded(boolean expanded) {
            expandLayout.setVisibility(expanded ? View.VISIBLE : View.GONE);
            if (expanded) {
                indicatorView.setImageResource(R.drawable.group_indicator_collapse);
            } else {
                indicatorView.setImageResource(R.drawable.group_indicator_expand);
            }
        }
    }

    /**
     * Takes a long size. Under 1048576 it prints whole kilobytes, so 2048 gives 2K; above that it
     * prints megabytes with one decimal, so 10485760 gives 10.0M. Decimals follow the default
     * locale.
     */
    public String formatSize(long size) {
        if (size < 1024 * 1024) {
            return String.format("%dK", size / 1024);
        }
        return String.format("%.1fM", size / 1048576.0);
    }

    /**
     * Unlike OfflineElementAdapter's listener, pause here takes no city, and the other methods
     * take the OfflineMapCity itself rather than an id.
     */
    public interface OfflineCityActionListener {
        public void start(OfflineMapCity city);

        public void pause();

        public void update(OfflineMapCity city);

        public void delete(OfflineMapCity city);
    }
}
