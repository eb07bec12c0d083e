/*
 * Butter Knife click binding for ForgetPwdActivity. DebouncingOnClickListener drops rapid repeat
 * clicks and calls doClick, which forwards the view to the activity's shared onClick.
 */
package com.quavivio.app.car.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ForgetPwdViewClick1 extends DebouncingOnClickListener {
    final ForgetPwdActivity_ViewBinding binding;
    final ForgetPwdActivity activity;

    ForgetPwdViewClick1(ForgetPwdActivity_ViewBinding forgetPwdActivity_ViewBinding, ForgetPwdActivity activity) {
        this.binding = forgetPwdActivity_ViewBinding;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        activity.onClick(view);
    }
}
