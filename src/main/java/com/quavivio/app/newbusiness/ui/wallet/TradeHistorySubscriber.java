/*
 * Delivers trade history results to TradeHistoryActivity. Both the success and the error path
 * first call onRefreshComplete on recordList, so the pull indicator is released whatever the
 * outcome. Success then passes the response data to handleRecords, and failure shows the error
 * code message through showError.
 */
package com.quavivio.app.newbusiness.ui.wallet;

import com.quavivio.app.newbusiness.data.ApiSubscriber;
import com.quavivio.app.newbusiness.data.ExceptionHandle;
import com.quavivio.app.newbusiness.model.response.RespTradeHistory;
import com.quavivio.app.newbusiness.view.ApiView;

class TradeHistorySubscriber extends ApiSubscriber{
    final TradeHistoryActivity activity;

    TradeHistorySubscriber(TradeHistoryActivity activity, ApiView apiView) {
        super(apiView);
        this.activity = activity;
    }

    @Override
    public void onNext(Object value) {
        handleHistory((RespTradeHistory)value);
    }

    public void handleHistory(RespTradeHistory history) {
        activity.recordList.onRefreshComplete();
        activity.handleRecords(history.getData());
    }

    @Override
    public void onRequestError(ExceptionHandle.ResponeThrowable e) {
        activity.recordList.onRefreshComplete();
        activity.showError(e.getErrCodeMessage());
    }
}
