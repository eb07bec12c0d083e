/*
 * Mirrors the code typed into RebindPhoneSmsDialog's input across its six digit views, one
 * character per view, and reports the code through PasswordCompleteListener once it is six
 * characters long.
 */
package com.quavivio.app.car.dialog;

import android.text.Editable;
import android.text.TextWatcher;

class PassCodeTextWatcher implements TextWatcher {
    final RebindPhoneSmsDialog dialog;

    PassCodeTextWatcher(RebindPhoneSmsDialog rebindPhoneSmsDialog){
        this.dialog = rebindPhoneSmsDialog;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Text is trimmed first. "12" fills views one and two and clears the other four. With more
        // than six characters only the first six show, and no callback fires.
        String psw = s.toString().trim();
        char[] passChars = psw.toCharArray();
        int size = passChars.length;
        for (int i = 0; i < this.dialog.digitViews.length; i++) {
            if (i < size) {
                this.dialog.digitViews[i].setText(passChars[i] + "");
            } else {
                this.dialog.digitViews[i].setText("");
            }
        }
        if (size == 6) {
            if (this.dialog.listener != null) {
                this.dialog.listener.onInputComplete(psw);
            }
        }
    }
}
