/*
 * Finds each view the activity uses by id inside a source view and assigns it to the matching
 * activity field; unbind sets those fields back to null. Utils.findRequiredView and
 * findRequiredViewAsType fail when an id is missing or has the wrong type, so the layout must
 * contain all eight views.
 */
package com.quavivio.app.newbusiness.ui.platformRecharge;

import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.support.v7.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavivio.app.car.R;
import com.quavivio.app.car.widget.MyActionbar;

public class ShareDeviceRechargeActivity_ViewBinding implements Unbinder {
    private ShareDeviceRechargeActivity target;

    @UiThread
    public ShareDeviceRechargeActivity_ViewBinding(ShareDeviceRechargeActivity target) {
        // Uses the window's decor view as the source, so the search covers the whole activity
        // layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ShareDeviceRechargeActivity_ViewBinding(ShareDeviceRechargeActivity target, View source) {
        this.target = target;

        target.mActionbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mActionbar'", MyActionbar.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_data, "field 'mRecyclerView'", RecyclerView.class);
        // addSharePerson and llShareTime are bound as plain View, so no type check applies to
        // them.
        target.addSharePerson = Utils.findRequiredView(source, R.id.add_share_person, "field 'addSharePerson'");
        target.tbSwitchControl = Utils.findRequiredViewAsType(source, R.id.tb_switch_control, "field 'tbSwitchControl'", ToggleButton.class);
        target.tbSwitchShow = Utils.findRequiredViewAsType(source, R.id.tb_switch_show, "field 'tbSwitchShow'", ToggleButton.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
        target.llShareTime = Utils.findRequiredView(source, R.id.ll_share_time, "field 'llShareTime'");
        target.tvConfirm = Utils.findRequiredViewAsType(source, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ShareDeviceRechargeActivity target = this.target;
        // The target is cleared on the first call, so calling unbind a second time throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling each field drops the activity's references to the bound views.
        target.mActionbar = null;
        target.mRecyclerView = null;
        target.addSharePerson = null;
        target.tbSwitchControl = null;
        target.tbSwitchShow = null;
        target.tvTime = null;
        target.llShareTime = null;
        target.tvConfirm = null;
    }
}
