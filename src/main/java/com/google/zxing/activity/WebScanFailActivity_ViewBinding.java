/*
 * Assigns WebScanFailActivity's confirm button and action bar from its layout, checking each
 * view's id and type, and sets them to null in unbind. The one-argument constructor searches from
 * the window's decor view. unbind may be called once; after that target is null and any further
 * call throws.
 */
package com.google.zxing.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavivio.app.car.R;
import com.quavivio.app.car.widget.MyActionbar;
import com.hjq.shape.view.ShapeButton;

public class WebScanFailActivity_ViewBinding implements Unbinder {
  private WebScanFailActivity target;

  @UiThread
  public WebScanFailActivity_ViewBinding(WebScanFailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WebScanFailActivity_ViewBinding(WebScanFailActivity target, View source) {
    this.target = target;

    // A missing id, or a view of another type, fails here with an exception naming the field.
    target.confirmLoginBtn = Utils.findRequiredViewAsType(source, R.id.confirm_login_btn, "field 'confirmLoginBtn'", ShapeButton.class);
    target.myActionbar = Utils.findRequiredViewAsType(source, R.id.myActionbar, "field 'myActionbar'", MyActionbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WebScanFailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes a repeated unbind throw instead of running twice.
    this.target = null;

    target.confirmLoginBtn = null;
    target.myActionbar = null;
  }
}
