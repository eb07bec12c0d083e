package com.quavivio.app.newbusiness.ui.wallet;

import android.content.Context;

import com.quavivio.app.car.CarOnlineApp;
import com.quavivio.app.framework.app.Result;

class BalanceRefreshTask implements Runnable {
    final MyWalletActivity activity;
    final Context context;

    BalanceRefreshTask(MyWalletActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public void run() {
        Result rn = CarOnlineApp.mApiClient.requestApi2571(
                CarOnlineApp.sToken.access_token,
                CarOnlineApp.channelId(context),
                CarOnlineApp.sAccount);
        // The balance is reloaded only when the account sync succeeded and checkWechatBinded returns
        // true; a null or failed result does nothing.
        if (rn != null && rn.success && activity.checkWechatBinded()) {
            activity.loadBalance();
        }
    }
}
