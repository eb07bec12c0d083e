package com.quavivio.app.car.bean;

import java.util.ArrayList;

/**
 * 根据设备状态查询设备信息接口
 */
public class RespFilterDevInfo {
	public int totalNum;// 设备总数
	public int offLineNum;// 离线设备数
	public int onLineNum;// 在线设备数
	public int notEnableNum; //待激活设备数

	/**
	 * Nothing here ties the order or length of states to devices.
	 */
	public ArrayList<DeviceState> states;// 设备状态数组
	public ArrayList<Device> devices;//设备数据
}
