/*
 * Delivers the card list query result to FlowRechargeActivity. Success and failure both first call
 * showContent. Success then hands the RespCardList to handleCardList, while failure only logs the
 * error code message.
 */
package com.quavivio.app.newbusiness.ui.platformRecharge;

import com.quavivio.app.newbusiness.data.ApiSubscriber;
import com.quavivio.app.newbusiness.data.ExceptionHandle;
import com.quavivio.app.newbusiness.model.response.RespCardList;
import com.quavivio.app.util.Logger;

class CardListSubscriber extends ApiSubscriber {

    final FlowRechargeActivity activity;

    CardListSubscriber(FlowRechargeActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onNext(Object o) {
        onCardListLoaded((RespCardList) o);
    }

    @Override
    public void onRequestError(ExceptionHandle.ResponeThrowable e) {
        activity.showContent();
        Logger.debug("----queryCardInfoList  onHttpError = " + e.getErrCodeMessage());
    }


    public void onCardListLoaded(RespCardList resp) {
        activity.showContent();

        // The response is passed on unchecked, so a null one reaches handleCardList as null.
        activity.handleCardList(resp);
    }


}
