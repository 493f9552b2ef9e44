package com.talvalia.olderlancher.activity;

import android.os.AsyncTask;
import android.os.Handler;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.talvalia.olderlancher.R;
import com.talvalia.olderlancher.model.ADModel;
import com.talvalia.olderlancher.model.ServerResponseADModel;
import com.talvalia.olderlancher.net.HttpPoster;
import com.talvalia.olderlancher.net.NetWorkException;
import com.talvalia.util.Logger;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Async task for loading the ads of the health home page into its pager.
 */
class NewLoadTask extends AsyncTask<String, String, ServerResponseADModel> {
	final HealthActivityNew activity;
	NewLoadTask(HealthActivityNew activity){
		this.activity = activity;
	}
	/**
	 * Runs on the background thread. Returns null when the post gives no response or throws
	 * NetWorkException.
	 */
	protected ServerResponseADModel loadAds(String... params){
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("requesthealder", params[0]));
		String response = null;
		try {
			response = HttpPoster.postForm(HttpPoster.SERVER + "getadlist.do", nameValuePairs, activity);
		} catch (NetWorkException e) {
			Logger.logError("error network:" + e.getMessage());
			return null;
		}
		if (response == null) {
			return null;
		}
		return new Gson().fromJson(response, ServerResponseADModel.class);
	}
	@Override
	protected ServerResponseADModel doInBackground(String... params) {
		return loadAds(params);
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
				view.setId(R.id.ad_content_adview_ib_item);
				view.setScaleType(ImageView.ScaleType.FIT_XY);
				view.setTag(ad);
				view.setOnClickListener(activity);
				views.add(view);
			}
			activity.viewPager.setAdapter(new NewPagerAdapter(views));
			activity.adLoader = new AdLoader(views, new Handler());
			new Thread(activity.adLoader).start();
		}
	}
}
