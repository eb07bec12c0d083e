/*
 * Looks up the activity's title TextView and ListView by id under a root view and assigns them to
 * its package-visible fields; unbind clears them again. The one-argument constructor uses the
 * window's decor view as the root.
 */
package com.quavivio.app.newbusiness.ui.platformRecharge;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavivio.app.car.R;

public class LoginAuthOrderActivity_ViewBinding implements Unbinder {
  private LoginAuthOrderActivity target;

  @UiThread
  public LoginAuthOrderActivity_ViewBinding(LoginAuthOrderActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginAuthOrderActivity_ViewBinding(LoginAuthOrderActivity target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.textViewTitle, "field 'title'", TextView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginAuthOrderActivity target = this.target;
    // A second unbind throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.listView = null;
  }
}
