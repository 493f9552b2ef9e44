/*
 * Gson target for the recipe list answer; ShipuLoadTask acts on it only when code is 1000.
 */
package com.talvalia.olderlancher.model;

import java.util.List;

//服务器返回的菜谱列表
public class ServerResponseShipuListModel {

	/**
	 * Holds the status code and the list. data is null when the server sends none.
	 */
	private int code;
	private List<ShipuListModel> data;

	public int getCode() {
		return code;
	}

	public List<ShipuListModel> getData() {
		return data;
	}

}
