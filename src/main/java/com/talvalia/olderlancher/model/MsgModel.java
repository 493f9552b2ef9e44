/*
 * Serializable summary of a message group: group id, user name, type, phone number, send time and
 * content, each with a plain getter and setter. It holds the same message fields as
 * MsgDetailModel, but has a group id in place of a message id and adds a user name.
 */
package com.talvalia.olderlancher.model;

import java.io.Serializable;

/**
 * 消息页面
 * WapPush页面
 * 
 */
public class MsgModel implements Serializable{

	private int     msggroupid;             //  组ID(尾号)
	private String  msgusername;            // 用户名称
	/**
	 * As in MsgDetailModel, any int is accepted; 1 and 2 are the only documented values.
	 */
	private int     msgtype;                // 1 短信, 2 彩信
	private String  msgnumber;              // 电话号码
	private String  msgtime;                // 发送时间
	private String  msgcontent;             // 内容信息

	public String getMsgcontent() {
		return msgcontent;
	}

	public int getMsggroupid() {
		return msggroupid;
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

	public String getMsgusername() {
		return msgusername;
	}

	public void setMsgcontent(String msgcontent) {
		this.msgcontent = msgcontent;
	}

	public void setMsggroupid(int msggroupid) {
		this.msggroupid = msggroupid;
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

	public void setMsgusername(String msgusername) {
		this.msgusername = msgusername;
	}

}
