/*
 * Places a call to the tapped phone number from the contact detail screen, first closing the
 * number dialog if it is open.
 */
package com.talvalia.olderlancher.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.talvalia.olderlancher.model.PhoneModel;

/**
 * PhoneBook detail call listener to call the selected phone number.
 */
class PhoneDetailCallListener implements OnItemClickListener {
	final PhoneDetailActivity activity;
	PhoneDetailCallListener(PhoneDetailActivity activity){
		this.activity = activity;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (activity.dialog.isShowing()) {
			activity.dialog.dismiss();
		}
		PhoneModel phoneModel = (PhoneModel)view.getTag();
		// Dashes are removed before building the tel: URI, so 010-1234 dials 0101234; ACTION_CALL
		// dials at once and needs the CALL_PHONE permission.
		Intent phoneIntent = new Intent(Intent.ACTION_CALL,
				Uri.parse("tel:" + phoneModel.getPhonenumber().replace("-", "")));
		activity.startActivity(phoneIntent);
	}
}
