/*
 * Handles a tap on a contact in the picker screen, choosing behaviour by the activity's fromWhere
 * flag. With fromWhere 0 it loads the contact's phone numbers and either opens SendMsgActivity
 * directly or shows a dialog listing all numbers, whose rows go to PhoneNumberItemClickListener.
 * With any other value it appends the contact to a JSON list stored in shared preferences under
 * onephone and closes the picker.
 */
package com.talvalia.olderlancher.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.talvalia.olderlancher.R;
import com.talvalia.olderlancher.model.MsgModel;
import com.talvalia.olderlancher.model.PhoneBookModel;
import com.talvalia.util.ContactsHelper;
import com.talvalia.util.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

/***
 * Click on phone book item to send message to the contact.
 */
class PhoneBookMsgItemClickListener implements OnItemClickListener {
	final PhoneBookMsgFromActivity activity;
	PhoneBookMsgItemClickListener(PhoneBookMsgFromActivity activity){
		this.activity = activity;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int position,
			long id) {
		PhoneBookModel model = (PhoneBookModel)view.getTag();
		ContactsHelper helper = new ContactsHelper(activity);
		// Phone numbers are fetched fresh from the contacts helper on each tap and stored on the
		// model before either branch reads them.
		model.setMphonelist(helper.getPhoneNumbers(model.getContactorid()));
		if (activity.fromWhere == 0) {
			// More than one number needs a choice; otherwise the first number goes straight to the
			// message screen.
			if (model.getMphonelist().size() > 1) {
				LayoutInflater inflater = activity.getLayoutInflater();
				View phoneDialog = inflater.inflate(R.layout.phone_detail_dialog,null);
				TextView titleView = (TextView)phoneDialog.findViewById(R.id.dialog_title);
				titleView.setText(R.string.select_msg_to_send);
				ListView listView = (ListView)phoneDialog.findViewById(R.id.dialog_list);
				listView.setAdapter(new PhoneNumberListAdapter(activity, model.getMphonelist()));
				// activity.dialog is the field PhoneNumberItemClickListener dismisses once a
				// number is chosen.
				listView.setOnItemClickListener(new PhoneNumberItemClickListener(this, model));
				TextView cancelView = (TextView)phoneDialog.findViewById(R.id.app_phnbook_detail_dialog_cancel);
				cancelView.setOnClickListener(activity);
				activity.dialog = new Dialog(activity, R.style.dialog_loading);
				activity.dialog.setContentView(phoneDialog);
				activity.dialog.show();
			} else {
				Bundle bundle = new Bundle();
				MsgModel msgModel = new MsgModel();
				msgModel.setMsgusername(model.getpName());
				// Dashes are stripped from the number, so 138-0000-0000 becomes 13800000000.
				msgModel.setMsgnumber(model.getMphonelist().get(0).getPhonenumber().replace("-", ""));
				bundle.putSerializable("msgmodel", msgModel);
				Intent intent = new Intent(activity, SendMsgActivity.class);
				intent.putExtras(bundle);
				activity.startActivity(intent);
				// finish closes the picker so it is not left on the back stack under the message
				// screen.
				activity.finish();
			}
		} else {
			SharedPreferences mSharedPreferences = NetworkUtils.getPreferences(activity);
			String phonebookjson = mSharedPreferences.getString("onephone", null);
			Gson gson = new Gson();
			List<PhoneBookModel> mPhoneBookModelList;
			if (phonebookjson != null) {
				// An existing stored list is decoded with the ArrayList<PhoneBookModel> token and
				// the contact appended; there is no duplicate check, so picking the same contact
				// twice stores it twice.
				mPhoneBookModelList = gson.fromJson(phonebookjson, new PhoneBookTypeToken(this).getType());
				mPhoneBookModelList.add(model);
			} else {
				mPhoneBookModelList = new ArrayList<PhoneBookModel>();
				mPhoneBookModelList.add(model);
			}
			phonebookjson = gson.toJson(mPhoneBookModelList);
			// commit writes the preferences synchronously and returns before finish runs.
			mSharedPreferences.edit().putString("onephone", phonebookjson).commit();
			activity.finish();
		}
	}
}
