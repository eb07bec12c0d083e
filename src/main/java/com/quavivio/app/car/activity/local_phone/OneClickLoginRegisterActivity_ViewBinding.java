/*
 * Fills the seven @BindView fields of OneClickLoginRegisterActivity from a view hierarchy and sets
 * them back to null on unbind, as the Butter Knife Unbinder contract requires.
 */
package com.quavivio.app.car.activity.local_phone;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavivio.app.car.R;

public class OneClickLoginRegisterActivity_ViewBinding implements Unbinder {
  private OneClickLoginRegisterActivity target;

  @UiThread
  public OneClickLoginRegisterActivity_ViewBinding(OneClickLoginRegisterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OneClickLoginRegisterActivity_ViewBinding(OneClickLoginRegisterActivity target,
      View source) {
    this.target = target;

    // Each lookup throws if its id is missing, and the error message names the field. The AsType
    // variants also cast the view to the given class.
    target.mainLayoutView = Utils.findRequiredView(source, R.id.mainLayoutView, "field 'mainLayoutView'");
    target.backBtn = Utils.findRequiredView(source, R.id.back_btn, "field 'backBtn'");
    target.etPhoneNumber = Utils.findRequiredViewAsType(source, R.id.et_phone_number, "field 'etPhoneNumber'", EditText.class);
    target.etNewPassword = Utils.findRequiredViewAsType(source, R.id.et_new_password, "field 'etNewPassword'", EditText.class);
    target.etNickname = Utils.findRequiredViewAsType(source, R.id.et_nickname, "field 'etNickname'", EditText.class);
    target.cbPwdVisible = Utils.findRequiredViewAsType(source, R.id.cb_pwd_visible, "field 'cbPwdVisible'", CheckBox.class);
    target.registerBtn = Utils.findRequiredView(source, R.id.btn_register, "field 'registerBtn'");
  }

  @Override
  @CallSuper
  public void unbind() {
    // Clearing target makes a second unbind throw. Nulling the fields stops the activity from
    // holding its views after unbinding.
    OneClickLoginRegisterActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainLayoutView = null;
    target.backBtn = null;
    target.etPhoneNumber = null;
    target.etNewPassword = null;
    target.etNickname = null;
    target.cbPwdVisible = null;
    target.registerBtn = null;
  }
}
