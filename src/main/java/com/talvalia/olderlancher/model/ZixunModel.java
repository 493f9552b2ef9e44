/*
 * Gson target for one article's body, filled from the JSON keys title, img and message; its fields
 * are read-only.
 */
package com.talvalia.olderlancher.model;

//单条健康资讯的正文
public class ZixunModel {

	/**
	 * img is a path relative to the image host; message is HTML.
	 */
	private String title;             // 标题
	private String img;               // 图片地址
	private String message;           // 正文

	public String getImg() {
		return img;
	}

	public String getMessage() {
		return message;
	}

	public String getTitle() {
		return title;
	}

}
