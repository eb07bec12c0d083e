/*
 * Connects GetSellRecordActivity's annotated fields to the views in its layout, and routes clicks
 * on the back icon and the two tabs to its onClick. The constructor looks up each required view
 * and assigns it to the activity. For the three clickable views it also installs a debouncing
 * listener and keeps the view, so unbind can detach the listener later. unbind may run once: it
 * clears the activity's view fields and the listeners, and a second call throws.
 */
package com.google.zxing.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.support.v7.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavivio.app.car.R;

public class GetSellRecordActivity_ViewBinding implements Unbinder {
  private GetSellRecordActivity target;

  private View backClickView;

  private View tvOutClickView;

  private View tvInClickView;

  @UiThread
  public GetSellRecordActivity_ViewBinding(GetSellRecordActivity target) {
    // Searches from the window's decor view, so every view in the activity's content can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GetSellRecordActivity_ViewBinding(final GetSellRecordActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with an exception naming this field and method when the id is missing
    // from the layout, so binding stops here.
    view = Utils.findRequiredView(source, R.id.iamgeViewBack, "field 'iamgeViewBack' and method 'onClick'");
    target.iamgeViewBack = Utils.castView(view, R.id.iamgeViewBack, "field 'iamgeViewBack'", ImageView.class);
    backClickView = view;
    // DebouncingOnClickListener drops clicks that follow another too quickly. It then passes the
    // view to the activity's onClick, which switches on the view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_out, "field 'tvOut' and method 'onClick'");
    target.tvOut = Utils.castView(view, R.id.tv_out, "field 'tvOut'", TextView.class);
    tvOutClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.vOutTag = Utils.findRequiredView(source, R.id.v_sms_tag, "field 'vOutTag'");
    view = Utils.findRequiredView(source, R.id.tv_in, "field 'tvIn' and method 'onClick'");
    target.tvIn = Utils.castView(view, R.id.tv_in, "field 'tvIn'", TextView.class);
    tvInClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.vInTag = Utils.findRequiredView(source, R.id.v_phone_tag, "field 'vInTag'");
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_data, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GetSellRecordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first means a repeated unbind reaches the exception above.
    this.target = null;

    target.iamgeViewBack = null;
    target.tvOut = null;
    target.vOutTag = null;
    target.tvIn = null;
    target.vInTag = null;
    target.mRecyclerView = null;

    // Listeners are removed before the references are dropped, so the views no longer call into
    // the activity.
    backClickView.setOnClickListener(null);
    backClickView = null;
    tvOutClickView.setOnClickListener(null);
    tvOutClickView = null;
    tvInClickView.setOnClickListener(null);
    tvInClickView = null;
  }
}
