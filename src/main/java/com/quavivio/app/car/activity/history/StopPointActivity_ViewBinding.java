/*
 * Binds the map layout, action bar and list of a StopPointActivity to its fields by resource id.
 * The constructors look the views up, and unbind nulls the same three fields. Only the first
 * unbind call succeeds.
 */
package com.quavivio.app.car.activity.history;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.support.v7.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavivio.app.car.R;
import com.quavivio.app.car.widget.MyActionbar;

public class StopPointActivity_ViewBinding implements Unbinder {
  private StopPointActivity target;

  @UiThread
  public StopPointActivity_ViewBinding(StopPointActivity target) {
    // Searches from the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StopPointActivity_ViewBinding(StopPointActivity target, View source) {
    this.target = target;

    // Throws if the id is missing or the view is not a FrameLayout.
    target.layoutMapView = Utils.findRequiredViewAsType(source, R.id.history2_map_layout, "field 'layoutMapView'", FrameLayout.class);
    target.mActionbar = Utils.findRequiredViewAsType(source, R.id.history2_actionbar, "field 'mActionbar'", MyActionbar.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_data, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StopPointActivity target = this.target;
    // A second unbind call throws here because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutMapView = null;
    target.mActionbar = null;
    target.mRecyclerView = null;
  }
}
