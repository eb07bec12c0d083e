/*
 * Binds the three DevTimeActivity views (OK button, tab layout and pager) by id and clears them in
 * unbind; findRequiredViewAsType fails at bind time when an id is missing or its view has another
 * type.
 */
package com.quavivio.app.car.activity.devmode;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavivio.app.car.R;

/**
 * Assigns the DevTimeActivity view fields from the layout by id, and clears them again in unbind.
 */
public class DevTimeActivity_ViewBinding implements Unbinder {
    private DevTimeActivity target;

    @UiThread
    public DevTimeActivity_ViewBinding(DevTimeActivity target) {
        // With no view given, the window's decor view is the root that is searched.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DevTimeActivity_ViewBinding(DevTimeActivity target, View source) {
        this.target = target;

        target.okBtn = Utils.findRequiredViewAsType(source, R.id.icon_next_btn, "field 'okBtn'", Button.class);
        target.tab = Utils.findRequiredViewAsType(source, R.id.tab, "field 'tab'", TabLayout.class);
        target.vp = Utils.findRequiredViewAsType(source, R.id.vp, "field 'vp'", ViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DevTimeActivity target = this.target;
        // A second unbind throws, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields means the activity no longer holds the views.
        target.okBtn = null;
        target.tab = null;
        target.vp = null;
    }
}
