/*
 * Connects ForgetPwdActivity's view fields and click handling to a view tree. The constructor
 * finds each required view in source, stores it in the activity's field, and gives the three
 * buttons click listeners, keeping those buttons in its own fields; unbind undoes all of it and
 * can run only once.
 */
package com.quavivio.app.car.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavivio.app.car.R;

public class ForgetPwdActivity_ViewBinding implements Unbinder {
  private ForgetPwdActivity target;

  private View backButtonView;
  private View changeCodeButtonView;
  private View modifyButtonView;

  @UiThread
  public ForgetPwdActivity_ViewBinding(ForgetPwdActivity activity) {
    // Uses the window's decor view, so the activity's content must already be set when this runs.
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public ForgetPwdActivity_ViewBinding(ForgetPwdActivity target, View source) {
    this.target = target;

    View view;
    // Utils.findRequiredView fails with an exception naming the description string when the id is
    // absent, so a layout missing any of these views stops binding at that point.
    target.mainLayoutView = Utils.findRequiredView(source, R.id.mainLayoutView, "field 'mainLayoutView'");
    view = Utils.findRequiredView(source, R.id.back_btn, "field 'backBtn' and method 'onClick'");
    // The button is looked up once as a plain View so the same reference serves for the typed
    // field, the stored button field and setOnClickListener.
    target.backBtn = Utils.castView(view, R.id.back_btn, "field 'backBtn'", ImageView.class);
    backButtonView = view;
    view.setOnClickListener(new ForgetPwdViewClick1(this,target));
    target.tvLoginName = Utils.findRequiredViewAsType(source, R.id.tv_login_name, "field 'tvLoginName'", TextView.class);
    target.tvPhoneNumber = Utils.findRequiredViewAsType(source, R.id.tv_phone_number, "field 'tvPhoneNumber'", TextView.class);
    view = Utils.findRequiredView(source, R.id.change_code_btn, "field 'changeCodeBtn' and method 'onClick'");
    target.changeCodeBtn = Utils.castView(view, R.id.change_code_btn, "field 'changeCodeBtn'", TextView.class);
    changeCodeButtonView = view;
    view.setOnClickListener(new ForgetPwdViewClick2(this,target));
    target.etVerifyCode = Utils.findRequiredViewAsType(source, R.id.et_verify_code, "field 'etVerifyCode'", EditText.class);
    target.etNewPassword = Utils.findRequiredViewAsType(source, R.id.et_new_password, "field 'etNewPassword'", EditText.class);
    target.cbPwdVisible = Utils.findRequiredViewAsType(source, R.id.cb_pwd_visible, "field 'cbPwdVisible'", CheckBox.class);
    target.llLoginInput = Utils.findRequiredViewAsType(source, R.id.ll_login_input, "field 'llLoginInput'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_modify, "field 'btnModify' and method 'onClick'");
    target.btnModify = Utils.castView(view, R.id.btn_modify, "field 'btnModify'", Button.class);
    modifyButtonView = view;
    view.setOnClickListener(new ForgetPwdViewClick3(this,target));
  }

  @Override
  @CallSuper
  public void unbind() {
    ForgetPwdActivity target = this.target;
    // A second unbind throws instead of silently clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainLayoutView = null;
    target.backBtn = null;
    target.tvLoginName = null;
    target.tvPhoneNumber = null;
    target.changeCodeBtn = null;
    target.etVerifyCode = null;
    target.etNewPassword = null;
    target.cbPwdVisible = null;
    target.llLoginInput = null;
    target.btnModify = null;

    // Listeners are removed through the stored views because the activity fields were just nulled,
    // and removing them stops the buttons from holding this binding and the activity.
    backButtonView.setOnClickListener(null);
    backButtonView = null;
    changeCodeButtonView.setOnClickListener(null);
    changeCodeButtonView = null;
    modifyButtonView.setOnClickListener(null);
    modifyButtonView = null;
  }
}
