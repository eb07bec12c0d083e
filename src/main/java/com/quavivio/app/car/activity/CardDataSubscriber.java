/*
 * Receives the card-data response for one device and pushes it into MonitorParentFragment. The
 * data is stored as the fragment's cardInfo, shown for the device, then handed to the fragment's
 * deviceManager. Request errors are only logged.
 */
package com.quavivio.app.car.activity;

import android.util.Log;

import com.quavivio.app.car.bean.CardDataInfo;
import com.quavivio.app.car.bean.Device;
import com.quavivio.app.newbusiness.data.ApiSubscriber;
import com.quavivio.app.newbusiness.data.ExceptionHandle;
import com.quavivio.app.newbusiness.model.response.RespCardDataInfo;

class CardDataSubscriber extends ApiSubscriber {

    final MonitorParentFragment fragment;
    final Device device;

    CardDataSubscriber(MonitorParentFragment monitorParentFragment, Device oneDevice) {
        this.fragment = monitorParentFragment;
        this.device = oneDevice;
    }

    @Override
    public void onNext(Object object) {
        RespCardDataInfo respCardDataInfo = (RespCardDataInfo) object;
        showCardData(respCardDataInfo);
    }

    @Override
    public void onRequestError(ExceptionHandle.ResponeThrowable e) {
        Log.w("getCardDataInfo","onHttpError  e = " + e.getErrCodeMessage());
    }

    /**
     * The fragment field is assigned before showCardInfo and updateCardInfo run, so later readers
     * such as AudioRecordLaunchTask see the new data. A null response or a null data section only
     * produces a log line, and nothing on screen changes.
     */
    public void showCardData(RespCardDataInfo respCardDataInfo){
        if (respCardDataInfo != null && respCardDataInfo.getData() != null) {
            CardDataInfo cardDataInfo = respCardDataInfo.getData();
            fragment.cardInfo = cardDataInfo;
            Log.w("getCardDataInfo","onNext  device = " + device.imei + ",left = " + cardDataInfo.product.left_value);
            fragment.showCardInfo(device,cardDataInfo);
            fragment.deviceManager.updateCardInfo(cardDataInfo);
        } else {
            Log.w("getCardDataInfo","onNext data = null");
        }
    }
}
