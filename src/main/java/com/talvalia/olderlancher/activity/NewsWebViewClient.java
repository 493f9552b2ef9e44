/*
 * Dismisses the news activity's loading dialog when the WebView finishes a page; the null check
 * covers a page finishing before the dialog exists.
 */
package com.talvalia.olderlancher.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class NewsWebViewClient extends WebViewClient {
	final NewsActivity activity;
	NewsWebViewClient(NewsActivity activity){
		this.activity = activity;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
			activity.loadingDialog.dismiss();
		}
		super.onPageFinished(view, url);
	}
}
