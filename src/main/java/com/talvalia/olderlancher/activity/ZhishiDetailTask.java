/*
 * A background request that loads one detail record for HealthActivityZhishiDetail and fills that
 * activity's views. doInBackground posts an id and a request-header value as form fields to
 * "getzhishidetail.do" on HttpPoster.SERVER and parses the JSON reply with Gson. onPostExecute
 * closes the owner's loading dialog and, when the code is 1000, sets the image, title and subtitle
 * views. Run it with exactly two strings: the id first, then the header value.
 */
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

class ZhishiDetailTask extends AsyncTask<String, Void, ServerResponseZixunDetailModel>
{

	/** context <br> */
	final HealthActivityZhishiDetail owner;

	/**
	 * Keeps the activity whose dialog and views the result updates on the UI thread.
	 */
	ZhishiDetailTask(HealthActivityZhishiDetail detail)
	{
		super();
		owner = detail;
	}

	/**
	 * execute http request<br>
	 * 
	 * @param params
	 *            String array: id and request header
	 */
	protected ServerResponseZixunDetailModel fetchDetail(String... params)
	{
		ServerResponseZixunDetailModel model = null;
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("id", params[0]));
		nameValuePairs.add(new BasicNameValuePair("requesthealder", params[1]));
		String response = null;
		try
		{
			response = HttpPoster.postForm(HttpPoster.SERVER + "getzhishidetail.do", nameValuePairs,
					owner);
		}
		catch (NetWorkException e)
		{
			Logger.logError("error network:" + e.getMessage());
			// A NetWorkException is logged and yields null, which showDetail handles as no data.
			return model;
		}
		if (response == null)
		{
			return model;
		}
		// A malformed reply makes Gson throw JsonSyntaxException, which is not caught here.
		model = new Gson().fromJson(response, ServerResponseZixunDetailModel.class);
		return model;
	}

	/**
	 * update ui<br>
	 * 
	 * @param result
	 */
	protected void showDetail(ServerResponseZixunDetailModel result)
	{
		// The dialog is closed before the result is checked, so it closes for code 1000, for other
		// codes and for null alike.
		if (owner.loadingDialog.isShowing())
		{
			owner.loadingDialog.dismiss();
		}
		if (result != null)
		{
			// Only code 1000 fills the views; any other code only closes the loading dialog.
			if (result.getCode() == 1000)
			{
				// The image loads only when the data has a non-empty path, which is appended to
				// HttpPoster.IMAGES. A load error is printed and the text views are still filled.
				if (result.getData() != null
						&& result.getData().getImg() != null
						&& !result.getData().getImg().equals(""))
				{
					try
					{
						owner.loadImage(HttpPoster.IMAGES + result.getData().getImg(),
								owner.imageView);
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
				// The message is rendered as HTML into titleView, and the plain title goes into
				// subtitleView.
				owner.titleView.setText(Html.fromHtml(result
						.getData().getMessage()));
				owner.subtitleView.setText(result
						.getData().getTitle());
			}
		}

		super.onPostExecute(result);
	}

	@Override
	protected ServerResponseZixunDetailModel doInBackground(String... params)
	{
		// Only the first two parameters are passed on; fewer than two throws
		// ArrayIndexOutOfBoundsException on the background thread.
		return fetchDetail(params[0], params[1]);
	}

	@Override
	protected void onPostExecute(ServerResponseZixunDetailModel result)
	{
		showDetail(result);
	}

}
