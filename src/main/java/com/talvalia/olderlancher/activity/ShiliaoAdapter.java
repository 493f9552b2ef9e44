/*
 * Reuses ZhishiListAdapter unchanged for the diet list; the constructor only passes both arguments
 * up.
 */
package com.talvalia.olderlancher.activity;

/**
 * Adapter for the diet list: the knowledge list's adapter, rows and all.
 */
class ShiliaoAdapter extends ZhishiListAdapter {

	public ShiliaoAdapter(HealthActivityShiliaoList list, HealthActivityShiliaoList activity) {
		super(list, activity);
	}
}
