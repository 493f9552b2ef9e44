/*
 * Gson target for one recipe row, filled from the JSON keys id and name; it has no setters.
 */
package com.talvalia.olderlancher.model;

//服务器返回的菜谱列表中的单个菜谱
public class ShipuListModel {

	/**
	 * The id is sent back as the recipe page's "pageid" extra.
	 */
	private int    id;                // ID,唯一标识
	private String name;              // 菜名

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

}
