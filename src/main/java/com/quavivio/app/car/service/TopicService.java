/*
 * Uploads community posts held by TopicUploadUtil from a started Android service, using one
 * SendThread for singly requested posts and another for the whole stored list. A thread walks its
 * list, uploading each local picture of a post through AdverRegistry.uploadPicture before posting
 * the text with addTopic; a sent post leaves the list, a failed one goes through markTopicFailed.
 * Outcomes travel as Messages to TopicHandler, which turns them into community broadcasts. The
 * allSending and singleSending flags block a duplicate thread of the same kind and decide when the
 * service stops itself. A connectivity receiver keeps the network flags current.
 */
package com.quavivio.app.car.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.quavivio.app.car.CarOnlineApp;
import com.quavivio.app.car.R;
import com.quavivio.app.car.bean.CommunityAddTopic;
import com.quavivio.app.car.bean.CommunityTopicState;
import com.quavivio.app.car.bean.TopicUploadUtil;
import com.quavivio.app.car.log.AppLogger;
import com.quavivio.app.framework.app.Result;
import com.quavivio.app.framework.util.NetworkUtils;
import com.quavivio.app.newbusiness.model.response.CommunityImageInfo;
import com.quavivio.app.newbusiness.model.response.CommunityUser;
import com.quavivio.app.util.AppUtils;
import com.quavivio.app.util.CommonUtil;
import com.quavivio.app.util.CommunityBroadcastUtils;
import com.quavivio.app.util.CommunityHelper;
import com.quavivio.app.util.ImageCompressor;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

public class TopicService extends Service {
	public static String EXTRA_STATE = "intent_state";
	public static String EXTRA_TOPIC_ID = "intent_topicid";
	public static final int STATE_SEND_SINGLE = 1;
	public static final int STATE_SEND_ALL = 2;
	public static final int STATE_STOP = 3;
	public static final int STATE_RETRY = 4;

	private static final String TAG = "TopicService";
	private static final int MAX_RETRY_COUNT = 10;
	/**
	 * Extra attempts after the first: uploadImage makes up to three calls with it, sendTopic up to
	 * two.
	 */
	private static final int RETRY_TIMES = 2;//重试次数
	/**
	 * Message codes for TopicHandler; the last three also serve as failure return codes of
	 * uploadImage and sendTopic and pick the state in markTopicFailed.
	 */
	private static final int MSG_SEND_SUCCESS = 10000;
	private static final int MSG_NOOP = 10001;
	private static final int MSG_SEND_FAILED = 10002;
	private static final int MSG_SEND_FREQUENCY = 10003;
	private static final int MSG_IMAGE_ERROR = 10004;

	/**
	 * True while that kind of thread is working; set before the thread starts so a repeated start
	 * command does not launch a second one, and cleared by the thread when it ends.
	 */
	private boolean allSending = false;
	private boolean singleSending = false;

	private AdverRegistry topicApi;
	/**
	 * List shared with the single-send thread: onStartCommand appends to it under its own lock
	 * while that thread reads it and sendTopic removes sent posts.
	 */
	private ArrayList<CommunityAddTopic> pendingTopics;
	private TopicHandler handler;
	private SendThread sendOneThread;
	private SendThread sendAllThread;

	private static CommonUtil sUtil;

	private ConnectivityManager connectivityManager;
	private NetworkChangeReceiver networkReceiver;
	private boolean wifiConnected;
	private boolean mobileConnected;
	private Object networkLock = new Object();
	/**
	 * False by default, so either wifi or mobile connectivity counts as usable in
	 * checkNetworkState.
	 */
	private boolean wifiOnly = false;

	@Override
	public void onCreate() {
		super.onCreate();
		topicApi = new AdverRegistry(this);
		connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		IntentFilter noNetworkFilter = new IntentFilter(
				ConnectivityManager.CONNECTIVITY_ACTION);
		networkReceiver = new NetworkChangeReceiver();
		// Reads connectivity once before the receiver is registered, so the flags hold a value
		// before the first broadcast arrives.
		checkNetworkState();
		registerReceiver(networkReceiver, noNetworkFilter);

		// Created on the main thread in onCreate, so messages posted from SendThread are handled
		// on the main looper.
		handler = new TopicHandler(this);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		try {
			// A null intent, as when the system recreates a sticky service, reads as state 0;
			// STATE_STOP, STATE_RETRY and every value other than STATE_SEND_SINGLE fall to the
			// send-all branch.
			switch (intent!=null?intent.getIntExtra(EXTRA_STATE, 0):0) {
				
				case STATE_SEND_SINGLE: {// 发送单个帖子
					String topicId = intent.getStringExtra(EXTRA_TOPIC_ID);
					// A fresh list replaces the old one only when no single-send thread is active;
					// while one runs, the post joins the list that thread holds, and its loop
					// reaches it because it rechecks the size on each pass.
					if (sendOneThread == null
							|| singleSending == false) {
						pendingTopics = new ArrayList<CommunityAddTopic>();
					}
					// Looked up by id; a null result is still queued, and SendThread steps over
					// null entries.
					CommunityAddTopic topic = TopicUploadUtil.getInstance()
							.getTopic(topicId);
					synchronized (pendingTopics) {
						pendingTopics.add(topic);
					}
					if (sendOneThread == null
							|| singleSending == false) {
						// Set before start() so a second STATE_SEND_SINGLE arriving before the
						// thread runs joins the same list instead of starting another thread.
						singleSending = true;
						// 这时发送单个帖子
						sendOneThread = new SendThread(handler, false);
						sendOneThread.start();

					}
					break;
				}
				// 其他情况发送待发送列表里面的所有帖子
				default: {
					if (sendAllThread == null
							|| allSending == false) {
						allSending = true;
						sendAllThread = new SendThread(handler, true);
						sendAllThread.start();

					}
				}
			}
		} catch(Exception e) {
			
		}
		// Exceptions above are dropped; START_STICKY asks Android to recreate the service after it
		// is killed, which comes back here with a null intent and sends the whole list.
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		try {
			// Persists the stored list, cancels the send-all thread, clears the handler's service
			// link and unregisters the receiver; an exception on the way is ignored so
			// super.onDestroy still runs.
			TopicUploadUtil.getInstance().saveTopics();
			if (sendAllThread != null) {
				sendAllThread.cancel();
			}
			if (handler != null) {
				handler.detach();
			}
			if (networkReceiver != null) {
				unregisterReceiver(networkReceiver);
			}
		} catch(Exception e) {
			
		}
		super.onDestroy();
	}

	/**
	 * Returns true with no network call when pic is null or already marked as on the server.
	 * Otherwise it uploads only if the post's owner is the logged-in community user; an upload
	 * error code, an ownership mismatch or an exception marks the post failed (-1 maps to FAILED)
	 * and returns false, and SendThread then moves to the next post.
	 */
	private boolean uploadPictures(CommunityAddTopic topic,
			CommunityImageInfo pic, Handler handler, boolean sendAll) {
		boolean result = true;
		if (pic != null && !pic.isNet()) {// 如果还没有上传到服务器
			try {
				// 需要先判断一下帖子是否属于当前用户
				if (isCurrentUser(topic.getUser())) {
					String tik = CarOnlineApp.getCommunityUser().getTicket();
					int errorCode = uploadImage(topic, pic, tik, sendAll,
							RETRY_TIMES);
					if (errorCode == 0) {
						result = true;
					} else {
						result = false;
						markTopicFailed(topic, handler, errorCode);
					}
				} else {
					markTopicFailed(topic, handler, -1);
					result = false;
				}
			} catch (Exception e) {
				markTopicFailed(topic, handler, -1);
				result = false;
				CrashReport.postCatchedException(e);
			}
		}
		return result;
	}

	/**
	 * True only when a community user is logged in, user is non-null and both uid values are
	 * equal; a null uid on the logged-in user gives false.
	 */
	private boolean isCurrentUser(CommunityUser user) {
		return CarOnlineApp.getCommunityUser() != null
				&& user != null
				&& CarOnlineApp.getCommunityUser().getUid() != null
				&& CarOnlineApp.getCommunityUser().getUid()
						.equals(user.getUid());
	}

	/**
	 * Returns 0 on success, 1 when the network is unavailable or every retry yields no usable
	 * result, and MSG_SEND_FREQUENCY, MSG_IMAGE_ERROR or MSG_SEND_FAILED when the server answers
	 * with an error code. With times 2 the call runs at most three times, with times 2, 1 and 0,
	 * then returns 1.
	 */
	private int uploadImage(CommunityAddTopic topic, CommunityImageInfo pic,
			String ticket, boolean sendAll, int times) throws Exception {
		int ret = 0;
		//判断网络
		if(NetworkUtils.getInstance()!=null && NetworkUtils.getInstance().isNetworkAvailable()){
			Result result = topicApi.uploadPicture(ticket, pic.getSource_image(),
					AppUtils.getFileTag(pic.getSource_image()));
			if (result != null && result.success) {
				Object obj = result.mResult;
				CommunityImageInfo info = (CommunityImageInfo) obj;
				if (info != null) {
					// The public address is the returned domain followed by img_path, cached under
					// the local path in CommunityHelper.uploadedPictureUrls.
					String url = info.getDomain() + info.getImg_path();
					CommunityHelper.uploadedPictureUrls.put(
							pic.getSource_image(), url);

					// Every picture entry whose source path matches gets the server path and
					// domain and is flagged as on the server, so a repeat of the same file in the
					// post is not uploaded again; missing sizes become 540 by 540.
					ArrayList<CommunityImageInfo> pics = topic.getPics();
					for (int i = 0; i < pics.size(); i++) {
						if (pic.getSource_image().equals(
								pics.get(i).getSource_image())) {
							if (pics.get(i).getWidth() <= 0
									|| pics.get(i).getHeight() <= 0) {
								pics.get(i).setWidth(540);
								pics.get(i).setHeight(540);
							}
							pics.get(i).setImg_path(info.getImg_path());
							pics.get(i).setDomain(info.getDomain());
							pics.get(i).setNet(true);
						}
					}
					try {// 更新记录
						// Send-all saves the whole stored list, single send updates just this
						// post; errors here are ignored because the upload itself has already
						// succeeded.
						if (sendAll) {
							TopicUploadUtil.getInstance().saveTopics();
						} else {
							TopicUploadUtil.getInstance().updateTopic(topic);
						}
						//尝试删除原压缩图片
						if(pic.getSource_image().startsWith(ImageCompressor.getImageDir(TopicService.this, "").getAbsolutePath())){
							File f = new File(pic.getSource_image());
							f.delete();
						}
					} catch (Exception e) {

					}
					return ret;
				}
			} else {// 返回错误码时不重试
				// A server error code returns at once with no retry. A null result throws when
				// errcode is read, is caught and falls through to the retry below, as does a
				// success that carries no image info.
				try{
					switch (result.errcode) {
					case 3005:// 发的太频繁
						ret = MSG_SEND_FREQUENCY;
						break;
					case 3021:// 图片处理出错
						ret = MSG_IMAGE_ERROR;
						break;
					case 3003: // 其他地方登录
					case 3016:
						ret = MSG_SEND_FAILED;
						// Codes 3003 and 3016 also go straight to the service's TopicHandler for a
						// login error hint, while the caller still records MSG_SEND_FAILED.
						handler.sendEmptyMessage(result.errcode);
						break;
					default:
						ret = MSG_SEND_FAILED;
						break;
					}
					return ret;
				}catch(Exception e){
					ThrowableExtension.printStackTrace(e);
				}
			}
			// 没有拿到结果时重试
			if (times > 0) {
				ret = uploadImage(topic, pic, ticket, sendAll, times - 1);
			} else {
				ret = 1;
			}
		}else{
			ret = 1;
		}
		
		return ret;
	}

	/**
	 * Returns 0 once addTopic succeeds, after removing the post from topics under that list's
	 * lock, updating the stored records and posting MSG_SEND_SUCCESS with the text "id,tempId". If
	 * the post belongs to another user, result stays null and reading errcode throws; that
	 * exception is the only path that retries, so times 2 allows two calls before returning 1. A
	 * server error code maps to a MSG_ code without retry, and no network returns 1.
	 */
	private int sendTopic(ArrayList<CommunityAddTopic> topics,
			CommunityAddTopic topic, Handler handler, boolean sendAll, int times) {
		int ret = 0;
		//判断网络
		if(NetworkUtils.getInstance()!=null && NetworkUtils.getInstance().isNetworkAvailable()){
			
			Result result = null;
			// 需要先判断一下帖子是否属于当前用户
			if (CarOnlineApp.getCommunityUser() != null
					&& topic.getUser() != null
					&& CarOnlineApp.getCommunityUser().getUid() != null
					&& CarOnlineApp.getCommunityUser().getUid()
							.equals(topic.getUser().getUid())) {
				result = topicApi.addTopic(
						CarOnlineApp.getCommunityUser().getTicket(),
						topic.getPid(), topic.getSid(), topic.getToid(),
						topic.getCitycode(), topic.getContent(),
						topic.getPicsStr(), topic.getRedpacket_id());
			}
			if (result != null && result.success) {

				// 保存接口调用成功，提示用户帖子已发送
				String tempId = result.mResult.toString();
				CommunityHelper.tempTopicIds.put(topic.getId() + "", tempId);
				// Removing the post shifts the next one into the same index, which is why
				// SendThread keeps its index after a success.
				synchronized (topics) {
					topics.remove(topic);
				}
				// 更新帖子列表本地记录
				if (sendAll) {
					TopicUploadUtil.getInstance().saveTopics();
				} else {
					TopicUploadUtil.getInstance()
							.removeTopic(topic.getId());
				}
				Message m = new Message();
				m.obj = topic.getId() + "," + tempId;
				m.what = MSG_SEND_SUCCESS;
				handler.sendMessage(m);
					
			} else {// 发送失败
				try{
					switch (result.errcode) {
					case 3005:// 发的太频繁
						ret = MSG_SEND_FREQUENCY;
						break;
					case 3021:// 图片处理出错
						ret = MSG_IMAGE_ERROR;
						break;
					case 3003: // 在别的地方登录
					case 3016:
						ret = MSG_SEND_FAILED;
						// Sent to the service's own TopicHandler field, not the handler parameter.
						this.handler.sendEmptyMessage(result.errcode);
						break;
					default:
						ret = MSG_SEND_FAILED;
						break;
					}
				}catch(Exception e){
					// 没有拿到结果时重试
					ThrowableExtension.printStackTrace(e);
					if (times - 1 > 0) {
						ret = sendTopic(topics, topic, handler, sendAll, times - 1);
					} else {
						ret = 1;
					}
				}
			}
		}else{
			//有网络错误不重试
			ret = 1;
		}
		
		return ret;
	}

	/**
	 * Records a failed attempt: raises uploadTimes, which the send-all loop checks to pass over
	 * the post later, maps what to a state (codes other than the three MSG_ failures, such as 1 or
	 * -1, stay FAILED), stores it through TopicUploadUtil and posts a Message carrying what and
	 * the post id.
	 */
	private void markTopicFailed(CommunityAddTopic topic, Handler handler,
			int what) {
		CommunityTopicState state = CommunityTopicState.FAILED;
		switch (what) {
		case MSG_SEND_FAILED:
			state = CommunityTopicState.FAILED;
			break;
		case MSG_IMAGE_ERROR:
			state = CommunityTopicState.IMAGE_ERROR;
			break;
		case MSG_SEND_FREQUENCY:
			state = CommunityTopicState.FREQUENCY;
			break;
		default:
			break;
		}
		topic.setUploadTimes(topic.getUploadTimes() + 1);
		topic.setState(state);
		TopicUploadUtil.getInstance().updateTopic(topic.getId(), state);
		Message m = new Message();
		m.obj = topic.getId();
		m.what = what;
		handler.sendMessage(m);
	}

	/**
	 * 发送帖子线程
	 */
	private class SendThread extends Thread {
		private Handler handler;
		private boolean sendAll = false;
		/**
		 * Checked before each post and each picture, so cancel() halts the loop at the next such
		 * check rather than inside a request.
		 */
		private boolean cancelled = false;
		/**
		 * Fixed at construction: the whole stored list for send-all, or the pendingTopics list of
		 * that moment for single send; a later replacement of pendingTopics does not reach this
		 * thread.
		 */
		private ArrayList<CommunityAddTopic> topics;

		public SendThread(Handler handler, boolean sendAll) {
			setPriority(Thread.NORM_PRIORITY);
			this.handler = handler;
			this.sendAll = sendAll;
			if (sendAll) {
				this.topics = TopicUploadUtil.getInstance().getTopics();
			} else {
				this.topics = pendingTopics;
			}
		}

		public void cancel() {
			cancelled = true;
			interrupt();
		}

		@Override
		public void run() {
			try {
				if (sendAll) {
					allSending = true;
				} else {
					singleSending = true;
				}
				if (!cancelled) {
					int _i = 0;
// _i advances only when a post is skipped or fails; a sent post is removed, so the same index then
// holds the next one. With posts A, B, C and A sent, B moves to index 0 and is tried next.
outloop:			while (topics.size() > _i && !cancelled) {
						CommunityAddTopic t = topics.get(_i);
						if (t == null) {
							_i++;
							continue;
						}
						
						try {
							// In send-all mode, posts with uploadTimes above 0 have failed before
							// and are passed over.
							if (sendAll && t.getUploadTimes() > 0) {// 跳过那些之前已经上传失败的
								_i++;
								continue;
							}
							// 先上传图片
							boolean result = true;
							if (t.getPics() != null) {
								Iterator<CommunityImageInfo> it = t.getPics()
										.iterator();
								while (it.hasNext() && !cancelled) {
									CommunityImageInfo pic = it.next();
									// Pictures go first, in list order; the first failed picture
									// abandons this post, already marked failed inside
									// uploadPictures, and continues with the next post.
									result = uploadPictures(t, pic, handler,
											sendAll);
									if (result) {// 上传成功
										continue;
									} else {// 上传失败
										_i++;
										continue outloop;
									}
								}
							}

							if (!cancelled) {
								// 发送帖子，成功时帖子已从列表移除
								int bc = sendTopic(topics, t, handler, sendAll, RETRY_TIMES);
								if (bc != 0) {
									markTopicFailed(t, handler, bc);
									_i++;
								}
							}
						} catch (Exception e) {
							markTopicFailed(t, handler, -1);
							_i++;
							CrashReport.postCatchedException(e);
						}

					}
					// Every exit path, whether finished, cancelled or failed, clears this thread's
					// flag and calls updateTopic with its in-progress state and FAILED: SENDING
					// for send-all, RESENDING for single send.
					if (sendAll) {
						allSending = false;
						TopicUploadUtil.getInstance().updateTopic(
								CommunityTopicState.SENDING,
								CommunityTopicState.FAILED);
					} else {
						singleSending = false;
						TopicUploadUtil.getInstance().updateTopic(
								CommunityTopicState.RESENDING,
								CommunityTopicState.FAILED);
					}
				} else {
					if (sendAll) {
						allSending = false;
						TopicUploadUtil.getInstance().updateTopic(
								CommunityTopicState.SENDING,
								CommunityTopicState.FAILED);
					} else {
						singleSending = false;
						TopicUploadUtil.getInstance().updateTopic(
								CommunityTopicState.RESENDING,
								CommunityTopicState.FAILED);
					}
				}
			} catch (Exception e) {
				if (sendAll) {
					allSending = false;
					TopicUploadUtil.getInstance().updateTopic(
							CommunityTopicState.SENDING,
							CommunityTopicState.FAILED);
				} else {
					singleSending = false;
					TopicUploadUtil.getInstance().updateTopic(
							CommunityTopicState.RESENDING,
							CommunityTopicState.FAILED);
				}
				CrashReport.postCatchedException(e);
				
				// Frame 2 of the current stack trace supplies the file, method and line written to
				// AppLogger together with the exception text.
				String file = "File: "
						+ Thread.currentThread().getStackTrace()[2].getFileName();
				String method = file+",Method: "
						+ Thread.currentThread().getStackTrace()[2].getMethodName();
				String line = method+",Line: "
						+ Thread.currentThread().getStackTrace()[2].getLineNumber();
				AppLogger.getInstance().log(
						line,
						"TopicService WorkThread unKnow error "
								+ AppUtils.throwableToString(e), 10200);
			}finally{
				// The service stops only when neither kind of thread is still marked as sending,
				// so a finishing single-send thread does not end a running send-all.
				if(!allSending && !singleSending)
					stopSelf();
			}
		}
		
	}

	/**
	 * Static, holding the service only through a field that detach() clears when the service is
	 * destroyed.
	 */
	private static class TopicHandler extends Handler {
		private TopicService service;

		public TopicHandler(TopicService s) {
			service = s;
		}

		/**
		 * Codes 3003 and 3016 come from uploadImage and sendTopic and show a login error hint; the
		 * success and failure codes become community broadcasts whose payload is msg.obj as text,
		 * "id,tempId" for success and the post id otherwise. A broadcast error is logged with code
		 * 10201 instead of being thrown, and codes such as 1 or -1 from markTopicFailed reach the
		 * default branch.
		 */
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 3003: {
					showErrorHint(msg.what, R.string.errhint_login_ticket_error);
					break;
				}
				case 3016: {
					showErrorHint(msg.what, R.string.errhint_longin_two_devices);
					break;
				}
				case MSG_SEND_SUCCESS: {
					try{
						CommunityBroadcastUtils.sendCommunityBroadcast(
								CarOnlineApp.mApp,
								CommunityBroadcastUtils.OpType.TOPIC_SENDED,
								CommunityBroadcastUtils.OpObj.TOPIC,
								msg.obj.toString());
					}catch(Throwable e){
						String file = "File: "
								+ Thread.currentThread().getStackTrace()[2].getFileName();
						String method = file+",Method: "
								+ Thread.currentThread().getStackTrace()[2].getMethodName();
						String line = method+",Line: "
								+ Thread.currentThread().getStackTrace()[2].getLineNumber();
						AppLogger.getInstance().log(line,"HANDLER sendBroadCast error "
								+ AppUtils.throwableToString(e), 10201);
					}
					break;
				}
				case MSG_NOOP:{
					break;
				}
				case MSG_SEND_FAILED: {
					try{
						CommunityBroadcastUtils.sendCommunityBroadcast(
								CarOnlineApp.mApp,
								CommunityBroadcastUtils.OpType.TOPIC_SEND_FAILED,
								CommunityBroadcastUtils.OpObj.TOPIC,
								msg.obj.toString());
					}catch(Throwable e){
						String file = "File: "
								+ Thread.currentThread().getStackTrace()[2].getFileName();
						String method = file+",Method: "
								+ Thread.currentThread().getStackTrace()[2].getMethodName();
						String line = method+",Line: "
								+ Thread.currentThread().getStackTrace()[2].getLineNumber();
						AppLogger.getInstance().log(line,"HANDLER " + msg.what
								+ " sendBroadCast error " + AppUtils.throwableToString(e), 10201);
					}
					break;
				}
				case MSG_SEND_FREQUENCY: {
					try{
						CommunityBroadcastUtils.sendCommunityBroadcast(
								CarOnlineApp.mApp,
								CommunityBroadcastUtils.OpType.TOPIC_SEND_FREQUENCY,
								CommunityBroadcastUtils.OpObj.TOPIC,
								msg.obj.toString());
					}catch(Throwable e){
						String file = "File: "
								+ Thread.currentThread().getStackTrace()[2].getFileName();
						String method = file+",Method: "
								+ Thread.currentThread().getStackTrace()[2].getMethodName();
						String line = method+",Line: "
								+ Thread.currentThread().getStackTrace()[2].getLineNumber();
						AppLogger.getInstance().log(line,"HANDLER " + msg.what
								+ " sendBroadCast error " + AppUtils.throwableToString(e), 10201);
					}
					break;
				}
				case MSG_IMAGE_ERROR: {
					try{
						String file = "File: "
								+ Thread.currentThread().getStackTrace()[2].getFileName();
						String method = file+",Method: "
								+ Thread.currentThread().getStackTrace()[2].getMethodName();
						String line = method+",Line: "
								+ Thread.currentThread().getStackTrace()[2].getLineNumber();
						// The log entry is written before the broadcast, so it exists even if
						// broadcasting fails.
						AppLogger.getInstance().log(line, "TopicService Send picture failed ", 10100);
						
						CommunityBroadcastUtils.sendCommunityBroadcast(
								CarOnlineApp.mApp,
								CommunityBroadcastUtils.OpType.TOPIC_SEND_IMAGE_ERROR,
								CommunityBroadcastUtils.OpObj.TOPIC,
								msg.obj.toString());
					}catch(Throwable e){
						String file = "File: "
								+ Thread.currentThread().getStackTrace()[2].getFileName();
						String method = file+",Method: "
								+ Thread.currentThread().getStackTrace()[2].getMethodName();
						String line = method+",Line: "
								+ Thread.currentThread().getStackTrace()[2].getLineNumber();
						AppLogger.getInstance().log(line,"HANDLER " + msg.what
								+ " sendBroadCast error " + AppUtils.throwableToString(e), 10201);
					}
	
					break;
				}
				default: {
					super.handleMessage(msg);
				}
			}
		}

		public void detach() {
			service = null;
		}

		private void showErrorHint(int what, int resId) {
		}
	}

	/**
	 * Each flag changes only when the system returns info for that network type, so a missing type
	 * keeps its last value, false at start. Threads waiting on networkLock are woken when wifi is
	 * up, or, unless wifiOnly is set, when either network is up.
	 */
	private void checkNetworkState() {

		Log.d(TAG, "check network connection state");
		NetworkInfo mobNetInfo = connectivityManager
				.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo wifiNetInfo = connectivityManager
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if (mobNetInfo != null) {
			mobileConnected = mobNetInfo.isConnected();
		}
		if (wifiNetInfo != null) {
			wifiConnected = wifiNetInfo.isConnected();
		}
		synchronized (networkLock) {
			if (wifiOnly) {
				if (wifiConnected) {// only wifi available
					Log.d(TAG, "isWifiOnly && isWifiAvailable, notify!");
					networkLock.notifyAll();
				}
			} else if (wifiConnected || mobileConnected) {
				// one available at least
				Log.d(TAG, "network available, notify!");
				networkLock.notifyAll();
			}
		}
	}

	private class NetworkChangeReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Only the connectivity-change action triggers a recheck, matching the single action
			// in the filter registered in onCreate.
			if (intent.getAction().equals(
					ConnectivityManager.CONNECTIVITY_ACTION)) {
				checkNetworkState();
			}
		}
	}
}
