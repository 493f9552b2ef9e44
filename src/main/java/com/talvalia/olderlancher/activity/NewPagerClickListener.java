/*
 * Forwards a tap on the pager to the activity's onClick with the ImageView of the page being
 * shown, so the pager and its ad views share one click path.
 */
package com.talvalia.olderlancher.activity;

import android.view.View;

/**
 * A click on the ad pager itself opens the ad on its current page, as a click on that ad does.
 */
class NewPagerClickListener implements View.OnClickListener {
	final HealthActivityNew activity;
	NewPagerClickListener(HealthActivityNew activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// No adapter is set until the ads have loaded.
		NewPagerAdapter adapter = (NewPagerAdapter) activity.viewPager.getAdapter();
		if (adapter != null && adapter.getCount() > 0) {
			// getCurrentItem indexes views directly because the adapter makes one page per list
			// entry, in list order.
			activity.onClick(adapter.views.get(activity.viewPager.getCurrentItem()));
		}
	}
}
