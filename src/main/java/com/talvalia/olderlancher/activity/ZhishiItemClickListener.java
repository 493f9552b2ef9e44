/*
 * Opens HealthActivityZhishiDetail for a tapped list item when a network connection exists,
 * passing the item's id as pageid and logging a health analytics event; offline it only shows a
 * toast.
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
 * OnItemClickListener for zhishilist.
 */
class ZhishiItemClickListener implements OnItemClickListener {
	final HealthActivityZhishiList zhishiList;
	ZhishiItemClickListener(HealthActivityZhishiList list){
		zhishiList = list;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, final View view, int position,
			long id) {
		// The row tag must be an InnerModel, as ZhishiListAdapter.getView sets it.
		InnerModel model = (InnerModel) view.getTag();
		if (NetworkUtils.isNetworkConnected(zhishiList)) {
			Intent intent = new Intent(zhishiList, HealthActivityZhishiDetail.class);
			intent.putExtra("pageid", model.getId());
			zhishiList.startActivity(intent);
			// The event is recorded after startActivity, only on the connected path.
			MobclickAgent.onEvent(zhishiList, "health");
		} else {
			MessageToast toast = new MessageToast(zhishiList, "需要手机连接网络才能查看");
			toast.show();
		}
	}

}
