/*
 * Holds a home page's items as a mutable list that the grid's moves change by index; removeItem
 * returns the item it takes out, while deleteItem simply drops it.
 */
package com.talvalia.olderlancher.mainpages;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * One home page: its items in order.
 */
public class Page {
	/**
	 * getItems returns this very list, so changes made through it change the page; out-of-range
	 * positions throw IndexOutOfBoundsException.
	 */
	private List<Item> items = new ArrayList<Item>();

	public List<Item> getItems() {
		return items;
	}

	public void setItems(List<Item> items) {
		this.items = items;
	}

	public void addItem(Item item) {
		items.add(item);
	}

	public Item removeItem(int position) {
		return items.remove(position);
	}

	public void deleteItem(int position) {
		items.remove(position);
	}

	public void swapItems(int positionA, int positionB) {
		Collections.swap(items, positionA, positionB);
	}
}
