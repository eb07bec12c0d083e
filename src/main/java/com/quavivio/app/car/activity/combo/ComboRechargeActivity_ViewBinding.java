/*
 * Connects ComboRechargeActivity's view fields and click handling to its layout, and undoes that
 * link on request. The constructor resolves each required view by id and stores it on the
 * activity. For four clickable views, it keeps the view and installs a listener that forwards to
 * the activity's onClick. unbind then clears the activity fields and those listeners, and it may
 * run only once per binding.
 */
package com.quavivio.app.car.activity.combo;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.support.v7.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavivio.app.car.R;

public class ComboRechargeActivity_ViewBinding implements Unbinder {
  private ComboRechargeActivity target;

  /**
   * Each of these four fields holds a view that was given a click listener, so that unbind can
   * detach it later.
   */
  private View viewBack;

  private View viewSmsType;

  private View viewPhoneType;

  private View viewPay;

  @UiThread
  public ComboRechargeActivity_ViewBinding(ComboRechargeActivity target) {
    // With only the activity given, lookups start from the window's decor view, so setContentView
    // must already have run before this constructor is called.
    this(target, target.getWindow().getDecorView());
  }

  @Override
  @CallSuper
  public void unbind() {
    // Clearing target before anything else makes a second unbind call throw, rather than nulling
    // the fields again.
    ComboRechargeActivity activity = this.target;
    if (activity == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    activity.rlTop = null;
    activity.iamgeViewBack = null;
    activity.tvSmsType = null;
    activity.vSmsTag = null;
    activity.tvPhoneType = null;
    activity.vPhoneTag = null;
    activity.mRecyclerView = null;
    activity.tvPay = null;

    // Removing the listeners from the kept views stops them from holding on to the activity after
    // unbind.
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewSmsType.setOnClickListener(null);
    viewSmsType = null;
    viewPhoneType.setOnClickListener(null);
    viewPhoneType = null;
    viewPay.setOnClickListener(null);
    viewPay = null;
  }

  @UiThread
  public ComboRechargeActivity_ViewBinding(final ComboRechargeActivity target, View source) {
    this.target = target;

    View view;
    target.rlTop = Utils.findRequiredViewAsType(source, R.id.rl_top, "field 'rlTop'", RelativeLayout.class);
    // The view is found once and then cast, because it serves both as a field and as a click
    // source. A missing id or a wrong type throws IllegalStateException naming the field.
    view = Utils.findRequiredView(source, R.id.iamgeViewBack, "field 'iamgeViewBack' and method 'onClick'");
    target.iamgeViewBack = Utils.castView(view, R.id.iamgeViewBack, "field 'iamgeViewBack'", ImageView.class);
    viewBack = view;
    // Every clickable view routes to the activity's single onClick, which must branch on the view
    // id. The debouncing listener filters out rapid repeated taps.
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
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_data, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_pay, "field 'tvPay' and method 'onClick'");
    target.tvPay = Utils.castView(view, R.id.tv_pay, "field 'tvPay'", TextView.class);
    viewPay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }
}
