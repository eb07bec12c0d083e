/*
 * Butter Knife view binding for HistoryParent2Activity: the constructor looks up the action bar
 * and speed text by id and assigns them to the activity's fields, and unbind clears those fields
 * again.
 */
package com.quavivio.app.car.activity.history;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavivio.app.car.R;
import com.quavivio.app.car.activity.HistoryParent2Activity;
import com.quavivio.app.car.widget.MyActionbar;

public class HistoryParent2Activity_ViewBinding implements Unbinder {
  private HistoryParent2Activity target;

  @UiThread
  public HistoryParent2Activity_ViewBinding(HistoryParent2Activity target) {
    // With no source view given, lookups start from the window's decor view, so the content view
    // must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HistoryParent2Activity_ViewBinding(HistoryParent2Activity target, View source) {
    this.target = target;

    target.mActionbar = Utils.findRequiredViewAsType(source, R.id.action_bar, "field 'mActionbar'", MyActionbar.class);
    target.speedTxt = Utils.findRequiredViewAsType(source, R.id.speed_txt, "field 'speedTxt'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HistoryParent2Activity target = this.target;
    // A second unbind throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mActionbar = null;
    target.speedTxt = null;
  }
}
