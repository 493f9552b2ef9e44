/*
 * Opens SendMsgActivity for the tapped number, filling a MsgModel with the detail screen's contact
 * name and the number without dashes.
 */
package com.talvalia.olderlancher.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.talvalia.olderlancher.model.MsgModel;
import com.talvalia.olderlancher.model.PhoneModel;

/**
 * PhoneBook detail send message listener to send the selected phone number.
 */
class PhoneDetailMsgListener implements OnItemClickListener {
	final PhoneDetailActivity activity;
	PhoneDetailMsgListener(PhoneDetailActivity activity){
		this.activity = activity;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// dialog must be non-null here; it is dismissed first so it is not left open behind the
		// message screen.
		if (activity.dialog.isShowing()) {
			activity.dialog.dismiss();
		}
		PhoneModel model = (PhoneModel)view.getTag();
		MsgModel msgModel = new MsgModel();
		// The name comes from the activity's contactor, not the row; only the number comes from
		// the tapped view's PhoneModel tag.
		msgModel.setMsgusername(activity.contactor.getpName());
		msgModel.setMsgnumber(model.getPhonenumber().replace("-", ""));
		Bundle bundle = new Bundle();
		bundle.putSerializable("msgmodel",msgModel);
		Intent msgIntent = new Intent(activity, SendMsgActivity.class);
		msgIntent.putExtras(bundle);
		activity.startActivity(msgIntent);
	}
}
