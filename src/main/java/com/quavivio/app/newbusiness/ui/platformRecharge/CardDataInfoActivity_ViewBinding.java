/*
 * Binds CardDataInfoActivity's header and card-detail views to its fields by resource id, and
 * releases them again. The target's fields are valid from construction until unbind, which nulls
 * them all and may run only once.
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

public class CardDataInfoActivity_ViewBinding implements Unbinder {
  private CardDataInfoActivity target;

  @UiThread
  public CardDataInfoActivity_ViewBinding(CardDataInfoActivity target) {
    // With only the activity given, lookups start from its window's decor view, so setContentView
    // must already have placed every bound id.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CardDataInfoActivity_ViewBinding(CardDataInfoActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an exception if an id is missing or the view is not of the
    // requested class. The quoted field name is used in that error message.
    target.titleBack = Utils.findRequiredViewAsType(source, R.id.header_back, "field 'titleBack'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.header_title, "field 'title'", TextView.class);
    target.cardNo = Utils.findRequiredViewAsType(source, R.id.cardNo, "field 'cardNo'", TextView.class);
    target.cardIsp = Utils.findRequiredViewAsType(source, R.id.cardIsp, "field 'cardIsp'", TextView.class);
    target.cardIccid = Utils.findRequiredViewAsType(source, R.id.cardIccid, "field 'cardIccid'", TextView.class);
    target.cardExp = Utils.findRequiredViewAsType(source, R.id.cardExp, "field 'cardExp'", TextView.class);
    target.dataTotal = Utils.findRequiredViewAsType(source, R.id.dataTotal, "field 'dataTotal'", TextView.class);
    target.dataLeft = Utils.findRequiredViewAsType(source, R.id.dataLeft, "field 'dataLeft'", TextView.class);
    target.dataUsed = Utils.findRequiredViewAsType(source, R.id.dataUsed, "field 'dataUsed'", TextView.class);
    target.cardCharge = Utils.findRequiredViewAsType(source, R.id.cardCharge, "field 'cardCharge'", TextView.class);
    target.dataCharge = Utils.findRequiredViewAsType(source, R.id.dataCharge, "field 'dataCharge'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CardDataInfoActivity target = this.target;
    // target is cleared before the fields are nulled, so a second unbind throws right away instead
    // of touching the activity again.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.titleBack = null;
    target.title = null;
    target.cardNo = null;
    target.cardIsp = null;
    target.cardIccid = null;
    target.cardExp = null;
    target.dataTotal = null;
    target.dataLeft = null;
    target.dataUsed = null;
    target.cardCharge = null;
    target.dataCharge = null;
  }
}
