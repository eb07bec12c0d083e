/*
 * ButterKnife view binding for the date-selection activity. The constructor looks up each required
 * view by id in the given root and assigns it to the matching activity field. The one-argument
 * form uses the window's decor view as that root. unbind clears every field and the stored target,
 * so a second call throws.
 */
package com.quavivio.app.car.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavivio.app.car.R;
import com.quavivio.app.car.widget.MyActionbar;

public class SelectDateHistory2Activity_ViewBinding implements Unbinder {
  private SelectDateHistory2Activity target;

  @UiThread
  public SelectDateHistory2Activity_ViewBinding(SelectDateHistory2Activity target) {
    // The decor view is the root of the whole window, so every id in the activity's layout can be
    // found from it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectDateHistory2Activity_ViewBinding(SelectDateHistory2Activity target, View source) {
    this.target = target;

    // Each lookup fails with a message naming the field if the view is missing or of the wrong
    // type, so layout and fields must stay in step.
    target.mMapLayout = Utils.findRequiredViewAsType(source, R.id.history2_map_layout, "field 'mMapLayout'", FrameLayout.class);
    target.mActionbar = Utils.findRequiredViewAsType(source, R.id.history2_actionbar, "field 'mActionbar'", MyActionbar.class);
    target.mBottomLayout = Utils.findRequiredView(source, R.id.bottom_layout, "field 'mBottomLayout'");
    target.mDevLayout = Utils.findRequiredView(source, R.id.history2_dev_layout, "field 'mDevLayout'");
    target.mDevNameTxt = Utils.findRequiredViewAsType(source, R.id.history2_dev_name, "field 'mDevNameTxt'", TextView.class);
    target.mChangeDevTxt = Utils.findRequiredViewAsType(source, R.id.history2_change_dev, "field 'mChangeDevTxt'", TextView.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.history2_tablayout, "field 'mTabLayout'", TabLayout.class);
    target.mStartLayout = Utils.findRequiredView(source, R.id.history2_start_layout, "field 'mStartLayout'");
    target.mEndLayout = Utils.findRequiredView(source, R.id.history2_end_layout, "field 'mEndLayout'");
    target.mStartTxt = Utils.findRequiredViewAsType(source, R.id.history2_start_time, "field 'mStartTxt'", TextView.class);
    target.mEndTxt = Utils.findRequiredViewAsType(source, R.id.history2_end_time, "field 'mEndTxt'", TextView.class);
    target.mNextBtn = Utils.findRequiredViewAsType(source, R.id.history2_next_btn, "field 'mNextBtn'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectDateHistory2Activity target = this.target;
    // A null target means unbind already ran; failing here stops the bindings being cleared twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is dropped before its fields are cleared, so this binder no longer
    // holds the activity.
    this.target = null;

    target.mMapLayout = null;
    target.mActionbar = null;
    target.mBottomLayout = null;
    target.mDevLayout = null;
    target.mDevNameTxt = null;
    target.mChangeDevTxt = null;
    target.mTabLayout = null;
    target.mStartLayout = null;
    target.mEndLayout = null;
    target.mStartTxt = null;
    target.mEndTxt = null;
    target.mNextBtn = null;
  }
}
