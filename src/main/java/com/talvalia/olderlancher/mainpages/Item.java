/*
 * Immutable value for one home-page icon: the constructor sets all three fields, and there are
 * only getters after that.
 */
package com.talvalia.olderlancher.mainpages;

/**
 * One icon of a home page: its id, its label and its drawable (-1 for none).
 */
public class Item {
	private long id;
	private String name;
	/**
	 * Holds an int resource id.
	 */
	private int drawable;

	public Item(long id, String name, int drawable) {
		this.id = id;
		this.name = name;
		this.drawable = drawable;
	}

	public long getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public int getDrawable() {
		return drawable;
	}
}
