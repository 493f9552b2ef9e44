/*
 * Gson target for the consult, knowledge and diet list answers; the list tasks act on it only when
 * code is 1000.
 */
package com.talvalia.olderlancher.model;

import java.util.List;

//服务器返回的资讯列表(资讯、知识、食疗)
public class ServerResponseZixunModel {

	/**
	 * Holds the status code and the list. data is null when the server sends none.
	 */
	private int code;
	private List<InnerModel> data;

	public int getCode() {
		return code;
	}

	public List<InnerModel> getData() {
		return data;
	}

}
