/*
 * Binds the action bar and recycler view of an AlarmTypeAppActivity by view id, and nulls both
 * fields again on unbind.
 */
package com.quavivio.app.car.activity.alarm;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.support.v7.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavivio.app.car.R;
import com.quavivio.app.car.widget.MyActionbar;

public class AlarmTypeAppActivity_ViewBinding implements Unbinder {
    private AlarmTypeAppActivity target;

    @UiThread
    public AlarmTypeAppActivity_ViewBinding(AlarmTypeAppActivity target) {
        // Uses the window's decor view as the root for the view lookups.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AlarmTypeAppActivity_ViewBinding(AlarmTypeAppActivity target, View source) {
        this.target = target;

        // Throws when the id is missing or the view has the wrong type; the quoted field name is
        // used in that error message.
        target.mActionbar = Utils.findRequiredViewAsType(source, R.id.app_type_title, "field 'mActionbar'", MyActionbar.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.app_type_recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AlarmTypeAppActivity target = this.target;
        // A second unbind call fails here, because target is nulled on the first call before the
        // fields are cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mActionbar = null;
        target.mRecyclerView = null;
    }
}
