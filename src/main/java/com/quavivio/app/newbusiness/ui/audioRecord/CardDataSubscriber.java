/*
 * API subscriber that casts each response to RespCardDataInfo, stores its data in the activity's
 * cardData field and then calls showCardData, so the display is drawn from the stored value.
 */
package com.quavivio.app.newbusiness.ui.audioRecord;

import com.quavivio.app.newbusiness.data.ApiSubscriber;
import com.quavivio.app.newbusiness.data.ExceptionHandle;
import com.quavivio.app.newbusiness.model.response.RespCardDataInfo;

/**
 * Handles incoming card data responses.
 */
class CardDataSubscriber extends ApiSubscriber {
    final AudioRecordingActivity activity;

    CardDataSubscriber(AudioRecordingActivity activityRef) {
        this.activity = activityRef;
    }

    @Override
    public void onNext(Object response) {
        handleCardData((RespCardDataInfo) response);
    }

    @Override
    public void onRequestError(ExceptionHandle.ResponeThrowable error) {

    }

    public void handleCardData(RespCardDataInfo response) {
        // A null response or null data leaves the activity's earlier cardData and its display
        // unchanged.
        if (response == null || response.getData() == null) {
            return;
        }
        activity.cardData = response.getData();
        activity.showCardData();
    }
}
