/*
 * Lets components exchange community events inside this app through one broadcast action. A
 * subclass registers its receiver when constructed and must call unregisterCommunityReceiver on
 * the same context before that context is destroyed. sendCommunityBroadcast packs an operation
 * type, target object, target id and an optional value into an intent limited to this package. The
 * receiver unpacks them and passes them to onOperation.
 */
package com.quavivio.app.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import java.io.Serializable;

/**
 * 社区
 * 
 */
public abstract class CommunityBroadcastUtils {
	public static final String ACTION_COMMUNITY = "com.quavivio.app.car.community";
	public static final String EXTRA_OP_TYPE = "intent_op_type";
	public static final String EXTRA_OP_OBJ = "intent_op_obj";
	public static final String EXTRA_OP_OBJ_ID = "intent_op_obj_id";
	public static final String EXTRA_OP_VALUE = "intent_op_value";

	private Context context;

	/**
	 * 操作类型：修改了头像，话题发送成功，话题发送失败，重发，
	 *
	 */
	public static enum OpType {
		MODIFY_USER_MARKER, TOPIC_RESEND,TOPIC_SEND_FAILED, TOPIC_SENDED, DELETE_TOPIC,
		TOPIC_SEND_FREQUENCY,TOPIC_SEND_IMAGE_ERROR,
		UPDATE_TOPIC_PARISE_NUM,//更新话题赞的数目
		UPDATE_TOPIC_COMMENT_NUM //更新话题的评论数
	}

	/**
	 * 操作的对象：用户/话题
	 * 
	 */
	public static enum OpObj {
		USER, TOPIC
	}

	/**
	 * The receiver field is initialised before this constructor body runs, so it is ready when
	 * registration happens.
	 */
	public CommunityBroadcastUtils(Context context) {
		this.context = context;
		registerCommunityReceiver();
	}

	private void registerCommunityReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(ACTION_COMMUNITY);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			// On API 33 and above, RECEIVER_NOT_EXPORTED keeps other apps' broadcasts from
			// reaching this receiver.
			context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			context.registerReceiver(receiver, filter);
		}
	}

	public void unregisterCommunityReceiver() {
		// Android throws IllegalArgumentException if this receiver is not registered on this
		// context, so call this only once.
		context.unregisterReceiver(receiver);
	}

	BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			OpType opType = (OpType) intent
					.getSerializableExtra(EXTRA_OP_TYPE);
			OpObj opObj = (OpObj) intent.getSerializableExtra(EXTRA_OP_OBJ);
			String opObjId = intent.getStringExtra(EXTRA_OP_OBJ_ID);
			Serializable value = intent.getSerializableExtra(EXTRA_OP_VALUE);
			// A broadcast missing the type, object or id is dropped; value may be null and is
			// passed on as is.
			if (opType == null || opObj == null || opObjId == null) {
				return;
			}

			onOperation(opType, opObj, opObjId, value);
		}
	};

	public abstract void onOperation(OpType opType, OpObj opObj,
			String opObjId, Serializable value);

	public static void sendCommunityBroadcast(Context context, OpType opType,
			OpObj opObj, String opObjId, Serializable... value) {
		Intent intent = new Intent(ACTION_COMMUNITY);
		// Setting the package sends the intent only to this app, which matches the not-exported
		// registration.
		intent.setPackage(context.getPackageName());
		intent.putExtra(EXTRA_OP_TYPE, opType);
		intent.putExtra(EXTRA_OP_OBJ, opObj);
		intent.putExtra(EXTRA_OP_OBJ_ID, opObjId);
		// Only the first vararg is sent, and any others are ignored; with no value, onOperation
		// gets null.
		if (value != null && value.length > 0) {
			intent.putExtra(EXTRA_OP_VALUE, value[0]);
		}

		context.sendBroadcast(intent);
	}

}
