/*
 * Dismisses the ad detail activity's loading dialog, if showing, when the WebView finishes a page,
 * then defers to the default WebViewClient handling.
 */
package com.talvalia.olderlancher.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * WebViewClient for healthdetail.
 */
class HealthDetailWebViewClient extends WebViewClient {

	final HealthActivityADDetail activity;
	HealthDetailWebViewClient(HealthActivityADDetail activity) {
		this.activity = activity;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		// loadingDialog must already be set before any page finishes loading.
		if (activity.loadingDialog.isShowing()) {
			activity.loadingDialog.dismiss();
		}
		super.onPageFinished(view, url);
	}
}
