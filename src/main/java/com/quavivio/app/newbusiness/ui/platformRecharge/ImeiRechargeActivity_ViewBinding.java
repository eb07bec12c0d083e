/*
 * Sets the six annotated view fields of ImeiRechargeActivity from a root view, and sets them back
 * to null in unbind.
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

public class ImeiRechargeActivity_ViewBinding implements Unbinder {
  private ImeiRechargeActivity target;

  @UiThread
  public ImeiRechargeActivity_ViewBinding(ImeiRechargeActivity target) {
    // Uses the window's decor view as the root, so setContentView must come before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ImeiRechargeActivity_ViewBinding(ImeiRechargeActivity target, View source) {
    this.target = target;

    // Each lookup requires the view to exist with the given type; the quoted field name identifies
    // the field in lookup failures.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_data, "field 'mRecyclerView'", RecyclerView.class);
    target.titleBack = Utils.findRequiredViewAsType(source, R.id.header_back, "field 'titleBack'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.header_title, "field 'title'", TextView.class);
    target.tvChargeAccount = Utils.findRequiredViewAsType(source, R.id.tv_charge_account, "field 'tvChargeAccount'", TextView.class);
    target.tvChargeOhter = Utils.findRequiredViewAsType(source, R.id.tv_charge_other, "field 'tvChargeOhter'", TextView.class);
    target.tvToCharge = Utils.findRequiredViewAsType(source, R.id.tv_to_charge, "field 'tvToCharge'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ImeiRechargeActivity target = this.target;
    // A second unbind throws because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.titleBack = null;
    target.title = null;
    target.tvChargeAccount = null;
    target.tvChargeOhter = null;
    target.tvToCharge = null;
  }
}
