/*
 * Connects WalletPayResultActivity's three annotated view fields to the views in its layout, and
 * clears them again on unbind.
 */
package com.quavivio.app.pay;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.support.v7.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavivio.app.car.R;

public class WalletPayResultActivity_ViewBinding implements Unbinder {
  private WalletPayResultActivity target;

  @UiThread
  public WalletPayResultActivity_ViewBinding(WalletPayResultActivity target) {
    // Uses the window's decor view as the search root, since it holds the content set by
    // setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WalletPayResultActivity_ViewBinding(WalletPayResultActivity target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is absent or the view has the
    // wrong type.
    target.actionbar = Utils.findRequiredView(source, R.id.actionbar, "field 'actionbar'");
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.tvTotalMoney = Utils.findRequiredViewAsType(source, R.id.tvTotalMoney, "field 'tvTotalMoney'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WalletPayResultActivity target = this.target;
    // A second unbind call throws, because target is nulled on the first.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.actionbar = null;
    target.recyclerView = null;
    target.tvTotalMoney = null;
  }
}
