/*
 * Links the activity's annotated view fields to the views with matching ids in its layout, and
 * clears them again on unbind. The one-argument constructor searches the window's decor view.
 * findRequiredViewAsType throws when a view is missing or has the wrong type, using the field name
 * string in its message.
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

public class ShareLocationRechargeActivity_ViewBinding implements Unbinder {
    private ShareLocationRechargeActivity target;

    @UiThread
    public ShareLocationRechargeActivity_ViewBinding(ShareLocationRechargeActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ShareLocationRechargeActivity_ViewBinding(ShareLocationRechargeActivity target, View source) {
        this.target = target;
        target.titleBack = Utils.findRequiredViewAsType(source, R.id.header_back, "field 'titleBack'", ImageView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.header_title, "field 'title'", TextView.class);
        target.mOptionView = Utils.findRequiredViewAsType(source, R.id.header_option, "field 'mOptionView'", TextView.class);
        target.reason = Utils.findRequiredViewAsType(source, R.id.reason, "field 'reason'", TextView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_data, "field 'mRecyclerView'", RecyclerView.class);
        target.tvToCharge = Utils.findRequiredViewAsType(source, R.id.tv_to_charge, "field 'tvToCharge'", TextView.class);
    }

    /**
     * A second call throws because the first call nulled target; the fields are cleared so the
     * activity no longer holds the views.
     */
    @Override
    @CallSuper
    public void unbind() {
        ShareLocationRechargeActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.titleBack = null;
        target.title = null;
        target.mOptionView = null;
        target.reason = null;
        target.mRecyclerView = null;
        target.tvToCharge = null;
    }
}
