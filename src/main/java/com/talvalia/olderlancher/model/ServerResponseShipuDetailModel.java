/*
 * Wrapper for the server's reply with one recipe's details: a numeric code plus the ShipuModel in
 * data.
 */
package com.talvalia.olderlancher.model;

//服务器返回的单篇菜谱详细信息
public class ServerResponseShipuDetailModel {

	private int code;
	private ShipuModel data;

	public int getCode() {
		return code;
	}

	public ShipuModel getData() {
		return data;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public void setData(ShipuModel data) {
		this.data = data;
	}

}
