/*
 * Shows the signed-in user's activity bookings in a pull-to-refresh list, paged through
 * DeviceService. onCreate registers this screen as the service's result callback and requests the
 * first page. The callback handles network errors for any request, but it uses api-code 2609
 * results only when their id matches the latest requestId. Successful pages go to
 * appendActivities, which drops finished items, appends the rest to the shared activities list and
 * stores the next read position for loadMore. Tapping an item's pay area goes through the adapter
 * to onInnerClick, which opens the order screen.
 */
package com.quavivio.app.car.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.quavivio.app.car.CarOnlineApp;
import com.quavivio.app.car.R;
import com.quavivio.app.car.bean.MyActivities;
import com.quavivio.app.car.bean.MyActivity;
import com.quavivio.app.car.bean.Readpos;
import com.quavivio.app.car.service.DeviceService;
import com.quavivio.app.framework.app.Result;
import com.quavivio.app.util.AppUtils;
import com.quavivio.app.util.DateUtil2;
import com.quavivio.app.util.EmptyHintHelper;
import com.quavivio.app.util.InnerClickListener;
import com.quavivio.app.util.PullToRefreshUtil;
import com.quavivio.app.util.ViewHelper;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class MyActivityActivity extends ExActivity implements View.OnClickListener, DeviceService.ResultCallback, InnerClickListener {
	private static final String TAG = MyActivityActivity.class.getSimpleName();
	/**
	 * Page size sent with every request, by both requestActivities and loadMore.
	 */
	private static final long PAGE_SIZE = 15L;
	/**
	 * Read in onResume: when true it is cleared and refreshRunnable is posted 500 ms later; being
	 * static, it is shared by every instance of this screen.
	 */
	public static boolean needRefresh = false;
	DeviceService activityService;
	private Handler handler = new Handler();
	
	private ImageView backButton;
	private TextView titleText;
	private PullToRefreshListView listView;
	protected EmptyHintHelper contentState;
	private View footerView;
	/**
	 * Paging cursor: starts as a new Readpos and is replaced by the one returned with each page,
	 * so its pointer and id mark where the next request begins.
	 */
	private Readpos readPos;
	String ticket;
	/**
	 * Id returned by the most recent request; callback compares it with the incoming id so only
	 * the answer to the latest request is appended.
	 */
	int requestId;
	ActivityListAdapter adapter;
	/**
	 * Backing list shared with the adapter, both at construction and through setActivities;
	 * appendActivities only ever adds to it.
	 */
	List<MyActivity> activities = new ArrayList<MyActivity>();
	
	Runnable refreshRunnable = new ActivityLoadRunnable(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_activity);
		activityService = DeviceService.getInstance((Context) this);
		// Registered before the first request so its result reaches callback; onDestroy
		// unregisters it.
		activityService.registerCallback((DeviceService.ResultCallback) this);
		initViews();
		// Runs after initViews because callback and appendActivities use listView, adapter and
		// contentState.
		requestActivities();
	}

	@Override
	protected void onResume() {
		if (needRefresh) {
			// Cleared before posting so one setting of the flag causes one delayed reload; the
			// loading state shows during the 500 ms wait.
			needRefresh = false;
			showContentLoading();
			handler.postDelayed(refreshRunnable, 500);
		}
		super.onResume();
	}

	private void initViews() {
		backButton = (ImageView) findViewById(R.id.actionbar_left);
		backButton.setOnClickListener(this);

		titleText = (TextView) findViewById(R.id.actionbar_title);
		titleText.setText(R.string.my_activity);
		
		listView = (PullToRefreshListView) findViewById(R.id.my_activity_list);
		adapter = new ActivityListAdapter(this, activities, this);
		listView.setAdapter(adapter);
		// Wraps the inner ListView so loading, no-network and no-content hints can be shown over
		// it.
		contentState = new EmptyHintHelper(this, listView.getRefreshableView());
		
		configureListView();
		showContentLoading();
	}
	
	private void configureListView(){
		// Only pulling from the list's end is enabled; updateContentState sets this mode again
		// while no footer is shown.
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		ViewHelper.setupLoadingLabels(listView);
		listView.getRefreshableView().setDivider(new ColorDrawable(getResources().getColor(R.color.color_bg)));
		listView.getRefreshableView()
				.setDividerHeight(getResources().getDimensionPixelSize(R.dimen.space_2x));
		listView.setOnRefreshListener(new PullRefreshListener(this));
		listView.setOnItemClickListener(new MyActivityItemClickListener(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.actionbar_left:
			finish();
			break;

		default:
			break;
		}

	}



	@Override
	protected void onDestroy() {
		if (activityService != null) {
			activityService.unregisterCallback(this);
		}
		super.onDestroy();
	}
	
	/**
	 * Reads the user's ticket and keeps it for loadMore, so this must run before any loadMore; a
	 * new Readpos is made only when none is held yet.
	 */
	final void requestActivities() {
		ticket = CarOnlineApp.getCommunityUser().getTicket();
		if (null == readPos) {
			readPos = new Readpos();
		}
		requestId =activityService.requestMyActivities(hashCode(), ticket, readPos.getPointer(), readPos.getId(), PAGE_SIZE);
	}
	
	/**
	 * Requests the page after the position stored by the last appendActivities; without a service
	 * the pull indicator is just stopped so it does not keep spinning.
	 */
	final void loadMore() {
		if (activityService != null) {
			requestId = activityService.requestMyActivities(hashCode(), ticket, readPos.getPointer(), readPos.getId(), PAGE_SIZE);
		} else {
			listView.onRefreshComplete();
		}
	}
	
	
	/**
	 * Click handler passed to every hint that contentState shows.
	 */
	private View.OnClickListener hintClickListener = new ActionClickListener(this);

	@Override
	public void callback(int id, Result result) {
		try {
			if (result == null) {
				return;
			}

			// Hides the current hint when its state is 10000, the value passed with the two hints
			// shown below, or when rows already exist.
			if (contentState != null && (contentState.getState() == 10000 || activities.size() > 0)) {
				contentState.hide(); 
			}

			// Checked before the id match, so a network error stops the refresh indicator whatever
			// request it belongs to; an empty list gets the full-screen hint, while a filled list
			// keeps its rows and only shows a toast.
			if (result.errcode == -10) { // 网络错误
				listView.onRefreshComplete();
				if (adapter == null || adapter.getCount() == 0) {
					contentState.show(R.drawable.icon_hint_no_net, R.string.hint_no_net, hintClickListener, new int[]{10000});
				} else {
					Toast.makeText(this, R.string.network_error, Toast.LENGTH_SHORT).show();
				}
				return;
			}

			// Only the latest request's results with this api code are used; anything else that is
			// not a network error is ignored.
			if (requestId == id && result.apiCode == 2609) {
				listView.onRefreshComplete();
				if (result.mResult != null && result.success) {
					appendActivities((MyActivities)result.mResult);
				} else if (adapter == null || adapter.getCount() == 0) {
					contentState.show(R.drawable.icon_hint_no_net, R.string.hint_no_content, hintClickListener, new int[]{10000});
				}
			}
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
	}

	private void appendActivities(MyActivities aActivities) {
		// The position is stored before filtering, so the next request follows the server's page
		// even if every item in it was dropped.
		readPos = aActivities.getReadpos();
		ArrayList<MyActivity> list = aActivities.getActivity();
		//过滤掉已结束的
		for (MyActivity item : list) {
			// Status 2 is the one bindView shows as finished; such items are never added, so a
			// page of 15 with 4 finished adds 11 rows.
			if (item.getGeneral_status() != 2) {
				activities.add(item);
			}
		}
		adapter.setActivities(activities);
		showContent();
		updateContentState();
		// Only an empty raw page marks the end, not one emptied by filtering; the refresh mode is
		// then toggled and, if rows exist, the end footer is added.
		if (list.size() <= 0) {
			PullToRefreshUtil.toggleRefreshMode(listView);
			if (adapter.getCount() > 0) {
				listView.getRefreshableView().addFooterView(getFooterView());
			}
		} 
	}
	
	/**
	 * Creates the footer once and reuses it; updateContentState treats a non-null footerView as
	 * the end of the list.
	 */
	private View getFooterView() {
		if (footerView == null) {
			footerView = EmptyHintHelper.createFooterView(this);
		}
		return footerView;
	}
	
	@SuppressWarnings("unused")
    private void removeFooterView4() {
		if (footerView != null) {
			listView.getRefreshableView().removeFooterView(footerView);
			footerView = null;
		}
	} 
	
	/**
	 * With no rows, shows the no-content hint with an empty state array; otherwise hides the hint
	 * and, while no footer exists, switches back to pull-from-end so more pages can load.
	 */
	public void updateContentState() {
		try {
			if (activities.size() <= 0) {
				contentState.show(R.drawable.hint_noconetent, R.string.hint_no_content, hintClickListener, new int[0]);
			} else {
				contentState.hide(); 
				if(footerView == null) {
					listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);	
				}
			}
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
	}
	
	@Override
	public void onInnerClick(View v) {
		// The tag is the row position that bindView sets on the pay layout, and it indexes the
		// adapter's list.
		int position = (Integer)v.getTag();
		MyActivity activity = (MyActivity) adapter.getItem(position);
		Intent intent = new Intent(this, MyOrderInfoActivity.class);
		// Passes the activity id, the constant 1 under order_detail_or_pay, and the order id from
		// the item's pay info.
		intent.putExtra("activityId", activity.getId());
		intent.putExtra("order_detail_or_pay", 1);
		intent.putExtra("order_id", activity.getPay().getOrder_id());
		startActivity(intent);
	}
	
	@Override
	public void finish() {
		// Every exit, including the back button in onClick, reports RESULT_OK to the caller.
		setResult(RESULT_OK);
		super.finish();
	}

	/**
	 * Adapter over the list the activity fills; clicks on a row's pay area are forwarded to the
	 * InnerClickListener given at construction.
	 */
	class ActivityListAdapter extends BaseAdapter implements View.OnClickListener {
		private Context context;
		private List<MyActivity> items;
		private InnerClickListener clickListener;
		
		/**
		 * Replaces the list reference and redraws; appendActivities passes the same list the
		 * adapter already holds.
		 */
		public void setActivities(List<MyActivity> records) {
			this.items = records;
			notifyDataSetChanged();
		}

		public ActivityListAdapter(Context context, List<MyActivity> items, InnerClickListener clickListener) {
			this.context = context;
			this.items = items;
			this.clickListener = clickListener;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position doubles as the item id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ActivityViewHolder value;
			if (convertView == null) {
				value = new ActivityViewHolder();
				convertView = LayoutInflater.from(MyActivityActivity.this).inflate(R.layout.my_activity_item, null);
				value.titleView = (TextView) convertView.findViewById(R.id.activity_title);
				value.timeView = (TextView) convertView.findViewById(R.id.activity_time);
				value.locationView = (TextView) convertView.findViewById(R.id.activity_location);
				value.priceView = (TextView) convertView.findViewById(R.id.activity_price);
				value.bookTimeView = (TextView) convertView.findViewById(R.id.activity_book_time);
				value.statusView = (TextView) convertView.findViewById(R.id.general_status);
				value.gotoPayView = (TextView) convertView.findViewById(R.id.goto_pay);
				value.gotoPayLayout = (LinearLayout) convertView.findViewById(R.id.ll_goto_pay);
				value.picView = (ImageView) convertView.findViewById(R.id.activity_pic);
				// Holder is stored under the layout id as a key, which leaves the view's plain tag
				// free.
				convertView.setTag(R.layout.my_activity_item, value);
			} else {
				value = (ActivityViewHolder) convertView.getTag(R.layout.my_activity_item);
			}

			bindView(value, position);
			return convertView;
		}

		private void bindView(ActivityViewHolder holder, int pos) {
			MyActivity item = null;
			// A position beyond the list leaves item null, and the row keeps whatever it showed
			// before.
			if (pos < items.size()) {
				item = items.get(pos);
			}

			if (holder != null && item != null) {
				holder.titleView.setText(item.getTitle());
				long begTime = item.getBegtime();
				long endTime = item.getEndtime();
				holder.timeView.setText(DateUtil2.formatDateRange(context, begTime, endTime, true));
				// Creation time arrives in seconds and is scaled to milliseconds, so 1500000000
				// becomes 1500000000000 before formatting.
				holder.bookTimeView.setText(DateUtil2.formatMillisGmt8(item.getPay().getPay_order_create_time() * 1000L,"yyyy.MM.dd HH:mm"));
				holder.locationView.setText(item.getLocation());
				long order_id = item.getPay().getOrder_id();
				//价格
				holder.priceView.setVisibility(View.GONE);
				if (order_id > 0 && item.getPrice() != null) {
					holder.priceView.setVisibility(View.VISIBLE);
					int ptype = item.getPrice().getType();
					if (ptype == 0) {
						holder.priceView.setText(R.string.pay_offline);
						holder.priceView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_xl));
					} else if (ptype == 1) {
						int totalFee = item.getPay().getTotal_fee();
						if (totalFee > 0) {
							holder.priceView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.textsize_xxsmall));
							String str = AppUtils.formatAmount(totalFee, 2);
							SpannableString ss = new SpannableString(str);
							AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.text_xl));
							// Enlarges the whole-number part between the currency unit and the
							// decimal point; with the unit at index 0 and the point at index 3,
							// the span covers indexes 1 to 3.
							int start = str.indexOf(getResources().getString(R.string.money_unit));
							int end = str.indexOf("."); 
							// If either mark is missing the text stays uniform at the smaller
							// size.
							if(start >=0 && end>0 && end >= start) {
								start++;
								ss.setSpan(absoluteSizeSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							}
							holder.priceView.setText(ss);
						} else {
							holder.priceView.setText(R.string.free);
							holder.priceView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_xl));
						}
						
					} else if (ptype == 3) {
						holder.priceView.setText(R.string.free);
						holder.priceView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_xl));
					}
				}
				
				// Reset for recycled rows; only status 0 with an order id above 0 shows it again.
				holder.gotoPayLayout.setVisibility(View.GONE);
			
				switch (item.getGeneral_status()) {
				case 0:
					if (order_id > 0) {
						holder.gotoPayLayout.setVisibility(View.VISIBLE);
						holder.gotoPayLayout.setOnClickListener(this);
						// The position stored here is how onInnerClick finds the tapped item.
						holder.gotoPayLayout.setTag(pos);
					} 
					holder.statusView.setText(R.string.activity_not_paid);
					holder.statusView.setTextColor(getResources().getColor(R.color.orange_pay_status));
					holder.priceView.setTextColor(getResources().getColor(R.color.orange_pay_status));
					break;
				case 1:
					holder.gotoPayLayout.setVisibility(View.GONE);
					holder.statusView.setText(R.string.activity_on_going);
					holder.statusView.setTextColor(getResources().getColor(R.color.color_main));
					holder.priceView.setTextColor(getResources().getColor(R.color.orange_pay_status));
					break;
				case 2:
					holder.gotoPayLayout.setVisibility(View.GONE);
					holder.statusView.setText(R.string.activity_finished);
					holder.statusView.setTextColor(getResources().getColor(R.color.dark_gray));
					holder.priceView.setTextColor(getResources().getColor(R.color.dark_gray));
					break;
				case 3:
					holder.gotoPayLayout.setVisibility(View.GONE);
					holder.statusView.setText(R.string.activity_cancelled);
					holder.statusView.setTextColor(getResources().getColor(R.color.dark_gray));
					holder.priceView.setTextColor(getResources().getColor(R.color.dark_gray));
					break;
				default:
					break;
				}
				
				// 获取图片
				com.bumptech.Glide.with(MyActivityActivity.this)	.load(item.getPic()).error(R.drawable.image_default_error).placeholder(R.drawable.image_default)
						 .centerCrop().into(new DrawableImageTarget(this, holder));
			}
		}

		/**
		 * Holds a row's child views, which are looked up once per inflated row.
		 */
		class ActivityViewHolder {
			TextView titleView; // 活动主题
			TextView timeView; // 活动开始时间 ～ 结束时间
			TextView locationView; // 活动地址
			TextView priceView; // 价格
			TextView bookTimeView; //预约时间
			TextView statusView; // 活动状态
			TextView gotoPayView; // 待支付
			ImageView picView;
			LinearLayout gotoPayLayout;

			private ActivityViewHolder() {}
		}

		/**
		 * Forwards pay-area clicks to the activity's onInnerClick.
		 */
		@Override
		public void onClick(View v) {
			clickListener.onInnerClick(v);
		}

	}

}
