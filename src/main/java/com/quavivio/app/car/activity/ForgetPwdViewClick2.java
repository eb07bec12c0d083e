/*
 * Second debounced Butter Knife click binding for ForgetPwdActivity. Only clicks that get past the
 * debounce reach doClick, which passes the view to the activity's onClick.
 */
package com.quavivio.app.car.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ForgetPwdViewClick2 extends DebouncingOnClickListener {
    final ForgetPwdActivity_ViewBinding binding;
    final ForgetPwdActivity activity;

    ForgetPwdViewClick2(ForgetPwdActivity_ViewBinding forgetPwdActivity_ViewBinding, ForgetPwdActivity activity) {
        this.binding = forgetPwdActivity_ViewBinding;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        activity.onClick(view);
    }
}
