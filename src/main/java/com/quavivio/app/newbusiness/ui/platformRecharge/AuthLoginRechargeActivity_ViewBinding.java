/*
 * Binds the activity's annotated view fields by looking up each view id under a source view and
 * casting it to the field's type. Unbind nulls every bound field so the views are no longer held
 * through the activity.
 */
package com.quavivio.app.newbusiness.ui.platformRecharge;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.support.v7.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavivio.app.car.R;
import com.quavivio.app.car.widget.ClearEditView;

public class AuthLoginRechargeActivity_ViewBinding implements Unbinder {
  private AuthLoginRechargeActivity target;

  @UiThread
  public AuthLoginRechargeActivity_ViewBinding(AuthLoginRechargeActivity target) {
    // Uses the window's decor view as the root, so the layout must already be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AuthLoginRechargeActivity_ViewBinding(AuthLoginRechargeActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an error naming the field when the id is missing from the
    // layout or the view has the wrong type.
    target.title = Utils.findRequiredViewAsType(source, R.id.textViewTitle, "field 'title'", TextView.class);
    target.reason = Utils.findRequiredViewAsType(source, R.id.reason, "field 'reason'", TextView.class);
    target.etImei = Utils.findRequiredViewAsType(source, R.id.inputImei, "field 'etImei'", ClearEditView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_data, "field 'mRecyclerView'", RecyclerView.class);
    target.tvToCharge = Utils.findRequiredViewAsType(source, R.id.tv_to_charge, "field 'tvToCharge'", TextView.class);
    target.statement = Utils.findRequiredViewAsType(source, R.id.statement, "field 'statement'", TextView.class);
    target.mStateCheckBox = Utils.findRequiredViewAsType(source, R.id.checkbox_statement, "field 'mStateCheckBox'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AuthLoginRechargeActivity target = this.target;
    // A second unbind call throws, because the first one cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.reason = null;
    target.etImei = null;
    target.mRecyclerView = null;
    target.tvToCharge = null;
    target.statement = null;
    target.mStateCheckBox = null;
  }
}
