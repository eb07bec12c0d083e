/*
 * Serializable push preferences: on/off switches, a night-time mute window in hours, and
 * per-alarm-type settings.
 */
package com.quavivio.app.car.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 推送设置
 */
public class PushSetting implements Serializable {
	public boolean push;// 是否接收推送
	public boolean sound;// 推送是否有声音
	public boolean shake;// 推送是否震动
	public int startTime;// 夜间屏蔽开始时间：0-24 小时
	public int endTime;// 夜间屏蔽结束时间：  0-24 小时

	/**
	 * Starts as an empty list rather than null, unlike the three arrays below, which stay null
	 * until assigned.
	 */
	public ArrayList<AlarmType> list = new ArrayList<AlarmType>();

	public static class AlarmType implements Serializable {
		public int id;
		public String name;
		public boolean push;
	}

	public int[] alarmTypeIds;
	public String[] alarmTypeNames;
	public boolean[] alarmTypeChecked;
}
