/*
 * Handles a recharge click by requesting the clicked device's card data, keyed by its phone number
 * and sent with the shared request parameters, and handing the result to CardDataInfoObserver.
 */
package com.quavivio.app.newbusiness.ui.platformRecharge;

import com.quavivio.app.car.RequestParams;
import com.quavivio.app.car.bean.Device;
import com.quavivio.app.newbusiness.data.DataRepository;
import com.quavivio.app.newbusiness.data.RxSchedulers;

import io.reactivex.disposables.Disposable;

class RechargeDeviceCallback implements FlowRechargeAdapter.OnRechargeClickListener {

	final FlowRechargeActivity activity;

	RechargeDeviceCallback(FlowRechargeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRechargeClick(Device device) {
		Disposable disposable = DataRepository.getInstance()
				.getCardDataInfo(device.phone,
						RequestParams.getInstance().getRequestParams())
				.compose(RxSchedulers.io())
				.compose(RxSchedulers.mainThread())
				.subscribeWith(new CardDataInfoObserver(this, device));

		// The subscription is registered with the activity through addDisposable rather than kept
		// here.
		activity.addDisposable(disposable);
	}

}
