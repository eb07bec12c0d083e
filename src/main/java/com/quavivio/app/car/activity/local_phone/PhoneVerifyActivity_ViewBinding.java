/*
 * Performs the view binding for PhoneVerifyActivity's @BindView fields: the constructor looks up
 * each view id under a root view and assigns it to the matching field, and unbind nulls them all.
 * findRequiredView fails at once with the field name if the layout lacks an id. Binding has to
 * happen after setContentView so the views exist under the root.
 */
package com.quavivio.app.car.activity.local_phone;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavivio.app.car.R;

public class PhoneVerifyActivity_ViewBinding implements Unbinder {
  private PhoneVerifyActivity target;

  @UiThread
  public PhoneVerifyActivity_ViewBinding(PhoneVerifyActivity target) {
    // The default root is the window's decor view, which holds the content set by setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PhoneVerifyActivity_ViewBinding(PhoneVerifyActivity target, View source) {
    this.target = target;

    target.backImg = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'backImg'", ImageView.class);
    target.retryLayout = Utils.findRequiredView(source, R.id.retry_layout, "field 'retryLayout'");
    target.chageLayout = Utils.findRequiredView(source, R.id.ll_change, "field 'chageLayout'");
    target.titleTxt = Utils.findRequiredViewAsType(source, R.id.change_txt1, "field 'titleTxt'", TextView.class);
    target.tipTxt = Utils.findRequiredViewAsType(source, R.id.change_txt2, "field 'tipTxt'", TextView.class);
    target.numEdit = Utils.findRequiredViewAsType(source, R.id.change_edit_num, "field 'numEdit'", EditText.class);
    target.codeEdit = Utils.findRequiredViewAsType(source, R.id.change_edit_code, "field 'codeEdit'", EditText.class);
    target.codeBtn = Utils.findRequiredViewAsType(source, R.id.change_code_btn, "field 'codeBtn'", TextView.class);
    target.belowCodeLine = Utils.findRequiredView(source, R.id.below_code_line, "field 'belowCodeLine'");
    target.changeBtn = Utils.findRequiredViewAsType(source, R.id.change_btn_change, "field 'changeBtn'", Button.class);
    target.cancelBtn = Utils.findRequiredViewAsType(source, R.id.change_btn_cancel, "field 'cancelBtn'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PhoneVerifyActivity target = this.target;
    // The target is cleared before the fields are, so a second unbind throws instead of running
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls each view field that the constructor assigned, so the activity keeps no references to
    // its views.
    target.backImg = null;
    target.retryLayout = null;
    target.chageLayout = null;
    target.titleTxt = null;
    target.tipTxt = null;
    target.numEdit = null;
    target.codeEdit = null;
    target.codeBtn = null;
    target.belowCodeLine = null;
    target.changeBtn = null;
    target.cancelBtn = null;
  }
}
