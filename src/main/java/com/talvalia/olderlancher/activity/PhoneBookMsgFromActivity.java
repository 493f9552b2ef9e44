/*
 * Lists the phone's contacts through PhoneBookMsgAdapter and reloads them from ContactsHelper on
 * each resume. Item clicks go to PhoneBookMsgItemClickListener, which is given this activity. The
 * dialog field is closed by a click on the cancel id.
 */
package com.talvalia.olderlancher.activity;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.widget.ListView;

import com.talvalia.olderlancher.R;
import com.talvalia.olderlancher.adapter.PhoneBookMsgAdapter;
import com.talvalia.olderlancher.model.PhoneBookModel;
import com.talvalia.util.ContactsHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class PhoneBookMsgFromActivity extends Activity implements View.OnClickListener {	
	private ListView listView;
	private PhoneBookMsgAdapter adapter;
	private static final String[] projection = { Phone.DISPLAY_NAME,
		Phone.CONTACT_ID };
	Dialog dialog;
	/**
	 * Read from the "fromwhere" extra in onCreate, and 0 when the extra is absent.
	 */
	int fromWhere = 0;

	private void initViews() {
		listView = (ListView) this.findViewById(R.id.app_phnbook_panel_listview);
		listView.setOnItemClickListener(new PhoneBookMsgItemClickListener(
			PhoneBookMsgFromActivity.this));
		adapter = new PhoneBookMsgAdapter(this);
		listView.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		// Only the cancel id is handled, and it closes the dialog held in the field if that dialog
		// is showing.
		case R.id.app_phnbook_detail_dialog_cancel:
			if(dialog.isShowing()){
				dialog.dismiss();
			}
			break;
		default:
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_phonebook_msg_panel);
		fromWhere = getIntent().getIntExtra("fromwhere", 0);
		this.initViews();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onResume() {
		// onResume runs after onCreate, so the adapter made in initViews exists when the contacts
		// are set.
		MobclickAgent.onResume(this);
		ContactsHelper helper = new ContactsHelper(this);
		List<PhoneBookModel> models = helper.getContacts();
		adapter.setContacts(models);
		super.onResume();
	}
}
