/*
 * Binds the login screen's views, found by resource id under a root view, into fields of the
 * activity, and attaches click listeners to seven of them. Each listener is built with this
 * binding and the activity. The stored View fields let unbind detach those listeners later. unbind
 * then nulls every bound field and can run only once per binding.
 */
package com.quavivio.app.car.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavivio.app.car.R;
import com.quavivio.app.car.widget.ClearEditView;

public class NewLoginActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind. It doubles as the "still bound" flag checked
   * there.
   */
  private NewLoginActivity target;

  /**
   * This and the following View fields keep the seven clickable views, so unbind can remove their
   * listeners after the activity's own fields are cleared.
   */
  private View backBtnView;

  private View checkboxHistoryView;

  private View accountView;

  private View statementView;

  private View loginView;

  private View forgetPwdView;

  private View loginProblemView;

  @UiThread
  public NewLoginActivity_ViewBinding(NewLoginActivity target) {
    // Searches the whole window's decor view. The layout must already be set, or the required
    // lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewLoginActivity_ViewBinding(final NewLoginActivity target, View source) {
    this.target = target;

    View view;
    // Assigning inside the call keeps the found view in view for the listener step. Butter Knife's
    // findRequiredView throws if the id is absent, and castView throws if the view is not an
    // ImageView. The quoted text names the field in that error.
    target.backBtn = Utils.castView(view = Utils.findRequiredView(source, R.id.back_btn, "field 'backBtn' and method 'onClick'"), R.id.back_btn, "field 'backBtn'", ImageView.class);
    backBtnView = view;
    view.setOnClickListener(new BackClickListener(this, target));
    // Kept as a plain View, so no type cast or type check is made here.
    target.mainLayoutView = Utils.findRequiredView(source, R.id.mainLayoutView, "field 'mainLayoutView'");
    target.llLoginArea = Utils.findRequiredViewAsType(source, R.id.ll_login_area, "field 'llLoginArea'", LinearLayout.class);
    target.llCheckboxHistory = Utils.castView(view = Utils.findRequiredView(source, R.id.ll_checkbox_history, "field 'llCheckboxHistory' and method 'onClick'"), R.id.ll_checkbox_history, "field 'llCheckboxHistory'", LinearLayout.class);
    checkboxHistoryView = view;
    view.setOnClickListener(new HistoryClickListener(this, target));
    target.mCheckBoxHistory = Utils.findRequiredViewAsType(source, R.id.cb_history, "field 'mCheckBoxHistory'", CheckBox.class);
    // Unlike the password field below, the account field also receives a click listener.
    target.mEditTextAccount = Utils.castView(view = Utils.findRequiredView(source, R.id.et_account, "field 'mEditTextAccount' and method 'onClick'"), R.id.et_account, "field 'mEditTextAccount'", ClearEditView.class);
    accountView = view;
    view.setOnClickListener(new AccountClickListener(this, target));
    target.llPasswordArea = Utils.findRequiredViewAsType(source, R.id.ll_password_area, "field 'llPasswordArea'", LinearLayout.class);
    target.mEditTextPassword = Utils.findRequiredViewAsType(source, R.id.et_pass, "field 'mEditTextPassword'", ClearEditView.class);
    target.checkboxStatement = Utils.castView(view = Utils.findRequiredView(source, R.id.checkbox_statement, "field 'checkboxStatement' and method 'onClick'"), R.id.checkbox_statement, "field 'checkboxStatement'", CheckBox.class);
    statementView = view;
    view.setOnClickListener(new StatementClickListener(this, target));
    target.mStateTextView = Utils.findRequiredViewAsType(source, R.id.statement, "field 'mStateTextView'", TextView.class);
    target.llPersonStatement = Utils.findRequiredViewAsType(source, R.id.ll_person_statement, "field 'llPersonStatement'", LinearLayout.class);
    target.btnLogin = Utils.castView(view = Utils.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'onClick'"), R.id.btn_login, "field 'btnLogin'", Button.class);
    loginView = view;
    view.setOnClickListener(new LoginClickListener(this, target));
    target.tvForgetPwd = Utils.castView(view = Utils.findRequiredView(source, R.id.tv_forget_pwd, "field 'tvForgetPwd' and method 'onClick'"), R.id.tv_forget_pwd, "field 'tvForgetPwd'", TextView.class);
    forgetPwdView = view;
    view.setOnClickListener(new ForgetPwdClickListener(this, target));
    target.tvLoginProblem = Utils.castView(view = Utils.findRequiredView(source, R.id.tv_login_problem, "field 'tvLoginProblem' and method 'onClick'"), R.id.tv_login_problem, "field 'tvLoginProblem'", TextView.class);
    loginProblemView = view;
    view.setOnClickListener(new LoginProblemClickListener(this, target));
  }

  /**
   * Subclasses overriding this must call super so these bindings are released.
   */
  @Override
  @CallSuper
  public void unbind() {
    NewLoginActivity target = this.target;
    // A second call finds target already null and throws instead of touching cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Releases the activity's references to its views. Any code reading these fields after unbind
    // sees null.
    target.backBtn = null;
    target.mainLayoutView = null;
    target.llLoginArea = null;
    target.llCheckboxHistory = null;
    target.mCheckBoxHistory = null;
    target.mEditTextAccount = null;
    target.llPasswordArea = null;
    target.mEditTextPassword = null;
    target.checkboxStatement = null;
    target.mStateTextView = null;
    target.llPersonStatement = null;
    target.btnLogin = null;
    target.tvForgetPwd = null;
    target.tvLoginProblem = null;

    // Listeners are removed before the references are dropped, because each listener was built
    // with this binding and the activity.
    backBtnView.setOnClickListener(null);
    backBtnView = null;
    checkboxHistoryView.setOnClickListener(null);
    checkboxHistoryView = null;
    accountView.setOnClickListener(null);
    accountView = null;
    statementView.setOnClickListener(null);
    statementView = null;
    loginView.setOnClickListener(null);
    loginView = null;
    forgetPwdView.setOnClickListener(null);
    forgetPwdView = null;
    loginProblemView.setOnClickListener(null);
    loginProblemView = null;
  }
}
