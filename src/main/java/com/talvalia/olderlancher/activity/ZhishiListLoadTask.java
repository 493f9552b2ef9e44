/*
 * Loads the zhishi list in the background by posting the first parameter as the requesthealder
 * form field to the server's getzhishilist.do endpoint and parsing the JSON reply with Gson. Back
 * on the UI thread it closes the loading dialog and, only for result code 1000, hands the items to
 * the list adapter.
 */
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
 * Async task for loading zhishilist.
 */
class ZhishiListLoadTask extends AsyncTask<String, String, ServerResponseZixunModel> {
	final HealthActivityZhishiList zhishiList;
	ZhishiListLoadTask(HealthActivityZhishiList list){
		zhishiList = list;
	}
	protected ServerResponseZixunModel loadZhishiList(String... params){
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		// execute must be given at least one string; params[0] is read without a length check.
		nameValuePairs.add(new BasicNameValuePair("requesthealder", params[0]));
		String response = null;
		ServerResponseZixunModel model = null;
		try {
			response = HttpPoster.postForm(HttpPoster.SERVER + "getzhishilist.do", nameValuePairs, zhishiList);
			// A null response and a NetWorkException both yield null, which handleResponse treats
			// as nothing to show beyond closing the dialog.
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
		return loadZhishiList(params);  
    }  
	
    protected void handleResponse(ServerResponseZixunModel result){ 
    	if (zhishiList.loadingDialog.isShowing()) {
			zhishiList.loadingDialog.dismiss();
		}
    	if (result != null) {
			// Any code other than 1000 leaves the adapter's current items unchanged.
			if (result.getCode() == 1000) {
				zhishiList.adapter.setItems(result.getData());
			}
		}
        super.onPostExecute(result);  
    }  
    
    @Override  
    protected void onPostExecute(ServerResponseZixunModel result) {  
        handleResponse(result);  
    } 
}
