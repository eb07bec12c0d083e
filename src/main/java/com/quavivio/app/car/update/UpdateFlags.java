/*
 * Static update switches shared across the process, each with a plain getter and setter and no
 * locking; their values last only until the process restarts.
 */
package com.quavivio.app.car.update;

public class UpdateFlags {

	/**
	 * Defaults: automatic check, tips and notifications are on; forced update and downloading are
	 * off.
	 */
	private static boolean autoCheck = true;
	private static boolean showTips = true;
	private static boolean forceUpdate = false;
	private static boolean downloading = false;
	private static boolean notifyEnabled = true;

	public static boolean getAutoCheck() {
		return autoCheck;
	}

	public static void setAutoCheck(boolean autoCheck) {
		UpdateFlags.autoCheck = autoCheck;
	}

	public static boolean getShowTips() {
		return showTips;
	}

	public static void setShowTips(boolean showTips) {
		UpdateFlags.showTips = showTips;
	}

	public static boolean getForceUpdate() {
		return forceUpdate;
	}

	public static void setForceUpdate(boolean forceUpdate) {
		UpdateFlags.forceUpdate = forceUpdate;
	}

	public static boolean getDownloading() {
		return downloading;
	}

	public static void setDownloading(boolean downloading) {
		UpdateFlags.downloading = downloading;
	}

	public static boolean getNotifyEnabled() {
		return notifyEnabled;
	}

	public static void setNotifyEnabled(boolean notifyEnabled) {
		UpdateFlags.notifyEnabled = notifyEnabled;
	}

}
