/*
 * Clickable span for the login screen's agreement text: a tap opens the disclaimer. The span draws
 * the text in the word_blue colour.
 */
package com.quavivio.app.car.activity;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.quavivio.app.car.R;

class AgreementSpan extends ClickableSpan {

    final LoginActivity activity;

    AgreementSpan(LoginActivity loginActivity) {
        this.activity = loginActivity;
    }

    @Override
    public void onClick(View widget) {
        activity.openDisclaimer();
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Only the colour is set, and the superclass method is not called, so this span adds no
        // underline.
        ds.setColor(activity.getResources().getColor(R.color.word_blue));
    }
}
