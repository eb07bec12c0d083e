/*
 * Feeds a RecyclerView of traffic-recharge rows: updateData replaces the rows and supplies the
 * device repository and click listener. Each row shows a name, the remaining and total traffic,
 * and an expiry label, and its button passes the row's device to the listener through
 * RechargeButtonClickListener. The repository and listener are adapter fields shared by every view
 * holder, so they have to come through updateData. Because the list starts empty and only
 * updateData fills it, no row is bound before they are set.
 */
package com.quavivio.app.newbusiness.ui.platformRecharge;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.quavivio.app.car.DeviceRepository;
import com.quavivio.app.car.R;
import com.quavivio.app.car.bean.Device;
import com.quavivio.app.car.bean.FlowRechargeInfo;

import java.util.ArrayList;
import java.util.List;

public class FlowRechargeAdapter extends RecyclerView.Adapter {

	private List<FlowRechargeInfo> flowRechargeList = new ArrayList<>();

	/**
	 * Read by RechargeButtonClickListener at click time, so a listener replaced by a later
	 * updateData applies to rows already on screen.
	 */
	OnRechargeClickListener listener;
	private DeviceRepository deviceRepo;

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
			int viewType) {
		return createItemViewHolder(parent, viewType);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// The cast holds because createItemViewHolder only builds FlowRechargeViewHolder, whatever
		// viewType is.
		bindItemViewHolder((FlowRechargeViewHolder) holder, position);
	}

	@Override
	public int getItemCount() {
		return flowRechargeList.size();
	}

	public FlowRechargeViewHolder createItemViewHolder(ViewGroup parent,
			int viewType) {

		FlowRechargeViewHolder rechargeViewHolder;
		View itemView = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.item_flow_recharge, parent, false);
		rechargeViewHolder = new FlowRechargeViewHolder(itemView);
		return rechargeViewHolder;
	}

	public void bindItemViewHolder(FlowRechargeViewHolder holder, int position) {
		FlowRechargeInfo data = flowRechargeList.get(position);
		holder.bindData(data);
	}

	public void updateData(List<FlowRechargeInfo> dataList,
			DeviceRepository deviceRepository, OnRechargeClickListener listener) {
		// The list is cleared before the new rows are copied in, so an empty dataList leaves the
		// RecyclerView empty. A null dataList makes addAll throw after the clear has already run.
		flowRechargeList.clear();
		this.deviceRepo = deviceRepository;
		this.listener = listener;
		flowRechargeList.addAll(dataList);
		notifyDataSetChanged();
	}

	public interface OnRechargeClickListener {

		void onRechargeClick(Device device);

	}

	public class FlowRechargeViewHolder extends RecyclerView.ViewHolder {

		TextView statusText;
		TextView nameText;
		TextView infoText;
		Button rechargeButton;

		private View itemView;
		private Context context;

		public FlowRechargeViewHolder(View itemView) {
			super(itemView);
			this.itemView = itemView;
			context = this.itemView.getContext();
			statusText = (TextView) itemView.findViewById(R.id.tvStatus);
			nameText = (TextView) itemView.findViewById(R.id.tvName);
			infoText = (TextView) itemView.findViewById(R.id.tvInfo);
			rechargeButton = (Button) itemView.findViewById(R.id.btnRecharge);
		}

		public void bindData(final FlowRechargeInfo rechargeInfo) {

			// Both branches set the visibility because holders are recycled: a row bound after an
			// expired one would otherwise keep the expiry label.
			if (rechargeInfo.device.isWlDataExpired(deviceRepo
					.getCardInfo(rechargeInfo.device.phone))) {
				statusText.setTextColor(context.getResources().getColor(
						R.color.text_expire));
				statusText.setText(context
						.getString(R.string.car_state_wl_data_expire));
				statusText.setVisibility(View.VISIBLE);
			} else {
				statusText.setVisibility(View.GONE);
			}

			nameText.setText(rechargeInfo.getUiShownName());

			// The format string receives the remaining value first and the total second.
			String trafficString = context.getString(
					R.string.flow_recharge_traffic,
					rechargeInfo.left_value, rechargeInfo.total_value);
			infoText.setText(trafficString);

			// A new listener is set on every bind, so a recycled button sends the device of the
			// row it now shows.
			rechargeButton.setOnClickListener(new RechargeButtonClickListener(
					FlowRechargeAdapter.this, this, rechargeInfo));
		}
	}
}
