/*
 * Fills the activity's five view fields by looking up their ids in a root view and casting each
 * one. unbind later sets all of them to null. Utils.findRequiredViewAsType fails if an id is
 * missing or has the wrong type, and the field name string appears in that error.
 */
package com.quavivio.app.car.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavivio.app.car.R;

public class PhoneResultActivity_ViewBinding implements Unbinder {
  private PhoneResultActivity target;

  @UiThread
  public PhoneResultActivity_ViewBinding(PhoneResultActivity target) {
    // With no root view given, the window's decor view is used, so the content view must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PhoneResultActivity_ViewBinding(PhoneResultActivity target, View source) {
    this.target = target;

    target.backImg = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'backImg'", ImageView.class);
    target.resultImg = Utils.findRequiredViewAsType(source, R.id.result_img, "field 'resultImg'", ImageView.class);
    target.resultTitle = Utils.findRequiredViewAsType(source, R.id.result_txt1, "field 'resultTitle'", TextView.class);
    target.resultTip = Utils.findRequiredViewAsType(source, R.id.result_txt2, "field 'resultTip'", TextView.class);
    target.btnOk = Utils.findRequiredViewAsType(source, R.id.result_btn_ok, "field 'btnOk'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PhoneResultActivity target = this.target;
    // A second unbind throws. The target reference is cleared before the fields, so this instance
    // cannot be reused.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backImg = null;
    target.resultImg = null;
    target.resultTitle = null;
    target.resultTip = null;
    target.btnOk = null;
  }
}
