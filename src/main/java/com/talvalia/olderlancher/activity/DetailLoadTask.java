package com.talvalia.olderlancher.activity;

import android.os.AsyncTask;
import android.text.Html;

import com.google.gson.Gson;
import com.talvalia.olderlancher.model.ServerResponseZixunDetailModel;
import com.talvalia.olderlancher.net.HttpPoster;
import com.talvalia.olderlancher.net.NetWorkException;
import com.talvalia.util.Logger;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Parameters are the id and request header strings; the result fills the consult article on the UI
 * thread.
 */
class DetailLoadTask extends AsyncTask<String, String, ServerResponseZixunDetailModel> {
	final HealthActivityDetail owner;
	DetailLoadTask(HealthActivityDetail detail){
		owner = detail;
	}
	/**
	 * Runs on the background thread. Returns null on a network error or an empty response.
	 */
	protected ServerResponseZixunDetailModel fetchDetail(String... params){
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("id", params[0]));
		nameValuePairs.add(new BasicNameValuePair("requesthealder", params[1]));
		String response = null;
		try {
			response = HttpPoster.postForm(HttpPoster.SERVER + "getzixundetail.do", nameValuePairs, owner);
		} catch (NetWorkException e) {
			Logger.logError("error network:" + e.getMessage());
			return null;
		}
		if (response == null) {
			return null;
		}
		return new Gson().fromJson(response, ServerResponseZixunDetailModel.class);
	}
	@Override
	protected ServerResponseZixunDetailModel doInBackground(String... params) {
		return fetchDetail(params);
	}

	/**
	 * The loading dialog is dismissed first, whatever the result; only code 1000 fills the views.
	 * The image path is relative to the image host, and a failed image leaves the text in place.
	 */
	@Override
	protected void onPostExecute(ServerResponseZixunDetailModel result) {
		if (owner.loadingDialog.isShowing()) {
			owner.loadingDialog.dismiss();
		}
		if (result != null && result.getCode() == 1000 && result.getData() != null) {
			if (result.getData().getImg() != null && !result.getData().getImg().equals("")) {
				owner.loadImage("http://www.yi18.net/" + result.getData().getImg(), owner.imageView);
			}
			owner.titleView.setText(Html.fromHtml(result.getData().getMessage()));
			owner.subtitleView.setText(result.getData().getTitle());
		}
	}
}
