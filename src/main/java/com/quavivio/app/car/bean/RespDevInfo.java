/*
 * Response holder for a device query: customer id, a limit flag and Device and SubAccount lists,
 * all left unset by default.
 */
package com.quavivio.app.car.bean;

import java.util.ArrayList;

/**
 * 获取设备信息返回对象
 */
public class RespDevInfo {
	public int customerId;//查询的customer_id，子账户为父customer_id
	public boolean isBeyondLimit;//该用户（包括子账号）所拥有的设备是否超过限定阈值
	public ArrayList<Device> devices;// 设备数组
	public ArrayList<SubAccount> subAccounts;//主账号/子账号列表
}
