/*
 * Shows the phone's contacts with an add button. initViews, run from onCreate, creates the adapter
 * that onResume fills from ContactsHelper.getContacts. The list is rebuilt on each resume, so
 * returning from the add screen or a contact's screen shows current data.
 */
package com.talvalia.olderlancher.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.talvalia.olderlancher.R;
import com.talvalia.olderlancher.adapter.PhoneBookAdapter;
import com.talvalia.olderlancher.model.PhoneBookModel;
import com.talvalia.util.ContactsHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class PhoneBookActivity extends Activity implements View.OnClickListener {
	private LinearLayout addLayout;
	private ListView listView;
	private PhoneBookAdapter adapter;
	private static final String[] projection = { Phone.DISPLAY_NAME,
		Phone.CONTACT_ID };

	private void initViews() {
		addLayout = (LinearLayout) this
			.findViewById(R.id.app_phnbook_panel_add_layout);
		addLayout.setOnClickListener(this);
		listView = (ListView) this.findViewById(R.id.app_phnbook_panel_listview);
	
		listView.setOnItemClickListener(new PhoneBookItemClickListener(
			PhoneBookActivity.this));
		adapter = new PhoneBookAdapter(PhoneBookActivity.this);
		listView.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		// Opens AddContactorActivity with no extras. PhoneDetailActivity opens the same screen
		// with a contact under "models" for editing.
		case R.id.app_phnbook_panel_add_layout:
			Intent addIntent = new Intent(PhoneBookActivity.this,
					AddContactorActivity.class);
					PhoneBookActivity.this.startActivity(addIntent);
			break;
		case R.id.app_msg_panel_call_layout:
			Intent callIntent = new Intent(PhoneBookActivity.this,
					CallPanelActivity.class);
			PhoneBookActivity.this.startActivity(callIntent);
			break;
		default:
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_phonebook_panel);
		this.initViews();
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onResume() {
		// The contacts are queried on the main thread at each resume. The adapter already exists
		// here because onCreate, which runs initViews, comes before onResume.
		MobclickAgent.onResume(this);
		ContactsHelper helper = new ContactsHelper(this);
		List<PhoneBookModel> models = helper.getContacts();
		adapter.setContacts(models);
		super.onResume();
	}
}
