/*
 * Gson target for a recipe's detail, filled from the JSON keys name, img and message; its fields
 * are read-only.
 */
package com.talvalia.olderlancher.model;

//单个菜谱的详细内容
public class ShipuModel {

	/**
	 * img is a path relative to the image host; message is HTML.
	 */
	private String name;              // 菜名
	private String img;               // 图片地址
	private String message;           // 做法

	public String getImg() {
		return img;
	}

	public String getMessage() {
		return message;
	}

	public String getName() {
		return name;
	}

}
