/*
 * Fetches the diet list from getshiliaolist.do through HealthLoadTask and, back on the UI thread,
 * closes the loading dialog and hands the rows to the list's adapter.
 */
package com.talvalia.olderlancher.activity;

import com.talvalia.olderlancher.model.ServerResponseZixunModel;

/**
 * Async task for loading the diet list.
 */
class ShiliaoLoadTask extends HealthLoadTask<ServerResponseZixunModel> {
	final HealthActivityShiliaoList shiliaoList;
	ShiliaoLoadTask(HealthActivityShiliaoList list){
		super(list, "getshiliaolist.do", ServerResponseZixunModel.class);
		shiliaoList = list;
	}
	/**
	 * Runs on the UI thread. The loading dialog is dismissed first, whatever the result; only code
	 * 1000 fills the list.
	 */
	@Override
	protected void onPostExecute(ServerResponseZixunModel result) {
		if (shiliaoList.loadingDialog.isShowing()) {
			shiliaoList.loadingDialog.dismiss();
		}
		// A null result or any code other than 1000 leaves the list as it was; getData may still
		// be null here and is passed on unchecked.
		if (result != null && result.getCode() == 1000) {
			shiliaoList.adapter.setItems(result.getData());
		}
	}
}
