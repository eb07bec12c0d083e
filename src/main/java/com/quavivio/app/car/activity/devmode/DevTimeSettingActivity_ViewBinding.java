/*
 * Binds DevTimeSettingActivity's action bar, three row containers and three title text views from
 * its layout into the activity's fields, and clears them again on unbind. Every lookup is
 * required, so each id must exist under the source view. No listeners are attached here; the
 * activity sets its own click handlers. unbind may run only once.
 */
package com.quavivio.app.car.activity.devmode;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavivio.app.car.R;
import com.quavivio.app.car.widget.MyActionbar;

public class DevTimeSettingActivity_ViewBinding implements Unbinder {
  private DevTimeSettingActivity target;

  @UiThread
  public DevTimeSettingActivity_ViewBinding(DevTimeSettingActivity target) {
    // Looks views up from the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DevTimeSettingActivity_ViewBinding(DevTimeSettingActivity target, View source) {
    this.target = target;

    target.myActionbar = Utils.findRequiredViewAsType(source, R.id.dev_time_setting_title, "field 'myActionbar'", MyActionbar.class);
    target.alarmLayout = Utils.findRequiredView(source, R.id.dev_time_setting_alarm, "field 'alarmLayout'");
    target.weekLayout = Utils.findRequiredView(source, R.id.dev_time_setting_week, "field 'weekLayout'");
    target.trackLayout = Utils.findRequiredView(source, R.id.dev_time_setting_track, "field 'trackLayout'");
    target.alarmTxt = Utils.findRequiredViewAsType(source, R.id.dev_time_alarm_title, "field 'alarmTxt'", TextView.class);
    target.weekTxt = Utils.findRequiredViewAsType(source, R.id.dev_time_week_title, "field 'weekTxt'", TextView.class);
    target.trackTxt = Utils.findRequiredViewAsType(source, R.id.dev_time_track_title, "field 'trackTxt'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DevTimeSettingActivity target = this.target;
    // target is cleared just below, so a repeat call to unbind stops here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.myActionbar = null;
    target.alarmLayout = null;
    target.weekLayout = null;
    target.trackLayout = null;
    target.alarmTxt = null;
    target.weekTxt = null;
    target.trackTxt = null;
  }
}
