/*
 * Loads the ad list from getadlist.do and builds the health home page's ad pager from it: one
 * full-size ImageView per ad goes into a NewPagerAdapter, then an AdLoader thread fills in the
 * images.
 */
package com.talvalia.olderlancher.activity;

import android.os.Handler;
import android.widget.ImageView;

import com.talvalia.olderlancher.R;
import com.talvalia.olderlancher.model.ADModel;
import com.talvalia.olderlancher.model.ServerResponseADModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Async task for loading the ads of the health home page into its pager.
 */
class NewLoadTask extends HealthLoadTask<ServerResponseADModel> {
	final HealthActivityNew activity;
	NewLoadTask(HealthActivityNew activity){
		super(activity, "getadlist.do", ServerResponseADModel.class);
		this.activity = activity;
	}
	/**
	 * Runs on the UI thread. On code 1000 each ad gets one ImageView page, tagged with its ADModel
	 * and reporting clicks to the activity; AdLoader then fetches the images.
	 */
	@Override
	protected void onPostExecute(ServerResponseADModel result) {
		if (activity.loadingDialog.isShowing()) {
			activity.loadingDialog.dismiss();
		}
		if (result != null && result.getCode() == 1000 && result.getData() != null) {
			List<ImageView> views = new ArrayList<ImageView>();
			for (ADModel ad : result.getData()) {
				ImageView view = new ImageView(activity);
				// Every ad view gets this same id.
				view.setId(R.id.ad_content_adview_ib_item);
				view.setScaleType(ImageView.ScaleType.FIT_XY);
				view.setTag(ad);
				// The activity is each view's click listener, and NewPagerClickListener sends
				// pager clicks through this same onClick.
				view.setOnClickListener(activity);
				views.add(view);
			}
			// The adapter is set before any image arrives, so pages stay blank until AdLoader
			// posts them.
			activity.viewPager.setAdapter(new NewPagerAdapter(views));
			// This Handler is created in onPostExecute, which runs on the UI thread, so AdLoader's
			// posts run there; the loader is kept on the activity.
			activity.adLoader = new AdLoader(views, new Handler());
			// The downloads run on a new plain Thread, not on the AsyncTask executor.
			new Thread(activity.adLoader).start();
		}
	}
}
