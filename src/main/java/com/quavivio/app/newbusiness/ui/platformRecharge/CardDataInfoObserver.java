/*
 * Receives the card-data response for one device after a recharge click, stores the card info in
 * the activity's device manager and opens the card detail screen for that device. A failed request
 * produces no visible effect.
 */
package com.quavivio.app.newbusiness.ui.platformRecharge;

import com.quavivio.app.car.bean.CardDataInfo;
import com.quavivio.app.car.bean.Device;
import com.quavivio.app.newbusiness.data.ApiSubscriber;
import com.quavivio.app.newbusiness.data.ExceptionHandle;
import com.quavivio.app.newbusiness.model.response.RespCardDataInfo;

class CardDataInfoObserver extends ApiSubscriber {

	final RechargeDeviceCallback outer;
	final Device device;

	CardDataInfoObserver(RechargeDeviceCallback callback, Device device) {
		outer = callback;
		this.device = device;
	}

	@Override
	public void onNext(Object o) {
		handleCardData((RespCardDataInfo) o);
	}

	@Override
	public void onRequestError(ExceptionHandle.ResponeThrowable error) {
		// do nothing
	}

	/**
	 * A null response or null data does nothing. The cache is updated before the detail screen
	 * starts, so that screen starts after the device manager already holds the new card info.
	 */
	public void handleCardData(RespCardDataInfo cardInfo) {
		if (cardInfo != null && cardInfo.getData() != null) {
			CardDataInfo data = cardInfo.getData();
			outer.activity.deviceManager.updateCardInfo(data);
			CardDataInfoActivity.start(outer.activity, data, device);

		}
	}

}
