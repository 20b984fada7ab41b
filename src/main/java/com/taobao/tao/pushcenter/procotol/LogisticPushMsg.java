/*
 * Plain data holder for one logistics push item: six string fields, each with a getter and a
 * setter that do no checks, so any field stays null until it is set.
 */
package com.taobao.tao.pushcenter.procotol;

import android.taobao.common.i.IMTOPDataObject;

public class LogisticPushMsg implements IMTOPDataObject{
	
	private String nick;
	
	private String mailNo;
	
	private String orderId;
	
	/**
	 * Kept as a raw string; no date format is parsed or enforced here.
	 */
	private String occurTime;

	private String transDesc;
	
	private String company;

	public String getNick() {
		return nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public String getMailNo() {
		return mailNo;
	}

	public void setMailNo(String mailNo) {
		this.mailNo = mailNo;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getOccurTime() {
		return occurTime;
	}

	public void setOccurTime(String occurTime) {
		this.occurTime = occurTime;
	}

	public String getTransDesc() {
		return transDesc;
	}

	public void setTransDesc(String transDesc) {
		this.transDesc = transDesc;
	}

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}
	
	
	
}
