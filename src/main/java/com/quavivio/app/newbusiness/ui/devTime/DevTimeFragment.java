/*
 * Base fragment for device mode screens: subclasses supply the layout, view setup, initial data
 * and the content string, and this class runs the shared flow. The root view is inflated and bound
 * once and then reused on later onCreateView calls, so initViews and initData run only the first
 * time. showSetModeDialog runs validateInput before it offers the confirm dialog. submitSetting
 * sends buildContent's string, modeType and the device's imei to the repository and hands the
 * subscription to addDisposable.
 */
package com.quavivio.app.newbusiness.ui.devTime;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.quavivio.app.car.R;
import com.quavivio.app.car.RequestParams;
import com.quavivio.app.car.bean.DevMode;
import com.quavivio.app.newbusiness.data.DataRepository;
import com.quavivio.app.newbusiness.data.RxSchedulers;
import com.quavivio.app.newbusiness.ui.base.BaseFragment;

public abstract class DevTimeFragment extends BaseFragment {
    private View rootView;
    private Toast toast;
    protected final int requestCode = 5;
    protected DevMode devMode;
    /**
     * Set by each subclass's newInstance (3 for loop, 1 for track) and sent alongside the content.
     */
    protected int modeType;

    public DevTimeFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A reused view may still be attached to the old container; Android refuses to add a child
        // that already has a parent, so it is detached before being returned.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            // Binding must come before initViews and initData because both use the injected views.
            rootView = inflater.inflate(getLayoutId(), container, false);
            ButterKnife.bind(this, rootView);
            initViews();
            initData();
        }
        return rootView;
    }

    protected abstract int getLayoutId();

    protected abstract void initViews();

    protected abstract void initData();

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    protected void showSetModeDialog(int titleResId) {
        // On failed validation no dialog appears here; the shown subclasses show their own dialog
        // or toast inside validateInput.
        if (validateInput()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setMessage(getString(R.string.set_dev_mode_hint, getString(titleResId)));
            builder.setNegativeButton(R.string.cancel, new ExitConfirmListener(this));
            builder.setPositiveButton(R.string.ok, new RefreshConfirmListener(this));
            builder.show();
        }
    }

    protected void showInvalidTimeDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage(getString(R.string.plz_input_valid_time));
        builder.setNegativeButton(R.string.cancel, new FinishConfirmListener(this));
        builder.setPositiveButton(R.string.ok, new DismissDialogListener(this));
        builder.show();
    }

    protected void submitSetting() {
        // Without devMode there is no imei to address, so nothing is sent.
        if (devMode != null) {
            String token = RequestParams.getInstance().getAccessToken();
            String imei = devMode.imei;
            String content = buildContent();
            // Schedulers and result handling are composed before subscribing; outcomes are handled
            // in SetDevModeSubscriber.
            addDisposable(DataRepository.getInstance().setDevMode(token, imei, content, modeType,
                    RequestParams.getInstance().getRequestParams())
                    .compose(RxSchedulers.applySchedulers())
                    .compose(RxSchedulers.handleResult())
                    .subscribeWith(new SetDevModeSubscriber(this)));
        }

    }

    protected abstract String buildContent();

    /**
     * The default accepts everything; subclasses override it to check their fields and report
     * problems.
     */
    protected boolean validateInput() {
        return true;
    }

    protected void showToast(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            // One Toast is kept and its text replaced, so quick messages update the current toast
            // instead of stacking new ones; null or empty messages are skipped.
            if (toast == null) {
                toast = Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT);
            } else {
                toast.setText(msg);
            }
            toast.show();
        }
    }

}
