/*
 * Base screen that ties each activity into the shared lifecycle table, analytics, a pattern-lock
 * check and the tab pop-up, and offers a common set of dialogs, toasts and a loading indicator.
 * onCreate registers the activity and, when Android recreates it from saved state, restarts the
 * app at BootActivity instead; onResume may raise the pattern lock, while onStop and onDestroy
 * undo the registration. Rx subscriptions added through addDisposable or the disposables field are
 * cleared on destroy. Many small methods are aliases that forward to showProgressDialog,
 * hideProgressDialog or showToast.
 */
package com.quavivio.app.framework.app;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.widget.Toast;

import com.quavivio.app.car.CarOnlineApp;
import com.quavivio.app.car.R;
import com.quavivio.app.car.activity.BootActivity;
import com.quavivio.app.car.activity.ShowPatternPswdActivity;
import com.quavivio.app.car.activity.TabActionActivity;
import com.quavivio.app.framework.util.PreferenceUtils;
import com.quavivio.app.newbusiness.view.ApiView;
import com.quavivio.app.util.ActivityLauncher;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public abstract class BaseActivity extends FragmentActivity implements ApiView {
	private static final String TAG = "BaseActivity";

	public static final CarOnlineApp CAR_ONLINE_APP = CarOnlineApp.getInstance();

	/**
	 * A single progress dialog is reused by every loading call and is created lazily on the UI
	 * thread.
	 */
	protected volatile ProgressDialog progressDialog;

	protected RxPermissions rxPermissions;
	protected CompositeDisposable compositeDisposable;

	private boolean restoredState;
	
	private Toast toast;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityStateManager.register(this);
		rxPermissions = new RxPermissions(this);
		restoredState=false;
		// A non-null bundle means the activity is being recreated after its state was saved;
		// instead of rebuilding it, the app restarts at BootActivity, and every tracked activity,
		// this one included, is finished.
		if (savedInstanceState!=null) {
			restoredState=true;
			Intent intent1=new Intent(this, BootActivity.class);
			intent1.putExtra("start_program",true);
			startActivity(intent1);
			finish();
			ActivityStateManager.finishAll();
		}
	}

	protected boolean isRestored(){
		return restoredState;
	}

	/**
	 * These are static, so all screens share them: they record which activity paused last and
	 * when, for the lock check in onResume.
	 */
	static private Activity lastPausedActivity;
	static private long lastPauseTime;

	@Override
	protected void onResume() {
		super.onResume();
		ActivityStateManager.resume(this);
		MobclickAgent.onResume(this);

		int sock = PreferenceUtils.getInt("sock", 0);
		long currTime = System.currentTimeMillis();
		// The lock is shown only when the same activity that paused comes back after more than
		// 2000 ms, this screen allows it and the toggle is on. For example, if it paused at 10,000
		// ms, a resume at 11,500 ms shows nothing and a resume at 12,500 ms shows the lock.
		if (lastPausedActivity == this && currTime - lastPauseTime > 2000 &&
				isPatternLockAllowed() && PreferenceUtils.getBoolean("pattern_lock_toggle", false)) {
			// A stored value of 11100 suppresses the lock for this one return and is then deleted,
			// so the next qualifying resume shows it again.
			if (sock == 11100) {
				PreferenceUtils.putInt("sock", 0);
				PreferenceUtils.remove("sock");
			} else {
				Intent intent = new Intent(this, ShowPatternPswdActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				intent.putExtra("come_from", "base");
				startActivity(intent);
			}
		}
		if (!TabActionActivity.showPopDialogIfHidden()) {
			ActivityLauncher.resume();
		}
	}

	public boolean isPatternLockAllowed() {
		// Matches on toString(), which by default begins with the class name, so any class whose
		// name contains one of these words is exempt.
		String activityName = this.toString();
		return !(activityName.contains("SplashActivity") ||
					activityName.contains("MoreActivity") ||
					activityName.contains("TabInfoActivity"));
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		lastPauseTime = System.currentTimeMillis();
		lastPausedActivity = this;
	}

	@Override
	protected void onDestroy() {
		ActivityStateManager.remove(this);
		// Exceptions from clearing are swallowed so that super.onDestroy always runs.
		try {
			clearDisposables();
		} catch (Exception ex) {
		}
		super.onDestroy();
	}

	@Override
	protected void onStop() {
		// This reverses onResume: the tab pop-up is dismissed and the launcher stopped before the
		// activity is marked STOP.
		TabActionActivity.dismissPopDialog();
		ActivityLauncher.stop();
		ActivityStateManager.stop(this);
		super.onStop();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	private void showTabActionDialog() {
		if (null != TabActionActivity.sPopDialog && !TabActionActivity.sPopDialog.isShowing()) {
			TabActionActivity.sPopDialog.show();
		}
	}

	public void addDisposable(Disposable disposable) {
		// Created on first use; later cleanup uses clear rather than dispose, so the same
		// container stays usable.
		if (compositeDisposable == null) {
			compositeDisposable = new CompositeDisposable();
		}
		compositeDisposable.add(disposable);
	}

	public void clearDisposables() {
		if (compositeDisposable != null && compositeDisposable.size() > 0) {
			compositeDisposable.clear();
		}
		disposables.clear();
	}

	/** the requests that the pay and recharge screens add directly; cleared with the others */
	protected final CompositeDisposable disposables = new CompositeDisposable();

	/** starts target from activity */
	public static void enterActivity(android.app.Activity activity, Class<?> target) {
		activity.startActivity(new android.content.Intent(activity, target));
	}

	/** a notice with one button that closes it */
	public void showTip(String title, String message) {
		if (isFinishing()) {
			return;
		}
		new android.app.AlertDialog.Builder(this).setTitle(title).setMessage(message)
				.setPositiveButton("确定", null).show();
	}

	/** a notice whose button runs onClick (with the button) and closes it; back does not close it */
	public void showTipDialog(String title, String message, final android.view.View.OnClickListener onClick) {
		if (isFinishing()) {
			return;
		}
		final android.app.AlertDialog dialog = new android.app.AlertDialog.Builder(this).setTitle(title)
				.setMessage(message).setCancelable(false).setPositiveButton("确定", null).create();
		// The click handler is installed in the show listener, where getButton returns the real
		// button; it dismisses the dialog first and then runs onClick.
		dialog.setOnShowListener(d -> dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
			dialog.dismiss();
			if (onClick != null) {
				onClick.onClick(v);
			}
		}));
		dialog.show();
	}

	/** asks for the login password (its one caller keeps it as its login password); a non-empty one goes to onPassword */
	public void showPasswordInput(final java.util.function.Consumer<String> onPassword) {
		if (isFinishing()) {
			return;
		}
		final android.widget.EditText input = new android.widget.EditText(this);
		input.setInputType(android.text.InputType.TYPE_CLASS_TEXT | android.text.InputType.TYPE_TEXT_VARIATION_PASSWORD);
		input.setHint("请输入登录密码");
		new android.app.AlertDialog.Builder(this).setTitle("验证登录密码").setView(input)
				.setNegativeButton("取消", null)
				.setPositiveButton("确定", (d, w) -> {
					// Input is trimmed, and an empty or all-space entry closes the dialog without
					// calling onPassword.
					String password = input.getText().toString().trim();
					if (password.length() > 0) {
						onPassword.accept(password);
					}
				}).show();
	}

	/** a question with two buttons; each runs its action (null: only closes) */
	public void showAlertDialog(String title, String message, String negative, String positive,
								final Runnable onNegative, final Runnable onPositive) {
		if (isFinishing()) {
			return;
		}
		// Not cancelable, so back does not close it; either button closes it once its action has
		// run.
		new android.app.AlertDialog.Builder(this).setTitle(title).setMessage(message).setCancelable(false)
				.setNegativeButton(negative, (d, w) -> {
					if (onNegative != null) {
						onNegative.run();
					}
				})
				.setPositiveButton(positive, (d, w) -> {
					if (onPositive != null) {
						onPositive.run();
					}
				}).show();
	}

	/**
	 * 显示Toast
	 *
	 * @param s
	 */
	public void showToast(final String s) {
		// Posted to the UI thread, so any thread may call it. One Toast is reused, so a new
		// message replaces the one showing instead of queueing behind it; null or empty text is
		// ignored.
		runOnUiThread(() -> {
			if (!isFinishing() && !TextUtils.isEmpty(s)) {
				if (toast == null) {
					toast = Toast.makeText(BaseActivity.this, s, Toast.LENGTH_SHORT);
				} else {
					toast.setText(s);
				}
				toast.show();
			}
		});
	}

	public void showToastResource(final int id, int duration) {
		// Unlike showToast, this runs directly on the calling thread.
		if (!isFinishing()) {
			if (toast == null) {
				toast = Toast.makeText(BaseActivity.this, id, duration);
			} else {
				toast.setText(id);
			}
			toast.show();
		}
	}
	
	private void cancelToast() {
		if (toast != null) {
			toast.cancel();
		}
	}

	/**
	 * 显示Loading
	 */
	public void showLoading() {
		showProgressDialog(getString(R.string.sys_loading));
	}

	/**
	 * 显示Progress
	 *
	 * @param s
	 */
	public synchronized void showProgressDialog(final CharSequence s) {
		// Runs on the UI thread; a dialog that is already showing only gets its text changed. Back
		// cancels it, but a touch outside does not.
		runOnUiThread(() -> {
			if (!isFinishing()) {
				if (progressDialog == null) {
					progressDialog = new ProgressDialog(BaseActivity.this);
					progressDialog.setCancelable(true);
					progressDialog.setCanceledOnTouchOutside(false);
				}

				progressDialog.setMessage(s);
				if (!progressDialog.isShowing()) {
					progressDialog.show();
				}
			}
		});

	}

	/**
	 * 关闭Progress
	 */
	public synchronized void hideProgressDialog() {
		runOnUiThread(() -> {
			// Skipped when the activity is finishing, the dialog was never created or it is
			// already hidden.
			if (!isFinishing() && null != progressDialog && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		});
	}

	@Override
	public void dismissLoading() {
		hideProgressDialog();
	}

	public void showLoading(String s) {
		showProgressDialog(s);
	}

	public void showProgress(String s) {
		showProgressDialog(s);
	}

	public void showProgressDialog() {
		showLoading();
	}

	public void showLoadingMessage(String s) {
		// Both names lead to showMessage, so they show the progress dialog, not a toast.
		showMessage(s);
	}

	public void showLoadingOrToast(String s) {
		showMessage(s);
	}

	public void hideLoading() {
		hideProgressDialog();
	}

	public void hideLoadingOnUi() {
		hideProgressDialog();
	}

	public void hideProgress() {
		hideProgressDialog();
	}

	public void postToast(String s) {
		showToast(s);
	}

	protected boolean isRestoring() {
		return isRestored();
	}

	protected boolean shouldSkipCreate() {
		return isRestored();
	}

	/**
	 * Confirming runs onConfirm (a retry); cancelling only closes the dialog.
	 */
	public void showConfirmDialog(String text, Runnable onConfirm) {
		if (isFinishing()) {
			return;
		}
		// onConfirm is run as given, so callers must pass one; back cannot close this dialog.
		new android.app.AlertDialog.Builder(this).setMessage(text)
				.setPositiveButton("重试", (dialog, which) -> onConfirm.run())
				.setNegativeButton("取消", null).setCancelable(false).show();
	}

	@Override
	public void showMessage(String message) {
		// Empty or null text falls back to the default loading string: showMessage("") shows
		// sys_loading, while showMessage("Saving") shows Saving.
		if (TextUtils.isEmpty(message)) {
			showLoading();
		} else {
			showProgressDialog(message);
		}
	}

	@Override
	public void showError(String errorMessage) {
		// Errors appear as a short toast, not a dialog.
		showToast(errorMessage);
	}

	private final int initialFlag = 2;

}
