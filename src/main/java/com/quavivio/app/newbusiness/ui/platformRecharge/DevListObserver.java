/*
 * Applies one page of the platform device list to PlatRechargeActivity. A first page (pageType 0)
 * replaces the adapter's devices, and later pages are appended. The activity's count tracks how
 * many devices are loaded, so the next page can start after them.
 */
package com.quavivio.app.newbusiness.ui.platformRecharge;

import com.quavivio.app.newbusiness.data.ApiSubscriber;
import com.quavivio.app.newbusiness.data.ExceptionHandle;
import com.quavivio.app.newbusiness.model.response.RespPlatDevList;
import com.quavivio.app.newbusiness.view.ApiView;

class DevListObserver extends ApiSubscriber {

	final PlatRechargeActivity activity;
	final int pageType;

	DevListObserver(PlatRechargeActivity activity, ApiView iView,
			int pageType) {
		super(iView);
		this.activity = activity;
		this.pageType = pageType;
	}

	@Override
	public void onNext(Object o) {
		handleDevList((RespPlatDevList) o);
	}

	/**
	 * count is reset before the page size is added. For example, a first page of 20 gives count
	 * 20, and a following page of 15 gives 35, which becomes the offset of the next pull-up.
	 */
	public void handleDevList(RespPlatDevList devList) {
		activity.finishRefresh();
		if (devList.getData() != null) {
			if (pageType == 0) {
				activity.adapter.setDevices(devList.getData());
				activity.count = 0;
			} else {
				activity.adapter.appendDevices(devList.getData());
			}

			activity.count += devList.getData().size();
			activity.showEmpty(false);
		}
	}

	@Override
	public void onRequestError(ExceptionHandle.ResponeThrowable error) {
		// Only a failed first page shows the empty state and resets count; a failed later page
		// keeps the rows already shown.
		if (pageType == 0) {
			activity.showEmpty(true);
			activity.count = 0;
		}
		activity.showToast(error.getErrCodeMessage());
		activity.finishRefresh();
	}
}
