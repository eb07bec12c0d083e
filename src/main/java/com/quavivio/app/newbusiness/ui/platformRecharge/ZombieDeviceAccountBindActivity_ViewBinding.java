/*
 * Connects the account-bind screen's view fields to their layout views by id with ButterKnife, and
 * clears them again on unbind. One instance binds one activity, and unbind may run only once.
 */
package com.quavivio.app.newbusiness.ui.platformRecharge;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.support.v7.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavivio.app.car.R;

public class ZombieDeviceAccountBindActivity_ViewBinding implements Unbinder {
    private ZombieDeviceAccountBindActivity target;
    
    @UiThread
    public ZombieDeviceAccountBindActivity_ViewBinding(ZombieDeviceAccountBindActivity target) {
        // Uses the window's decor view as the root, so lookups search the whole activity layout.
        this(target, target.getWindow().getDecorView());
    }
    
    @UiThread
    public ZombieDeviceAccountBindActivity_ViewBinding(ZombieDeviceAccountBindActivity target, View source) {
        this.target = target;
    
        // Each lookup fails at once if the id is missing or the view has a different type, instead
        // of leaving a null field.
        target.titleBack = Utils.findRequiredViewAsType(source, R.id.header_back, "field 'titleBack'", ImageView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.header_title, "field 'title'", TextView.class);
        target.reason = Utils.findRequiredViewAsType(source, R.id.reason, "field 'reason'", TextView.class);
        target.tvLogin = Utils.findRequiredViewAsType(source, R.id.tv_login, "field 'tvLogin'", TextView.class);
        target.tvOneClickLogin = Utils.findRequiredViewAsType(source, R.id.tv_oneclick_login, "field 'tvOneClickLogin'", TextView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_data, "field 'mRecyclerView'", RecyclerView.class);
        target.tvBack = Utils.findRequiredViewAsType(source, R.id.tv_back, "field 'tvBack'", TextView.class);
    }
    
    @CallSuper
    @Override
    public void unbind() {
        ZombieDeviceAccountBindActivity target = this.target;
        // A second unbind throws, because the first one clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target reference is cleared before the fields, so this binding stops holding the
        // activity.
        this.target = null;
    
        target.titleBack = null;
        target.title = null;
        target.reason = null;
        target.tvLogin = null;
        target.tvOneClickLogin = null;
        target.mRecyclerView = null;
        target.tvBack = null;
    }
}
