/*
 * Shows a window at the bottom of the screen where the user picks an option from a tree of up to
 * three levels held by an ActCommitItem, one level at a time. Three tab views show the choice at
 * each level, and the selected tab marks which level the single list currently shows.
 * selectedFirst, selectedSecond and selectedThird hold the chosen index per level, -1 meaning
 * none. The constructor builds the views and restores an earlier value or the default option; list
 * taps go to AddressItemClickListener, which updates this state and calls selectLevel, while tab
 * taps come back through onClick.
 */
package com.quavivio.app.car.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.quavivio.app.car.CarOnlineApp;
import com.quavivio.app.car.R;
import com.quavivio.app.car.bean.ActCommitItem;
import com.quavivio.app.car.bean.ActCommitItemOption;

import java.util.ArrayList;

/**
 * This dialog shows up to three levels of options of a commit item for selection.
 * 
 * */
public class AddressSelectorDialog extends Dialog implements View.OnClickListener {

	/**
	 * Both methods get one argument per level, first level first, so three levels give three
	 * options or ids.
	 */
	public interface AddressSelectListener {
		public void onOptionIdsSelected(int... ids);
		public void onOptionsSelected(ActCommitItemOption... options);
	}

	/**
	 * Lists the options of one level; the tick on a row comes from comparing its position with the
	 * stored index of the level whose tab is selected.
	 */
	class OptionAdapter extends BaseAdapter {

		private ArrayList<ActCommitItemOption> options = new ArrayList<ActCommitItemOption>();

		public OptionAdapter() {

		}

		class OptionViewHolder {
			ImageView selectedIcon;
			TextView nameView;

		}

		public void setOptions(ArrayList<ActCommitItemOption> options) {
			this.options = options;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return options == null ? 0 : options.size();
		}

		@Override
		public Object getItem(int position) {
			// A null list or a position outside it gives null, which the click listener and
			// getView treat as nothing to act on.
			if (options != null && position >= 0 && position <= options.size() - 1) {
				return options.get(position);
			}
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			OptionViewHolder holder;
			if (convertView == null) {
				holder = new OptionViewHolder();
				LayoutInflater inflater = LayoutInflater.from(AddressSelectorDialog.this.getContext());
				convertView = inflater.inflate(R.layout.select_address_item, null);
				holder.nameView = (TextView) convertView.findViewById(R.id.textViewName);
				holder.selectedIcon = (ImageView) convertView.findViewById(R.id.imageViewSelected);
				// The holder is stored under the layout id as a keyed tag, so a reused row must be
				// read back with the same key.
				convertView.setTag(R.layout.select_address_item, holder);
			} else {
				holder = (OptionViewHolder) convertView.getTag(R.layout.select_address_item);
			}
			Object item = getItem(position);
			if (item != null) {
				ActCommitItemOption option = (ActCommitItemOption) item;
				if (option != null) {
					holder.nameView.setText(option.getName());
					if (firstLevelView.isSelected() && selectedFirst==position) {
						holder.selectedIcon.setVisibility(View.VISIBLE);
					} else if (secondLevelView.isSelected() && selectedSecond==position) {
						holder.selectedIcon.setVisibility(View.VISIBLE);
					} else if (thirdLevelView.isSelected() && selectedThird==position) {
						holder.selectedIcon.setVisibility(View.VISIBLE);
					} else {
						holder.selectedIcon.setVisibility(View.INVISIBLE);
					}
				}
			}

			return convertView;
		}

	}

	private TextView titleView;

	/**
	 * Tabs for the three levels; their selected state is set only in refreshView and selectLevel
	 * and tells which level the list shows.
	 */
	TextView firstLevelView;
	TextView secondLevelView;
	TextView thirdLevelView;
	
	/**
	 * Index of the chosen option in each level's list; the second and third index into the
	 * children of the option chosen one level up.
	 */
	int selectedFirst = -1;
	int selectedSecond = -1;
	int selectedThird = -1;

	private ListView addressList;
	OptionAdapter adapter = null;

	private Animation slideAnimation = null;

	AddressSelectListener listener = null;
	
	ActCommitItem commitItem = null;
	
	/**
	 * Built during field initialisation, before the constructor body runs, and keeps this dialog
	 * to reach its state.
	 */
	private AdapterView.OnItemClickListener itemClickListener = new AddressItemClickListener(this);

	public AddressSelectorDialog(Context context, int theme, ActCommitItem item) {
		super(context, theme);
		this.commitItem = item;
		// Views are built only when the item and its option list exist; otherwise no content view
		// is set.
		if(item!=null && item.getOptions()!=null){
			initViews(context);
			refreshView();
		}
	}

	public AddressSelectorDialog(Context context, ActCommitItem item) {
		this(context, R.style.add_dialog, item);
	}

	private void initViews(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View rootView = inflater.inflate(R.layout.dialog_address_selector, null);
		setContentView(rootView);

		WindowManager.LayoutParams params = getWindow().getAttributes();
		// Height is three fifths of the app's stored screen height, e.g. 1920 px gives 1152 px;
		// the window sits at the bottom at full width.
		params.height = CarOnlineApp.screenHeight * 3 / 5;
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		params.x = 0;
		params.y = 0;
		params.windowAnimations = R.style.AnimBottom;
		params.gravity = Gravity.BOTTOM;
		getWindow().setAttributes(params);

		titleView = (TextView) rootView.findViewById(R.id.textViewTitle);
		firstLevelView = (TextView) rootView.findViewById(R.id.textViewSelect1);
		secondLevelView = (TextView) rootView.findViewById(R.id.textViewSelect2);
		thirdLevelView = (TextView) rootView.findViewById(R.id.textViewSelect3);
		addressList = (ListView) rootView.findViewById(R.id.listViewAddress);

		View closeView = findViewById(R.id.popImageViewClose);
		closeView.setOnClickListener(this);
		firstLevelView.setOnClickListener(this);
		secondLevelView.setOnClickListener(this);
		thirdLevelView.setOnClickListener(this);
		addressList.setOnItemClickListener(itemClickListener);
	}

	@Override
	public void show() {
		// Without a commit item the dialog never shows.
		if(commitItem!=null){
			super.show();
		}
	}

	private void refreshView() {
		// Start clean: no choice at any level, prompt on the first tab, and only the first tab
		// visible and selected.
		selectedFirst = -1;
		selectedSecond = -1;
		selectedThird = -1;

		firstLevelView.setText(getContext().getString(R.string.pls_select));
		firstLevelView.setVisibility(View.VISIBLE);
		firstLevelView.setSelected(true);
		secondLevelView.setVisibility(View.GONE);
		thirdLevelView.setVisibility(View.GONE);

		adapter = new OptionAdapter();
		addressList.setAdapter(adapter);
		if (commitItem != null && commitItem.getOptions()!=null) {
			titleView.setText(commitItem.getName());
			boolean ret = false;
			// The saved value wins; the default option is tried only when there is no value or it
			// can't be read as an index list.
			if (commitItem.getValue()!=null) {
				ret = restoreSelection(commitItem.getValue());
			}
			if (!ret && commitItem.getDefault_option() != null) {
				ret = restoreSelection(commitItem.getDefault_option());
			}
			// Example with two levels and restored indices [1, 3]: the first tab shows
			// options[1]'s name, the second tab shows its child 3 and becomes selected, and the
			// list shows options[1]'s children scrolled to row 3.
			if (ret) {
				ActCommitItemOption option = null;
				if (commitItem.getLevel_num() > 0) {
					// A first index out of range falls back to the top-level list with the prompt
					// still on the first tab.
					if (commitItem.getOptions() == null || selectedFirst < 0 || selectedFirst >= commitItem.getOptions().size()) {
						adapter.setOptions(commitItem.getOptions());
						return;
					}
					option = commitItem.getOptions().get(selectedFirst);
					if (option == null) {
						return;
					}
					firstLevelView.setText(option.getName());
					if (commitItem.getLevel_num() == 1) {
						firstLevelView.setSelected(true);
						adapter.setOptions(commitItem.getOptions());
						addressList.setSelection(selectedFirst);
					}
				}
				if (commitItem.getLevel_num() > 1) {
					// A missing or out-of-range second index leaves the first tab named but shows
					// the top-level list, scrolled to the first choice.
					if (option.getNext_level() == null || selectedSecond < 0 || selectedSecond >= option.getNext_level().size()) {
						adapter.setOptions(commitItem.getOptions());
						addressList.setSelection(selectedFirst);
						return;
					}
					ArrayList<ActCommitItemOption> nextLevelList = option.getNext_level();
					option = option.getNext_level().get(selectedSecond);
					if (option == null) {
						return;
					}
					secondLevelView.setVisibility(View.VISIBLE);
					secondLevelView.setText(option.getName());
					if (commitItem.getLevel_num() == 2) {
						firstLevelView.setSelected(false);
						secondLevelView.setSelected(true);
						adapter.setOptions(nextLevelList);
						addressList.setSelection(selectedSecond);
					}
				}
				if (commitItem.getLevel_num() > 2 && option.getNext_level() != null && selectedThird >= 0 && selectedThird < option.getNext_level().size()) {
					ArrayList<ActCommitItemOption> nextLevelList = option.getNext_level();
					option = option.getNext_level().get(selectedThird);
					if (option == null) {
						return;
					}
					thirdLevelView.setVisibility(View.VISIBLE);
					thirdLevelView.setText(option.getName());
					if (commitItem.getLevel_num() == 3) {
						firstLevelView.setSelected(false);
						secondLevelView.setSelected(false);
						thirdLevelView.setSelected(true);
						adapter.setOptions(nextLevelList);
						addressList.setSelection(selectedThird);
					}
				} else if (commitItem.getLevel_num() > 2) {
					firstLevelView.setSelected(false);
					secondLevelView.setSelected(true);
					adapter.setOptions(commitItem.getOptions().get(selectedFirst).getNext_level());
					addressList.setSelection(selectedSecond);
				}
			} else {
				// No usable saved selection: show the top-level list with nothing chosen.
				selectedFirst = -1;
				selectedSecond = -1;
				selectedThird = -1;
				adapter.setOptions(commitItem.getOptions());
			}
		}
	}

	@SuppressWarnings("unchecked")
	private boolean restoreSelection(Object value) {
		try {
			ArrayList<Integer> values = (ArrayList<Integer>)value;
			if (values != null && values.size() > 0) {
				for (int i=0; i<values.size(); i++) {
					if (i==0) {
						selectedFirst = values.get(0);
					} else if (i==1) {
						selectedSecond = values.get(1);
					} else if (i==2) {
						selectedThird = values.get(2);
					}
				}
				return true;
			}
		} catch (Exception e) {
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		// Tapping the tab of the level already shown does nothing; another tab reopens its level,
		// which needs selectedFirst, and for the third tab selectedSecond, to be valid indices at
		// that moment.
		switch (v.getId()) {
		case R.id.popImageViewClose:
			dismiss();
			break;
		case R.id.textViewSelect1:
			if (!firstLevelView.isSelected()) {
				selectLevel(0, commitItem.getOptions());
			}
			break;
		case R.id.textViewSelect2:
			if (!secondLevelView.isSelected()) {
				ActCommitItemOption opt1 = commitItem.getOptions().get(selectedFirst);
				selectLevel(1, opt1.getNext_level());
			}
			break;
		case R.id.textViewSelect3:
			if (!thirdLevelView.isSelected()) {
				ActCommitItemOption opt1 = commitItem.getOptions().get(selectedFirst);
				ActCommitItemOption opt2 = opt1.getNext_level().get(selectedSecond);
				selectLevel(2, opt2.getNext_level());
			}
			break;
		}
	}

	/**
	 * Switches the list to the given level (0 to 2) and shows the given options; a level at or
	 * past the item's level count is ignored. The tab states set here decide which stored index
	 * getView ticks.
	 */
	final void selectLevel(int level, ArrayList<ActCommitItemOption> options) {
		if (level==0 && commitItem.getLevel_num()>0) {
			firstLevelView.setVisibility(View.VISIBLE);
			firstLevelView.setSelected(true);
			secondLevelView.setSelected(false);
			thirdLevelView.setSelected(false);
		} else if (level==1 && commitItem.getLevel_num()>1) {
			secondLevelView.setVisibility(View.VISIBLE);
			firstLevelView.setSelected(false);
			secondLevelView.setSelected(true);
			thirdLevelView.setSelected(false);
		} else if (level==2 && commitItem.getLevel_num()>2) {
			thirdLevelView.setVisibility(View.VISIBLE);
			firstLevelView.setSelected(false);
			secondLevelView.setSelected(false);
			thirdLevelView.setSelected(true);
		} else {
			return;
		}
		addressList.startAnimation(createSlideAnimation());
		adapter.setOptions(options);
		adapter.notifyDataSetChanged();
		if (level==0) {
			// Scroll to the level's current choice, or to the top when that level has none.
			addressList.setSelection(selectedFirst>=0 ? selectedFirst : 0);
		} else if (level==1) {
			addressList.setSelection(selectedSecond>=0 ? selectedSecond : 0);
		} else if (level==2) {
			addressList.setSelection(selectedThird>=0 ? selectedThird : 0);
		}
	}

	/**
	 * One TranslateAnimation is built on first use and reused; it moves the list from one full
	 * width of itself to the right back into place over 500 ms.
	 */
	private Animation createSlideAnimation() {
		if (slideAnimation == null) {
			slideAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, 
					Animation.RELATIVE_TO_SELF, 0f);
			slideAnimation.setDuration(500);
		}
		return slideAnimation;
	}

	/**
	 * Receives the final choice; without one, a final tap only closes the dialog.
	 */
	public void setListener(AddressSelectListener listener) {
		this.listener = listener;
	}
}
