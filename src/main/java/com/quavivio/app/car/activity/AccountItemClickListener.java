/*
 * Fills the login form from a tapped saved-account row. It stores the account and its decrypted
 * password on LoginActivity, writes both into the input fields and moves each cursor to the end.
 * It then closes the drop-down and restores the password and statement areas, and finally hides
 * the soft keyboard.
 */
package com.quavivio.app.car.activity;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;

import com.quavivio.app.car.AppConstants;
import com.quavivio.app.car.bean.Account;
import com.quavivio.app.framework.util.StringUtils;

class AccountItemClickListener implements AdapterView.OnItemClickListener {

    final LoginActivity activity;

    AccountItemClickListener(LoginActivity loginActivity) {
        this.activity = loginActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row's stored password is encrypted. It is decrypted with the key from
        // AppConstants.buildIdentifier() before it is used as the login password.
        Account oneAccount = (Account) activity.accountAdapter.getItem(position);
        // 记录下来用于登陆的账号
        activity.loginAccount = oneAccount.account;
        // 记录下来用于登陆的密码，需要解密
        activity.loginPassword = activity.passwordCipher.decrypt(AppConstants.buildIdentifier(), oneAccount.password);
        // 在输入框中填充上账号密码
        activity.mEditTextAccount.setText(activity.loginAccount);
        activity.mEditTextPassword.setText(activity.loginPassword);
        // 将光标移动到EditText的最后
        if (!StringUtils.isEmpty(activity.loginAccount)
                && activity.mEditTextAccount.isFocused()) {
            // The cursor is moved only for a focused, non-empty field. Setting the selection to
            // the full length puts it just after the last character.
            activity.mEditTextAccount.setSelection(activity.loginAccount.length());
        }
        if (!StringUtils.isEmpty(activity.loginPassword) && activity.mEditTextPassword.isFocused())
            activity.mEditTextPassword.setSelection(activity.loginPassword.length());

        activity.mCheckBoxHistory.setChecked(false);

        activity.llShowAccounts.setVisibility(View.GONE);
        activity.llPasswordArea.setVisibility(View.VISIBLE);
        activity.llPersonStatement.setVisibility(View.VISIBLE);
        // The keyboard is hidden using the list's window token. The service lookup is null-checked
        // before use.
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(activity.lvAccount.getWindowToken(), 0);
        }

    }
}
