package com.talvalia.olderlancher.activity;

import android.os.AsyncTask;

import com.google.gson.Gson;
import com.talvalia.olderlancher.model.ServerResponseShipuListModel;
import com.talvalia.olderlancher.net.HttpPoster;
import com.talvalia.olderlancher.net.NetWorkException;
import com.talvalia.util.Logger;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Async task for loading the recipe list.
 */
class ShipuLoadTask extends AsyncTask<String, String, ServerResponseShipuListModel> {
	final HealthActivityShipuList shipuList;
	ShipuLoadTask(HealthActivityShipuList list){
		shipuList = list;
	}
	/**
	 * Runs on the background thread. Returns null when the post gives no response or throws
	 * NetWorkException.
	 */
	protected ServerResponseShipuListModel loadShipuList(String... params){
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("requesthealder", params[0]));
		String response = null;
		ServerResponseShipuListModel model = null;
		try {
			response = HttpPoster.postForm(HttpPoster.SERVER + "getshipulist.do", nameValuePairs, shipuList);
			if (response == null) {
				return model;
			}
		} catch (NetWorkException e) {
			Logger.logError("error network:" + e.getMessage());
			return model;
		}
		Gson gson = new Gson();
		model = gson.fromJson(response, ServerResponseShipuListModel.class);
		return model;
	}
	@Override
	protected ServerResponseShipuListModel doInBackground(String... params) {
		return loadShipuList(params);
	}

	/**
	 * Runs on the UI thread. The loading dialog is dismissed first, whatever the result; only code
	 * 1000 fills the list.
	 */
	@Override
	protected void onPostExecute(ServerResponseShipuListModel result) {
		if (shipuList.loadingDialog.isShowing()) {
			shipuList.loadingDialog.dismiss();
		}
		if (result != null && result.getCode() == 1000) {
			shipuList.adapter.setItems(result.getData());
		}
	}
}
