/*
 * ButterKnife binding for ComboAlarmActivity. The constructor finds the action bar and the list by
 * id in the given view, or in the window's decor view when only the activity is passed, and
 * assigns them to the activity's fields. unbind nulls those fields and may run only once; a second
 * call throws IllegalStateException.
 */
package com.quavivio.app.car.activity.combo;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.support.v7.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavivio.app.car.R;
import com.quavivio.app.car.widget.MyActionbar;

public class ComboAlarmActivity_ViewBinding implements Unbinder {
  private ComboAlarmActivity target;

  @UiThread
  public ComboAlarmActivity_ViewBinding(ComboAlarmActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ComboAlarmActivity_ViewBinding(ComboAlarmActivity target, View source) {
    this.target = target;

    target.mActionbar = Utils.findRequiredViewAsType(source, R.id.combo_alarm_title, "field 'mActionbar'", MyActionbar.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.combo_recyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ComboAlarmActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mActionbar = null;
    target.mRecyclerView = null;
  }
}
