/*
 * Binds the permission screen's five status labels and five row containers into the activity's
 * fields. Labels must be TextViews, while the rows are taken as plain Views, so any view type is
 * accepted for them. Every id must exist in the layout or binding fails. unbind nulls all ten
 * fields and throws on a second call. It removes no click listeners, since the activity attaches
 * those itself.
 */
package com.quavivio.app.car.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavivio.app.car.R;

public class PermissionManageActivity_ViewBinding implements Unbinder {
  private PermissionManageActivity target;

  @UiThread
  public PermissionManageActivity_ViewBinding(PermissionManageActivity target) {
    // Uses the decor view as the search root, so the layout must already be set when
    // ButterKnife.bind runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PermissionManageActivity_ViewBinding(PermissionManageActivity target, View source) {
    this.target = target;

    target.tvLocationSet = Utils.findRequiredViewAsType(source, R.id.tv_location_set, "field 'tvLocationSet'", TextView.class);
    target.tvCameraSet = Utils.findRequiredViewAsType(source, R.id.tv_camera_set, "field 'tvCameraSet'", TextView.class);
    target.tvMediaSet = Utils.findRequiredViewAsType(source, R.id.tv_media_set, "field 'tvMediaSet'", TextView.class);
    target.tvPhoneSet = Utils.findRequiredViewAsType(source, R.id.tv_phone_set, "field 'tvPhoneSet'", TextView.class);
    target.tvNotificationSet = Utils.findRequiredViewAsType(source, R.id.tv_notification_set, "field 'tvNotificationSet'", TextView.class);
    target.llLocation = Utils.findRequiredView(source, R.id.ll_location, "field 'llLocation'");
    target.llCamera = Utils.findRequiredView(source, R.id.ll_camera, "field 'llCamera'");
    target.llMedia = Utils.findRequiredView(source, R.id.ll_media, "field 'llMedia'");
    target.llPhone = Utils.findRequiredView(source, R.id.ll_phone, "field 'llPhone'");
    target.llNotification = Utils.findRequiredView(source, R.id.ll_notification, "field 'llNotification'");
  }

  @Override
  @CallSuper
  public void unbind() {
    PermissionManageActivity target = this.target;
    // target doubles as the bound flag: null means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvLocationSet = null;
    target.tvCameraSet = null;
    target.tvMediaSet = null;
    target.tvPhoneSet = null;
    target.tvNotificationSet = null;
    target.llLocation = null;
    target.llCamera = null;
    target.llMedia = null;
    target.llPhone = null;
    target.llNotification = null;
  }
}
