/*
 * Handles pull gestures on DetailRedPacketActivity's allocation list. A pull down does nothing,
 * and a pull up requests the next page of 15 allocations from the packet's read position.
 */
package com.quavivio.app.redpacket.activity;

import com.quavivio.app.util.AppUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

class LoadMoreListener implements PullToRefreshBase.OnRefreshListener2 {
    final DetailRedPacketActivity activity;

	LoadMoreListener(DetailRedPacketActivity activity) {
	    this.activity = activity;
    }

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		if (activity.redPacketInfo != null) {
			// Without a read position the request starts at pointer 0.
			double readPoint = 0;
			if (activity.redPacketInfo.getReadpos() != null) {
				readPoint = activity.redPacketInfo.getReadpos().getPointer();
			}
			// The returned id is stored on the activity so that its callback accepts only this
			// reply. This listener's hashCode() is passed as the first argument.
			activity.requestId = activity.redPacketService.requestRedPacketDetail(hashCode(), AppUtils.getToken(), activity.redPacketInfo.getRedpacket_id(), 
					(readPoint), 15, null, null, null, activity.allocNum);
		}
	}
}
