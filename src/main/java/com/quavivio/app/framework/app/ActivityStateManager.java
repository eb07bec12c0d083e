/*
 * Keeps a process-wide table of activity lifecycle states, keyed by each activity's hashCode, so
 * code can ask whether a given activity is running, stopped or gone. Activities call register when
 * created, stop and resume as they go to the background and back, and remove when destroyed;
 * finishAll closes every registered activity at once. All methods are static and synchronized on
 * the class, so one thread at a time reads or changes the table.
 */
package com.quavivio.app.framework.app;

import android.app.Activity;
import android.util.SparseArray;

import com.quavivio.app.car.DeviceRepository;
import com.quavivio.app.car.activity.TabActionActivity;

public final class ActivityStateManager {

	/**
	 * Maps an activity's hashCode to its state entry, so two activities with equal hash codes
	 * would share one entry.
	 */
	private static final SparseArray<ActivityState> states = new SparseArray<ActivityState>();

	/**
	 * 进入非活动状态
	 * 
	 * @param activity
	 */
	public static synchronized void stop(Activity activity) {
		ActivityState state = states.get(activity.hashCode());
		if (state != null) {
			state.status = ActivityState.State.STOP;
		}
	}

	/**
	 * activity退出是调用
	 * 
	 * @param activity
	 */
	public static synchronized void remove(Activity activity) {
		states.remove(activity.hashCode());
	}

	/**
	 * 注册running状态的activity
	 * 
	 * @param activity
	 */
	public static synchronized void register(Activity activity) {
		ActivityState state = states.get(activity.hashCode());
		// The first registration creates an ACTIVE entry; registering again only marks the
		// existing entry ACTIVE.
		if (state == null) {
			ActivityState item = new ActivityState();
			item.activity = activity;
			item.hash = activity.hashCode();

			item.status = ActivityState.State.ACTIVE;
			states.put(activity.hashCode(), item);
		} else {
			state.status = ActivityState.State.ACTIVE;
		}
	}

	public static synchronized ActivityState.State getState(Activity activity) {
		return getStateByHash(activity.hashCode());
	}

	public static synchronized ActivityState.State getStateByHash(int hashCode) {
		ActivityState state = states.get(hashCode);
		// An activity that was never registered, or was already removed, reports REMOVE rather
		// than null.
		return state != null ? state.status : ActivityState.State.REMOVE;
	}

	/**
	 * 进入活动状态
	 * 
	 * @param activity
	 */
	public static synchronized void resume(Activity activity) {
		ActivityState state = states.get(activity.hashCode());
		if (state != null) {
			state.status = ActivityState.State.ACTIVE;
		}
	}

	/**
	 * 结束所有已登记的 activity，并清空记录
	 *
	 */
	public static synchronized void finishAll() {
		int size = states.size();
		for (int i = 0; i < size; i++) {
			states.valueAt(i).activity.finish();
		}

		// Device data is cleared and the table is emptied after finishing, so later lookups report
		// REMOVE.
		DeviceRepository.getInstance().clearAll();
		states.clear();
	}

	public static synchronized boolean hasTabActivity() {
		if (states == null) {
			return false;
		}
		int size = states.size();
		if (size > 0) {
			for (int i = 0; i < size; i++) {
				if (states.valueAt(i).activity instanceof TabActionActivity) {
					return true;
				}
			}
		}
		return false;
	}

	public static class ActivityState {
		public int hash;
		public State status;
		public Activity activity;

		@Override
		public String toString() {
			return "ActivityState{" +
					"mHashCode=" + hash +
					", mStatus=" + status +
					", mActivity=" + activity +
					'}';
		}

		public enum State {
			/** Activity处于活动状态,即前台运行 */
			ACTIVE,
			/** Activity处于非活动状态,即后台运行 */
			STOP,
			DESTROY,
			/** Activity已经被移除 */
			REMOVE
		}
	}

}
