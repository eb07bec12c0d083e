/*
 * Fills CarListActivity's two view fields with required views looked up by id under a root view,
 * and unbind sets them back to null so the activity no longer refers to them.
 */
package com.quavivio.app.car.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;

import com.quavivio.app.car.R;
import com.quavivio.app.car.widget.MyActionbar;

public class CarListActivity_ViewBinding implements Unbinder {
  private CarListActivity target;

  @UiThread
  public CarListActivity_ViewBinding(CarListActivity target) {
    // With no root given, the window's decor view is searched, so the content view must already be
    // set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CarListActivity_ViewBinding(CarListActivity target, View source) {
    this.target = target;

    target.mActionbar = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.car_list_title, "field 'mActionbar'", MyActionbar.class);
    target.mContentLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.car_list_content, "field 'mContentLayout'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CarListActivity target = this.target;
    // Because target is nulled on the first unbind, any second unbind throws; each binding can be
    // cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mActionbar = null;
    target.mContentLayout = null;
  }
}
