/*
 * Third debounced click binding for ForgetPwdActivity. The activity's single onClick receives the
 * clicked view after DebouncingOnClickListener has filtered out rapid repeats.
 */
package com.quavivio.app.car.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ForgetPwdViewClick3 extends DebouncingOnClickListener {
    final ForgetPwdActivity_ViewBinding binding;
    final ForgetPwdActivity activity;

    ForgetPwdViewClick3(ForgetPwdActivity_ViewBinding forgetPwdActivity_ViewBinding, ForgetPwdActivity activity) {
        this.binding = forgetPwdActivity_ViewBinding;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        activity.onClick(view);
    }
}
