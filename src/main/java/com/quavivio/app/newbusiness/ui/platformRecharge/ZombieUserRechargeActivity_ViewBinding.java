/*
 * Connects the recharge screen's view fields to their layout views by id with ButterKnife, and
 * clears them again on unbind. One instance binds one activity, and unbind may run only once.
 */
package com.quavivio.app.newbusiness.ui.platformRecharge;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavivio.app.car.R;

public class ZombieUserRechargeActivity_ViewBinding implements Unbinder {
    private ZombieUserRechargeActivity target;
    
    @UiThread
    public ZombieUserRechargeActivity_ViewBinding(ZombieUserRechargeActivity target) {
        // Searches the whole activity layout through the window's decor view.
        this(target, target.getWindow().getDecorView());
    }
    
    @UiThread
    public ZombieUserRechargeActivity_ViewBinding(ZombieUserRechargeActivity target, View source) {
        this.target = target;
    
        target.titleBack = Utils.findRequiredViewAsType(source, R.id.header_back, "field 'titleBack'", ImageView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.header_title, "field 'title'", TextView.class);
        target.reason = Utils.findRequiredViewAsType(source, R.id.reason, "field 'reason'", TextView.class);
        // The fee row is typed as a plain View, so it is looked up without a type cast.
        target.llPlatFee = Utils.findRequiredView(source, R.id.ll_plat_fee, "field 'llPlatFee'");
        target.tvPlatFeeContent = Utils.findRequiredViewAsType(source, R.id.tv_plat_fee_content, "field 'tvPlatFeeContent'", TextView.class);
        target.tvToCharge = Utils.findRequiredViewAsType(source, R.id.tv_to_charge, "field 'tvToCharge'", TextView.class);
    }
    
    @CallSuper
    @Override
    public void unbind() {
        ZombieUserRechargeActivity target = this.target;
        // Throws if unbind was already called, since the first call clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
    
        // After this, every bound field of the activity is null, so touching a view afterwards
        // throws a NullPointerException.
        target.titleBack = null;
        target.title = null;
        target.reason = null;
        target.llPlatFee = null;
        target.tvPlatFeeContent = null;
        target.tvToCharge = null;
    }
}
