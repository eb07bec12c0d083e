/*
 * Binds PhoneBindActivity's eight annotated view fields by resource id and clears them again on
 * unbind. The constructor looks up each view inside the given source view and casts it to the
 * field's type; by default the source is the activity window's decor view. unbind nulls the same
 * fields and the stored target, so a second call fails.
 */
package com.quavivio.app.car.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavivio.app.car.R;

public class PhoneBindActivity_ViewBinding implements Unbinder {
  private PhoneBindActivity target;

  @UiThread
  public PhoneBindActivity_ViewBinding(PhoneBindActivity target) {
    // Searches the whole window hierarchy, so the activity's content view must be set before this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PhoneBindActivity_ViewBinding(PhoneBindActivity target, View source) {
    this.target = target;

    // Each lookup requires a view with this id and type to exist; the quoted field name is used in
    // the error raised when it does not.
    target.backImg = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'backImg'", ImageView.class);
    target.titleTxt = Utils.findRequiredViewAsType(source, R.id.change_txt1, "field 'titleTxt'", TextView.class);
    target.tipTxt = Utils.findRequiredViewAsType(source, R.id.change_txt2, "field 'tipTxt'", TextView.class);
    target.numEdit = Utils.findRequiredViewAsType(source, R.id.change_edit_num, "field 'numEdit'", EditText.class);
    target.codeEdit = Utils.findRequiredViewAsType(source, R.id.change_edit_code, "field 'codeEdit'", EditText.class);
    target.codeBtn = Utils.findRequiredViewAsType(source, R.id.change_code_btn, "field 'codeBtn'", TextView.class);
    target.changeBtn = Utils.findRequiredViewAsType(source, R.id.change_btn_change, "field 'changeBtn'", Button.class);
    target.cancelBtn = Utils.findRequiredViewAsType(source, R.id.change_btn_cancel, "field 'cancelBtn'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PhoneBindActivity target = this.target;
    // A second unbind throws here because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Target is cleared before the fields, so the guard above stops any later call.
    this.target = null;

    target.backImg = null;
    target.titleTxt = null;
    target.tipTxt = null;
    target.numEdit = null;
    target.codeEdit = null;
    target.codeBtn = null;
    target.changeBtn = null;
    target.cancelBtn = null;
  }
}
