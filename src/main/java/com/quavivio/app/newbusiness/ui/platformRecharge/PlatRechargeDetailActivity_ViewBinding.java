/*
 * Connects each view field of PlatRechargeDetailActivity to its view in the layout. The
 * constructor finds each id in the source view, by default the window's decor view, checks its
 * type and assigns it to the activity's field. unbind sets the fields and the stored target back
 * to null, and a second call to unbind throws.
 */
package com.quavivio.app.newbusiness.ui.platformRecharge;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavivio.app.car.R;

public class PlatRechargeDetailActivity_ViewBinding implements Unbinder {
  private PlatRechargeDetailActivity target;

  @UiThread
  public PlatRechargeDetailActivity_ViewBinding(PlatRechargeDetailActivity target) {
    // The decor view holds the content only after setContentView, which is why the detail activity
    // calls ButterKnife.bind after it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PlatRechargeDetailActivity_ViewBinding(PlatRechargeDetailActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view is not of the given class.
    // The quoted field name is used only in that error message.
    target.titleBack = Utils.findRequiredViewAsType(source, R.id.header_back, "field 'titleBack'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.header_title, "field 'title'", TextView.class);
    target.tvImeiContent = Utils.findRequiredViewAsType(source, R.id.tv_imei_content, "field 'tvImeiContent'", TextView.class);
    target.tvCardContent = Utils.findRequiredViewAsType(source, R.id.tv_card_content, "field 'tvCardContent'", TextView.class);
    target.tvIccidContent = Utils.findRequiredViewAsType(source, R.id.tv_iccid_content, "field 'tvIccidContent'", TextView.class);
    target.tvCardExpiredTimeContent = Utils.findRequiredViewAsType(source, R.id.tv_card_expired_time_content, "field 'tvCardExpiredTimeContent'", TextView.class);
    target.tvPlatExpiredTimeContent = Utils.findRequiredViewAsType(source, R.id.tv_plat_expired_time_content, "field 'tvPlatExpiredTimeContent'", TextView.class);
    target.tvPlatFeeTitle = Utils.findRequiredViewAsType(source, R.id.tv_plat_fee_title, "field 'tvPlatFeeTitle'", TextView.class);
    target.tvPlatFeeContent = Utils.findRequiredViewAsType(source, R.id.tv_plat_fee_content, "field 'tvPlatFeeContent'", TextView.class);
    target.tvToCharge = Utils.findRequiredViewAsType(source, R.id.tv_to_charge, "field 'tvToCharge'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlatRechargeDetailActivity target = this.target;
    // Clearing target first makes a second unbind fail here instead of writing to an activity that
    // is already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBack = null;
    target.title = null;
    target.tvImeiContent = null;
    target.tvCardContent = null;
    target.tvIccidContent = null;
    target.tvCardExpiredTimeContent = null;
    target.tvPlatExpiredTimeContent = null;
    target.tvPlatFeeTitle = null;
    target.tvPlatFeeContent = null;
    target.tvToCharge = null;
  }
}
