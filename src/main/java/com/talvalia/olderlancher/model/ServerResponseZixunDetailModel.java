/*
 * Wrapper for the server's reply with one health news item's details: a numeric code plus the
 * ZixunModel in data.
 */
package com.talvalia.olderlancher.model;

//服务器返回的单条健康资讯详细信息
public class ServerResponseZixunDetailModel {

	private int code;
	private ZixunModel data;

	public int getCode() {
		return code;
	}

	public ZixunModel getData() {
		return data;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public void setData(ZixunModel data) {
		this.data = data;
	}

}
