/*
 * Shows a list of strings in a window at the bottom of the screen for the user to pick from, with
 * a settable title, a cancel text that closes it, and a caller-supplied handler for row taps.
 */
package com.quavivio.app.car.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.quavivio.app.car.CarOnlineApp;
import com.quavivio.app.car.R;

import java.util.ArrayList;

/**
 * Dialog to show string list for selection
 * */
public class StringListDialog extends Dialog implements View.OnClickListener {

	private TextView cancelView = null;
	private TextView titleView = null;
	private ListView listView = null;

	private ArrayList<String> items = null;

	public StringListDialog(Context context, int theme, ArrayList<String> items) {
		super(context, theme);
		this.items = items;
		initViews();
	}

	public StringListDialog(Context context, ArrayList<String> items) {
		this(context, R.style.add_dialog, items);
	}

	private void initViews() {

		LayoutInflater inflater = LayoutInflater.from(getContext());
		View rootView = inflater.inflate(R.layout.popwindow_list, null);
		setContentView(rootView);

		titleView = (TextView) rootView.findViewById(R.id.pop_title);

		cancelView = (TextView) rootView.findViewById(R.id.pop_cancel);
		cancelView.setOnClickListener(this);

		listView = (ListView) rootView.findViewById(R.id.pop_listview);

		// Touching outside the window cancels the dialog; the window animates with the AnimBottom
		// style.
		setCanceledOnTouchOutside(true);
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.gravity = Gravity.BOTTOM;
		params.windowAnimations = R.style.AnimBottom;
		// Width is the app's screen width less the space_4x dimension, e.g. 1080 px minus 64 px
		// gives 1016 px; height is the fixed pop_height dimension.
		params.width = CarOnlineApp.screenWidth
				- getContext().getResources().getDimensionPixelOffset(R.dimen.space_4x);
		params.height = getContext().getResources().getDimensionPixelOffset(R.dimen.pop_height);
		getWindow().setAttributes(params);

		// The constructor binds the list only when it has items, each string shown through the
		// pop_item_list row layout.
		if (items != null && items.size() > 0) {
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(), R.layout.pop_item_list, items);
			listView.setAdapter(adapter);
		}
	}

	public void setTitleText(String titleStr) {
		titleView.setText(titleStr);
	}

	/**
	 * Always binds a new adapter, so the list redraws from the new items.
	 */
	public void setItems(ArrayList<String> items) {
		this.items = items;
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(), R.layout.pop_item_list, items);
		listView.setAdapter(adapter);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		listView.setOnItemClickListener(listener);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pop_cancel:
			dismiss();
			break;
		}
	}
}
