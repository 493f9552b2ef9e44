/*
 * Opens MsgDetailActivity for a tapped message row, passing the row's MsgModel under the key
 * msgmodel.
 */
package com.talvalia.olderlancher.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.talvalia.olderlancher.model.MsgModel;

/***
 * Click on msglist item to show message detail.
 */
class MsgListItemClickListener implements OnItemClickListener {
	final MsgListPanelActivity activity;
	MsgListItemClickListener(MsgListPanelActivity activity){
		this.activity = activity;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, final View view, int position,
			long id) {
		// Relies on the row view's tag being a MsgModel; any other tag type throws
		// ClassCastException here.
		MsgModel model = (MsgModel)view.getTag();
		Bundle bundle = new Bundle();
		bundle.putSerializable("msgmodel", model);
		Intent intent = new Intent(activity, MsgDetailActivity.class);
		intent.putExtras(bundle);
		activity.startActivity(intent);
	}

}
