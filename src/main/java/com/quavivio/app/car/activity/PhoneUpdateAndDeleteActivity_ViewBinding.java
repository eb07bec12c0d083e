/*
 * Binds the nine views of the change/delete screen to the activity's fields, looking each id up in
 * a root view and casting it. The fields include both the change and delete buttons, and the code
 * field and its send button. unbind clears them all and drops the activity reference.
 * findRequiredViewAsType fails for a missing or mistyped id, naming the field.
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

public class PhoneUpdateAndDeleteActivity_ViewBinding implements Unbinder {
  private PhoneUpdateAndDeleteActivity target;

  @UiThread
  public PhoneUpdateAndDeleteActivity_ViewBinding(PhoneUpdateAndDeleteActivity target) {
    // Defaults the root to the decor view, so binding must follow setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PhoneUpdateAndDeleteActivity_ViewBinding(PhoneUpdateAndDeleteActivity target,
      View source) {
    this.target = target;

    target.backImg = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'backImg'", ImageView.class);
    target.titleTxt = Utils.findRequiredViewAsType(source, R.id.old_txt1, "field 'titleTxt'", TextView.class);
    target.tipTxt = Utils.findRequiredViewAsType(source, R.id.old_txt2, "field 'tipTxt'", TextView.class);
    // numEdit and codeEdit are bound as EditText. codeBtn is bound only as a TextView, which is
    // the type SmsCodeSender receives.
    target.numEdit = Utils.findRequiredViewAsType(source, R.id.old_edit_num, "field 'numEdit'", EditText.class);
    target.codeEdit = Utils.findRequiredViewAsType(source, R.id.old_edit_code, "field 'codeEdit'", EditText.class);
    target.codeBtn = Utils.findRequiredViewAsType(source, R.id.old_code_btn, "field 'codeBtn'", TextView.class);
    target.changeBtn = Utils.findRequiredViewAsType(source, R.id.old_btn_change, "field 'changeBtn'", Button.class);
    target.deleteBtn = Utils.findRequiredViewAsType(source, R.id.old_btn_delete, "field 'deleteBtn'", Button.class);
    target.cancelBtn = Utils.findRequiredViewAsType(source, R.id.old_btn_cancel, "field 'cancelBtn'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PhoneUpdateAndDeleteActivity target = this.target;
    // A repeated unbind throws. The reference is nulled before the fields are cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, any access to the activity's view fields returns null, including from listeners
    // that are still running.
    target.backImg = null;
    target.titleTxt = null;
    target.tipTxt = null;
    target.numEdit = null;
    target.codeEdit = null;
    target.codeBtn = null;
    target.changeBtn = null;
    target.deleteBtn = null;
    target.cancelBtn = null;
  }
}
