/*
 * Receives route details for the monitor fragment and draws the fences they contain.
 */
package com.quavivio.app.car.activity;

import android.util.Log;

import com.quavivio.app.newbusiness.data.ApiSubscriber;
import com.quavivio.app.newbusiness.data.ExceptionHandle;
import com.quavivio.app.newbusiness.model.response.RespRouteDetail;

class RouteDetailSubscriber extends ApiSubscriber {

    final MonitorParentFragment fragment;

    RouteDetailSubscriber(MonitorParentFragment monitorParentFragment) {
        this.fragment = monitorParentFragment;
    }

    @Override
    public void onNext(Object response) {
        RespRouteDetail respRouteDetail = (RespRouteDetail) response;
        showRouteDetail(respRouteDetail);
    }

    @Override
    public void onRequestError(ExceptionHandle.ResponeThrowable e) {
        // Errors are only logged under the fragment's TAG.
        Log.i(MonitorParentFragment.TAG, e.getErrCodeMessage());
    }

    public void showRouteDetail(RespRouteDetail respRouteDetail) {
        // Only the response's areacode_info is passed to showFences. A null response leaves the
        // map unchanged.
        if (respRouteDetail != null) {
            fragment.showFences(respRouteDetail.getData().getAreacode_info());
        }
    }
}
