/*
 * Relays selection changes from PlatRechargeAdapter to PlatRechargeActivity. The selected total
 * and count update the shown sum and the renew button, and select-mode changes pass straight to
 * showEmpty.
 */
package com.quavivio.app.newbusiness.ui.platformRecharge;

class PlatRechargeCallback implements PlatRechargeAdapter.SelectionListener {

	final PlatRechargeActivity activity;

	PlatRechargeCallback(PlatRechargeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSelectionChanged(long totalAmount, int count) {
		activity.showTotal(totalAmount);
		activity.updateRenewButton(count);
	}

	@Override
	public void onSelectModeChanged(boolean inSelectMode) {
		activity.showEmpty(inSelectMode);
	}
}
