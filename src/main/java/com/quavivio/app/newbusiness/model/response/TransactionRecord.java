/*
 * Describes one income or expense entry. It is built only through the constructor and has getters
 * but no setters. Every field carries @Expose, so a Gson set to skip unannotated fields still
 * includes all eight.
 */
package com.quavivio.app.newbusiness.model.response;

import com.google.gson.annotations.Expose;

public class TransactionRecord {
	public static final int MONEY_IN = 0; // 类型为收入
	public static final int MONEY_OUT = 1; // 类型为支出

	/**
	 * RECORD_TYPE_ALL has the same value, 0, as MONEY_IN, so passing a constant from one group
	 * where the other is expected compiles without error.
	 */
	public static final int RECORD_TYPE_ALL = 0; // 所有收支记录
	public static final int RECORD_TYPE_REDPACKET = 1; // 红包
	public static final int RECORD_TYPE_ACTIVITY = 2; // 返佣活动

	@Expose
	private String tips; // 类型的文字描述
	@Expose
	private int money_type; // 收支类型 0收入；1支出
	@Expose
	private int type; // 0总单；1是红包；2是返佣活动；
	@Expose
	private long id; // order_id
	@Expose
	private long timestamp;
	@Expose
	private String url; // 点击action
	@Expose
	private String desc;// 描述
	@Expose
	private long money; // 转账金额

	/**
	 * The parameter order differs from the field order. type and money_type are both int, so
	 * swapping them compiles silently.
	 */
	public TransactionRecord(int type, long id, long timestamp, String url,
			String desc, int money_type, long money, String tips) {
		super();
		this.type = type;
		this.id = id;
		this.timestamp = timestamp;
		this.url = url;
		this.desc = desc;
		this.tips = tips;
		this.money_type = money_type;
		this.money = money;
	}

	public String getDesc() {
		return desc;
	}

	public long getId() {
		return id;
	}

	public long getMoney() {
		return money;
	}

	public int getMoney_type() {
		return money_type;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public String getTips() {
		return tips;
	}

	public int getType() {
		return type;
	}

	public String getUrl() {
		return url;
	}
}
