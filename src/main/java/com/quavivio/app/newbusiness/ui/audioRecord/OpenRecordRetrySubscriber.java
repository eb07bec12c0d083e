/*
 * Handles the response to a retried open-recording request by moving the
 * AudioProgressingFragment's step relative to its current value. Status 0 waits 30 seconds and
 * then advances two steps. Status 1 advances one step at once, and any other status advances two
 * at once. On a request error it passes 2 to the fragment's listener, shows the error text as a
 * toast and logs it.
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
 * Handles the retry response when opening audio recording.
 */
class OpenRecordRetrySubscriber extends ApiSubscriber {
    final AudioProgressingFragment fragment;

    OpenRecordRetrySubscriber(AudioProgressingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onNext(Object response) {
        handleRecord((RespOpenAudioRecord) response);
    }

    public void handleRecord(RespOpenAudioRecord response) {
        // Both nested data levels must be present, or this line throws before any step changes.
        int status = response.getData().getData().getStatus();
        switch (status) {
            case 0:
                // Advance two steps after 30 seconds
                fragment.timeoutDisposable = io.reactivex.Flowable.just(0)
                        .delay(30L, TimeUnit.SECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(timeout -> {
                            // The step is read when the timer fires, not when the response
                            // arrives; for example, a step of 5 at that moment becomes 7.
                            fragment.setStep(fragment.step + 2);
                        });
                // The timer is kept in timeoutDisposable, which VoiceFlagReceiver disposes when a
                // voice flag arrives first, and in the fragment's disposables, so it is also
                // released with them.
                fragment.addDisposable(fragment.timeoutDisposable);
                break;

            case 1:
                fragment.setStep(fragment.step + 1);
                break;

            default:
                fragment.setStep(fragment.step + 2);
                break;
        }
    }

    @Override
    public void onRequestError(ExceptionHandle.ResponeThrowable error) {
        // The listener is told before the toast is shown and the log is written.
        fragment.listener.onItemSelected(2);
        Toast.makeText(fragment.getContext(), error.getErrCodeMessage(), Toast.LENGTH_SHORT).show();
        AppLogger.getInstance().log("AudioProgressingFragment", error.getErrCodeMessage(), 0);
    }
}
