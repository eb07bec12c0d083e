/*
 * Wires the activity's six annotated view fields to views found by id, failing if any is missing.
 * The one-argument constructor searches the window's decor view, so it needs the content view set
 * first. unbind nulls the fields and refuses a second call.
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

public class ResetPwdRechargeActivity_ViewBinding implements Unbinder {
  private ResetPwdRechargeActivity target;

  @UiThread
  public ResetPwdRechargeActivity_ViewBinding(ResetPwdRechargeActivity target) {
    // The decor view is only complete after setContentView, which is why onCreate binds after it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ResetPwdRechargeActivity_ViewBinding(ResetPwdRechargeActivity target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has the wrong type, and the field
    // description is used in the message.
    target.titleBack = Utils.findRequiredViewAsType(source, R.id.iamgeViewBack, "field 'titleBack'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.textViewTitle, "field 'title'", TextView.class);
    target.reason = Utils.findRequiredViewAsType(source, R.id.reason, "field 'reason'", TextView.class);
    target.llPlatFee = Utils.findRequiredView(source, R.id.ll_plat_fee, "field 'llPlatFee'");
    target.tvPlatFeeContent = Utils.findRequiredViewAsType(source, R.id.tv_plat_fee_content, "field 'tvPlatFeeContent'", TextView.class);
    target.tvToCharge = Utils.findRequiredViewAsType(source, R.id.tv_to_charge, "field 'tvToCharge'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ResetPwdRechargeActivity target = this.target;
    // The target is cleared on the first unbind, so a second call fails here instead of touching
    // the activity again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBack = null;
    target.title = null;
    target.reason = null;
    target.llPlatFee = null;
    target.tvPlatFeeContent = null;
    target.tvToCharge = null;
  }
}
