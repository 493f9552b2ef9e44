/*
 * Holder for one call-log record: name, call type code, number, duration and call time as text,
 * each with a plain getter and setter. Unlike the contact and message models, it is not
 * Serializable.
 */
package com.talvalia.olderlancher.model;

//电话记录
public class PhoneRecordModel {

	
	private String pName;  // 姓名
	/**
	 * The setter stores any int; nothing here checks it against the four codes.
	 */
	private int pPhoneType; // 电话类型0：来电；1：拔打；2：未接；3：拒绝
	private String pPhoneNumber; // 电话号码
	private long pPhoneDuration; // 本次通话时长，duration
	private String pPhoneTime; // 本次通话时间date

	public String getpName() {
		return pName;
	}

	public long getpPhoneDuration() {
		return pPhoneDuration;
	}

	public String getpPhoneNumber() {
		return pPhoneNumber;
	}

	public String getpPhoneTime() {
		return pPhoneTime;
	}

	public int getpPhoneType() {
		return pPhoneType;
	}

	public void setpName(String pName) {
		this.pName = pName;
	}

	public void setpPhoneDuration(long pPhoneDuration) {
		this.pPhoneDuration = pPhoneDuration;
	}

	public void setpPhoneNumber(String pPhoneNumber) {
		this.pPhoneNumber = pPhoneNumber;
	}

	public void setpPhoneTime(String pPhoneTime) {
		this.pPhoneTime = pPhoneTime;
	}

	public void setpPhoneType(int pPhoneType) {
		this.pPhoneType = pPhoneType;
	}

}
