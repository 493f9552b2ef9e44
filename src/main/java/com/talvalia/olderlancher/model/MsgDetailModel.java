/*
 * Serializable holder for one message's details: id, type, phone number, send time and content.
 * Each field has a plain getter and setter with no checks, and the class holds no logic of its
 * own.
 */
package com.talvalia.olderlancher.model;

import java.io.Serializable;

/**
 * WapPush页面
 * 
 */
public class MsgDetailModel implements Serializable{

	private int     msgid;                  // 消息ID,唯一标识
	/**
	 * The value is stored as given; nothing here limits it to 1 or 2.
	 */
	private int     msgtype;                // 1 短信, 2 彩信
	private String  msgnumber;              // 电话号码
	/**
	 * The time is kept as text, and no format is enforced here.
	 */
	private String  msgtime;                // 发送时间
	private String  msgcontent;             // 内容信息

	public String getMsgcontent() {
		return msgcontent;
	}

	public int getMsgid() {
		return msgid;
	}

	public String getMsgnumber() {
		return msgnumber;
	}

	public String getMsgtime() {
		return msgtime;
	}

	public int getMsgtype() {
		return msgtype;
	}

	public void setMsgcontent(String msgcontent) {
		this.msgcontent = msgcontent;
	}

	public void setMsgid(int msgid) {
		this.msgid = msgid;
	}

	public void setMsgnumber(String msgnumber) {
		this.msgnumber = msgnumber;
	}

	public void setMsgtime(String msgtime) {
		this.msgtime = msgtime;
	}

	public void setMsgtype(int msgtype) {
		this.msgtype = msgtype;
	}

}
