/*
 * Binds CaptureBaseActivity's twelve view fields by ID and routes clicks on the two scan-type tabs
 * to its onClick. Views are looked up under the source view, which for the one-argument
 * constructor is the window's decor view, so the layout must be set first. unbind clears the
 * target's fields and the tab listeners. A second unbind throws, because the first one nulls
 * target.
 */
package com.google.zxing.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavivio.app.car.R;

public class CaptureBaseActivity_ViewBinding implements Unbinder {
    private CaptureBaseActivity target;

    /**
     * The two tab views are kept so that unbind can detach their click listeners.
     */
    private View addDeviceView, loginView;

    @UiThread
    public CaptureBaseActivity_ViewBinding(CaptureBaseActivity activity) {
        this(activity, activity.getWindow().getDecorView());
    }

    @Override
    @CallSuper
    public void unbind() {
        CaptureBaseActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulled before the fields are cleared, so any later unbind hits the check above.
        this.target = null;

        target.back = null;
        target.toolLayout = null;
        target.btnFlash = null;
        target.input = null;
        target.llManual = null;
        target.btnAlbum = null;
        target.llAlbum = null;
        target.switchTypeLayout = null;
        target.tvScanAddDevice = null;
        target.vSmsTag = null;
        target.tvScanLogin = null;
        target.vPhoneTag = null;

        addDeviceView.setOnClickListener(null);
        addDeviceView = null;
        loginView.setOnClickListener(null);
        loginView = null;
    }

    @UiThread
    public CaptureBaseActivity_ViewBinding(CaptureBaseActivity target, View source) {
        this.target = target;

        // Each required lookup fails with the quoted description when the ID is absent or the view
        // has the wrong type, so removing one of these IDs from the layout breaks binding.
        target.back = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'back'", ImageView.class);
        target.toolLayout = Utils.findRequiredView(source, R.id.tool_layout, "field 'toolLayout'");
        target.btnFlash = Utils.findRequiredViewAsType(source, R.id.flash, "field 'btnFlash'", ImageView.class);
        target.input = Utils.findRequiredViewAsType(source, R.id.input, "field 'input'", ImageView.class);
        target.llManual = Utils.findRequiredViewAsType(source, R.id.ll_manual, "field 'llManual'", LinearLayout.class);
        target.btnAlbum = Utils.findRequiredViewAsType(source, R.id.album, "field 'btnAlbum'", ImageView.class);
        target.llAlbum = Utils.findRequiredViewAsType(source, R.id.ll_album, "field 'llAlbum'", LinearLayout.class);
        target.switchTypeLayout = Utils.findRequiredView(source, R.id.switch_type_layout, "field 'switchTypeLayout'");

        View view = Utils.findRequiredView(source, R.id.tv_scan_add_device, "field 'tvScanAddDevice' and method 'onClick'");
        target.tvScanAddDevice = Utils.castView(view, R.id.tv_scan_add_device, "field 'tvScanAddDevice'", TextView.class);
        addDeviceView = view;
        // The debouncing listener drops repeat clicks that arrive before its reset has run on the
        // main thread, so a quick double tap switches the mode only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        target.vSmsTag = Utils.findRequiredView(source, R.id.v_sms_tag, "field 'vSmsTag'");

        View view2 = Utils.findRequiredView(source, R.id.tv_scan_login, "field 'tvScanLogin' and method 'onClick'");
        target.tvScanLogin = Utils.castView(view2, R.id.tv_scan_login, "field 'tvScanLogin'", TextView.class);
        loginView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        target.vPhoneTag = Utils.findRequiredView(source, R.id.v_phone_tag, "field 'vPhoneTag'");
    }
}
