/*
 * Binds the views of DeviceCutActivity's layout into the activity's fields and hooks click
 * listeners onto the time-selection image and the cut button, then undoes all of it in unbind. The
 * constructor must run on the UI thread once the activity's content is in place. Every lookup is
 * required, so a missing or wrongly typed id fails at bind time rather than later. The two clicked
 * views are also held here so that unbind can detach their listeners after the activity's own
 * fields have been nulled.
 */
package com.quavivio.app.car.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavivio.app.car.R;
import com.quavivio.app.car.widget.MyActionbar;

public class DeviceCutActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and nulled first in unbind; a null value is how a second unbind call
     * is detected.
     */
    private DeviceCutActivity target;
    /**
     * Held apart from target.ivSelectTime because unbind nulls that field before it needs this
     * view to remove the listener.
     */
    private View selectTimeView;
    private View cutActionView;

    @UiThread
    public DeviceCutActivity_ViewBinding(DeviceCutActivity target) {
        // Uses the window's decor view as the search root, so ids anywhere in the activity's
        // window are found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DeviceCutActivity_ViewBinding(final DeviceCutActivity target, View source) {
        this.target = target;

        View view;
        // ButterKnife throws IllegalStateException, with the quoted field description in its
        // message, when the id is absent or the view is not of the given class.
        target.svLayout = Utils.findRequiredViewAsType(source, R.id.sv_layout, "field 'svLayout'", ScrollView.class);
        target.ivWave1 = Utils.findRequiredViewAsType(source, R.id.iv_wave_1, "field 'ivWave1'", ImageView.class);
        target.ivWave2 = Utils.findRequiredViewAsType(source, R.id.iv_wave_2, "field 'ivWave2'", ImageView.class);
        target.ivWave3 = Utils.findRequiredViewAsType(source, R.id.iv_wave_3, "field 'ivWave3'", ImageView.class);
        target.llSpread = Utils.findRequiredViewAsType(source, R.id.ll_spread, "field 'llSpread'", LinearLayout.class);
        target.myActionbar = Utils.findRequiredViewAsType(source, R.id.myActionbar, "field 'myActionbar'", MyActionbar.class);
        target.ivCar = Utils.findRequiredViewAsType(source, R.id.iv_car, "field 'ivCar'", ImageView.class);
        target.tvCarName = Utils.findRequiredViewAsType(source, R.id.tv_car_name, "field 'tvCarName'", TextView.class);
        target.tvCarSpeed = Utils.findRequiredViewAsType(source, R.id.tv_car_speed, "field 'tvCarSpeed'", TextView.class);
        // Found and cast in two steps because the raw view is needed both for the field and as the
        // listener holder kept in selectTimeView.
        view = Utils.findRequiredView(source, R.id.iv_select_time, "field 'ivSelectTime' and method 'onViewClicked'");
        target.ivSelectTime = Utils.castView(view, R.id.iv_select_time, "field 'ivSelectTime'", ImageView.class);
        selectTimeView = view;
        // The listener gets both this binding and the target; it is removed again in unbind.
        view.setOnClickListener(new CutViewClickAction(this, target));
        target.tvCutting = Utils.findRequiredViewAsType(source, R.id.tv_cutting, "field 'tvCutting'", TextView.class);
        target.tvShowTime = Utils.findRequiredViewAsType(source, R.id.tv_show_time, "field 'tvShowTime'", TextView.class);
        target.tvOrderTips = Utils.findRequiredViewAsType(source, R.id.tv_order_tips, "field 'tvOrderTips'", TextView.class);
        target.llCutAgo = Utils.findRequiredViewAsType(source, R.id.ll_cut_ago, "field 'llCutAgo'", LinearLayout.class);
        target.llCutAfter = Utils.findRequiredViewAsType(source, R.id.ll_cut_after, "field 'llCutAfter'", LinearLayout.class);
        target.tvCutTips = Utils.findRequiredViewAsType(source, R.id.tv_cut_tips, "field 'tvCutTips'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_cut_action, "field 'btnCutAction' and method 'onViewClicked'");
        target.btnCutAction = Utils.castView(view, R.id.btn_cut_action, "field 'btnCutAction'", Button.class);
        cutActionView = view;
        view.setOnClickListener(new CutViewClickAction2(this, target));
    }

    @Override
    @CallSuper
    public void unbind() {
        DeviceCutActivity target = this.target;
        // Guards against double unbind: the second call finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.svLayout = null;
        target.ivWave1 = null;
        target.ivWave2 = null;
        target.ivWave3 = null;
        target.llSpread = null;
        target.myActionbar = null;
        target.ivCar = null;
        target.tvCarName = null;
        target.tvCarSpeed = null;
        target.ivSelectTime = null;
        target.tvCutting = null;
        target.tvShowTime = null;
        target.tvOrderTips = null;
        target.llCutAgo = null;
        target.llCutAfter = null;
        target.tvCutTips = null;
        target.btnCutAction = null;

        // Detaching the listeners stops the views from keeping this binding and the activity
        // reachable after unbind.
        selectTimeView.setOnClickListener(null);
        selectTimeView = null;
        cutActionView.setOnClickListener(null);
        cutActionView = null;
    }
}
