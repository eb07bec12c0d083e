/*
 * Receives the result of an address lookup and passes the place's title to the map activity to
 * label the packet marker. A null result is ignored.
 */
package com.quavivio.app.redpacket.activity;

import com.amap.api.services.core.PoiItem;
import com.quavivio.app.util.AppUtils;

class AddressCallback implements AppUtils.OnAddressBackListener {
    final RedPacketMapActivity activity;

	AddressCallback(RedPacketMapActivity activity) {
	    this.activity = activity;
    }

	@Override
	public void onAddressBack(PoiItem item) {
		if (item != null) {
			activity.showLocationName(item.getTitle());
		}
	}

}
