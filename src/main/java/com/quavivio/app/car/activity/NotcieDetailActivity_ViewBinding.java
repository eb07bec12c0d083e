/*
 * Fills NotcieDetailActivity's three @BindView fields from a view tree and clears them on unbind.
 * The one-argument constructor searches the window's decor view. findRequiredViewAsType receives
 * each field's name for use in its failure message. unbind works once; a second call throws
 * IllegalStateException because target is already null.
 */
package com.quavivio.app.car.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavivio.app.car.R;

public class NotcieDetailActivity_ViewBinding implements Unbinder {
    private NotcieDetailActivity target;

    @UiThread
    public NotcieDetailActivity_ViewBinding(NotcieDetailActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public NotcieDetailActivity_ViewBinding(NotcieDetailActivity target, View source) {
        this.target = target;

        target.leftButton = Utils.findRequiredViewAsType(source, R.id.left_button, "field 'leftButton'", ImageButton.class);
        target.titleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'", TextView.class);
        target.rvNoticeList = Utils.findRequiredViewAsType(source, R.id.rv_notice_list, "field 'rvNoticeList'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NotcieDetailActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the fields makes any later unbind fail at the check above.
        this.target = null;

        target.leftButton = null;
        target.titleText = null;
        target.rvNoticeList = null;
    }
}
