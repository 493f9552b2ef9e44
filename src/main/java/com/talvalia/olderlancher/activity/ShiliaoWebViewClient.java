/*
 * Hooks HealthActivityShiliaoDetail's WebView so that the activity's loading dialog closes when a
 * page finishes, leaving an already closed dialog alone.
 */
package com.talvalia.olderlancher.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * WebViewClient for the diet page: closes the loading dialog once the page has finished.
 */
class ShiliaoWebViewClient extends WebViewClient {

	final HealthActivityShiliaoDetail activity;
	ShiliaoWebViewClient(HealthActivityShiliaoDetail activity) {
		this.activity = activity;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		if (activity.loadingDialog.isShowing()) {
			activity.loadingDialog.dismiss();
		}
		// The base call keeps WebViewClient's default handling after the dialog is dealt with.
		super.onPageFinished(view, url);
	}
}
