/*
 * Shows the activity's provinces as groups and their cities as children. Group rows show the
 * province name with an expand or collapse icon. Child rows show a city's name, its formatted size
 * and its download status, plus a button wired to CityDownloadClickListener. All data is read live
 * from activity.provinces, and the adapter keeps no copy of its own.
 */
package com.quavivio.app.car.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps.offlinemap.OfflineMapCity;
import com.amap.api.maps.offlinemap.OfflineMapProvince;
import com.quavivio.app.car.R;

/**
 * 离线地图省份/城市可展开列表适配器
 */
class OfflineCityExpandableAdapter extends BaseExpandableListAdapter {
    final OfflineAMapActivity activity;

    OfflineCityExpandableAdapter(OfflineAMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getGroupCount() {
        // Unlike getChildrenCount, this reads provinces without a null check, so provinces must be
        // set before the list asks for groups.
        return activity.provinces.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return activity.provinces.get(groupPosition).getProvinceName();
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Group ids are the group positions.
        return groupPosition;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Returns 0 when provinces is null, the position is out of range or the province entry is
        // null.
        int count = 0;
        if (activity.provinces != null && groupPosition < activity.provinces.size()) {
            OfflineMapProvince province = activity.provinces.get(groupPosition);
            if (province != null) {
                count = province.getCityList().size();
            }
        }
        return count;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return activity.provinces.get(groupPosition).getCityList()
                .get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are only the child position, so children of different groups share ids.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        // Group rows are inflated without a parent and reused when convertView is given.
        if (convertView == null) {
            convertView = (RelativeLayout) RelativeLayout.inflate(
                    activity.getBaseContext(), R.layout.offlinemap_group, null);
        }
        TextView groupText = (TextView) convertView
                .findViewById(R.id.group_text);
        ImageView groupImage = (ImageView) convertView
                .findViewById(R.id.group_image);
        groupText.setText(activity.provinces.get(groupPosition)
                .getProvinceName());
        // An expanded group shows the collapse indicator and a collapsed one the expand indicator.
        if (isExpanded) {
            groupImage.setImageDrawable(activity
                    .getResources().getDrawable(
                            R.drawable.group_indicator_collapse));
        } else {
            groupImage.setImageDrawable(activity
                    .getResources().getDrawable(
                            R.drawable.group_indicator_expand));
        }

        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        OfflineAMapActivity.OfflineCityViewHolder groupHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(activity.context).inflate(R.layout.xlist_amap_item, null);
        }
        // A new holder is built on each call, even for a recycled view, so it always refers to the
        // views of the row being returned.
        groupHolder = activity.new OfflineCityViewHolder(convertView);
        final OfflineMapCity city = activity.provinces.get(groupPosition)
                .getCityList().get(childPosition);
        groupHolder.titleView.setText(city.getCity());
        long size = city.getSize();
        groupHolder.sizeView.setText(activity.formatSize(size));
        // The listener captures this city and its positions, and it replaces any listener left
        // over from a recycled row.
        groupHolder.indicatorButton
                .setOnClickListener(new CityDownloadClickListener(this, city, groupHolder, groupPosition, childPosition));
        // Status is hidden first so that a recycled row does not keep a previous city's label;
        // states other than 0 to 4 leave it hidden.
        groupHolder.statusView.setVisibility(View.GONE);
        // State codes map to labels: 4 downloaded, 0 downloading, 1 unzip, 2 waiting for download,
        // 3 paused.
        if (city.getState() == 4) {
            groupHolder.statusView.setVisibility(View.VISIBLE);
            groupHolder.statusView.setText(activity
                    .getString(R.string.status_downloaded));
        } else if (city.getState() == 0) {
            groupHolder.statusView.setVisibility(View.VISIBLE);
            groupHolder.statusView.setText(activity
                    .getString(R.string.status_downloading));
        } else if (city.getState() == 1) {
            groupHolder.statusView.setVisibility(View.VISIBLE);
            groupHolder.statusView.setText(activity
                    .getString(R.string.status_unzip));
        } else if (city.getState() == 2) {
            groupHolder.statusView.setVisibility(View.VISIBLE);
            groupHolder.statusView.setText(activity
                    .getString(R.string.status_wait_for_download));
        } else if (city.getState() == 3) {
            groupHolder.statusView.setVisibility(View.VISIBLE);
            groupHolder.statusView.setText(activity
                    .getString(R.string.status_pause));
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

}
