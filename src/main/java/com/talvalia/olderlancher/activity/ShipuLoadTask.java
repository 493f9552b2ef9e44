/*
 * Fetches the recipe list from getshipulist.do through HealthLoadTask and, back on the UI thread,
 * closes the loading dialog and hands the recipes to the list's adapter.
 */
package com.talvalia.olderlancher.activity;

import com.talvalia.olderlancher.model.ServerResponseShipuListModel;

/**
 * Async task for loading the recipe list.
 */
class ShipuLoadTask extends HealthLoadTask<ServerResponseShipuListModel> {
	final HealthActivityShipuList shipuList;
	ShipuLoadTask(HealthActivityShipuList list){
		super(list, "getshipulist.do", ServerResponseShipuListModel.class);
		shipuList = list;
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
		// A null result or any code other than 1000 leaves the list as it was; getData may still
		// be null here and is passed on unchecked.
		if (result != null && result.getCode() == 1000) {
			shipuList.adapter.setItems(result.getData());
		}
	}
}
