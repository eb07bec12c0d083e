/*
 * Connects TrackFragment's view fields to views in an inflated layout and clears them again. The
 * constructor looks up each id in source and assigns the typed view to the matching field on
 * target, and unbind sets those fields back to null.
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

public class TrackFragment_ViewBinding  implements Unbinder {
    private TrackFragment target;

    @UiThread
    public TrackFragment_ViewBinding(TrackFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType fails if an id is missing or the view has another type, and the
        // field description is used in that error.
        target.tv1 = Utils.findRequiredViewAsType(source, R.id.tv_1, "field 'tv1'", TextView.class);
        target.tv2 = Utils.findRequiredViewAsType(source, R.id.tv_2, "field 'tv2'", TextView.class);
        target.tv3 = Utils.findRequiredViewAsType(source, R.id.tv_3, "field 'tv3'", TextView.class);
        target.tv4 = Utils.findRequiredViewAsType(source, R.id.tv_4, "field 'tv4'", TextView.class);
        target.tv5 = Utils.findRequiredViewAsType(source, R.id.tv_5, "field 'tv5'", TextView.class);
        target.tv6 = Utils.findRequiredViewAsType(source, R.id.tv_6, "field 'tv6'", TextView.class);
        target.tv7 = Utils.findRequiredViewAsType(source, R.id.tv_7, "field 'tv7'", TextView.class);
        target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", MyActionbar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TrackFragment target = this.target;
        // A second unbind throws because target was cleared by the first call, so each binding can
        // be released only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv1 = null;
        target.tv2 = null;
        target.tv3 = null;
        target.tv4 = null;
        target.tv5 = null;
        target.tv6 = null;
        target.tv7 = null;
        target.topbar = null;
    }
}
