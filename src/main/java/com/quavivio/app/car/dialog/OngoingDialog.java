/*
 * Shows a fixed-size progress dialog as a DialogFragment that removes itself after a timeout.
 * showDialog and hideDialog find it by the class-name tag, so every instance shares that one tag.
 * The first onCreateView posts dismissRunnable for 30 s later, and onDismiss cancels it, so the
 * timeout only fires while the dialog is still up. The ResultCallback given to showDialog is
 * stored in a package-visible field.
 */
package com.quavivio.app.car.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.quavivio.app.car.R;

/**
 * ongoing进度dialog
 **/
public class OngoingDialog extends DialogFragment{

    /**
     * In milliseconds, so 30 s.
     */
    private static final long DISMISS_DELAY = 30000;

    private View rootView;
    private Handler handler = new Handler();

    ResultCallback listener;
    private Runnable dismissRunnable = new OngoingDialogTimeoutTask(this);

    public static OngoingDialog newInstance() {
        OngoingDialog f = new OngoingDialog();
        f.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        return f;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated once and reused. The timeout is posted only on that first
        // inflation, so recreating the view does not restart it.
        if(rootView==null){
            rootView = inflater.inflate(R.layout.dialog_ongoing_layout,container,false);
            // 超时后执行dismissRunnable
            handler.postDelayed(dismissRunnable, DISMISS_DELAY);
        }

        // A reused view may still sit in its old parent, and adding a view that already has a
        // parent throws, so it is detached first.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if(parent != null){
            parent.removeView(rootView);
        }
        return rootView;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.dialog_style);
        // A touch outside cancels the dialog. That ends in onDismiss, which also removes the
        // pending timeout.
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnKeyListener(new OngoingDialogKeyListener(this));
        return dialog;
    }


    @Override
    public void onResume() {
        super.onResume();
        //自由确定宽度、高度
        Dialog dialog = getDialog();
        Window window=dialog.getWindow();
        WindowManager.LayoutParams params=window.getAttributes();
        // Size is set on every resume from the ongoing_dlg dimens and replaces the window's own
        // layout size.
        int width = getResources().getDimensionPixelSize(R.dimen.ongoing_dlg_width);
        int height = getResources().getDimensionPixelSize(R.dimen.ongoing_dlg_height);

        params.width=width;
        params.height=height;
        dialog.getWindow().setAttributes(params);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        handler.removeCallbacks(dismissRunnable);
    }

    protected boolean isAttached() {
        return isAdded() && !isDetached();
    }

    public static void showDialog(FragmentManager manager, ResultCallback listener) {
        OngoingDialog newDialog = newInstance();
        newDialog.listener = listener;
        newDialog.show(manager, OngoingDialog.class.getName());
    }

    public static void hideDialog(FragmentManager manager) {
        // Returns quietly when no fragment is registered under the tag.
        Fragment f = manager.findFragmentByTag(OngoingDialog.class.getName());
        if (f == null) {
            return;
        }

        if (f.isAdded() && !f.isDetached()) {
            // commitAllowingStateLoss lets this run even after the Activity has saved its state,
            // where commit would throw.
            manager.beginTransaction().remove(f).commitAllowingStateLoss();
        }
    }



    /**
     * 结果回调
     */
    public interface ResultCallback {

        /**
         *
         * @param success 结果
         * @param callback 控件
         */
        void onResult(boolean success, DialogFragment callback);
    }

}
