/*
 * Gson target for one row of the consult, knowledge and diet lists, filled from the JSON keys id
 * and title; it has no setters.
 */
package com.talvalia.olderlancher.model;

//服务器返回的列表中的单条资讯(资讯、知识、食疗)
public class InnerModel {

	/**
	 * The id is sent back as the detail page's "pageid" extra.
	 */
	private int    id;                // ID,唯一标识
	private String title;             // 标题

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

}
