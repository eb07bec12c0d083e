/*
 * Handles a device uid response for CarMainActivity the same way DeviceUidsSubscriber does.
 * Non-empty uid lists are subscribed on LocationPushClient2, and the imei map always goes to
 * DeviceRepository. Errors are ignored.
 */
package com.quavivio.app.car.activity;

import com.quavivio.app.car.DeviceRepository;
import com.quavivio.app.car.grpc.LocationPushClient2;
import com.quavivio.app.newbusiness.data.ApiSubscriber;
import com.quavivio.app.newbusiness.data.ExceptionHandle;
import com.quavivio.app.newbusiness.model.response.RespDeviceUids;

import java.util.List;

class DeviceUidsSubscriberAlt extends ApiSubscriber {
    final CarMainActivity activity;

    DeviceUidsSubscriberAlt(CarMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNext(Object object) {
        handleDeviceUids((RespDeviceUids) object);
    }

    @Override
    public void onRequestError(ExceptionHandle.ResponeThrowable responeThrowable) {
    }

    public void handleDeviceUids(RespDeviceUids uids) {
        List<Long> list = uids.getUids();
        // A null or empty list skips only the subscription; setUids still runs.
        if (!(list == null || list.isEmpty())) {
            LocationPushClient2.getInstance().subscribeUids(uids.getUids());
        }
        DeviceRepository.getInstance().setUids(uids.getImeiMap());
    }
}
