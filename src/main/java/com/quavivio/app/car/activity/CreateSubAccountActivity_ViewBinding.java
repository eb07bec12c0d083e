/*
 * Binds the create-sub-account screen's views into the activity's fields and sends clicks on the
 * back button and the register button to its onClick. The constructor looks up each id under the
 * source view and fails if an id is missing or the view has the wrong type. unbind undoes this by
 * nulling the fields and detaching both listeners, and it may run only once per binding.
 */
package com.quavivio.app.car.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavivio.app.car.R;

public class CreateSubAccountActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private CreateSubAccountActivity target;

  private View viewBackBtn;

  /**
   * Held only here, because the activity has no field for the register button; unbind needs this
   * reference to remove its listener.
   */
  private View viewBtnRegister;

  @UiThread
  public CreateSubAccountActivity_ViewBinding(CreateSubAccountActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set
    // when binding happens.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CreateSubAccountActivity_ViewBinding(final CreateSubAccountActivity target, View source) {
    this.target = target;

    View view;
    target.mainLayoutView = Utils.findRequiredView(source, R.id.mainLayoutView, "field 'mainLayoutView'");
    view = Utils.findRequiredView(source, R.id.back_btn, "field 'backBtn' and method 'onClick'");
    target.backBtn = Utils.castView(view, R.id.back_btn, "field 'backBtn'", ImageView.class);
    viewBackBtn = view;
    // ButterKnife's debouncing listener drops a further click until the main thread has handled
    // the pending one, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.etNickname = Utils.findRequiredViewAsType(source, R.id.et_nickname, "field 'etNickname'", EditText.class);
    target.etLoginAccount = Utils.findRequiredViewAsType(source, R.id.et_login_account, "field 'etLoginAccount'", EditText.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_new_password, "field 'etPassword'", EditText.class);
    target.etRepeatPassword = Utils.findRequiredViewAsType(source, R.id.et_repeat_password, "field 'etRepeatPassword'", EditText.class);
    target.cbPwdVisible = Utils.findRequiredViewAsType(source, R.id.cb_pwd_visible, "field 'cbPwdVisible'", CheckBox.class);
    target.cbRepeatPwdVisible = Utils.findRequiredViewAsType(source, R.id.cb_repeat_pwd_visible, "field 'cbRepeatPwdVisible'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.btn_register, "method 'onClick'");
    viewBtnRegister = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CreateSubAccountActivity target = this.target;
    // A second unbind fails here instead of running again on already-cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainLayoutView = null;
    target.backBtn = null;
    target.etNickname = null;
    target.etLoginAccount = null;
    target.etPassword = null;
    target.etRepeatPassword = null;
    target.cbPwdVisible = null;
    target.cbRepeatPwdVisible = null;

    // Detaching the listeners drops the anonymous classes' hold on the activity through the
    // captured target.
    viewBackBtn.setOnClickListener(null);
    viewBackBtn = null;
    viewBtnRegister.setOnClickListener(null);
    viewBtnRegister = null;
  }
}
