/*
 * Keeps a floor number for each user and topic pair in the ORMLite TopicLabelDB table, through one
 * instance shared by the whole app. getInstance builds that instance once. Each call uses its
 * application context to fetch PerformReportDbHelper and the DAO. saveFloor updates the first
 * matching row or inserts a new one. getFloor2 reads that row back and falls back to -1.
 */
package com.quavivio.app.car.db;

import android.content.Context;
import android.text.TextUtils;

import com.quavivio.app.car.performReport.PerformReportDbHelper;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.j256.ormlite.dao.Dao;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TopicLabelStore {

	/**
	 * Created lazily under the class lock in getInstance; it keeps only the application context,
	 * so the Activity passed in is not held.
	 */
	private static TopicLabelStore instance;
	private Context context;

	private TopicLabelStore(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized TopicLabelStore getInstance(Context context) {
		if (instance == null) {
			instance = new TopicLabelStore(context);
		}
		return instance;
	}

	/**
	 * 存储帖子所连楼层
	 */
	public void saveFloor(String userId, String topicId, int floor) {
		PerformReportDbHelper db = PerformReportDbHelper.getHelper(context);

		try {

			Dao<TopicLabelDB, Integer> dao = db.getDao(TopicLabelDB.class);
			Map<String, Object> fieldValues = new HashMap<String, Object>();

			// An empty or null userId drops the user filter, so the query matches on topicId alone
			// and the first row for that topic is updated whatever its userId.
			if (!TextUtils.isEmpty(userId)) {
				fieldValues.put("userId", userId);
			}
			fieldValues.put("topicId", topicId);
			List<TopicLabelDB> list = dao.queryForFieldValues(fieldValues);
			dao.queryForFieldValuesArgs(fieldValues);

			TopicLabelDB data = null;
			// Only list.get(0) is changed; if several rows share the keys, the others keep their
			// old floors.
			if (list != null && list.size() > 0) {
				data = list.get(0);

				// 存储楼层
				data.setFloor(floor);
			} else {
				data = new TopicLabelDB();
				data.setUserId(userId);
				data.setTopicId(topicId);

				// 存储楼层
				data.setFloor(floor);
			}
			dao.createOrUpdate(data);

		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
	}

	/**
	 * 获取帖子所连楼层
	 */
	public int getFloor2(String userId, String topicId) {
		// -1 means no floor is known. It is returned for an empty topicId, for no matching row,
		// and when the DAO throws.
		if (TextUtils.isEmpty(topicId)) {
			return -1;
		}

		PerformReportDbHelper db = PerformReportDbHelper.getHelper(context);
		try {

			Dao<TopicLabelDB, Integer> dao = db.getDao(TopicLabelDB.class);
			Map<String, Object> fieldValues = new HashMap<String, Object>();

			if (!TextUtils.isEmpty(userId)) {
				fieldValues.put("userId", userId);
			}
			fieldValues.put("topicId", topicId);
			List<TopicLabelDB> list = dao.queryForFieldValues(fieldValues);
			dao.queryForFieldValuesArgs(fieldValues);

			if (list != null && list.size() > 0) {
				TopicLabelDB data = list.get(0);
				return data.getFloor();
			}

		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
		return -1;
	}
}
