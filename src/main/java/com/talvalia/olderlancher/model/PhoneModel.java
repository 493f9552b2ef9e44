/*
 * Serializable pair of phone type and phone number, both as text, used as the elements of
 * PhoneBookModel's phone list.
 */
package com.talvalia.olderlancher.model;

import java.io.Serializable;

  //联系人
  public class PhoneModel implements Serializable {
  	private String phonetype;
  	private String phonenumber; 
	public String getPhonetype() {
		return phonetype;
	}
	public String getPhonenumber() {
		return phonenumber;
	}
	public void setPhonetype(String phonetype) {
		this.phonetype = phonetype;
	}
	public void setPhonenumber(String phonenumber) {
		this.phonenumber = phonenumber;
	} 
  }
