/*
 * Click handler for a recharge row's button. It forwards the device of the row it was created for
 * to whatever listener the adapter holds when the click happens.
 */
package com.quavivio.app.newbusiness.ui.platformRecharge;

import android.view.View;

import com.quavivio.app.car.bean.FlowRechargeInfo;

class RechargeButtonClickListener implements View.OnClickListener {

	final FlowRechargeAdapter adapter;
	final FlowRechargeAdapter.FlowRechargeViewHolder holder;
	final FlowRechargeInfo info;

	RechargeButtonClickListener(FlowRechargeAdapter adapter,
			FlowRechargeAdapter.FlowRechargeViewHolder holder,
			FlowRechargeInfo info) {
		this.adapter = adapter;
		this.holder = holder;
		this.info = info;
	}

	@Override
	public void onClick(View v) {
		// adapter.listener is the one last given to FlowRechargeAdapter.updateData.
		adapter.listener.onRechargeClick(info.device);
	}
}
