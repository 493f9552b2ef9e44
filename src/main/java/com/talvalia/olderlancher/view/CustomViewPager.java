/*
 * Plain ViewPager subclass that adds no behaviour of its own; both constructors only pass their
 * arguments up, and the one-argument form is for creating it in code.
 */
package com.talvalia.olderlancher.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The ad pager at the top of the health home page. The layout inflates it, hence the
 * (Context, AttributeSet) constructor.
 */
public class CustomViewPager extends ViewPager {

	public CustomViewPager(Context context) {
		super(context);
	}

	public CustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
