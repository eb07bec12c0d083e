/*
 * Receives the answer of the records request and passes its records or error to the fragment's
 * loadCallback.
 */
package com.quavivio.app.newbusiness.ui.audioRecord;

import com.quavivio.app.newbusiness.data.ApiSubscriber;
import com.quavivio.app.newbusiness.data.ExceptionHandle;
import com.quavivio.app.newbusiness.model.response.RespVoiceResult;

/** hands the fetched records to the fragment while it is still shown */
class RecordsCallback extends ApiSubscriber {
    final NewVoiceFragment fragment;

    RecordsCallback(NewVoiceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onNext(Object response) {
        // The cast assumes this subscriber is used only for the records request, whose answer is a
        // RespVoiceResult.
        RespVoiceResult result = (RespVoiceResult) response;
        // The answer may arrive after the fragment has left, so it is dropped then to avoid
        // touching its views.
        if (fragment.isAdded()) {
            // Missing data becomes null, which onLoaded treats as an empty page.
            fragment.loadCallback.onLoaded(result.getData() == null ? null : result.getData().getRecord_infos());
        }
    }

    @Override
    public void onRequestError(ExceptionHandle.ResponeThrowable error) {
        if (fragment.isAdded()) {
            fragment.loadCallback.onFailed(error.getErrCodeMessage());
        }
    }
}
