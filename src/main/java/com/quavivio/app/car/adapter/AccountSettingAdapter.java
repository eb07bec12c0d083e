/*
 * Builds the rows of an account settings list from a list of CommunityAccountBean, choosing a
 * layout by each bean's getType() value. getView inflates a layout when no recycled view is given
 * and stores a holder in the view's tag; when a view is recycled, it updates the holder's account
 * and calls bind() again. Holders decide colours, visibility and backgrounds from the bean's
 * isClickable() flag. Taps go to a single OnAccountActionListener, along with the holder that
 * received them.
 */
package com.quavivio.app.car.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavivio.app.car.R;
import com.quavivio.app.car.bean.CommunityAccountBean;
import com.quavivio.app.framework.util.StringUtils;

import java.io.File;
import java.util.List;

/**
 * Colours and pixel sizes are read once in the constructor and shared by every holder, so bind()
 * never looks up resources.
 */
public class AccountSettingAdapter extends BaseAdapter {
	private Context context;
	private List<CommunityAccountBean> items;
	/**
	 * Stays null until setListener is called; until then every onClick does nothing.
	 */
	private OnAccountActionListener listener;
	private int itemShortLength;
	private int clickableTextColor;
	private int nonClickableTextColor;
	private int avatarRightMargin;
	private int avatarNonClickableRightMargin;

	public AccountSettingAdapter(Context ctx, List<CommunityAccountBean> list) {
		context = ctx;
		items = list;
		
		Resources res = context.getResources();
		
		itemShortLength = res.getDimensionPixelSize(R.dimen.account_setting_item_short_length);
		
		clickableTextColor = res.getColor(R.color.item_clickable_text_color);
		nonClickableTextColor = res.getColor(R.color.item_non_clickable_text_color);
		
		avatarRightMargin = res.getDimensionPixelSize(R.dimen.account_avatar_icon_right_margin);
		avatarNonClickableRightMargin = res.getDimensionPixelSize(R.dimen.account_avatar_icon_non_clickable_right_margin);
	}
	
	public void setListener(OnAccountActionListener listener) {
		this.listener = listener;
	}
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the bean, so callers must index the list themselves to
		// reach the account.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public int getViewTypeCount() {
		// ListView only recycles a view into a row of the same type, and it requires each
		// getItemViewType result to be in the range 0 to 19, so bean types must stay below 20.
		return 20;
	}
	
	@Override
	public int getItemViewType(int position) {
		// The bean's type picks the layout, so two rows with the same type can share recycled
		// views.
		return items.get(position).getType();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		
		int type = getItemViewType(position); 		
		CommunityAccountBean account = items.get(position);
		
		switch(type) {
		case 2: // writable account item
			// A new view gets its holder stored as the tag; a recycled view reuses that holder
			// with the current account so its findViewById lookups are not repeated.
			if(view == null) {
				view = LayoutInflater.from(context).inflate(R.layout.account_setting_item_writable, null);
				ItemHolder item = new AccountItemHolder(view, account);
				item.bind();
				view.setTag(item);
			} else {
				Object tag = view.getTag();
				
				// The instanceof check skips rebinding when the tag holds some other holder class.
				if(tag != null && tag instanceof AccountItemHolder) {
					AccountItemHolder item = (AccountItemHolder) tag;
					item.account = account;
					item.bind();
				}
			}
			break;
		case 3: // readable account item
			if(view == null) {
				view = LayoutInflater.from(context).inflate(R.layout.account_setting_item_readable, null);
				ItemHolder item = new AccountItemHolder(view, account);
				item.bind();
				view.setTag(item);
			} else {
				Object tag = view.getTag();
				
				if(tag != null && tag instanceof AccountItemHolder) {
					AccountItemHolder item = (AccountItemHolder) tag;
					item.account = account;
					item.bind();
				}
			}
			break;
		// The divider's width is fixed once, when the view is created, so a recycled divider needs
		// no rebind.
		case 7: // short divider
			if(view == null) {
				view = LayoutInflater.from(context).inflate(R.layout.list_item_short_divider, null);
				view.setTag(new ShortDividerHolder(view));
			}
			break;
		// Full dividers and empty items (case 4) have no holder and no per-row data.
		case 8: // full divider
			if(view == null) {
				view = LayoutInflater.from(context).inflate(R.layout.list_item_full_divider, null);
			}
			break;
		case 1: // avatar item
			if(view == null) {
				view = LayoutInflater.from(context).inflate(R.layout.account_setting_item_avater, null);
				ItemHolder item = new AvatarItemHolder(view, account);
				item.bind();
				view.setTag(item);
			} else {
				Object tag = view.getTag();
				
				if(tag != null && tag instanceof AvatarItemHolder) {
					AvatarItemHolder item = (AvatarItemHolder) tag;
					item.account = account;
					item.bind();
				}
			}
			break;
		// Shows a progress indicator while the bean is not clickable and hides it once the bean is
		// clickable (see ProgressItemHolder.bind).
		case 10: // progress / error item
			if(view == null) {
				view = LayoutInflater.from(context).inflate(R.layout.error_layout, null);
				ItemHolder item = new ProgressItemHolder(view, account);
				item.bind();
				view.setTag(item);
			} else {
				Object tag = view.getTag();
				
				if(tag != null && tag instanceof ProgressItemHolder) {
					ProgressItemHolder item = (ProgressItemHolder) tag;
					item.account = account;
					item.bind();
				}
			}
			break;
		// The logout holder is made only when the view is inflated and never rebound, so it keeps
		// the account it was created with.
		case 9: // logout item
			if(view == null) {
				view = LayoutInflater.from(context).inflate(R.layout.account_setting_item_logout, null);
				ItemHolder item = new LogoutItemHolder(view, account);
				view.setTag(item);
			}
			break;
		// Types 5, 6 and 11 share one layout and holder; the listener can tell them apart by the
		// bean's type.
		case 5:
		case 6:
		case 11: // items using the change password layout
			if(view == null) {
				view = LayoutInflater.from(context).inflate(R.layout.account_setting_item_change_pwd, null);
				ItemHolder item = new ChangePwdItemHolder(view, account);
				item.bind();
				view.setTag(item);
			} else {
				Object tag = view.getTag();
				
				if(tag != null && tag instanceof ChangePwdItemHolder) {
					ChangePwdItemHolder item = (ChangePwdItemHolder) tag;
					item.account = account;
					item.bind();
				}
			}
			break;
		case 4: // empty item
			if(view == null) {
				view = LayoutInflater.from(context).inflate(R.layout.account_setting_item_empty, null);
			}
			break;
		default:
			break;
		}
		
		return view;
	}

	public class ShortDividerHolder {
		private View shortLeft;
		
		public ShortDividerHolder(View view) {
			shortLeft = view.findViewById(R.id.item_short_left);
			// The cast assumes the short-divider view sits inside a LinearLayout in
			// list_item_short_divider.
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) shortLeft.getLayoutParams();
			params.width = itemShortLength;
			shortLeft.setLayoutParams(params);
		}
	}

	/**
	 * bind() copies the holder's current account into its views; getView calls it after creation
	 * and after each recycle.
	 */
	public abstract class ItemHolder {
		public abstract void bind();
	}

	/**
	 * Every tap is forwarded here; unlike the other holders, it does not check isClickable().
	 */
	public class ChangePwdItemHolder extends ItemHolder implements OnClickListener {
		private TextView tip;
		private TextView desc;
		private CommunityAccountBean account;

		public ChangePwdItemHolder(View view, CommunityAccountBean account) {
			view.setOnClickListener(this);
			tip = (TextView) view.findViewById(R.id.item_tip);
			desc = (TextView) view.findViewById(R.id.item_desc);
			this.account = account;
		}

		@Override
		public void bind() {
			tip.setText(account.getTip());
			desc.setText(account.getDesc());
		}

		@Override
		public void onClick(View v) {
			if(listener != null) {
				listener.onAccountAction(this, account);
			}
		}
	}

	public class AccountItemHolder extends ItemHolder implements OnClickListener{
		private View root;
		private TextView tip;
		private TextView desc;
		private View indicator;
		private CommunityAccountBean account;
		
		/**
		 * The whole row is the click target, not a child view.
		 */
		public AccountItemHolder(View view, CommunityAccountBean account) {
			view.setOnClickListener(this);

			root = view;
			tip = (TextView)view.findViewById(R.id.item_tip);
			desc = (TextView)view.findViewById(R.id.item_desc);
			indicator = view.findViewById(R.id.item_indicator);
			
			this.account = account;
		}
		
		@Override
		public void bind() {
			tip.setText(account.getTip());
			desc.setText(account.getDesc());
			
			// Both branches set colour, visibility and background, because a recycled view may
			// still show the other state. For example, a clickable row reused for a non-clickable
			// bean would otherwise keep its indicator and selector background.
			if(account.isClickable()) {
				tip.setTextColor(clickableTextColor);
				desc.setVisibility(View.VISIBLE);
				
				// indicator may be null when the inflated layout has no item_indicator view.
				if(indicator != null)
					indicator.setVisibility(View.VISIBLE);
				
				root.setBackgroundResource(R.drawable.bottom_action_bar_item_bg_selector);
			} else {
				tip.setTextColor(nonClickableTextColor);
				desc.setVisibility(View.GONE);
					
				if(indicator != null)
					indicator.setVisibility(View.GONE);
				root.setBackgroundResource(R.drawable.white);
			}
		}

		@Override
		public void onClick(View v) {
			// A non-clickable row ignores taps even though a listener is set.
			if(listener != null && account.isClickable()) {
				listener.onAccountAction(this, account);
			}
		}
	}
	
	public class AvatarItemHolder extends ItemHolder implements OnClickListener{
		private View root;
		private TextView tip;
		private ImageView avatar;
		private View indicator;
		private CommunityAccountBean account;
		
		public AvatarItemHolder(View view, CommunityAccountBean account) {
			view.setOnClickListener(this);
			
			root = view;
			tip = (TextView)view.findViewById(R.id.item_tip);
			avatar = (ImageView)view.findViewById(R.id.item_avatar);
			indicator = view.findViewById(R.id.item_indicator);
			
			this.account = account;
		}
		
		@Override
		public void bind() {
			// As in AccountItemHolder, each branch resets the margin, image, indicator and
			// background, so recycled views show nothing left over from the previous row.
			if(account.isClickable()) {
				tip.setTextColor(clickableTextColor);
				
				LinearLayout.LayoutParams params = (android.widget.LinearLayout.LayoutParams) avatar.getLayoutParams();
				params.rightMargin = avatarRightMargin;
				avatar.setLayoutParams(params);
				
				String path = account.getIconPath();

				// An empty path shows the default drawable. A path containing "http" is loaded as
				// a URL string. Anything else, such as /storage/avatar.jpg, is loaded as a local
				// File. The placeholder stays visible while Glide loads.
				if (StringUtils.isEmpty(account.getIconPath())) {
					avatar.setImageResource(R.drawable.setting_avatar);
				} else if(path.contains("http")) {
					com.bumptech.Glide.with(context).load(account.getIconPath())
						.placeholder(R.drawable.setting_avatar).into(avatar);
				} else {
					com.bumptech.Glide.with(context).load(new File(account.getIconPath()))
						.placeholder(R.drawable.setting_avatar).into(avatar);
				}
				
				indicator.setVisibility(View.VISIBLE);
				
				// background
				root.setBackgroundResource(R.drawable.bottom_action_bar_item_bg_selector);
			} else {
				tip.setTextColor(nonClickableTextColor);
				
				LinearLayout.LayoutParams params = (android.widget.LinearLayout.LayoutParams) avatar.getLayoutParams();
				// Non-clickable rows use a different right margin and always show the default
				// avatar, even when an icon path is set.
				params.rightMargin = avatarNonClickableRightMargin;
				avatar.setLayoutParams(params);
				avatar.setImageResource(R.drawable.setting_avatar);
				
				indicator.setVisibility(View.GONE);
				root.setBackgroundResource(R.drawable.white);
			}
			
			tip.setText(account.getTip());
		}

		@Override
		public void onClick(View v) {
			if(listener != null && account.isClickable()) {
				listener.onAccountAction(this, account);
			}
		}
	}
	
	public class ProgressItemHolder extends ItemHolder implements View.OnClickListener {
		private View progress;
		private CommunityAccountBean account;

		public ProgressItemHolder(View view, CommunityAccountBean account) {
			view.setOnClickListener(this);
			// Uses the platform id android.R.id.progress, so error_layout must declare a view with
			// that id.
			progress = view.findViewById(android.R.id.progress);
			
			this.account = account;
		}
		
		@Override
		public void onClick(View v) {
			// Taps are forwarded only while the bean is clickable, which is when bind() has hidden
			// the progress view.
			if(listener != null && account.isClickable()) {
				listener.onAccountAction(this, account);
			}
		}

		@Override
		public void bind() {
			if(account.isClickable() == true) {
				progress.setVisibility(View.GONE);
			} else {
				progress.setVisibility(View.VISIBLE);
			}
		}
	}
	
	public class LogoutItemHolder extends ItemHolder implements OnClickListener {
		private CommunityAccountBean account;

		public LogoutItemHolder(View view, CommunityAccountBean account) {
			// Only the switch-account button is clickable, not the whole row as in the other
			// holders.
			view.findViewById(R.id.btn_switch_account).setOnClickListener(this);
			this.account = account;
		}
		
		@Override
		public void bind() {
			
		}

		@Override
		public void onClick(View v) {
			if(listener != null) {
				listener.onAccountAction(this, account);
			}
		}
	}
	
	/**
	 * The holder is passed along with the account, so a listener can tell which kind of row was
	 * tapped by its class.
	 */
	public static interface OnAccountActionListener {
		public void onAccountAction(ItemHolder itemHolder, CommunityAccountBean account);
	}
}
