/*
 * Binds the activity's six annotated view fields to views found by id and clears them again on
 * unbind. The one-argument constructor searches the window's decor view; the two-argument one
 * searches any root it is given.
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

public class MultiTerminalLoginRechargeActivity_ViewBinding implements Unbinder {
  /**
   * Held only between binding and unbind.
   */
  private MultiTerminalLoginRechargeActivity target;

  @UiThread
  public MultiTerminalLoginRechargeActivity_ViewBinding(MultiTerminalLoginRechargeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MultiTerminalLoginRechargeActivity_ViewBinding(MultiTerminalLoginRechargeActivity target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, so a layout mismatch
    // shows up at bind time rather than as a null field later.
    target.titleBack = Utils.findRequiredViewAsType(source, R.id.header_back, "field 'titleBack'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.header_title, "field 'title'", TextView.class);
    target.mOptionView = Utils.findRequiredViewAsType(source, R.id.header_option, "field 'mOptionView'", TextView.class);
    target.reason = Utils.findRequiredViewAsType(source, R.id.reason, "field 'reason'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_data, "field 'mRecyclerView'", RecyclerView.class);
    target.tvToCharge = Utils.findRequiredViewAsType(source, R.id.tv_to_charge, "field 'tvToCharge'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MultiTerminalLoginRechargeActivity target = this.target;
    // The target is cleared before the fields, so a second unbind throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBack = null;
    target.title = null;
    target.mOptionView = null;
    target.reason = null;
    target.mRecyclerView = null;
    target.tvToCharge = null;
  }
}
