/*
 * Opens the diet detail page for a tapped row when a network is connected, passing the row's id as
 * the pageid extra and logging a health analytics event; offline it only shows a toast.
 */
package com.talvalia.olderlancher.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.talvalia.olderlancher.model.InnerModel;
import com.talvalia.olderlancher.view.MessageToast;
import com.talvalia.util.NetworkUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * OnItemClickListener for the diet list.
 */
class ShiliaoItemClickListener implements OnItemClickListener {
	final HealthActivityShiliaoList shiliaoList;
	ShiliaoItemClickListener(HealthActivityShiliaoList list){
		shiliaoList = list;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, final View view, int position,
			long id) {
		// The tag is the InnerModel that ShiliaoAdapter.getView set on this row.
		InnerModel model = (InnerModel) view.getTag();
		// Requires a connected network, not just an available one; with no active network the
		// check is false and the toast is shown.
		if (NetworkUtils.isNetworkConnected(shiliaoList)) {
			Intent intent = new Intent(shiliaoList, HealthActivityShiliaoDetail.class);
			intent.putExtra("pageid", model.getId());
			shiliaoList.startActivity(intent);
			// The event is logged only after the activity has started, never on the offline path.
			MobclickAgent.onEvent(shiliaoList, "health");
		} else {
			MessageToast toast = new MessageToast(shiliaoList, "需要手机连接网络才能查看");
			toast.show();
		}
	}

}
