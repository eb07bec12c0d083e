/*
 * Fills InputImeiActivity's action bar, IMEI field, error text and bind button from its layout,
 * finding each by id and checking it against its declared type, and clears them again in unbind.
 * No click listeners are installed here; the activity sets its own in onCreate. unbind clears
 * target on the first call, so a second call throws.
 */
package com.google.zxing.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavivio.app.car.R;
import com.quavivio.app.car.widget.ClearEditView;
import com.quavivio.app.car.widget.MyActionbar;

public class InputImeiActivity_ViewBinding implements Unbinder {
  private InputImeiActivity target;

  @UiThread
  public InputImeiActivity_ViewBinding(InputImeiActivity target) {
    // Uses the window's decor view as the root to search from.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InputImeiActivity_ViewBinding(InputImeiActivity target, View source) {
    this.target = target;

    target.mActionbar = Utils.findRequiredViewAsType(source, R.id.combo_alarm_title, "field 'mActionbar'", MyActionbar.class);
    target.etImei = Utils.findRequiredViewAsType(source, R.id.inputImei, "field 'etImei'", ClearEditView.class);
    target.imeiError = Utils.findRequiredViewAsType(source, R.id.imeiError, "field 'imeiError'", TextView.class);
    target.bind = Utils.findRequiredViewAsType(source, R.id.bindImei, "field 'bind'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InputImeiActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mActionbar = null;
    target.etImei = null;
    target.imeiError = null;
    target.bind = null;
  }
}
