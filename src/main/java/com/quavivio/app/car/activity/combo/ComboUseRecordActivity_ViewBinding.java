/*
 * Connects ComboUseRecordActivity's view fields to its layout and sends clicks on three views to
 * its onClick. Those three views are kept so that unbind, which is allowed only once, can remove
 * their listeners along with the fields.
 */
package com.quavivio.app.car.activity.combo;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavivio.app.car.R;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

public class ComboUseRecordActivity_ViewBinding implements Unbinder {
  private ComboUseRecordActivity target;

  /**
   * These three fields hold the views given click listeners, so that unbind can detach them.
   */
  private View viewBack;

  private View viewSmsType;

  private View viewPhoneType;

  @UiThread
  public ComboUseRecordActivity_ViewBinding(ComboUseRecordActivity target) {
    // With only the activity given, lookups start from the window's decor view, so the content
    // view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @Override
  @CallSuper
  public void unbind() {
    ComboUseRecordActivity activity = this.target;
    // Clearing target first means a second unbind throws.
    if (activity == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    activity.rlTop = null;
    activity.iamgeViewBack = null;
    activity.tvSmsType = null;
    activity.vSmsTag = null;
    activity.tvPhoneType = null;
    activity.vPhoneTag = null;
    activity.mRecyclerViewWrapper = null;

    // Detaching the listeners stops these views from keeping a reference to the activity after
    // unbind.
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewSmsType.setOnClickListener(null);
    viewSmsType = null;
    viewPhoneType.setOnClickListener(null);
    viewPhoneType = null;
  }

  @UiThread
  public ComboUseRecordActivity_ViewBinding(final ComboUseRecordActivity target, View source) {
    this.target = target;

    View view;
    target.rlTop = Utils.findRequiredViewAsType(source, R.id.rl_top, "field 'rlTop'", RelativeLayout.class);
    // The view is found once and then cast, because it is both a field and a click source. A
    // missing id or a wrong type throws IllegalStateException naming the field.
    view = Utils.findRequiredView(source, R.id.iamgeViewBack, "field 'iamgeViewBack' and method 'onClick'");
    target.iamgeViewBack = Utils.castView(view, R.id.iamgeViewBack, "field 'iamgeViewBack'", ImageView.class);
    viewBack = view;
    // All three clicks reach the one onClick on the activity, which branches on the view id. The
    // debouncing listener filters out rapid repeated taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sms_type, "field 'tvSmsType' and method 'onClick'");
    target.tvSmsType = Utils.castView(view, R.id.tv_sms_type, "field 'tvSmsType'", TextView.class);
    viewSmsType = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.vSmsTag = Utils.findRequiredView(source, R.id.v_sms_tag, "field 'vSmsTag'");
    view = Utils.findRequiredView(source, R.id.tv_phone_type, "field 'tvPhoneType' and method 'onClick'");
    target.tvPhoneType = Utils.castView(view, R.id.tv_phone_type, "field 'tvPhoneType'", TextView.class);
    viewPhoneType = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.vPhoneTag = Utils.findRequiredView(source, R.id.v_phone_tag, "field 'vPhoneTag'");
    // Only the pull-to-refresh wrapper is bound here. The activity gets the inner RecyclerView
    // from it in initView.
    target.mRecyclerViewWrapper = Utils.findRequiredViewAsType(source, R.id.combo_recyclerView, "field 'mRecyclerViewWrapper'", PullToRefreshRecyclerView.class);
  }
}
