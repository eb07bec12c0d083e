/*
 * Response model for a list of combo records: ComboRecordData carries last_pointer, num and the
 * list itself, and each ComboRecord holds amounts, a description, identifiers and a time. No
 * method here calculates anything, so values come back exactly as stored.
 */
package com.quavivio.app.newbusiness.model.response.combo;

import com.quavivio.app.newbusiness.model.response.RespBase;

import java.io.Serializable;
import java.util.List;

public class RespComboRecords extends RespBase implements Serializable {

	private static final long serialVersionUID = 1L;

	private ComboRecordData data;

	public ComboRecordData getData() {
		return data;
	}

	public void setData(ComboRecordData data) {
		this.data = data;
	}

	public class ComboRecordData implements Serializable {
		/**
		 * last_pointer and num are plain int, and nothing ties num to the size of record.
		 */
		int last_pointer;
		int num;
		List<ComboRecord> record;

		public int getLast_pointer() {
			return last_pointer;
		}

		public int getNum() {
			return num;
		}

		public List<ComboRecord> getRecord() {
			return record;
		}

		public void setLast_pointer(int last_pointer) {
			this.last_pointer = last_pointer;
		}

		public void setNum(int num) {
			this.num = num;
		}

		public void setRecord(List<ComboRecord> record) {
			this.record = record;
		}

	}

	public class ComboRecord implements Serializable {
		int balance;
		int bid;
		String desc;
		/**
		 * id is the only long field; the other numeric fields are int, so copying id into one of
		 * them needs a narrowing cast.
		 */
		long id;
		int index;
		int money;
		/**
		 * time is kept as a String and never parsed here, so any date handling happens in the
		 * caller.
		 */
		String time;
		int trade_type;
		int type;

		public int getBalance() {
			return balance;
		}

		public int getBid() {
			return bid;
		}

		public String getDesc() {
			return desc;
		}

		public long getId() {
			return id;
		}

		public int getIndex() {
			return index;
		}

		public int getMoney() {
			return money;
		}

		public String getTime() {
			return time;
		}

		public int getTrade_type() {
			return trade_type;
		}

		public int getType() {
			return type;
		}

		public void setBalance(int balance) {
			this.balance = balance;
		}

		public void setBid(int bid) {
			this.bid = bid;
		}

		public void setDesc(String desc) {
			this.desc = desc;
		}

		public void setId(long id) {
			this.id = id;
		}

		public void setIndex(int index) {
			this.index = index;
		}

		public void setMoney(int money) {
			this.money = money;
		}

		public void setTime(String time) {
			this.time = time;
		}

		public void setTrade_type(int trade_type) {
			this.trade_type = trade_type;
		}

		public void setType(int type) {
			this.type = type;
		}
	}
}
