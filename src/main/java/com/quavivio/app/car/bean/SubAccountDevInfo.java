/*
 * Serializable per-account device counts plus the over-limit flag, mirroring the count fields of
 * RespFilterDevInfo without its lists.
 */
package com.quavivio.app.car.bean;

import java.io.Serializable;

/**
 * Device counts of a sub account.
 */
public class SubAccountDevInfo implements Serializable{
    private static final long serialVersionUID = 2208477659079082732L;

    public boolean isBeyondLimit;//该用户（包括子账号）所拥有的设备是否超过限定阈值
    public int customerId;
    public int totalNum;// 设备总数
    public int offLineNum;// 离线设备数
    public int onLineNum;// 在线设备数
    public int notEnableNum; //待激活设备数

    @Override
    public String toString() {
        // Prints every field of the object, in declaration order except that the flag comes first.
        return "SubAccountDevInfo{" +
                "isBeyondLimit=" + isBeyondLimit +
                ", customerId=" + customerId +
                ", totalNum=" + totalNum +
                ", offLineNum=" + offLineNum +
                ", onLineNum=" + onLineNum +
                ", notEnableNum=" + notEnableNum +
                '}';
    }
}
