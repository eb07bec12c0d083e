/*
 * Binds views from DevModeDisplayActivity's layout into the activity's fields and sends clicks on
 * the cancel and back views to its onClick method. Every lookup is required, so each id must exist
 * under the source view, and the constructors run on the UI thread after the layout is set. unbind
 * clears the fields, detaches both click listeners, and may be called only once.
 */
package com.quavivio.app.car.activity.devmode;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavivio.app.car.R;

public class DevModeDisplayActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which uses that null to refuse a second call.
   */
  private DevModeDisplayActivity target;

  /**
   * Kept apart from the activity's tvModeCancel field so that unbind can still detach the listener
   * after that field has been nulled.
   */
  private View tvModeCancelView;

  /**
   * tv_back has no field on the activity, so this is the only reference unbind can use to detach
   * its listener.
   */
  private View tvBackView;

  @UiThread
  public DevModeDisplayActivity_ViewBinding(DevModeDisplayActivity target) {
    // Looks views up from the window's decor view, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DevModeDisplayActivity_ViewBinding(final DevModeDisplayActivity target, View source) {
    this.target = target;

    View view;
    target.rlSaveModeCancel = Utils.findRequiredViewAsType(source, R.id.rl_save_mode_cancel, "field 'rlSaveModeCancel'", RelativeLayout.class);
    target.tvAwaitModeTitle = Utils.findRequiredViewAsType(source, R.id.tv_await_mode_title, "field 'tvAwaitModeTitle'", TextView.class);
    target.tvAwaitModeTitleChild = Utils.findRequiredViewAsType(source, R.id.tv_await_mode_title_child, "field 'tvAwaitModeTitleChild'", TextView.class);
    // Found as a plain View first because the same view is both stored in a field and given a
    // listener; the description string names both uses in the failure message.
    view = Utils.findRequiredView(source, R.id.tv_mode_cancel, "field 'tvModeCancel' and method 'onClick'");
    target.tvModeCancel = Utils.castView(view, R.id.tv_mode_cancel, "field 'tvModeCancel'", TextView.class);
    tvModeCancelView = view;
    // DebouncingOnClickListener drops repeat clicks that arrive before the previous one has been
    // handled. Both listeners forward to the same target.onClick, so that method receives clicks
    // from both views.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvCmdSending = Utils.findRequiredViewAsType(source, R.id.tv_cmd_sending, "field 'tvCmdSending'", TextView.class);
    target.lvShowMode = Utils.findRequiredViewAsType(source, R.id.lv_show_mode, "field 'lvShowMode'", ListView.class);
    view = Utils.findRequiredView(source, R.id.tv_back, "method 'onClick'");
    tvBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DevModeDisplayActivity target = this.target;
    // A repeat call fails here instead of nulling fields on an activity that is already detached.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlSaveModeCancel = null;
    target.tvAwaitModeTitle = null;
    target.tvAwaitModeTitleChild = null;
    target.tvModeCancel = null;
    target.tvCmdSending = null;
    target.lvShowMode = null;

    tvModeCancelView.setOnClickListener(null);
    tvModeCancelView = null;
    tvBackView.setOnClickListener(null);
    tvBackView = null;
  }
}
