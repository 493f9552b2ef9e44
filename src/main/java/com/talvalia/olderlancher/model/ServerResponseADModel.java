/*
 * Gson target for the ad list answer; NewLoadTask acts on it only when code is 1000 and data is
 * present.
 */
package com.talvalia.olderlancher.model;

import java.util.List;

//服务器返回的广告列表
public class ServerResponseADModel {

	/**
	 * Holds the status code and the ads. data is null when the server sends none.
	 */
	private int code;
	private List<ADModel> data;

	public int getCode() {
		return code;
	}

	public List<ADModel> getData() {
		return data;
	}

}
