/*
 * Serializable contact entry holding an id, a name, a single phone number, a list of PhoneModel
 * numbers and a photo id, each with a plain getter and setter.
 */
package com.talvalia.olderlancher.model;

import java.io.Serializable;
import java.util.List;

//联系人
public class PhoneBookModel implements Serializable {
	private String contactorid;
	private String pName;  // 姓名
	private String pPhoneNumber; // 电话号码 
	/**
	 * The list passed to the setter is kept by reference, and it stays null until set.
	 */
	private List<PhoneModel> mphonelist;
	public String getContactorid() {
		return contactorid;
	}
	public List<PhoneModel> getMphonelist() {
		return mphonelist;
	}
	public long getPhotoid() {
		return photoid;
	}
	public String getpName() {
		return pName;
	}
	public String getpPhoneNumber() {
		return pPhoneNumber;
	}
	public void setContactorid(String contactorid) {
		this.contactorid = contactorid;
	}
	public void setMphonelist(List<PhoneModel> mphonelist) {
		this.mphonelist = mphonelist;
	}
	public void setPhotoid(long photoid) {
		this.photoid = photoid;
	}
	public void setpName(String pName) {
		this.pName = pName;
	}
	public void setpPhoneNumber(String pPhoneNumber) {
		this.pPhoneNumber = pPhoneNumber;
	}

	/**
	 * Declared after the accessors but read and written by getPhotoid and setPhotoid; it is 0
	 * until set.
	 */
	private long photoid;  // headimage

}
