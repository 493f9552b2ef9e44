/*
 * Serves ready-made ad ImageViews to a ViewPager: the pager adds a view when it needs a page and
 * removes it when the page is dropped, and the view itself is the page's key.
 */
package com.talvalia.olderlancher.activity;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import java.util.List;

/**
 * One page per ad view, in the order the server sent the ads.
 */
class NewPagerAdapter extends PagerAdapter {
	final List<ImageView> views;

	NewPagerAdapter(List<ImageView> views) {
		this.views = views;
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public Object instantiateItem(View view, int position) {
		((ViewPager) view).addView(views.get(position), 0);
		// The view is returned as the page key, which is why isViewFromObject can compare by
		// identity.
		return views.get(position);
	}

	@Override
	public void destroyItem(View view, int position, Object object) {
		((ViewPager) view).removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Identity check: a page's key and its view are the same object.
		return view == object;
	}
}
