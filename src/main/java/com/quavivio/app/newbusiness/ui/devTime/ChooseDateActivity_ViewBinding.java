/*
 * Connects ChooseDateActivity's rvList and actionbar fields to the views with ids list and topbar,
 * which is the binding ButterKnife.bind(this) applies. Each lookup throws if the view is missing
 * or has another type. unbind nulls both fields and the target.
 */
package com.quavivio.app.newbusiness.ui.devTime;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavivio.app.car.R;
import com.quavivio.app.car.widget.MyActionbar;

public class ChooseDateActivity_ViewBinding implements Unbinder {
  private ChooseDateActivity target;

  @UiThread
  public ChooseDateActivity_ViewBinding(ChooseDateActivity target) {
    // Uses the window's decor view as the search root, so views anywhere in the content layout are
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChooseDateActivity_ViewBinding(ChooseDateActivity target, View source) {
    this.target = target;

    target.rvList = Utils.findRequiredViewAsType(source, R.id.list, "field 'rvList'", RecyclerView.class);
    target.actionbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'actionbar'", MyActionbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChooseDateActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes the null check above catch a repeated unbind.
    this.target = null;

    target.rvList = null;
    target.actionbar = null;
  }
}
