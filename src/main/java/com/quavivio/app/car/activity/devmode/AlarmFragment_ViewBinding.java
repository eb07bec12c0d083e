/*
 * ButterKnife binder for AlarmFragment: the constructor fills four fields, failing if a view is
 * missing, and unbind may run only once.
 */
package com.quavivio.app.car.activity.devmode;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavivio.app.car.R;
import com.quavivio.app.car.widget.MyActionbar;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

/**
 * Assigns the AlarmFragment view fields from the layout by id, and clears them again in unbind.
 */
public class AlarmFragment_ViewBinding implements Unbinder {
    private AlarmFragment target;

    @UiThread
    public AlarmFragment_ViewBinding(AlarmFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws IllegalStateException naming the quoted field when the id
        // is absent or the view is of another type.
        target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", MyActionbar.class);
        target.rvList = Utils.findRequiredViewAsType(source, R.id.rvList, "field 'rvList'", SwipeMenuRecyclerView.class);
        target.nextTxt = Utils.findRequiredViewAsType(source, R.id.top_next_txt, "field 'nextTxt'", TextView.class);
        target.add = Utils.findRequiredViewAsType(source, R.id.add, "field 'add'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AlarmFragment target = this.target;
        // A second unbind throws, because the first one clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the fields are nulled, so any later call sees the cleared
        // state.
        this.target = null;

        target.topbar = null;
        target.rvList = null;
        target.nextTxt = null;
        target.add = null;
    }
}
