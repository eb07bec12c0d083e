/*
 * Backs a list of Baidu offline-map update elements, one expandable row per element. checkedStates
 * keeps one flag per row and selectedPosition keeps the expanded row or -1; toggleSelection keeps
 * at most one row checked, and getView reads those flags when it builds or reuses an
 * OfflineElementItemView. Each row's buttons get listeners that call actionListener with the
 * element's cityID, so setActionListener must run before any button is clicked.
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

import com.baidu.mapapi.map.offline.MKOLUpdateElement;
import com.quavivio.app.car.R;
import com.quavivio.app.framework.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class OfflineElementAdapter extends BaseAdapter {

    Context context;
    ArrayList<MKOLUpdateElement> elements;
    OfflineElementActionListener actionListener;
    private boolean[] checkedStates;
    int selectedPosition;
    private List<Integer> updatingCityIds;

    /**
     * Needs a non-null list, because the flag array is sized from it. setElements is the path that
     * accepts null.
     */
    public OfflineElementAdapter(Context context, ArrayList<MKOLUpdateElement> elements) {
        this.context = context;
        this.elements = elements;
        this.checkedStates = new boolean[this.elements.size()];
        updatingCityIds = new ArrayList<Integer>();
        this.selectedPosition = -1;
    }

    public void setElements(ArrayList<MKOLUpdateElement> elements) {
        this.elements = elements;
        // A new list resets every flag, and only the row at selectedPosition is checked again, if
        // that row still exists. For example, selectedPosition 3 with a new list of 5 checks row
        // 3, while a list of 3 checks nothing and leaves selectedPosition at 3.
        if (this.elements == null) {
            checkedStates = new boolean[0];
        } else {
            checkedStates = new boolean[this.elements.size()];
        }
        notifyDataSetChanged();
        if (selectedPosition != -1 && selectedPosition < checkedStates.length) {
            checkedStates[selectedPosition] = true;
        }
    }

    public void setActionListener(OfflineElementActionListener listener) {
        this.actionListener = listener;
    }

    @Override
    public int getCount() {
        return elements == null ? 0 : elements.size();
    }

    @Override
    public Object getItem(int arg0) {
        return elements == null || arg0 < 0 || arg0 >= elements.size() ? null : elements.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Assumes position is within both elements and checkedStates; the two match in size after
        // the constructor and after every setElements call.
        MKOLUpdateElement element = elements.get(position);
        OfflineElementItemView elementView;
        // A new row applies its expansion flag in the constructor, which sets only the layout
        // visibility and not the indicator icon. A recycled row is rebound, and its flag and
        // indicator icon are applied again.
        if (convertView == null) {
            elementView = new OfflineElementItemView(context, element, checkedStates[position]);
        } else {
            elementView = (OfflineElementItemView) convertView;
            elementView.bindElement(element);
            elementView.setExpanded(checkedStates[position]);
        }
        return elementView;
    }

    /**
     * Flips the given row and clears every other row, so at most one row is checked. For example,
     * rows [false, true, false] with position 1 become all false with selectedPosition -1, while
     * position 2 gives [false, false, true] and selectedPosition 2. A position outside the array
     * clears every row but leaves selectedPosition unchanged.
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

    class OfflineElementItemView extends FrameLayout {
        /**
         * Replaced on each rebind. The update and delete listeners read cityID from this field at
         * click time, so they act on the row's current element.
         */
        MKOLUpdateElement element;
        private TextView nameView;
        private TextView statusView;
        private TextView sizeView;
        private LinearLayout expandLayout;
        private Button startButton;
        private Button deleteButton;
        private Button updateButton;
        private ProgressBar progressBar;
        private ImageView indicatorView;

        public OfflineElementItemView(Context context, MKOLUpdateElement element_, boolean expanded) {
            super(context);
            element = element_;
            LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mInflater.inflate(R.layout.list_item_update, this);
            nameView = (TextView) findViewById(R.id.tv_city);
            nameView.setTypeface(null, Typeface.BOLD);
            statusView = (TextView) findViewById(R.id.tv_status);
            sizeView = (TextView) findViewById(R.id.tv_size);
            indicatorView = (ImageView) findViewById(R.id.img_indicator);
            expandLayout = (LinearLayout) findViewById(R.id.ll_expand);
            startButton = (Button) findViewById(R.id.btn_start);
            deleteButton = (Button) findViewById(R.id.btn_delete);
            updateButton = (Button) findViewById(R.id.btn_update);
            progressBar = (ProgressBar) findViewById(R.id.progress_horizontal);
            // The update and delete listeners are set once per row, while the start button's
            // listener is replaced on each bind because it depends on the status.
            updateButton.setOnClickListener(new OfflineElementUpdateClickListener(this, OfflineElementAdapter.this));
            deleteButton.setOnClickListener(new OfflineElementDeleteClickListener(this, OfflineElementAdapter.this));
            bindElement(element);
            expandLayout.setVisibility(expanded ? View.VISIBLE : View.GONE);
        }

        public void bindElement(MKOLUpdateElement element_) {
            this.element = element_;
            nameView.setText(element.cityName);
            if (element.update) {
                // updatingCityIds is cleared just before the add, so after any bind it holds at
                // most one id: the last bound element that reports an update.
                updatingCityIds.clear();
                updateButton.setEnabled(true);
                updatingCityIds.add(element.cityID);
                statusView.setText(context.getString(R.string.status_update) + "   " + element.ratio + "% ");
            } else {
                updateButton.setEnabled(false);
                statusView.setText(StringUtils.getBaiduStatusText(context, element.status) + "   " + element.ratio + "% ");
            }
            sizeView.setText(formatSize(element.size));
            progressBar.setProgress(element.ratio);
            // A finished element gets a disabled start button that keeps whatever listener it had.
            // A suspended element gets a start listener, and every other status gets a pause
            // listener.
            if (element.status == MKOLUpdateElement.FINISHED) {
                startButton.setText(R.string.offline_map_start);
                startButton.setEnabled(false);
            } else {
                startButton.setEnabled(true);
                if (element.status == MKOLUpdateElement.SUSPENDED) {
                    startButton.setText(R.string.offline_map_start);
                    startButton.setOnClickListener(new OfflineElementStartClickListener(this, OfflineElementAdapter.this));
                } else {
                    startButton.setText(R.string.offline_map_pause);
                    startButton.setOnClickListener(new OfflineElementPauseClickListener(this, OfflineElementAdapter.this));
                }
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
     * Sizes under 1 MiB print as whole kilobytes by integer division, and larger ones as megabytes
     * with one decimal: 524288 gives 512K and 1572864 gives 1.5M. String.format uses the default
     * locale, so the separator can be a comma.
     */
    public String formatSize(int size) {
        if (size < 1024 * 1024) {
            return String.format("%dK", size / 1024);
        }
        return String.format("%.1fM", size / 1048576.0);
    }

    public interface OfflineElementActionListener {
        public void start(int cityId);

        public void pause(int cityId);

        public void update(int cityId);

        public void delete(int cityId);
    }
}
