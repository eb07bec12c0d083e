/*
 * Shows a loading dialog with a spinner and a message, and keeps it on screen for at least
 * minShowTime. show records when it started. dismiss closes at once if enough time has passed;
 * otherwise a background thread sleeps for the remaining time and then closes it. The message
 * comes from the "msg" argument and falls back to a string resource.
 */
package com.quavivio.app.newbusiness.ui.base;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quavivio.app.car.R;

public class FragLoading extends DialogFragment {

	private static final String TAG = "DialogFragment";

	/**
	 * Minimum time the dialog stays visible, in milliseconds.
	 */
	private static long minShowTime = 500;
	
	private ProgressBar progressBar;
	private TextView messageView;

	/**
	 * True while a delayed close is waiting, so further dismiss calls in that window return
	 * without doing anything.
	 */
	private volatile boolean pendingDismiss = false;
	private long showStartTime = 0;

	public FragLoading() {
	}

	public static FragLoading newInstance() {
		FragLoading fragment = new FragLoading();
		return fragment;
	}

	private long currentTime() {
		return System.currentTimeMillis();
	}

	private synchronized void setPendingDismiss(boolean value) {
		pendingDismiss = value;
	}

	private synchronized boolean isPendingDismiss() {
		return pendingDismiss;
	}

	@Override
	public void dismiss() {
		if (isPendingDismiss())
			return;
		// Example: shown at 1000 and dismissed at 1200 gives an elapsed time of 200, below 500, so
		// the thread sleeps for 300. If show was never called, showStartTime stays 0, and the
		// dialog closes immediately.
		final long elapsed = currentTime() - showStartTime;
		if (elapsed < minShowTime) {
			setPendingDismiss(true);
			// 显示时间不足最短时长时，延迟关闭
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						Thread.sleep(minShowTime - elapsed);
						FragLoading.super.dismiss();
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Reached even when the sleep or close throws, so a later dismiss is not
					// blocked forever.
					setPendingDismiss(false);
				}
			}).start();
		} else {
			super.dismissAllowingStateLoss();
		}

	}

	@Override
	public void show(FragmentManager manager, String tag) {
		showStartTime = currentTime();
		FragmentTransaction ft = manager.beginTransaction();
		ft.add(this, tag);
		// Allowing state loss avoids the IllegalStateException that commit() throws once the
		// manager's state has been saved.
		ft.commitAllowingStateLoss();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(STYLE_NO_FRAME, R.style.AppThemeM_transparent);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_loading_dialog, container, false);
		progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
		messageView = (TextView) view.findViewById(R.id.progress_message);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Bundle args = this.getArguments();
		// If there are no arguments, or the message is missing or empty, the default loading text
		// is shown.
		String msg = args != null ? args.getString("msg") : null;
		if(msg == null || msg.isEmpty()) {
			messageView.setText(getString(R.string.sys_loading));
		}
		else {
			messageView.setText(msg);
		}
	}
}
