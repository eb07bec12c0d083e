/*
 * Lists the account's valid device records below a fixed first row that opens
 * AuthLoginRechargeActivity. onCreate binds the views, installs the adapter and requests the
 * device list, and a non-empty response is appended to the adapter's items list. A successful
 * PayResultEvent, delivered on the main thread, empties the list and requests it again. A failed
 * request shows a dialog whose action repeats the request. Position 0 always shows the entry row,
 * so position p shows device p-1.
 */
package com.quavivio.app.newbusiness.ui.platformRecharge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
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
import com.quavivio.app.newbusiness.model.event.PayResultEvent;
import com.quavivio.app.newbusiness.model.response.RespLoginDevOrderList;
import com.quavivio.app.newbusiness.model.response.RespValidEntDevIdentList;
import com.quavivio.app.pay.RechargeBaseActivity;
import com.quavivio.app.util.Logger;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoginDevOrderActivity extends RechargeBaseActivity {
	@BindView(R.id.textViewTitle)
	TextView title;

	@BindView(R.id.listView)
	ListView listView;
	LoginDevOrderAdapter devAdapter;

	public static void enterActivity(Activity activity) {
		Logger.d("LoginDevOrderActivity.enterActivity ");
		Intent intent = new Intent(activity, LoginDevOrderActivity.class);
		activity.startActivity(intent);
	}

	/**
	 * Fetches the whole device list in one call using the session token and account, with no
	 * paging. The loading indicator is hidden in both callbacks.
	 */
	private void loadDevices() {
		showLoading();
		addDisposable(ApiClient
				.getApi()
				.getValidEntDevIdentList(UserSession.getInstance().getToken(), UserSession.getInstance().getAccount())
				.compose(RxSchedulers.applySchedulers()).compose(RxSchedulers.handleResult())
				.subscribeWith(new HttpSubscriber<RespValidEntDevIdentList>() {
					private void retry() {
						Logger.d("LoginDevOrderActivity.getLoginDevOrder");
						loadDevices();
					}

					@Override
					public void onError(ExceptionHandle.ResponeThrowable responeThrowable) {
						hideLoadingOnUi();
						showConfirmDialog(responeThrowable.getErrMessage(), () -> retry());
					}

					@Override
					public void onNext(RespValidEntDevIdentList respModel) {
						hideLoadingOnUi();
						// A null response, null data, or a null or empty dev_list leaves items as
						// they are. After a refresh has cleared them, only the entry row is left.
						if (respModel != null && respModel.getData() != null
								&& respModel.getData().getDev_list() != null
								&& respModel.getData().getDev_list().size() != 0) {

							devAdapter.items.addAll(respModel.getData().getDev_list());
							devAdapter.notifyDataSetChanged();
						}
					}
				})
		);
	}

	private void initView() {
		MyActionbar actionbar = findViewById(R.id.topbar);
		actionbar.setTitle(getString(R.string.combo_use_recharege));
		// The adapter must exist before loadDevices, because onNext and onEvent use
		// devAdapter.items.
		devAdapter = new LoginDevOrderAdapter(this, R.layout.login_dev_order_item);
		listView.setAdapter(devAdapter);
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		Logger.d("LoginDevOrderActivity.onCreate");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login_dev_order);
		ButterKnife.bind(this);
		initView();
		loadDevices();
	}

	/**
	 * Handled on the main thread because it changes the adapter. An unsuccessful result leaves the
	 * list alone. The list is cleared before reloading because onNext appends, so the old devices
	 * would otherwise appear twice.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(PayResultEvent event) {
		System.out.println("LoginDevOrderActivity.onEvent RefreshPlatDevsEvent");
		if (event.isSucc()) {
			devAdapter.items.clear();
			devAdapter.notifyDataSetChanged();
			loadDevices();
		}
	}

	class LoginDevOrderAdapter extends ArrayAdapter<RespLoginDevOrderList.RecordBean> {
		private int layoutResId;
		/**
		 * Device rows are kept here rather than in ArrayAdapter storage, and getCount and getView
		 * read only this list.
		 */
		List<RespValidEntDevIdentList.RecordBean> items = new ArrayList<>();

		public LoginDevOrderAdapter(@NonNull Context context, int resource) {
			super(context, resource);
			this.layoutResId = resource;
		}

		/**
		 * Example: with 3 devices this returns 4. Position 0 is the entry row, and positions 1 to
		 * 3 show items 0 to 2.
		 */
		@Override
		public int getCount() {
			// one extra row on top for the auth-login entry
			return items != null ? (items.size() + 1) : 1;
		}

		@NonNull
		@Override
		public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
			View view = convertView;
			DevOrderViewHolder viewHolder;
			System.out.println("LoginDevOrderAdapter.getView position " + position + " convertView " + convertView);
			// Every row uses one layout that contains both the entry section and the order
			// section. A recycled view may come from either kind of row, so all three sections
			// have their visibility reset on every call below.
			if (view == null) {
				view = LayoutInflater.from(getContext()).inflate(layoutResId, parent, false);
				TextView phone = view.findViewById(R.id.tv_phone_num);
				TextView devModel = view.findViewById(R.id.tv_phone_model);
				TextView endTime = view.findViewById(R.id.endTime);

				viewHolder = new DevOrderViewHolder(phone, devModel, endTime);
				viewHolder.authLoginLayout = view.findViewById(R.id.ll_auth_login);
				viewHolder.orderLayout = view.findViewById(R.id.ll_order);
				viewHolder.bottomBlankView = view.findViewById(R.id.bottom_blank_view);
				view.setTag(viewHolder);
				// The listener is set once per inflated view and stays on recycled views. It only
				// takes clicks at position 0, since authLoginLayout is GONE on every other row.
				viewHolder.authLoginLayout.setOnClickListener(v -> onAuthLoginClick(v));
			} else {
				System.out.println("LoginDevOrderAdapter.getView else ");
				viewHolder = (DevOrderViewHolder) view.getTag();
			}
			// first row shows the auth-login entry, the others show device orders
			if (position == 0) {
				viewHolder.authLoginLayout.setVisibility(View.VISIBLE);
				viewHolder.orderLayout.setVisibility(View.GONE);
				viewHolder.bottomBlankView.setVisibility(View.GONE);
			} else {
				viewHolder.authLoginLayout.setVisibility(View.GONE);
				viewHolder.orderLayout.setVisibility(View.VISIBLE);
				viewHolder.bottomBlankView.setVisibility(View.VISIBLE);
				// Subtracting 1 skips the entry row, so position 1 reads items.get(0).
				RespValidEntDevIdentList.RecordBean devItem = items.get(position - 1);
				viewHolder.phone.setText(devItem.getPhone());
				viewHolder.devModel.setText(devItem.getDev_model());
				viewHolder.endTime.setText(devItem.getEnd_time());
			}

			System.out.println("LoginDevOrderAdapter.getView position view " + view + ", viewHolder: " + viewHolder);
			return view;
		}

		/**
		 * Starts the recharge screen from the enclosing activity.
		 */
		private void onAuthLoginClick(View v) {
			AuthLoginRechargeActivity.enterActivity(LoginDevOrderActivity.this);
		}

		/**
		 * Only the three TextViews are passed to the constructor; getView fills in the three
		 * layout fields right after construction.
		 */
		public class DevOrderViewHolder {
			TextView phone;
			TextView devModel;
			TextView endTime;
			LinearLayout authLoginLayout;
			LinearLayout orderLayout;
			View bottomBlankView;

			public DevOrderViewHolder(TextView phone, TextView devModel, TextView endTime) {
				this.phone = phone;
				this.devModel = devModel;
				this.endTime = endTime;
			}
		}
	}

}
