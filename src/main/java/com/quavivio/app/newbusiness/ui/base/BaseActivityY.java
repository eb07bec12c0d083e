/*
 * Base activity that ties each screen's lifecycle to the MobclickAgent analytics calls and to the
 * static pop-dialog and ActivityLauncher hooks, resuming and stopping them in step with the
 * activity. It collects RxJava subscriptions and clears them in onDestroy. It keeps one progress
 * dialog and one toast per activity and reuses them across calls. The many show/hide loading
 * methods all end in showProgress or dismissProgress, so the ApiView callbacks and direct calls
 * share the same dialog. A static helper adds a floating customer-service button that reads the
 * current token's phone when it is tapped.
 */
package com.quavivio.app.newbusiness.ui.base;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.widget.Toast;

import com.quavivio.app.car.R;
import com.quavivio.app.car.activity.TabActionActivity;
import com.quavivio.app.newbusiness.view.ApiView;
import com.quavivio.app.util.ActivityLauncher;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.Calendar;

public abstract class BaseActivityY extends AppCompatActivity implements ApiView {

    private static final long MIN_CLICK_INTERVAL = 1000;
    /**
     * Starts at 0, so the first isFastClick call is always slow: the current time is far more than
     * 1000 ms past zero.
     */
    private long lastClickTime = 0;
    private Toast toast;

    /**
     * Created lazily inside the UI-thread Runnable of showProgress and then reused. The
     * synchronized methods only guard posting that Runnable, not the dialog work itself.
     */
    protected volatile ProgressDialog progressDialog;
    protected RxPermissions rxPermissions;
    /**
     * Stays null until the first addDisposable call.
     */
    protected CompositeDisposable compositeDisposable;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Subclasses must call super.onCreate before using rxPermissions, or the field is still
        // null.
        rxPermissions = new RxPermissions(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // ActivityLauncher.resume runs only when showPopDialogIfHidden returns false.
        if(!TabActionActivity.showPopDialogIfHidden()){
            ActivityLauncher.resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancels the one shared toast so it does not stay up after this screen pauses.
        cancelToast();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        TabActionActivity.dismissPopDialog();
        ActivityLauncher.stop();
    }

    @Override
    protected void onDestroy() {
        // Any exception from clearing is swallowed so super.onDestroy still runs.
        try {
            disposeAll();
        } catch (Exception e) {
        }
        super.onDestroy();
    }

    /**
     * clear on a CompositeDisposable keeps it usable, so disposables added after disposeAll are
     * still tracked.
     */
    public void addDisposable(Disposable disposable){
        if (compositeDisposable == null){
            compositeDisposable = new CompositeDisposable();
        }
        compositeDisposable.add(disposable);
    }

    /**
     * 清除请求
     */
    protected void disposeAll() {
        if (compositeDisposable != null && compositeDisposable.size() > 0) {
            // Disposes every held subscription and empties the container.
            compositeDisposable.clear();
        }
    }

    /**
     * 判断两次点击的间隔，如果小于1000，则认为是多次无效点击
     */
    protected boolean isFastClick() {
        long currentTime = Calendar.getInstance().getTimeInMillis();
        // Example: last click at 10,000 ms and now 10,600 ms gives 600 < 1000, so true.
        // lastClickTime is updated even on fast clicks, so taps every 600 ms keep returning true.
        boolean isFast = currentTime - lastClickTime < MIN_CLICK_INTERVAL;
        lastClickTime = currentTime;
        return isFast;
    }

    public void showDefaultLoading() {
        showProgress(getString(R.string.sys_loading));
    }

    public synchronized void showProgress(final CharSequence text) {
        // runOnUiThread runs at once on the UI thread and posts otherwise. A repeat call while the
        // dialog is showing only changes its text.
        runOnUiThread(()->{
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(this);
                // The back key dismisses it; a touch outside does not.
                progressDialog.setCancelable(true);
                progressDialog.setCanceledOnTouchOutside(false);
            }
            progressDialog.setMessage(text);
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        });
    }

    public synchronized void dismissProgress() {
        runOnUiThread(()-> {
            // No-op if the dialog was never created or is already hidden.
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();
        });
    }

    @Override
    public void dismissLoading() {
        dismissProgress();
    }

    public void showLoading() {
        showDefaultLoading();
    }

    public void showLoading(CharSequence text) {
        showProgress(text);
    }

    public void showLoadingDialog() {
        showDefaultLoading();
    }

    public void showProgress() {
        showDefaultLoading();
    }

    public void hideLoading() {
        dismissProgress();
    }

    /**
     * True while the progress dialog is on screen, i.e. a request started with showLoading runs.
     */
    protected boolean isRequesting() {
        return progressDialog != null && progressDialog.isShowing();
    }

    @Override
    public void showMessage(String error) {
        // The message goes into the progress dialog, not a toast; an empty or null text falls back
        // to the default loading string.
        if(TextUtils.isEmpty(error)) {
            showDefaultLoading();
        } else {
            showProgress(error);
        }
    }

    @Override
    public void showError(String msg) {
        showToast(msg);
    }

    public void showToast(String msg){
        // Null or empty text is ignored. The single Toast is reused, so a new message replaces the
        // text instead of queueing another toast.
        if(!TextUtils.isEmpty(msg)) {
            if (toast == null) {
                toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
            } else {
                toast.setText(msg);
            }
            toast.show();
        }
    }

    private void cancelToast() {
        if (toast != null) {
            toast.cancel();
        }
    }

    /** takes away the toast that showToast put up */
    public void hideToast() {
        cancelToast();
    }

    public void showConfirmDialog(String text, DialogInterface.OnClickListener listener) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The positive button runs the caller's listener, and the negative button just closes the
        // dialog. Because the dialog is not cancelable, the user must pick one of the two.
        builder.setMessage(text).setPositiveButton("去设置", listener)
                .setNegativeButton("取消", null);
        builder.setCancelable(false);
        builder.create().show();
    }


    /** the screens that show the "人工客服" (manual customer service) button */
    public enum ManualCustomerModule {
        /**
         * These indexes are what callers pass as uiId, which is stored as the view's tag.
         */
        RENEW(1), SELL(2);

        private final int index;

        ManualCustomerModule(int index) {
            this.index = index;
        }

        public int getIndex() {
            return index;
        }
    }

    /**
     * Adds the "人工客服" button over the bottom right of activity's content; a tap offers to call
     * the account's service provider. uiId tells the screen (ManualCustomerModule index). The
     * caller decides its visibility.
     */
    public static android.view.View addManualCustomerView(final android.app.Activity activity, boolean atTop, int uiId) {
        android.widget.TextView view = new android.widget.TextView(activity);
        view.setText("人工客服");
        view.setTag(uiId);
        view.setTextColor(0xFFFFFFFF);
        view.setBackgroundColor(0xFF1E88E5);
        // Example: at density 2.0, pad is 16 px, so horizontal padding is 32, vertical padding 16
        // and the vertical margins 128.
        int pad = (int) (8 * activity.getResources().getDisplayMetrics().density);
        view.setPadding(pad * 2, pad, pad * 2, pad);
        android.widget.FrameLayout.LayoutParams lp = new android.widget.FrameLayout.LayoutParams(
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                android.view.Gravity.END | (atTop ? android.view.Gravity.TOP : android.view.Gravity.BOTTOM));
        lp.setMargins(pad, pad * 8, pad, pad * 8);
        view.setOnClickListener(v -> {
            // The token is read at tap time, so the phone reflects the login state when tapped.
            com.quavivio.app.car.bean.Token token = com.quavivio.app.car.CarOnlineApp.sToken;
            String phone = token == null ? null : token.sp_phone;
            // A null token or empty phone shows a toast and opens no dialog.
            if (phone == null || phone.length() == 0) {
                Toast.makeText(activity, "暂无客服电话", Toast.LENGTH_SHORT).show();
                return;
            }
            new com.quavivio.app.util.PhoneCallDialog(activity, phone).showDialog("联系客服");
        });
        ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).addView(view, lp);
        return view;
    }
}
