/*
 * Opens the recipe detail page for a tapped row when a network is connected, passing the recipe id
 * as the pageid extra and logging a health analytics event; offline it only shows a toast.
 */
package com.talvalia.olderlancher.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.talvalia.olderlancher.model.ShipuListModel;
import com.talvalia.olderlancher.view.MessageToast;
import com.talvalia.util.NetworkUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * OnItemClickListener for the recipe list.
 */
class ShipuItemClickListener implements OnItemClickListener {
	final HealthActivityShipuList shipuList;
	ShipuItemClickListener(HealthActivityShipuList list){
		shipuList = list;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, final View view, int position,
			long id) {
		// The tag is the ShipuListModel that ShipuListAdapter.getView set on this row.
		ShipuListModel model = (ShipuListModel) view.getTag();
		// Requires a connected network, not just an available one; with no active network the
		// check is false and the toast is shown.
		if (NetworkUtils.isNetworkConnected(shipuList)) {
			Intent intent = new Intent(shipuList, HealthActivityShipuDetail.class);
			intent.putExtra("pageid", model.getId());
			shipuList.startActivity(intent);
			// The event is logged only after the activity has started, never on the offline path.
			MobclickAgent.onEvent(shipuList, "health");
		} else {
			MessageToast toast = new MessageToast(shipuList, "需要手机连接网络才能查看");
			toast.show();
		}
	}

}
