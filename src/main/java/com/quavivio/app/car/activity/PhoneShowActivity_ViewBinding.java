/*
 * Binds seven views of the phone display screen by id from a root view. Each one is cast to its
 * field's type and stored on the activity. unbind nulls the target reference and then all seven
 * fields. A missing or mistyped view makes findRequiredViewAsType fail during construction, naming
 * the field in the message.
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

public class PhoneShowActivity_ViewBinding implements Unbinder {
  private PhoneShowActivity target;

  @UiThread
  public PhoneShowActivity_ViewBinding(PhoneShowActivity target) {
    // Convenience constructor: it binds against the decor view, which holds the layout set by
    // setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PhoneShowActivity_ViewBinding(PhoneShowActivity target, View source) {
    this.target = target;

    target.backImg = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'backImg'", ImageView.class);
    target.phoneImg = Utils.findRequiredViewAsType(source, R.id.phone_img, "field 'phoneImg'", ImageView.class);
    target.phoneNum = Utils.findRequiredViewAsType(source, R.id.phone_num, "field 'phoneNum'", TextView.class);
    target.phoneTip = Utils.findRequiredViewAsType(source, R.id.phone_tip, "field 'phoneTip'", TextView.class);
    target.phoneBtnOk = Utils.findRequiredViewAsType(source, R.id.phone_btn_ok, "field 'phoneBtnOk'", Button.class);
    target.phoneBtnChange = Utils.findRequiredViewAsType(source, R.id.phone_btn_change, "field 'phoneBtnChange'", Button.class);
    target.phoneBtnDelete = Utils.findRequiredViewAsType(source, R.id.phone_btn_delete, "field 'phoneBtnDelete'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PhoneShowActivity target = this.target;
    // Unbinding twice throws IllegalStateException, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backImg = null;
    target.phoneImg = null;
    target.phoneNum = null;
    target.phoneTip = null;
    target.phoneBtnOk = null;
    target.phoneBtnChange = null;
    target.phoneBtnDelete = null;
  }
}
