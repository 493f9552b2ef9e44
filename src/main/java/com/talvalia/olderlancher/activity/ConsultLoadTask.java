/*
 * Fetches the consult list from getzixunlist.do through HealthLoadTask and, back on the UI thread,
 * closes the loading dialog and hands the rows to the list's adapter.
 */
package com.talvalia.olderlancher.activity;

import com.talvalia.olderlancher.model.ServerResponseZixunModel;

/**
 * Async task for loading the consult list.
 */
class ConsultLoadTask extends HealthLoadTask<ServerResponseZixunModel> {
	final HealthActivityList consultList;
	ConsultLoadTask(HealthActivityList list){
		super(list, "getzixunlist.do", ServerResponseZixunModel.class);
		consultList = list;
	}
	/**
	 * Runs on the UI thread. The loading dialog is dismissed first, whatever the result; only code
	 * 1000 fills the list.
	 */
	@Override
	protected void onPostExecute(ServerResponseZixunModel result) {
		if (consultList.loadingDialog.isShowing()) {
			consultList.loadingDialog.dismiss();
		}
		// A null result or any code other than 1000 leaves the list as it was; getData may still
		// be null here and is passed on unchecked.
		if (result != null && result.getCode() == 1000) {
			consultList.adapter.setItems(result.getData());
		}
	}
}
