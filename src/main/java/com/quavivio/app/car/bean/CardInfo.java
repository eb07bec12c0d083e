/*
 * Serializable record of a card's status, iccid, imsi, msisdn, effdate, expdate and isp, all kept
 * as public fields.
 */
package com.quavivio.app.car.bean;

import java.io.Serializable;

public class CardInfo implements Serializable {

	private static final long serialVersionUID = 796989241730868557L;

	public int status;
	public String iccid;
	public String imsi;
	public String msisdn;
	public String effdate;
	public String expdate;
	public int isp;
}
