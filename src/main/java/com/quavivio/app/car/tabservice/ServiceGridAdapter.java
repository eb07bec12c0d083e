/*
 * Adapter behind the service grid. It renders each GridViewItem with a title, an icon and an
 * optional delete button, and it keeps the list order that the drag listeners change.
 * DragItemLongClickListener turns the delete buttons on and DragAnimationListener calls moveItem
 * when a drag animation ends. DeleteClickListener removes items by the position tagged on each
 * delete icon. The items list is held by reference, not copied.
 */
package com.quavivio.app.car.tabservice;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quavivio.app.car.R;
import com.quavivio.app.framework.app.TransferListener;

import java.util.List;

public class ServiceGridAdapter extends BaseAdapter {

	private boolean editMode = false;
	private int hoverPosition;
	private boolean justMoved = false;
	private TextView textView;

	private Context context;
	public List<GridViewItem> items;
	private ImageView iconView;
	private ImageView deleteView;
	private boolean showDelete;
	private int columns;

	class ViewHolder {
		ImageView icon;
		TextView title;
		ImageView delete;
	}

	@Override
	public Object getItem(int position) {
		return getItemAt(position);
	}

	public ServiceGridAdapter(Context context, TransferListener transferListener, List<GridViewItem> items, int columns, boolean showDelete) {
		this.context = context;
		this.host = transferListener;
		this.items = items;
		this.columns = columns;
		this.showDelete = showDelete;
	}

	public boolean isShowDelete() {
		return showDelete;
	}

	public void setShowDelete(boolean showDelete) {
		this.showDelete = showDelete;
	}

	@Override
	public int getCount() {
		return (items == null) ? 0 : items.size();
	}

	public GridViewItem getItemAt(int position) {
		// Returns null only for a null or empty list; any other position is passed straight to
		// List.get.
		return (items == null || items.size() == 0) ? null : items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	@SuppressLint({ "ViewHolder", "InflateParams" })
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh view is inflated on every call and convertView is not reused, so the textView,
		// iconView and deleteView fields hold whichever cell was bound last.
		View view = LayoutInflater.from(context).inflate(R.layout.tab_service_activity_item_layout, null);
		final GridViewItem item = getItemAt(position);
		textView = (TextView) view.findViewById(R.id.text_item);
		// A null name falls back to the title of getSi(), and a zero icon id falls back to loading
		// its icon URL at 48 by 48 pixels.
		if (item.getName() != null) {
			textView.setText(item.getName());
		} else {
			textView.setText(item.getSi().getTitle());
		}

		iconView = (ImageView) view.findViewById(R.id.img_item);
		if (item.getIconId() != 0) {
			iconView.setImageResource(item.getIconId());
		} else {
			Glide.with(context).load(item.getSi().getIconUrl()).override(48, 48).placeholder(R.drawable.image_default).error(R.drawable.image_default_error).centerCrop().into(iconView);
		}

		deleteView = (ImageView) view.findViewById(R.id.img_delete);
		deleteView.setTag(position);
		// justMoved is reset here, so only the first render of the dropped cell after a move is
		// blanked, and only outside edit mode.
		if (justMoved && position == hoverPosition && !editMode) {

			textView.setText("");
			textView.setSelected(true);
			textView.setEnabled(true);

			justMoved = false;
		}

		if (selectedPosition == position) {
			textView.setText("");
		}

		// The last cell never shows a delete button, which matches the last position that
		// DragItemLongClickListener refuses to drag.
		if (showDelete && (position != getCount() - 1)) {
			deleteView.setVisibility(View.VISIBLE);
			deleteView.setOnClickListener(deleteListener);

		} else {
			deleteView.setVisibility(View.GONE);
		}
		return view;
	}

	/**
	 * Field initializers run before the constructor body wherever they appear, so this listener
	 * exists before the first getView.
	 */
	private View.OnClickListener deleteListener = new DeleteClickListener(this);
	public TransferListener host;

	public void addItem(GridViewItem item) {
		items.add(item);
		notifyDataSetChanged();
	}

	/**
	 * The insert happens before the removal, so the removal index shifts when the insert lands
	 * earlier. Moving 0 to 2 in A,B,C,D gives A,B,C,A,D and then B,C,A,D; moving 3 to 1 gives
	 * A,D,B,C,D and then A,D,B,C.
	 */
	public void moveItem(int start, int end) {
		hoverPosition = end;
		GridViewItem item = getItemAt(start);
		if (start < end) {
			items.add(end + 1, item);
			items.remove(start);
		} else {
			items.add(end, item);
			items.remove(start + 1);
		}
		justMoved = true;
		notifyDataSetChanged();
	}

	public List<GridViewItem> getItems() {
		return items;
	}

	public int selectedPosition = -1;

	public void setSelectedPosition(int position) {
		selectedPosition = position;
		notifyDataSetChanged();
	}

	public void removeSelected() {
		items.remove(selectedPosition);
		selectedPosition = -1;
		notifyDataSetChanged();
	}

	public void setItems(List<GridViewItem> items) {
		// Does not notify, so the grid shows the new list only after a later notifyDataSetChanged.
		this.items = items;
	}

	boolean enabled = true;

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public void setEditMode(boolean editMode) {
		this.editMode = editMode;
	}
}
