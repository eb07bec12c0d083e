/*
 * Shows the current account's login-auth orders in a list that requests pages of size 20. onCreate
 * binds the views, builds the adapter and requests page 1. Each response with records appends them
 * to the adapter's own items list and advances pageIndex; an empty or missing list sets noMoreData
 * instead. The activity is its own scroll listener, so coming to rest on the last row requests the
 * next page until noMoreData is set. A failed request shows a dialog whose action repeats the same
 * page request.
 */
package com.quavivio.app.newbusiness.ui.platformRecharge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quavivio.app.car.R;
import com.quavivio.app.car.UserSession;
import com.quavivio.app.car.widget.MyActionbar;
import com.quavivio.app.newbusiness.data.ApiClient;
import com.quavivio.app.newbusiness.data.ExceptionHandle;
import com.quavivio.app.newbusiness.data.HttpSubscriber;
import com.quavivio.app.newbusiness.data.RxSchedulers;
import com.quavivio.app.newbusiness.model.response.RespLoginDevOrderList;
import com.quavivio.app.pay.RechargeBaseActivity;
import com.quavivio.app.util.Logger;

import java.util.ArrayList;
import java.util.List;

//登录验证订单
public class LoginAuthOrderActivity extends RechargeBaseActivity implements AbsListView.OnScrollListener {
	@BindView(R.id.textViewTitle)
	TextView title;

	@BindView(R.id.listView)
	ListView listView;
	LoginAuthOrderAdapter orderAdapter;
	/**
	 * Page number for the next request. It starts at 1 and rises only after a page returns at
	 * least one record, so a failed or empty request leaves it unchanged.
	 */
	private int pageIndex = 1;

	/**
	 * Once set, scroll-triggered loads are skipped; nothing in this class sets it back to false.
	 */
	private boolean noMoreData = false;

	public static void enterActivity(Activity activity) {
		Logger.d("LoginAuthOrderActivity.enterActivity ");
		Intent intent = new Intent(activity, LoginAuthOrderActivity.class);
		activity.startActivity(intent);
	}

	/**
	 * Sends the session token and account with the current pageIndex and a page size of "20", and
	 * registers the subscription through addDisposable. The loading indicator shown here is hidden
	 * again in both onNext and onError.
	 */
	private void loadOrders() {
		showLoading();
		addDisposable(ApiClient
				.getApi()
				.getLoginDevOrderList(UserSession.getInstance().getToken(), UserSession.getInstance().getAccount(), "" + pageIndex, "20")
				.compose(RxSchedulers.applySchedulers()).compose(RxSchedulers.handleResult())
				.subscribeWith(new HttpSubscriber<RespLoginDevOrderList>() {
					// Re-runs loadOrders with pageIndex unchanged, so the page that failed is
					// requested again.
					private void retry() {
						Logger.d("LoginAuthOrderActivity.getLoginDevOrder");
						loadOrders();
					}

					@Override
					public void onError(ExceptionHandle.ResponeThrowable responeThrowable) {
						hideLoadingOnUi();
						showConfirmDialog(responeThrowable.getErrMessage(), () -> retry());
					}

					@Override
					public void onNext(RespLoginDevOrderList respModel) {
						hideLoadingOnUi();
						// Example: a page-2 response with 20 records appends them and moves
						// pageIndex to 3. A later response with an empty list leaves pageIndex at
						// 3 and sets noMoreData.
						if (respModel != null && respModel.getData() != null) {
							if (respModel.getData().getOrder_list() == null
									|| respModel.getData().getOrder_list().size() == 0) {
								noMoreData = true;
							} else {
								pageIndex++;
								// Records go into the adapter's own items list rather than through
								// ArrayAdapter.add, so notifyDataSetChanged is needed for the
								// ListView to re-read getCount and getView.
								orderAdapter.items.addAll(respModel.getData().getOrder_list());
								orderAdapter.notifyDataSetChanged();
							}

						} else {
							noMoreData = true;
						}

					}
				})
		);
	}

	private void initView() {
		MyActionbar actionbar = findViewById(R.id.topbar);
		actionbar.setTitle(getString(R.string.auth_order));
		// The adapter must exist before loadOrders runs, because onNext writes to
		// orderAdapter.items.
		orderAdapter = new LoginAuthOrderAdapter(this, R.layout.login_auth_order_item);
		listView.setAdapter(orderAdapter);
		listView.setOnScrollListener(this);
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		Logger.d("LoginAuthOrderActivity.onCreate");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login_auth_order);
		// Binding has to come before initView, which uses listView.
		ButterKnife.bind(this);
		initView();
		loadOrders();
	}

	@Override
	public void onScrollStateChanged(AbsListView absListView, int i) {
		// load the next page when scrolling stops at the last item
		if (i == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && absListView.getLastVisiblePosition() == absListView.getCount() - 1) {
			if (noMoreData) {
				return;
			} else {
				loadOrders();
			}
		}

	}

	@Override
	public void onScroll(AbsListView absListView, int i, int i1, int i2) {

	}

	/**
	 * Rows are kept in its own items list instead of ArrayAdapter storage. getCount and getView
	 * read only that list, so the row count is whatever loadOrders has appended.
	 */
	class LoginAuthOrderAdapter extends ArrayAdapter<RespLoginDevOrderList.RecordBean> {
		private int layoutResId;
		List<RespLoginDevOrderList.RecordBean> items = new ArrayList<>();


		public LoginAuthOrderAdapter(@NonNull Context context, int resource) {
			super(context, resource);
			this.layoutResId = resource;
		}

		@Override
		public int getCount() {
			return items == null ? 0 : items.size();
		}

		@NonNull
		@Override
		public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
			View view = convertView;
			AuthOrderViewHolder viewHolder;
			System.out.println("LoginDevOrderAdapter.getView position " + position + " convertView " + convertView);
			// A row view is inflated only when no recycled view is passed in. Its five TextViews
			// are looked up once and cached in a holder stored as the view's tag, which recycled
			// rows read back through getTag.
			if (view == null) {
				view = LayoutInflater.from(getContext()).inflate(layoutResId, parent, false);
				TextView userName = view.findViewById(R.id.tv_phone);
				TextView beginTime = view.findViewById(R.id.beginTime);
				TextView endtime = view.findViewById(R.id.end_time);
				TextView terminal = view.findViewById(R.id.tv_terminal);
				TextView state = view.findViewById(R.id.tv_status);


				viewHolder = new AuthOrderViewHolder(userName, beginTime, endtime, terminal, state);
				view.setTag(viewHolder);
			} else {
				System.out.println("LoginDevOrderAdapter.getView else ");
				viewHolder = (AuthOrderViewHolder) view.getTag();
			}
			// position is used directly as the index into items, and it is bounded by getCount.
			RespLoginDevOrderList.RecordBean loginDevItem = items.get(position);
			viewHolder.phone.setText(loginDevItem.getPhone());
			viewHolder.beginTime.setText(loginDevItem.getBegin_time());
			viewHolder.endTime.setText(loginDevItem.getEnd_time());
			viewHolder.status.setText(loginDevItem.getStateStr());
			viewHolder.terminal.setText(loginDevItem.getClient());
			System.out.println("LoginDevOrderAdapter.getView position view " + view + ", viewHolder: " + viewHolder);
			return view;
		}


		/**
		 * Holds the row's TextViews so that rebinding a recycled row skips findViewById.
		 */
		public class AuthOrderViewHolder {
			TextView phone;
			TextView beginTime;
			TextView endTime;
			TextView terminal;
			TextView status;


			public AuthOrderViewHolder(TextView phone, TextView beginTime, TextView endTime, TextView terminal, TextView status) {
				this.phone = phone;
				this.beginTime = beginTime;
				this.endTime = endTime;
				this.terminal = terminal;
				this.status = status;
			}
		}
	}

}
