/*
 * Runs the shared lifecycle and submit path of the time-setting pages. onCreateView inflates the
 * subclass layout and binds its views; onViewCreated then calls initView, loadData and, when both
 * beans are present, restoreSelection. Edits reach the host as an action_change_word broadcast
 * that carries tempWord. submit uses pageType to pick a check and a content getter, asks for
 * confirmation, then sends the content with mode for devMode.imei. On success it toasts, posts
 * DevTimeChangeEvent and finishes the host activity.
 */
package com.quavivio.app.car.activity.devmode;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.Nullable;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.quavivio.app.car.R;
import com.quavivio.app.car.RequestParams;
import com.quavivio.app.car.UserSession;
import com.quavivio.app.car.bean.DevMode;
import com.quavivio.app.car.bean.DeviceInfo;
import com.quavivio.app.newbusiness.data.ApiClient;
import com.quavivio.app.newbusiness.data.ExceptionHandle;
import com.quavivio.app.newbusiness.data.ResponseSubscriber;
import com.quavivio.app.newbusiness.data.RxSchedulers;
import com.quavivio.app.newbusiness.model.event.DevTimeChangeEvent;
import com.quavivio.app.newbusiness.model.response.RespBase;

import org.greenrobot.eventbus.EventBus;

/**
 * Base of the pages of DevTimeActivity (daily alarms, weekly, timed tracking). A page edits its
 * content into tempWord and reports it (saveAlarms / applyTimeSetting) so that the host enables
 * OK; OK checks the page, asks for confirmation and sends the mode with its content. On success
 * a DevTimeChangeEvent tells the mode screens and the page closes.
 */
public abstract class BaseFragment extends com.quavivio.app.newbusiness.ui.base.BaseFragment implements ModeSubmitter {
    /** a page of alarm times: content from getAlarmParam, checked by checkAlarms */
    static final int PAGE_ALARM = 0;
    /** a page of one value: content from getFormattedTimeValue, checked by validateTimeValue */
    static final int PAGE_VALUE = 1;

    /**
     * The device's current mode: submit does nothing while it is null, and sendMode reads its
     * imei.
     */
    protected DevMode devMode;
    /**
     * Only tested for null before restoreSelection, so it and devMode must be set, as newInstance
     * does, before the view is created.
     */
    protected DeviceInfo deviceInfo;
    /**
     * Decides which check and which getter submit uses; the default is PAGE_VALUE.
     */
    protected int pageType = PAGE_VALUE;
    /** the mode code the page sends */
    protected int mode = DevTimeActivity.ALARM_MODE;
    /** the content as edited, in the server's form (compared with devMode.content by the host) */
    protected String tempWord = "";
    /**
     * A single Toast that showToast reuses, so a new message replaces the shown text instead of
     * queueing a second toast.
     */
    private Toast toast;
    /**
     * Held from onCreateView to onDestroyView so that the ButterKnife bindings are released
     * together with the view.
     */
    private Unbinder unbinder;

    /**
     * The layout that onCreateView inflates; each page supplies its own.
     */
    protected abstract int getLayoutId();

    /**
     * The hooks run from onViewCreated in the order initView, loadData, restoreSelection, so the
     * views already exist and subclasses can find them through getView().
     */
    protected void initView() {
    }

    protected void loadData() {
    }

    /**
     * Skipped when devMode or deviceInfo is null.
     */
    protected void restoreSelection() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        loadData();
        // Restoring needs both beans, so a page created without them starts blank.
        if (devMode != null && deviceInfo != null) {
            restoreSelection();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null check and the reset stop a second unbind, which ButterKnife bindings reject
        // with IllegalStateException (see DevTimeActivity_ViewBinding.unbind).
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    // ------------------------------------------------------------ the page's content

    protected String getAlarmParam() {
        // These default getters return tempWord unchanged; a page overrides them when the form it
        // sends differs from tempWord.
        return tempWord;
    }

    protected String getFormattedTimeValue() {
        return tempWord;
    }

    /**
     * These default checks accept anything; a page overrides them to toast its own message and
     * return false, which stops submit.
     */
    protected boolean checkAlarms() {
        return true;
    }

    protected boolean validateTimeValue() {
        return true;
    }

    /** the alarm list changed: tempWord goes to the host */
    protected void saveAlarms() {
        notifyContentChanged();
    }

    /** the chosen time changed: tempWord goes to the host */
    protected void applyTimeSetting() {
        notifyContentChanged();
    }

    /**
     * Broadcasts even an empty tempWord, so the host also learns when the content is cleared; a
     * fragment with no activity sends nothing.
     */
    private void notifyContentChanged() {
        if (getActivity() == null) {
            return;
        }
        Intent intent = new Intent("action_change_word");
        intent.putExtra("action_change_word_temp", tempWord);
        getActivity().sendBroadcast(intent);
    }

    // ------------------------------------------------------------ submit

    @Override
    public void submit(int titleId) {
        // Without the device's mode there is no imei to send to.
        if (devMode == null) {
            return;
        }
        // PAGE_ALARM pairs checkAlarms with getAlarmParam; any other type pairs validateTimeValue
        // with getFormattedTimeValue.
        boolean valid = pageType == PAGE_ALARM ? checkAlarms() : validateTimeValue();
        if (!valid) {
            return;
        }
        // Captured before the dialog opens, so the positive button sends exactly the value that
        // passed the check.
        final String content = pageType == PAGE_ALARM ? getAlarmParam() : getFormattedTimeValue();
        new AlertDialog.Builder(getContext())
                .setMessage(getString(R.string.dev_mode_change_word, getString(titleId)))
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        sendMode(content);
                    }
                }).show();
    }

    private void sendMode(String content) {
        // The request carries the session token, devMode.imei, the content and the mode code, plus
        // the common request parameters; the subscription is handed to addDisposable.
        addDisposable(ApiClient.getApi().setDevOnlineSchedule(UserSession.getInstance().getToken(), devMode.imei, content, mode,
                RequestParams.getInstance().getRequestParams())
                .compose(RxSchedulers.ioToMain())
                .compose(RxSchedulers.handleResult())
                .subscribeWith(new ResponseSubscriber<RespBase>() {
                    @Override
                    public void onError(ExceptionHandle.ResponeThrowable throwable) {
                        // The error text is toasted as given, and showToast drops it when it is
                        // empty.
                        showToast(throwable.getErrMessage());
                    }

                    @Override
                    public void onNext(RespBase respBase) {
                        showToast(getString(R.string.request_set_success));
                        // Posted before finish so that the mode screens pick up the new mode.
                        EventBus.getDefault().post(new DevTimeChangeEvent());
                        // The fragment may already be detached when the reply arrives.
                        if (getActivity() != null) {
                            getActivity().finish();
                        }
                    }
                }));
    }

    // ------------------------------------------------------------ tips

    /** no alarm time chosen */
    protected void showTip() {
        showToast(getString(R.string.dev_mode_no_alarm));
    }

    /** no interval chosen */
    protected void showEmptySelectionTip() {
        showToast(getString(R.string.dev_mode_no_time));
    }

    protected void showToast(String msg) {
        // Empty messages and a detached fragment are ignored, since makeText needs a context.
        if (TextUtils.isEmpty(msg) || getContext() == null) {
            return;
        }
        if (toast == null) {
            toast = Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT);
        } else {
            toast.setText(msg);
        }
        toast.show();
    }
}
