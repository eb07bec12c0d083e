/*
 * Receives the card info response for CardDataInfoActivity. onNext casts the result to
 * RespCardDataInfo, and onCardDataInfoLoaded stores its data on the activity and asks the activity
 * to show it.
 */
package com.quavivio.app.newbusiness.ui.platformRecharge;

import com.quavivio.app.newbusiness.data.ApiSubscriber;
import com.quavivio.app.newbusiness.data.ExceptionHandle;
import com.quavivio.app.newbusiness.model.response.RespCardDataInfo;

class CardInfoSubscriber extends ApiSubscriber {

    final CardDataInfoActivity activity;

    CardInfoSubscriber(CardDataInfoActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onNext(Object o) {
        onCardDataInfoLoaded((RespCardDataInfo) o);
    }

    @Override
    public void onRequestError(ExceptionHandle.ResponeThrowable e) {

    }

    public void onCardDataInfoLoaded(RespCardDataInfo resp) {
        // A null response or null data leaves the activity's card info and view as they were.
        if (resp != null && resp.getData() != null) {
            activity.cardDataInfo = resp.getData();
            activity.showCardInfo();
        }
    }


}
