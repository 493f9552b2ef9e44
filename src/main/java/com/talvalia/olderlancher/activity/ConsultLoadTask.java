package com.talvalia.olderlancher.activity;

import android.os.AsyncTask;

import com.google.gson.Gson;
import com.talvalia.olderlancher.model.ServerResponseZixunModel;
import com.talvalia.olderlancher.net.HttpPoster;
import com.talvalia.olderlancher.net.NetWorkException;
import com.talvalia.util.Logger;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Async task for loading the consult list.
 */
class ConsultLoadTask extends AsyncTask<String, String, ServerResponseZixunModel> {
	final HealthActivityList consultList;
	ConsultLoadTask(HealthActivityList list){
		consultList = list;
	}
	/**
	 * Runs on the background thread. Returns null when the post gives no response or throws
	 * NetWorkException.
	 */
	protected ServerResponseZixunModel loadConsultList(String... params){
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("requesthealder", params[0]));
		String response = null;
		ServerResponseZixunModel model = null;
		try {
			response = HttpPoster.postForm(HttpPoster.SERVER + "getzixunlist.do", nameValuePairs, consultList);
			if (response == null) {
				return model;
			}
		} catch (NetWorkException e) {
			Logger.logError("error network:" + e.getMessage());
			return model;
		}
		Gson gson = new Gson();
		model = gson.fromJson(response, ServerResponseZixunModel.class);
		return model;
	}
	@Override
	protected ServerResponseZixunModel doInBackground(String... params) {
		return loadConsultList(params);
	}

	/**
	 * Runs on the UI thread. The loading dialog is dismissed first, whatever the result; only code
	 * 1000 fills the list.
	 */
	@Override
	protected void onPostExecute(ServerResponseZixunModel result) {
		if (consultList.loadingDialog.isShowing()) {
			consultList.loadingDialog.dismiss();
		}
		if (result != null && result.getCode() == 1000) {
			consultList.adapter.setItems(result.getData());
		}
	}
}
