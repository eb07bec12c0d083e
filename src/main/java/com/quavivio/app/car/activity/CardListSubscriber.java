/*
 * Receives the card list response for the car list fragment, stores its info in the device cache
 * and refreshes the list. Request errors are only logged.
 */
package com.quavivio.app.car.activity;

import android.util.Log;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.quavivio.app.newbusiness.data.ApiSubscriber;
import com.quavivio.app.newbusiness.data.ExceptionHandle;
import com.quavivio.app.newbusiness.model.response.RespCardList;

class CardListSubscriber extends ApiSubscriber {
    final CarListFragment fragment;

    CardListSubscriber(CarListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onNext(Object object) {
        handleCardList((RespCardList) object);
    }

    @Override
    public void onRequestError(ExceptionHandle.ResponeThrowable responeThrowable) {
        Log.w("wct", "queryCardInfo  onHttpError = " + responeThrowable.getErrCodeMessage());
    }

    public void handleCardList(RespCardList cardList) {
        // A null response or null data leaves both the cache and the list untouched.
        if (cardList != null && cardList.getData() != null) {
            this.fragment.deviceCache.setCardInfos(cardList.getData().getInfo());
            // During a search the adapter is only redrawn, keeping the current search results;
            // otherwise the filter is re-applied.
            if (this.fragment.isSearching) {
                this.fragment.deviceAdapter.notifyDataSetChanged();
            } else {
                this.fragment.applyFilter();
            }
            // Any exception from access$4100 is caught and printed, so it does not reach the
            // subscriber after the cache has already been updated.
            try {
                CarListFragment.access$4100(this.fragment, null);
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }
}
