/*
 * Handles a number chosen in the message picker's multi-number dialog: closes that dialog, builds
 * a MsgModel with the contact's name and the number without dashes, opens SendMsgActivity and
 * finishes the picker.
 */
package com.talvalia.olderlancher.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.talvalia.olderlancher.model.MsgModel;
import com.talvalia.olderlancher.model.PhoneBookModel;
import com.talvalia.olderlancher.model.PhoneModel;

class PhoneNumberItemClickListener implements OnItemClickListener {
	private final PhoneBookModel model;
	/**
	 * Reaches the picker activity and its dialog field through the outer listener's activity
	 * reference.
	 */
	final PhoneBookMsgItemClickListener outer;
	PhoneNumberItemClickListener(PhoneBookMsgItemClickListener out, PhoneBookModel model){
		outer = out;
		this.model = model;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (outer.activity.dialog.isShowing()) {
			outer.activity.dialog.dismiss();
		}
		// The tag is the PhoneModel that PhoneNumberListAdapter sets on each row.
		PhoneModel phoneModel = (PhoneModel)view.getTag();
		MsgModel msgModel = new MsgModel();
		msgModel.setMsgusername(model.getpName());
		msgModel.setMsgnumber(phoneModel.getPhonenumber().replace("-", ""));
		Bundle bundle = new Bundle();
		bundle.putSerializable("msgmodel", msgModel);
		Intent intent = new Intent(outer.activity, SendMsgActivity.class);
		intent.putExtras(bundle);
		outer.activity.startActivity(intent);
		outer.activity.finish();
	}

}
