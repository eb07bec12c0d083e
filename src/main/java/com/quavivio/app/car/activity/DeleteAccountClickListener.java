/*
 * Deletes one saved account from the local database when its delete control is clicked.
 */
package com.quavivio.app.car.activity;

import android.view.View;

import com.quavivio.app.car.CarOnlineApp;
import com.quavivio.app.car.bean.Account;

class DeleteAccountClickListener implements View.OnClickListener{

    final LoginActivity.AccountAdapter holder;
    final Account account;

    DeleteAccountClickListener(LoginActivity.AccountAdapter accountHolder, Account oneAccount) {
        this.holder = accountHolder;
        this.account = oneAccount;
    }

    @Override
    public void onClick(View v) {
        // 删除掉该条账号记录
        CarOnlineApp.mDb.deleteAccount(account.account);
        // The history checkbox is unchecked before refreshAccountHistory reloads the saved
        // accounts, so the list is rebuilt after the row is already gone from the database.
        holder.activity.mCheckBoxHistory.setChecked(false);
        holder.activity.refreshAccountHistory();
    }
}
