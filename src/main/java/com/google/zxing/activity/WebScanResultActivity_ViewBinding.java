/*
 * Connects WebScanResultActivity's view fields to the views with matching ids in its layout and
 * clears them again on unbind. The one-argument constructor searches the activity's window decor
 * view, so it only works after setContentView. Each lookup is required, so a missing id or a view
 * of the wrong type fails at bind time with the quoted field name in the message.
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

public class WebScanResultActivity_ViewBinding implements Unbinder {
  private WebScanResultActivity target;

  @UiThread
  public WebScanResultActivity_ViewBinding(WebScanResultActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WebScanResultActivity_ViewBinding(WebScanResultActivity target, View source) {
    this.target = target;

    target.llLayout = Utils.findRequiredView(source, R.id.ll_layout, "field 'llLayout'");
    target.actionbar = Utils.findRequiredViewAsType(source, R.id.activity_title, "field 'actionbar'", MyActionbar.class);
    target.confirmLoginBtn = Utils.findRequiredViewAsType(source, R.id.confirm_login_btn, "field 'confirmLoginBtn'", ShapeButton.class);
    target.cancelLoginBtn = Utils.findRequiredViewAsType(source, R.id.cancel_login_btn, "field 'cancelLoginBtn'", ShapeButton.class);
    target.mRetryLayout = Utils.findRequiredView(source, R.id.retry_layout, "field 'mRetryLayout'");
  }

  @Override
  @CallSuper
  public void unbind() {
    WebScanResultActivity target = this.target;
    // The first unbind nulls target, so a second call throws here instead of clearing fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llLayout = null;
    target.actionbar = null;
    target.confirmLoginBtn = null;
    target.cancelLoginBtn = null;
    target.mRetryLayout = null;
  }
}
