/*
 * Fetches one recipe from getshipudetail.do and shows it in HealthActivityShipuDetail: an optional
 * image, the HTML method text in titleView and the dish name in subtitleView.
 */
package com.talvalia.olderlancher.activity;

import android.text.Html;

import com.talvalia.olderlancher.model.ServerResponseShipuDetailModel;
import com.talvalia.olderlancher.net.HttpPoster;

/**
 * Parameters are the id and request header strings; the result fills the recipe page on the UI
 * thread.
 */
class ShipuDetailLoadTask extends HealthLoadTask<ServerResponseShipuDetailModel> {
	final HealthActivityShipuDetail owner;
	ShipuDetailLoadTask(HealthActivityShipuDetail detail){
		super(detail, "getshipudetail.do", ServerResponseShipuDetailModel.class);
		owner = detail;
	}
	/**
	 * The loading dialog is dismissed first, whatever the result; only code 1000 fills the views.
	 * The image path is relative to the image host, and a failed image leaves the text in place.
	 */
	@Override
	protected void onPostExecute(ServerResponseShipuDetailModel result) {
		if (owner.loadingDialog.isShowing()) {
			owner.loadingDialog.dismiss();
		}
		// The data check guards every getData call below, so code 1000 with no data shows nothing.
		if (result != null && result.getCode() == 1000 && result.getData() != null) {
			// Only a non-empty img path starts a download; an img of a/b.jpg is fetched from
			// HttpPoster.IMAGES followed by a/b.jpg.
			if (result.getData().getImg() != null && !result.getData().getImg().equals("")) {
				owner.loadImage(HttpPoster.IMAGES + result.getData().getImg(), owner.imageView);
			}
			// The message is parsed as HTML, so its tags become styled text; the body goes into
			// titleView and the name into subtitleView.
			owner.titleView.setText(Html.fromHtml(result.getData().getMessage()));
			owner.subtitleView.setText(result.getData().getName());
		}
	}
}
