/*
 * Expandable list adapter for offline map cities: each top-level OfflineCityItem is a group and
 * its childCitites are the children. cityType 3 draws a header row, and other types draw a city
 * row that shows status and size only for types 0 and 2. Groups with children get an expand or
 * collapse indicator, while leaf groups and every child row get a download button. refresh()
 * routes notifyDataSetChanged through AdapterRefreshHandler so the redraw runs on the thread that
 * built the adapter.
 */
package com.quavivio.app.car.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.quavivio.app.car.R;
import com.quavivio.app.car.bean.OfflineCityItem;
import com.quavivio.app.framework.util.StringUtils;

import java.util.ArrayList;

public class OfflineCityAdapter extends BaseExpandableListAdapter {
	private Context context;

	/**
	 * May be null, which getGroupCount treats as zero groups.
	 */
	ArrayList<OfflineCityItem> cities;
	
	/**
	 * An AdapterRefreshHandler bound to the Looper of the thread that constructed the adapter.
	 */
	Handler handler;

	/**
	 * Read directly by CityDownloadClickListener, so it should be set before child rows can be
	 * clicked.
	 */
	OnCityDownloadListener listener;

	public OfflineCityAdapter(Context context, ArrayList<OfflineCityItem> cities) {
		this.context = context;
		this.cities = cities;
		handler = new AdapterRefreshHandler(this);
	}

	public void setListener(OnCityDownloadListener listener) {
		this.listener = listener;
	}

	/**
	 * Swaps the list and notifies at once on the calling thread, unlike refresh().
	 */
	public void setCities(ArrayList<OfflineCityItem> cities) {
		this.cities = cities;
		notifyDataSetChanged();
	}

	/**
	 * The handler ignores the message's content. The redraw happens when the handler's looper
	 * processes the message, so this can be called from other threads.
	 */
	public void refresh() {
		handler.sendMessage(new Message());
	}

	public Object getChild(int groupPosition, int childPosition) {
		return cities.get(groupPosition).childCitites.get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		OfflineCityItem mode = (OfflineCityItem) getGroup(groupPosition);
		// Children get their city id only under a type-1 group; under any other group type every
		// child's id is -1.
		if (mode.cityType == 1)
			return cities.get(groupPosition).childCitites
					.get(childPosition).cityId;
		return -1;
	}

	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		OfflineCityItem city = (OfflineCityItem) getChild(groupPosition,
				childPosition);
		// Child rows use no holder, so their views are looked up again on each bind.
		if (convertView == null) {
			LayoutInflater infalInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = infalInflater.inflate(R.layout.xlist_item, null);
		}
		TextView tv = (TextView) convertView.findViewById(R.id.lblListItem);
		TextView tv_status = (TextView) convertView
				.findViewById(R.id.tv_status);
		TextView tv_size = (TextView) convertView.findViewById(R.id.tv_size);
		ImageButton ibtn_indicator = (ImageButton) convertView
				.findViewById(R.id.ibtn_indicator);

		// Only type-2 children show status and set a size.
		if (city.cityType == 2) {
			tv_status.setVisibility(View.VISIBLE);
			tv_status.setText(StringUtils.getBaiduStatusText(context, city.status));
			tv_size.setText(formatSize(city.size));
		} else {
			tv_status.setVisibility(View.GONE);
		}
		tv.setText(city.cityName);

		// A new listener is attached on each bind, so a recycled row's button always carries the
		// city it now shows.
		ibtn_indicator.setOnClickListener(new CityDownloadClickListener(this, city));

		return convertView;
	}

	public int getChildrenCount(int groupPosition) {
		OfflineCityItem citie = cities.get(groupPosition);
		// A null or empty child list both count as zero, which makes the group a downloadable leaf
		// in getGroupView.
		return citie.childCitites == null || citie.childCitites.size() <= 0 ? 0
				: citie.childCitites.size();
	}

	public Object getGroup(int groupPosition) {
		return cities.get(groupPosition);
	}

	public int getGroupCount() {
		return cities == null ? 0 : cities.size();
	}

	public long getGroupId(int groupPosition) {
		OfflineCityItem mode = (OfflineCityItem) getGroup(groupPosition);
		// Header rows get id -1, and all other groups use their cityId.
		if (mode.cityType == 3)
			return -1;
		return mode.cityId;
	}

	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		OfflineCityItem city = (OfflineCityItem) getGroup(groupPosition);
		// type 3 is a section header row
		if (3 == city.cityType) {
			HeaderHolder headerHolder;
			// Header and city rows share the recycler, so a convertView is reused only when its
			// tag holder matches the needed row type; otherwise a new view is inflated.
			if (convertView != null
					&& convertView.getTag() instanceof HeaderHolder) {
				headerHolder = (HeaderHolder) convertView.getTag();
			} else {
				headerHolder = new HeaderHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.xlist_header, null);
				headerHolder.titleView = (TextView) convertView
						.findViewById(R.id.tv_header);
				convertView.setTag(headerHolder);
			}
			headerHolder.titleView.setText(city.label);
		} else {
			GroupHolder groupHolder;
			if (convertView != null
					&& convertView.getTag() instanceof GroupHolder) {
				groupHolder = (GroupHolder) convertView.getTag();
			} else {
				groupHolder = new GroupHolder();
				LayoutInflater infalInflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = infalInflater.inflate(R.layout.xlist_group, null);
				groupHolder.cityNameView = (TextView) convertView.findViewById(R.id.tv_city);
				groupHolder.statusView = (TextView) convertView
						.findViewById(R.id.tv_status);
				groupHolder.sizeView = (TextView) convertView
						.findViewById(R.id.tv_size);
				groupHolder.indicatorView = (ImageButton) convertView.findViewById(R.id.ibtn_indicator);
				convertView.setTag(groupHolder);
			}
			groupHolder.cityNameView.setText(city.cityName);
			// Cleared first so a recycled row does not keep a previous size.
			groupHolder.sizeView.setText("");
			if (city.cityType == 2
					|| city.cityType == 0) {
				groupHolder.statusView.setText(StringUtils.getBaiduStatusText(context,
						city.status));
				groupHolder.sizeView.setText(formatSize(city.size));
			} else {
				groupHolder.statusView.setText("");
				groupHolder.sizeView.setText("");
			}
			// Groups with children show an expand or collapse image with no click listener. Leaf
			// groups get a focusable download button wired to OfflineCityClickListener.
			if (getChildrenCount(groupPosition) > 0) {
				groupHolder.indicatorView.setFocusable(false);
				if (isExpanded)
					groupHolder.indicatorView
							.setImageResource(R.drawable.group_indicator_collapse);
				else
					groupHolder.indicatorView
							.setImageResource(R.drawable.group_indicator_expand);
				groupHolder.indicatorView.setOnClickListener(null);
			} else {
				groupHolder.indicatorView.setFocusable(true);
				groupHolder.indicatorView
						.setImageResource(R.drawable.btn_icon_offman_download);
				groupHolder.indicatorView.setOnClickListener(new OfflineCityClickListener(this, city));
			}
		}
		return convertView;
	}

	/**
	 * Sizes below 1 MiB show truncated whole kilobytes, and larger ones show megabytes to one
	 * decimal. For example, 500000 gives "488K" and 3145728 gives "3.0M".
	 */
	public String formatSize(int size) {
		return size < 1024 * 1024 ? String.format("%dK", size / 1024) : String
				.format("%.1fM", size / 1024.00 / 1024.00);
	}

	public boolean hasStableIds() {
		return false;
	}

	public boolean isChildSelectable(int arg0, int arg1) {
		return true;
	}

	private class HeaderHolder {
		public TextView titleView;
	}

	private class GroupHolder {
		public TextView cityNameView;
		public TextView statusView;
		public TextView sizeView;
		public ImageButton indicatorView;
	}

	public interface OnCityDownloadListener {
		void onDownload(int cityId);
	}
}
