/*
 * Builds a dialog for a tapped call-record row with message, call and close buttons, each routing
 * its click to the PhoneRecordActivity itself.
 */
package com.talvalia.olderlancher.activity;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.TextView;

import com.talvalia.olderlancher.R;
import com.talvalia.olderlancher.model.PhoneRecordModel;

/***
 * Click on phone record item to show delete dialog.
 */
class PhoneRecordItemClickListener implements OnItemClickListener {
	final PhoneRecordActivity activity;
	PhoneRecordItemClickListener(PhoneRecordActivity activity){
		this.activity = activity;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int position,
			long id) {
		// The row's PhoneRecordModel is set as the tag of both action buttons, which lets the
		// activity's shared onClick read the record from the clicked view.
		PhoneRecordModel model = (PhoneRecordModel)view.getTag();
		LayoutInflater inflater = activity.getLayoutInflater();
		View contentview = inflater.inflate(R.layout.phonerecord_delete_dialog, null);
		TextView textviewone = (TextView) contentview.findViewById(R.id.conent_message_btn);
		textviewone.setOnClickListener(activity);
		textviewone.setTag(model);
		
		TextView textviewtwo = (TextView) contentview.findViewById(R.id.conent_call_btn);
		textviewtwo.setOnClickListener(activity);
		textviewtwo.setTag(model);
		
		// The close button gets no tag, so a click from it carries no record.
		TextView textviewcancel = (TextView) contentview.findViewById(R.id.conent_popup_close_btn);
		textviewcancel.setOnClickListener(activity);
		// Each tap creates a new dialog and replaces activity.popupDialog; an earlier one is not
		// dismissed here.
		activity.popupDialog = new Dialog(activity, R.style.dialog_loading);
		activity.popupDialog.setContentView(contentview);
		activity.popupDialog.show();
	}

}
