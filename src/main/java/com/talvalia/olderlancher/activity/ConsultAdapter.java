/*
 * Reuses ZhishiListAdapter unchanged for the consult list; the constructor only passes both
 * arguments up.
 */
package com.talvalia.olderlancher.activity;

/**
 * Adapter for the consult list: the knowledge list's adapter, rows and all.
 */
class ConsultAdapter extends ZhishiListAdapter {

	public ConsultAdapter(HealthActivityList list, HealthActivityList activity) {
		super(list, activity);
	}
}
