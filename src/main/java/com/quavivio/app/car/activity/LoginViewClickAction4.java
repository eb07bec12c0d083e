/*
 * Passes login-screen clicks to LoginActivity.onClick, which receives the clicked view. The
 * debouncing base class ignores rapid repeat clicks until the previous click is handled.
 */
package com.quavivio.app.car.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class LoginViewClickAction4 extends DebouncingOnClickListener {

    final LoginActivity_ViewBinding binding;
    final LoginActivity activity;

    LoginViewClickAction4(LoginActivity_ViewBinding loginActivity_ViewBinding,
                          LoginActivity loginActivity) {
        this.binding = loginActivity_ViewBinding;
        this.activity = loginActivity;
    }

    @Override
    public void doClick(View view) {
        activity.onClick(view);
    }
}
