package com.talvalia.olderlancher.net;

import android.content.Context;
import android.util.Log;

import com.talvalia.util.Logger;
import com.talvalia.util.NetworkUtils;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class HttpPoster {

	/**
	 * 健康服务器地址, every health URL starts with it. The system property
	 * "olderlancher.server" points it at another server; it is read once, when this class loads.
	 */
	public static final String SERVER = System.getProperty("olderlancher.server", "http://203.0.113.10:8080/oldlauncherserver/");

	/**
	 * 图片服务器地址, the articles' relative image paths are put after it. The system property
	 * "olderlancher.images" points it at another host; it is read once, when this class loads.
	 */
	public static final String IMAGES = System.getProperty("olderlancher.images", "http://www.yi18.net/");
	
	/**
	 * 通过http post的方式获取网络数据
	 * 
	 * @param url
	 *            链接地址
	 * @param values
	 *            需要提交的内容
	 * @return 返回数据内容，出错时返回null
	 * @throws NetWorkException 设备网络不可用时
	 */
	public static String postForm(String url, List<NameValuePair> values,Context context) throws NetWorkException {
		String responses = null;
		// Checked before the request is built, so nothing is sent while the device reports no
		// network.
		if (!NetworkUtils.isNetworkAvailable(context)) {
			throw new NetWorkException();
		}
		HttpPost httpRequest = new HttpPost(url);

		try {
			// Form values are URL-encoded as UTF-8, and a successful body is decoded as UTF-8 too.
			HttpEntity entity = new UrlEncodedFormEntity(values, HTTP.UTF_8); //参数
			Logger.logVerbose("request=" + values.toString());
			httpRequest.setEntity(entity);

			HttpClient httpclient = new DefaultHttpClient();
			// Both limits are 40000 ms (40 s), so this call blocks its thread for a long time.
			httpclient.getParams().setParameter("http.connection.timeout", 40000);
			httpclient.getParams().setParameter("http.socket.timeout", 40000);
			HttpResponse httpResponse = httpclient.execute(httpRequest);
			int statecode = httpResponse.getStatusLine().getStatusCode();
			// Only status 200 yields a body; any other status is logged and null is returned.
			if (statecode == HttpStatus.SC_OK) {
				responses = EntityUtils.toString(httpResponse.getEntity(), HTTP.UTF_8);
				Logger.logVerbose("response=" + responses);
			} else {
				Logger.logVerbose("responsecode =" + statecode + "response=" + EntityUtils.toString(httpResponse.getEntity()));
			}
			// Each post has its own client, so its connections are closed once the body is read.
			httpclient.getConnectionManager().shutdown();
		} catch (UnsupportedEncodingException e) {
			Log.e("tag", "error=" + e);
			e.printStackTrace();
		} catch (Exception e) {
			Log.e("tag", "error=" + e);
		}
		return responses;
	}

}
