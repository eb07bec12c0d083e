/*
 * Filters saved accounts as the user types in the login account field, and shows or hides the
 * matching drop-down list. It reads and writes LoginActivity state: accountHistory, tempAccounts,
 * accountAdapter and the layout areas. Only afterTextChanged does any work.
 */
package com.quavivio.app.car.activity;

import android.annotation.SuppressLint;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.quavivio.app.car.bean.Account;
import com.quavivio.app.framework.util.StringUtils;

class AccountInputWatcher implements TextWatcher {

    final LoginActivity activity;

    AccountInputWatcher(LoginActivity loginActivity) {
        this.activity = loginActivity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @SuppressLint("DefaultLocale")
    @Override
    public void afterTextChanged(Editable s) {
        // 当账号输入框内容为空时，清空密码并不显示匹配结果
        if (StringUtils.isEmpty(s.toString())) {
            // An emptied account field also clears the password, so a password never stays paired
            // with a removed account.
            activity.mEditTextPassword.setText("");
            activity.llShowAccounts.setVisibility(View.GONE);
        } else if ((activity.accountHistory != null) && (activity.accountHistory.size() > 0)) {
            // 将可以用来显示的内容添加到临时变量
            activity.tempAccounts.clear();
            for (int i = 0; i < activity.accountHistory.size(); i++) {
                if (activity.accountHistory.get(i).account.toLowerCase().contains(s.toString().toLowerCase())) {
                    Account tempItem = activity.accountHistory.get(i);
                    activity.tempAccounts.add(tempItem);
                }
            }
            // 有可以显示的内容
            if ((activity.tempAccounts != null) && (activity.tempAccounts.size() > 0)) {
                activity.llShowAccounts.setVisibility(View.VISIBLE);
                activity.accountAdapter.replaceAccounts(activity.tempAccounts);
            } else {
                activity.llShowAccounts.setVisibility(View.GONE);
            }
        }
        // 输入内容时处理下拉框
        if (activity.llShowAccounts.getVisibility() == View.VISIBLE) {
            activity.llPasswordArea.setVisibility(View.GONE);
            activity.llPersonStatement.setVisibility(View.GONE);
            activity.mCheckBoxHistory.setChecked(true);
            // checking the box lists every saved account: the list shows the matches again
            activity.accountAdapter.replaceAccounts(activity.tempAccounts);
        } else {
            activity.llPasswordArea.setVisibility(View.VISIBLE);
            activity.llPersonStatement.setVisibility(View.VISIBLE);
            activity.mCheckBoxHistory.setChecked(false);
        }
    }
}
