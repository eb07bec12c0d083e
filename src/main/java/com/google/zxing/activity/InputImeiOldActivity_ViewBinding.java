package com.google.zxing.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavivio.app.car.R;

/**
 * Binds the three views only. Click listeners are set by hand in onCreate, so unbind just nulls the
 * fields.
 */
public class InputImeiOldActivity_ViewBinding implements Unbinder {
  private InputImeiOldActivity target;

  @UiThread
  public InputImeiOldActivity_ViewBinding(InputImeiOldActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InputImeiOldActivity_ViewBinding(InputImeiOldActivity target, View source) {
    this.target = target;

    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.etImei = Utils.findRequiredViewAsType(source, R.id.inputImei, "field 'etImei'", EditText.class);
    target.bind = Utils.findRequiredViewAsType(source, R.id.bindImei, "field 'bind'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InputImeiOldActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.etImei = null;
    target.bind = null;
  }
}
