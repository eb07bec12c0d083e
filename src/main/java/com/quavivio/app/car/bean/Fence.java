/*
 * Describes one geofence, built from a JSON object, from a RespQueryFence.FenceBean, or by Gson
 * through the @SerializedName keys. Only for a circle is shape_param, "lat,lng,radius", split into
 * lat, lng and radius; both constructors do this themselves, while a Gson-built object needs
 * getParamSingleInfo called before those fields are read. Rectangle and polygon fences keep their
 * geometry only in shapeParam.
 */
package com.quavivio.app.car.bean;

import com.quavivio.app.newbusiness.model.response.RespQueryFence;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

import org.json.JSONObject;

public class Fence implements Serializable {
	private static final long serialVersionUID = 2621645164403049761L;
	/**
	 * Values of shapeType; only CIRCLE triggers parsing of shapeParam.
	 */
	public static final int RECTANGLE = 0;
	public static final int CIRCLE = 1;
	public static final int POLYGON = 2;

	public static final int SWITCH_OFF = 0;// 电子围栏关闭
	public static final int SWITCH_ON = 1;// 电子围栏开启

	public String id;
	@SerializedName("user_id") public String userId;
	@SerializedName("shape_type") public int shapeType;
	@SerializedName("shape_param") public String shapeParam;
	public double lat;
	public double lng;// 圆心坐标
	public int radius;// 半径
	@SerializedName("alarm_type") public int alarmType;
	public String remark;
	@SerializedName("validate_flag") public int validateFlag;
	@SerializedName("create_time") public String createTime;
	@SerializedName("phone_num") public String phoneNum;
	public String imei;

	public Fence() {

	}

	/**
	 * optString and optInt give "" and 0 for missing keys, so a missing shape_type reads as
	 * RECTANGLE and nothing is split; imei is not read and stays null, whereas the bean
	 * constructor sets it to "".
	 */
	public Fence(JSONObject genJobject) {
		id = genJobject.optString("id");
		userId = genJobject.optString("user_id");
		shapeType = genJobject.optInt("shape_type");
		shapeParam = genJobject.optString("shape_param");
		if (shapeType == CIRCLE) {// 圆形围栏
			// E.g. "31.2,121.5,500" gives lat 31.2, lng 121.5 and radius 500; with fewer than
			// three parts all three stay 0, and a radius such as "500.0" makes Integer.valueOf
			// throw NumberFormatException.
			String[] params = shapeParam.split(",");
			if(params.length >= 3){
				lat = Double.valueOf(params[0]);
				lng = Double.valueOf(params[1]);
				radius = Integer.valueOf(params[2]);
			}
		}
		alarmType = genJobject.optInt("alarm_type");
		remark = genJobject.optString("remark");
		validateFlag = genJobject.optInt("validate_flag");
		createTime = genJobject.optString("create_time");
		phoneNum = genJobject.optString("phone_num");
		
	}
	public Fence(RespQueryFence.FenceBean bean) {
		id = bean.getId();
		userId = bean.getUserId();
		shapeType = bean.getShapeType();
		shapeParam = bean.getShapeParam();
		alarmType = bean.getAlarmType();
		remark = bean.getRemark();
		validateFlag = bean.getValidateFlag();
		createTime = bean.getCreateTime();
		phoneNum = bean.getPhoneNum();
		imei = "";
		if (shapeType == CIRCLE) {// 圆形围栏
			String[] params = shapeParam.split(",");
			if(params.length >= 3){
				lat = Double.valueOf(params[0]);
				lng = Double.valueOf(params[1]);
				radius = Integer.valueOf(params[2]);
			}
		}
	}

	public String getId() {
		return id;
	}

	public int getShape_type() {
		return shapeType;
	}

	public void setShape_type(int shapeType) {
		this.shapeType = shapeType;
	}

	public String getShape_param() {
		return shapeParam;
	}

	public void setShape_param(String shapeParam) {
		this.shapeParam = shapeParam;
	}

	public double getLat() {
		return lat;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public double getLng() {
		return lng;
	}

	public void setLng(double lng) {
		this.lng = lng;
	}

	public int getRadius() {
		return radius;
	}

	public void setRadius(int radius) {
		this.radius = radius;
	}

	public int getValidate_flag() {
		return validateFlag;
	}

	/**
	 * Fills lat, lng and radius of a circle fence from shape_param ("lat,lng,radius"), as the
	 * constructors do; a fence read by Gson has only shape_param.
	 */
	public void getParamSingleInfo() {
		if (shapeType == CIRCLE && shapeParam != null) {
			String[] params = shapeParam.split(",");
			if (params.length >= 3) {
				lat = Double.valueOf(params[0]);
				lng = Double.valueOf(params[1]);
				// Parsing through double accepts "500.0" and truncates, e.g. "500.9" gives 500,
				// where the constructors' Integer.valueOf would throw.
				radius = (int) Double.parseDouble(params[2]);
			}
		}
	}

	@Override
	public String toString() {
		// imei is not included.
		return "Fence [id=" + id + ", userId=" + userId + ", shapeType="
				+ shapeType + ", shapeParam=" + shapeParam + ", lat=" + lat
				+ ", lng=" + lng + ", radius=" + radius + ", alarmType="
				+ alarmType + ", remark=" + remark + ", validateFlag="
				+ validateFlag + ", createTime=" + createTime + ", phoneNum="
				+ phoneNum + "]";
	}

}
