/*
 * Binds LoginActivity's views and click handling using ButterKnife's runtime helpers. The
 * constructor looks up each view by id under a root view, assigns it to the activity's field with
 * a checked cast, and routes clicks on seven of those views to activity.onClick. The clicked views
 * are also kept in this object's own fields, so that unbind can later detach their listeners and
 * null every activity field it set. unbind must run exactly once; a second call throws.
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
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavivio.app.car.R;
import com.quavivio.app.car.widget.ClearEditView;

public class LoginActivity_bak2_ViewBinding implements Unbinder {
  private LoginActivity activity;

  /**
   * These references are kept only so that unbind can remove the click listeners after the
   * activity's own fields have been cleared.
   */
  private View backBtnView;

  private View checkboxHistoryView;

  private View accountView;

  private View statementView;

  private View loginButtonView;

  private View forgetPwdView;

  private View problemView;

  /**
   * Uses the window's decor view as the search root, so any id inside the activity's layout can be
   * found.
   */
  @UiThread
  public LoginActivity_bak2_ViewBinding(LoginActivity activity) {
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_bak2_ViewBinding(final LoginActivity activity, View source) {
    this.activity = activity;

    View view;
    // findRequiredView fails with an error built from this description (the field, and the method,
    // being bound) when the id is absent. A missing view therefore shows up at bind time rather
    // than as a null later on.
    view = Utils.findRequiredView(source, R.id.back_btn, "field 'backBtn' and method 'onClick'");
    activity.backBtn = Utils.castView(view, R.id.back_btn, "field 'backBtn'", ImageView.class);
    backBtnView = view;
    // DebouncingOnClickListener ignores clicks on any debounced view until the main thread has
    // finished with the current one, so a fast double tap reaches activity.onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onClick(p0);
      }
    });
    // Views that have no click handler are bound directly by type and are not kept in this object.
    activity.mainLayoutView = Utils.findRequiredView(source, R.id.mainLayoutView, "field 'mainLayoutView'");
    activity.llLoginArea = Utils.findRequiredViewAsType(source, R.id.ll_login_area, "field 'llLoginArea'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_checkbox_history, "field 'llCheckboxHistory' and method 'onClick'");
    activity.llCheckboxHistory = Utils.castView(view, R.id.ll_checkbox_history, "field 'llCheckboxHistory'", LinearLayout.class);
    checkboxHistoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onClick(p0);
      }
    });
    activity.mCheckBoxHistory = Utils.findRequiredViewAsType(source, R.id.cb_history, "field 'mCheckBoxHistory'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.et_account, "field 'mEditTextAccount' and method 'onClick'");
    activity.mEditTextAccount = Utils.castView(view, R.id.et_account, "field 'mEditTextAccount'", ClearEditView.class);
    accountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onClick(p0);
      }
    });
    activity.llPasswordArea = Utils.findRequiredViewAsType(source, R.id.ll_password_area, "field 'llPasswordArea'", LinearLayout.class);
    activity.mEditTextPassword = Utils.findRequiredViewAsType(source, R.id.et_pass, "field 'mEditTextPassword'", ClearEditView.class);
    view = Utils.findRequiredView(source, R.id.checkbox_statement, "field 'checkboxStatement' and method 'onClick'");
    activity.checkboxStatement = Utils.castView(view, R.id.checkbox_statement, "field 'checkboxStatement'", CheckBox.class);
    statementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onClick(p0);
      }
    });
    activity.mStateTextView = Utils.findRequiredViewAsType(source, R.id.statement, "field 'mStateTextView'", TextView.class);
    activity.llPersonStatement = Utils.findRequiredViewAsType(source, R.id.ll_person_statement, "field 'llPersonStatement'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'onClick'");
    activity.btnLogin = Utils.castView(view, R.id.btn_login, "field 'btnLogin'", Button.class);
    loginButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_forget_pwd, "field 'tvForgetPwd' and method 'onClick'");
    activity.tvForgetPwd = Utils.castView(view, R.id.tv_forget_pwd, "field 'tvForgetPwd'", TextView.class);
    forgetPwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_login_problem, "field 'tvLoginProblem' and method 'onClick'");
    activity.tvLoginProblem = Utils.castView(view, R.id.tv_login_problem, "field 'tvLoginProblem'", TextView.class);
    problemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onClick(p0);
      }
    });
  }

  /**
   * The activity reference is cleared first, so a second call sees null and throws. After that,
   * every bound field is nulled and the listeners are removed, so neither the views nor the
   * anonymous listeners, which capture the activity, keep it reachable through this binding.
   */
  @Override
  @CallSuper
  public void unbind() {
    LoginActivity activity = this.activity;
    if (activity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.activity = null;

    activity.backBtn = null;
    activity.mainLayoutView = null;
    activity.llLoginArea = null;
    activity.llCheckboxHistory = null;
    activity.mCheckBoxHistory = null;
    activity.mEditTextAccount = null;
    activity.llPasswordArea = null;
    activity.mEditTextPassword = null;
    activity.checkboxStatement = null;
    activity.mStateTextView = null;
    activity.llPersonStatement = null;
    activity.btnLogin = null;
    activity.tvForgetPwd = null;
    activity.tvLoginProblem = null;

    // Listeners are removed through the saved views because the activity's fields were nulled just
    // above.
    backBtnView.setOnClickListener(null);
    backBtnView = null;
    checkboxHistoryView.setOnClickListener(null);
    checkboxHistoryView = null;
    accountView.setOnClickListener(null);
    accountView = null;
    statementView.setOnClickListener(null);
    statementView = null;
    loginButtonView.setOnClickListener(null);
    loginButtonView = null;
    forgetPwdView.setOnClickListener(null);
    forgetPwdView = null;
    problemView.setOnClickListener(null);
    problemView = null;
  }
}
