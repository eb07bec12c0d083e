/*
 * Connects LoginActivity's view fields and click handlers to the views of its layout, and later
 * releases them. The constructor looks up each id under a root view, casts the view to the field's
 * type and stores it on the target. Nine of those views also get a click listener built from this
 * binding and the target, and are kept in fields here. unbind may run only once; afterwards the
 * target's fields are null and those listeners are removed.
 */
package com.quavivio.app.car.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavivio.app.car.R;
import com.quavivio.app.car.widget.ClearEditView;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; it is null after unbind, which is how a second unbind is detected.
   */
  private LoginActivity target;

  /**
   * Views that carry click listeners are kept here so unbind can remove the listeners even after
   * the target's own fields are cleared.
   */
  private View viewBackBtn;

  private View viewCheckboxHistory;

  private View viewAccount;

  private View viewCheckboxStatement;

  private View viewPersonStatement;

  private View viewLogin;

  private View viewForgetPwd;

  private View viewLoginProblem;

  private View viewContactUs;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // Without an explicit root, lookups run under the window's decor view, so the activity's
    // content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup fails with an error that includes the description string when the id is
    // absent, and castView also checks that the view is an ImageView.
    view = Utils.findRequiredView(source, R.id.back_btn, "field 'backBtn' and method 'onClick'");
    target.backBtn = Utils.castView(view, R.id.back_btn, "field 'backBtn'", ImageView.class);
    viewBackBtn = view;
    view.setOnClickListener(new LoginViewClickAction1(this, target));
    // This view is bound only as a plain View and gets no click listener.
    target.mainLayoutView = Utils.findRequiredView(source, R.id.mainLayoutView, "field 'mainLayoutView'");
    target.llLoginArea = Utils.findRequiredViewAsType(source, R.id.ll_login_area, "field 'llLoginArea'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_checkbox_history, "field 'llCheckboxHistory' and method 'onClick'");
    target.llCheckboxHistory = Utils.castView(view, R.id.ll_checkbox_history, "field 'llCheckboxHistory'", LinearLayout.class);
    viewCheckboxHistory = view;
    view.setOnClickListener(new LoginViewClickAction2(this, target));
    target.mCheckBoxHistory = Utils.findRequiredViewAsType(source, R.id.cb_history, "field 'mCheckBoxHistory'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.et_account, "field 'mEditTextAccount' and method 'onClick'");
    target.mEditTextAccount = Utils.castView(view, R.id.et_account, "field 'mEditTextAccount'", ClearEditView.class);
    viewAccount = view;
    view.setOnClickListener(new LoginViewClickAction3(this, target));
    target.llShowAccounts = Utils.findRequiredViewAsType(source, R.id.ll_show_accounts, "field 'llShowAccounts'", LinearLayout.class);
    target.lvAccount = Utils.findRequiredViewAsType(source, R.id.lv_account, "field 'lvAccount'", ListView.class);
    target.llPasswordArea = Utils.findRequiredViewAsType(source, R.id.ll_password_area, "field 'llPasswordArea'", LinearLayout.class);
    target.mEditTextPassword = Utils.findRequiredViewAsType(source, R.id.et_pass, "field 'mEditTextPassword'", ClearEditView.class);
    view = Utils.findRequiredView(source, R.id.checkbox_statement, "field 'checkboxStatement' and method 'onClick'");
    target.checkboxStatement = Utils.castView(view, R.id.checkbox_statement, "field 'checkboxStatement'", CheckBox.class);
    viewCheckboxStatement = view;
    view.setOnClickListener(new LoginViewClickAction4(this, target));
    target.mStateTextView = Utils.findRequiredViewAsType(source, R.id.statement, "field 'mStateTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_person_statement, "field 'llPersonStatement' and method 'onClick'");
    target.llPersonStatement = Utils.castView(view, R.id.ll_person_statement, "field 'llPersonStatement'", LinearLayout.class);
    viewPersonStatement = view;
    view.setOnClickListener(new LoginViewClickAction5(this, target));
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'onClick'");
    target.btnLogin = Utils.castView(view, R.id.btn_login, "field 'btnLogin'", Button.class);
    viewLogin = view;
    view.setOnClickListener(new LoginViewClickAction6(this, target));
    view = Utils.findRequiredView(source, R.id.tv_forget_pwd, "field 'tvForgetPwd' and method 'onClick'");
    target.tvForgetPwd = Utils.castView(view, R.id.tv_forget_pwd, "field 'tvForgetPwd'", TextView.class);
    viewForgetPwd = view;
    view.setOnClickListener(new LoginViewClickAction7(this, target));
    view = Utils.findRequiredView(source, R.id.tv_login_problem, "field 'tvLoginProblem' and method 'onClick'");
    target.tvLoginProblem = Utils.castView(view, R.id.tv_login_problem, "field 'tvLoginProblem'", TextView.class);
    viewLoginProblem = view;
    view.setOnClickListener(new LoginViewClickAction8(this, target));
    view = Utils.findRequiredView(source, R.id.tv_contact_us, "field 'tvContactUs' and method 'onClick'");
    target.tvContactUs = Utils.castView(view, R.id.tv_contact_us, "field 'tvContactUs'", TextView.class);
    viewContactUs = view;
    view.setOnClickListener(new LoginViewClickAction9(this, target));
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // A second call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backBtn = null;
    target.mainLayoutView = null;
    target.llLoginArea = null;
    target.llCheckboxHistory = null;
    target.mCheckBoxHistory = null;
    target.mEditTextAccount = null;
    target.llShowAccounts = null;
    target.lvAccount = null;
    target.llPasswordArea = null;
    target.mEditTextPassword = null;
    target.checkboxStatement = null;
    target.mStateTextView = null;
    target.llPersonStatement = null;
    target.btnLogin = null;
    target.tvForgetPwd = null;
    target.tvLoginProblem = null;
    target.tvContactUs = null;

    // Listeners are removed through the kept views because the target's fields were already nulled
    // above.
    viewBackBtn.setOnClickListener(null);
    viewBackBtn = null;
    viewCheckboxHistory.setOnClickListener(null);
    viewCheckboxHistory = null;
    viewAccount.setOnClickListener(null);
    viewAccount = null;
    viewCheckboxStatement.setOnClickListener(null);
    viewCheckboxStatement = null;
    viewPersonStatement.setOnClickListener(null);
    viewPersonStatement = null;
    viewLogin.setOnClickListener(null);
    viewLogin = null;
    viewForgetPwd.setOnClickListener(null);
    viewForgetPwd = null;
    viewLoginProblem.setOnClickListener(null);
    viewLoginProblem = null;
    viewContactUs.setOnClickListener(null);
    viewContactUs = null;
  }
}
