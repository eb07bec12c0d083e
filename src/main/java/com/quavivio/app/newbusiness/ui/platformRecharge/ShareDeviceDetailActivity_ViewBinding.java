/*
 * Connects the seven annotated view fields of ShareDeviceDetailActivity to the views in its layout
 * and clears them again. The one-argument constructor searches the activity's decor view, and the
 * two-argument one searches any given root. Each lookup fails if the id is missing or the view has
 * the wrong type. unbind releases the activity and nulls every field, so it may run only once.
 */
package com.quavivio.app.newbusiness.ui.platformRecharge;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.support.v7.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavivio.app.car.R;
import com.quavivio.app.car.widget.MyActionbar;

public class ShareDeviceDetailActivity_ViewBinding implements Unbinder {
    private ShareDeviceDetailActivity target;

    @UiThread
    public ShareDeviceDetailActivity_ViewBinding(ShareDeviceDetailActivity target) {
        // Using the decor view requires the content view to be set already, as onCreate does
        // before binding.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ShareDeviceDetailActivity_ViewBinding(ShareDeviceDetailActivity target, View source) {
        this.target = target;

        // The description string names the field in the error raised when a view is missing or has
        // another type.
        target.mActionbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mActionbar'", MyActionbar.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_account, "field 'tvName'", TextView.class);
        target.tvImei = Utils.findRequiredViewAsType(source, R.id.tv_imei, "field 'tvImei'", TextView.class);
        target.llUsers = Utils.findRequiredViewAsType(source, R.id.ll_users, "field 'llUsers'", LinearLayout.class);
        target.llHintNoconetent = Utils.findRequiredViewAsType(source, R.id.ll_hint_noconetent, "field 'llHintNoconetent'", LinearLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_data, "field 'mRecyclerView'", RecyclerView.class);
        target.tvConfirm = Utils.findRequiredViewAsType(source, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        ShareDeviceDetailActivity target = this.target;
        // A second unbind finds target null and throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mActionbar = null;
        target.tvName = null;
        target.tvImei = null;
        target.llUsers = null;
        target.llHintNoconetent = null;
        target.mRecyclerView = null;
        target.tvConfirm = null;
    }
}
