/*
 * Connects ComboUseDetailActivity's four view fields to its layout by id, and unbind clears them
 * again. No click listeners are installed, so unbinding only nulls fields.
 */
package com.quavivio.app.car.activity.combo;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.support.v7.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavivio.app.car.R;
import com.quavivio.app.car.widget.MyActionbar;

public class ComboUseDetailActivity_ViewBinding implements Unbinder {
  private ComboUseDetailActivity target;

  @UiThread
  public ComboUseDetailActivity_ViewBinding(ComboUseDetailActivity target) {
    // Lookups start from the window's decor view, so the content view must be set first.
    this(target, target.getWindow().getDecorView());
  }

  @Override
  @CallSuper
  public void unbind() {
    ComboUseDetailActivity activity = this.target;
    // target is cleared first, so a second unbind throws instead of running twice.
    if (activity == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    activity.mActionbar = null;
    activity.mIconImg = null;
    activity.tvTitle = null;
    activity.rvDetail = null;
  }

  @UiThread
  public ComboUseDetailActivity_ViewBinding(ComboUseDetailActivity target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException naming the field if its id is missing or the view
    // has a different type.
    target.mActionbar = Utils.findRequiredViewAsType(source, R.id.combo_detail_title, "field 'mActionbar'", MyActionbar.class);
    target.mIconImg = Utils.findRequiredViewAsType(source, R.id.combo_detail_icon, "field 'mIconImg'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.combo_detail_txt1, "field 'tvTitle'", TextView.class);
    target.rvDetail = Utils.findRequiredViewAsType(source, R.id.rv_combo_detail, "field 'rvDetail'", RecyclerView.class);
  }
}
