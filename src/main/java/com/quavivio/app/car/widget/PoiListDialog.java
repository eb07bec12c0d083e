/*
 * Shows a full-screen list of map POIs that slides in from the bottom, with a tick on the row at
 * selectedIndex. Each row shows the POI title and an address line built from province, city,
 * adName and snippet. The caller handles row taps through setOnItemClickListener and can swap the
 * list with setPoiItems; the cancel text in the top bar closes the dialog.
 */
package com.quavivio.app.car.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.quavivio.app.framework.util.StringUtils;
import com.quavivio.app.car.R;
import com.quavivio.app.util.AppUtils;

import java.util.List;

/**
 * Dialog to show a POI list for selection
 * */
public class PoiListDialog extends Dialog implements View.OnClickListener {
	
	class PoiViewHolder {
		ImageView selectedIcon;
		TextView titleView;
		TextView detailView;
	}
	
	/**
	 * Reads the dialog's poiItems and selectedIndex directly, so rows reflect them whenever they
	 * are bound again.
	 */
	class PoiAdapter extends BaseAdapter {
		public PoiAdapter() {
		}

		@Override
		public int getCount() {
			// A null list counts as empty.
			return poiItems == null ? 0 : poiItems.size();
		}

		@Override
		public Object getItem(int position) {
			if (position >= 0 && position < poiItems.size()) {
				return poiItems.get(position);
			}
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			PoiViewHolder holder;
			if (convertView == null) {
				holder = new PoiViewHolder();
				convertView = LayoutInflater.from(getContext()).inflate(R.layout.rp_location_list_item, null);
				holder.titleView = (TextView) convertView.findViewById(R.id.textViewTitle);
				holder.detailView = (TextView) convertView.findViewById(R.id.textViewDetail);
				holder.selectedIcon = (ImageView) convertView.findViewById(R.id.imageViewSelected);
				convertView.setTag(holder);
			} else {
				holder = (PoiViewHolder) convertView.getTag();
			}
			Object item = getItem(position);
			if (item != null && item instanceof PoiItem) {
				PoiItem poiItem = (PoiItem) item;
				holder.titleView.setText(poiItem.getTitle());
				// Parts are prepended one by one, so the result reads province, city, adName,
				// snippet, and empty parts are skipped; e.g. "P", "C", "A" and "S" give "PCAS".
				String detailAddr = poiItem.getSnippet();
				if (!TextUtils.isEmpty(poiItem.getAdName())) {
					detailAddr = poiItem.getAdName() + detailAddr;
				}
				if (!TextUtils.isEmpty(poiItem.getCityName())) {
					detailAddr = poiItem.getCityName() + detailAddr;
				}
				if (!TextUtils.isEmpty(poiItem.getProvinceName())) {
					detailAddr = poiItem.getProvinceName() + detailAddr;
				}
				holder.detailView.setText(detailAddr);
				// Other rows use GONE, so their icon takes no space.
				if (selectedIndex == position) {
					holder.selectedIcon.setVisibility(View.VISIBLE);
				} else {
					holder.selectedIcon.setVisibility(View.GONE);
				}
			}
			return convertView;
		}
	}

	private ListView listView = null;

	private List<PoiItem> poiItems = null;
	/**
	 * Starts at 0, so the first row is ticked until setSelectedIndex is called; a new value shows
	 * once rows are next bound.
	 */
	private int selectedIndex = 0;

	public PoiListDialog(Context context, int theme, List<PoiItem> items) {
		super(context, theme);
		this.poiItems = items;
		initViews();
	}
	
	public void setSelectedIndex(int index) {
		this.selectedIndex = index;
	}

	public PoiListDialog(Context context, List<PoiItem> items) {
		this(context, R.style.add_dialog, items);
	}

	private void initViews() {

		LayoutInflater inflater = LayoutInflater.from(getContext());
		View rootView = inflater.inflate(R.layout.popwindow_rp_location_list, null);
		setContentView(rootView);
		
		//topbar
		View topBarView = rootView.findViewById(R.id.locationRpTopBar);
		// The top bar is recoloured, and its left text becomes a white cancel button whose tap
		// closes the dialog.
		topBarView.setBackgroundColor(getContext().getResources().getColor(R.color.redpacket_red));
		topBarView.setOnClickListener(this);
		TextView textLeft = (TextView) rootView.findViewById(R.id.actionbar_left);
		textLeft.setTextColor(getContext().getResources().getColor(R.color.white));
		textLeft.setVisibility(View.VISIBLE);
		textLeft.setText(R.string.cancel);
		textLeft.setOnClickListener(this);
		StringUtils.setTextDrawable(getContext(), textLeft, 0, 4);
		TextView textTitle = (TextView) rootView.findViewById(R.id.actionbar_title);
		textTitle.setTextColor(getContext().getResources().getColor(R.color.white));
		textTitle.setText(R.string.now_location);

        listView = (ListView) rootView.findViewById(R.id.pop_listview);

		// Touching outside the window cancels the dialog; the window fills the screen and animates
		// with the AnimBottom style.
		setCanceledOnTouchOutside(true);
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.gravity = Gravity.BOTTOM;
		params.windowAnimations = R.style.AnimBottom;
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		params.height = WindowManager.LayoutParams.MATCH_PARENT;
		getWindow().setAttributes(params);

		// With no items the list gets no adapter here; setPoiItems always installs a fresh one.
		if (poiItems != null && poiItems.size() > 0) {
			PoiAdapter adapter = new PoiAdapter();
			listView.setAdapter(adapter);
		}
	}

	public void setPoiItems(List<PoiItem> items) {
		this.poiItems = items;
		PoiAdapter adapter = new PoiAdapter();
		listView.setAdapter(adapter);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		listView.setOnItemClickListener(listener);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Only the cancel text is handled; other clicks, such as on the top bar, match no case.
		case R.id.actionbar_left:
			dismiss();
			break;
		}
	}
}
