/*
 * Receives page-change callbacks from MainActivity's home pager; all three callbacks have empty
 * bodies, so scrolling, selecting or settling a page changes nothing here.
 */
package com.talvalia.olderlancher;

import android.support.v4.view.ViewPager;

/**
 * Listens to the home pager's page changes.
 */
class MainPageChangeListener implements ViewPager.OnPageChangeListener {
	final MainActivity activity;

	MainPageChangeListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
