/*
 * Handles the first open-recording response by setting the AudioProgressingFragment to a fixed
 * step. Status 0 goes to step 11 at once, status 1 goes to step 12 after 30 seconds, and other
 * statuses leave the step unchanged. Errors pass 2 to the listener, show a toast and are logged
 * under the AudioProgressingFragment tag.
 */
package com.quavivio.app.newbusiness.ui.audioRecord;

import android.widget.Toast;

import com.quavivio.app.car.log.AppLogger;
import com.quavivio.app.newbusiness.data.ApiSubscriber;
import com.quavivio.app.newbusiness.data.ExceptionHandle;
import com.quavivio.app.newbusiness.model.response.RespOpenAudioRecord;

import java.util.concurrent.TimeUnit;

import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Handles the response when opening audio recording.
 */
class OpenRecordSubscriber extends ApiSubscriber {
    final AudioProgressingFragment fragment;

    OpenRecordSubscriber(AudioProgressingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onNext(Object response) {
        handleRecord((RespOpenAudioRecord) response);
    }

    public void handleRecord(RespOpenAudioRecord response) {
        // Both nested data levels must be non-null, or this throws before the switch.
        int status = response.getData().getData().getStatus();
        switch (status) {
            case 0:
                fragment.setStep(11);
                break;

            case 1:
                // Switch to step 12 after 30 seconds
                fragment.timeoutDisposable = io.reactivex.Flowable.just(0)
                        .delay(30L, TimeUnit.SECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(timeout -> {
                            fragment.setStep(12);
                        });
                fragment.addDisposable(fragment.timeoutDisposable);
                break;
        }
    }

    @Override
    public void onRequestError(ExceptionHandle.ResponeThrowable error) {
        fragment.listener.onItemSelected(2);
        Toast.makeText(fragment.getContext(), error.getErrCodeMessage(), Toast.LENGTH_SHORT).show();
        AppLogger.getInstance().log("AudioProgressingFragment", error.getErrCodeMessage(), 0);
    }
}
