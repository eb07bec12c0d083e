/*
 * Base for services that run background work on a thread pool and hand each result back through a
 * Handler to a registered callback. A caller registers a ResultCallback and takes an id from
 * nextRequestId; a worker later calls postResult with that id and the callback's hashCode, and the
 * handler delivers the result on the looper of the thread that ran onCreate. Callbacks are dropped
 * once the service is destroyed.
 */
package com.quavivio.app.framework.app;

import android.app.Service;
import android.os.Handler;
import android.os.Message;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 抽取耗时操作，只适合于单个call的调用
 */
public abstract class BaseService extends Service {

	/** 线程池最大线程数目 */
	protected static final int MAX_POOL_SIZE = 10;
	protected static final int CORE_POOL_SIZE = 5;

	public final static int MSG_WHAT_RESULT = 0;

	protected ResultHandler resultHandler;

	public Handler getResultHandler() {
		return resultHandler;
	}

	protected ExecutorService executor;

	protected Map<Integer, ResultCallback> callbacks;

	@Override
	public void onCreate() {
		super.onCreate();
		resultHandler = new ResultHandler(this);
		// With an unbounded queue, only the five core threads ever run and extra tasks wait; the
		// discard policy silently drops tasks handed in after shutdown.
		executor = new ThreadPoolExecutor(CORE_POOL_SIZE, 
				MAX_POOL_SIZE, 0L, TimeUnit.MILLISECONDS,
				 new LinkedBlockingQueue<Runnable>(),
						new ThreadPoolExecutor.DiscardPolicy());
		callbacks = Collections.synchronizedMap(new HashMap<Integer, ResultCallback>());
	}

	@Override
	public void onDestroy() {
		try {
			if (executor != null && !executor.isShutdown()) {
				executor.shutdown();
			}
			callbacks.clear();
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}

		super.onDestroy();
	}

	public void addCallback(ResultCallback callback) {
		// Keyed by hashCode, so that value must also be passed as resultId to postResult; adding a
		// callback with an equal hash replaces the earlier one.
		callbacks.put(callback.hashCode(), callback);
	}

	public void removeCallback(ResultCallback callback) {
		callbacks.remove(Integer.valueOf(callback.hashCode()));
	}

	protected static int requestCounter = 1000;

	public synchronized int nextRequestId() {
		// Ids start at 1001 and wrap back to 1001 near Integer.MAX_VALUE.
		if (requestCounter >= Integer.MAX_VALUE - 1) {
			requestCounter = 1000;
		}
		return ++requestCounter;
	}

	public void postResult(Result result,int requestId, int resultId) {
		Message msg = getResultHandler().obtainMessage(MSG_WHAT_RESULT);
		msg.obj = result;
		msg.arg1 = resultId;
		msg.arg2 = requestId;
		getResultHandler().sendMessage(msg);
	}

	static class ResultHandler extends Handler {

		/**
		 * Held weakly, so queued messages do not keep a destroyed service alive; a message that
		 * arrives after collection is ignored.
		 */
		private final WeakReference<BaseService> serviceRef;

		ResultHandler(BaseService service) {
			serviceRef = new WeakReference<BaseService>(service);
		}

		@Override
		public void handleMessage(Message msg) {
			BaseService service = this.serviceRef.get();
			if (service != null) {
				switch (msg.what) {
				case MSG_WHAT_RESULT:
					// only the first callback whose hash matches is notified
					for (ResultCallback resultCallback : service.callbacks.values()) {
						if (msg.arg1 == resultCallback.hashCode()) {
							resultCallback.onResult(msg.arg2, (Result) msg.obj);
							break;
						}
					}
					break;
				default:
					break;
				}
			}
		}
	}



	public interface ResultCallback {
		void onResult(int requestId, Result result);
	}
}
