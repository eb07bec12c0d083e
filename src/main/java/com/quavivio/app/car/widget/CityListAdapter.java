/*
 * Feeds a list of offline city items to an Android list view, one row per item. Each row shows the
 * city name with its id, and items of cityType 2 also show download status, percentage and size.
 * setCityItems replaces the backing list and triggers a redraw, and toCityList flattens a
 * SparseArray of cities into a list. getView reuses row views through a holder kept in each view's
 * tag.
 */
package com.quavivio.app.car.widget;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quavivio.app.car.R;
import com.quavivio.app.car.bean.OfflineCityItem;
import com.quavivio.app.framework.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for offline city
 * 
 * 
 */

public class CityListAdapter extends BaseAdapter {
    static class CityItemViewHolder {
        TextView nameView;
        TextView statusView;
        TextView sizeView;
    }

    private Context context;
    private List<OfflineCityItem> cityItems;

    /**
     * Stores the given list itself rather than a copy. A null argument becomes an empty list, so
     * getCount and getView never see null.
     */
    public void setCityItems(ArrayList<OfflineCityItem> offlineCityItems) {
        if (offlineCityItems == null) {
            this.cityItems = new ArrayList<>();
        } else {
            this.cityItems = offlineCityItems;
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the values in the SparseArray's index order, which is ascending key order. A null
     * input returns null, not an empty list.
     */
    public static List<OfflineCityItem> toCityList(SparseArray<OfflineCityItem> allCities) {
        List<OfflineCityItem> cityList = null;
        if (allCities != null) {
            cityList = new ArrayList<>(allCities.size());
            for (int i = 0; i < allCities.size(); i++) {
                cityList.add(allCities.valueAt(i));
            }
        }
        return cityList;
    }

    public CityListAdapter(Context context) {
        this.context = context;
        this.cityItems = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return cityItems.size();
    }

    @Override
    public Object getItem(int position) {
        return getCityItem(position);
    }

    public OfflineCityItem getCityItem(int position) {
        return cityItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the city id as the row id, so the id stays tied to the city rather than to its
        // position.
        return cityItems.get(position).cityId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CityItemViewHolder holder;
        if (convertView == null) {
            holder = new CityItemViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.xlist_item, null);
            holder.nameView = (TextView) convertView.findViewById(R.id.lblListItem);
            holder.statusView = (TextView) convertView.findViewById(R.id.tv_status);
            holder.sizeView = (TextView) convertView.findViewById(R.id.tv_size);
            convertView.setTag(holder);
        } else {
            holder = (CityItemViewHolder) convertView.getTag();
        }
        OfflineCityItem cityItem = cityItems.get(position);
        // Both branches set visibility because a recycled row may still show the status and size
        // of an earlier type-2 city.
        if (cityItem.cityType == 2) {
            holder.statusView.setVisibility(View.VISIBLE);
            holder.statusView.setText(StringUtils.getBaiduStatusText(context, cityItem.status) + " "
                    + cityItem.ratio + "% ");
            holder.sizeView.setVisibility(View.VISIBLE);
            holder.sizeView.setText(formatSize(cityItem.size));
        } else {
            holder.statusView.setVisibility(View.GONE);
            holder.sizeView.setVisibility(View.GONE);
        }

        holder.nameView.setText(cityItem.cityName + "(" + cityItem.cityId + ")");

        return convertView;

    }

    /**
     * Sizes under 1,048,576 show whole kilobytes by integer division, and larger sizes show
     * megabytes to one decimal: 524288 gives 512K, 1000 gives 0K, 1572864 gives 1.5M.
     */
    public String formatSize(int size) {
        return size < 1024 * 1024 ? String.format("%dK", size / 1024) : String.format("%.1fM",
                size / (1024 * 1024.0));
    }
}
