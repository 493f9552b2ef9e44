/*
 * Base for the health screens' loaders: each subclass names a server page and a response class,
 * this class posts the form in the background, and Gson turns the JSON answer into that class for
 * the subclass's onPostExecute.
 */
package com.talvalia.olderlancher.activity;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.talvalia.olderlancher.net.HttpPoster;
import com.talvalia.olderlancher.net.NetWorkException;
import com.talvalia.util.Logger;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Posts one page of the health server in the background, as ZhishiListLoadTask and
 * ZhishiDetailTask do: parameters are the id (for an item) and the request header. The result is
 * the parsed answer, or null when the post gives no response or throws NetWorkException.
 */
abstract class HealthLoadTask<Result> extends AsyncTask<String, String, Result> {
	private final Context context;
	private final String page;
	private final Class<Result> type;

	HealthLoadTask(Context context, String page, Class<Result> type) {
		this.context = context;
		this.page = page;
		this.type = type;
	}

	@Override
	protected Result doInBackground(String... params) {
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		// Two or more parameters make the first one the id; e.g. execute("42", h) posts id=42 and
		// requesthealder=h, while execute(h) posts only requesthealder.
		if (params.length > 1) {
			nameValuePairs.add(new BasicNameValuePair("id", params[0]));
		}
		// The last parameter is always the header, so at least one parameter is required; with
		// none the index would be -1 and the array access would throw.
		nameValuePairs.add(new BasicNameValuePair("requesthealder", params[params.length - 1]));
		String response = null;
		try {
			response = HttpPoster.postForm(HttpPoster.SERVER + page, nameValuePairs, context);
		} catch (NetWorkException e) {
			Logger.logError("error network:" + e.getMessage());
			return null;
		}
		if (response == null) {
			return null;
		}
		// Gson fills fields by matching JSON key names; keys with no matching field are ignored.
		return new Gson().fromJson(response, type);
	}
}
