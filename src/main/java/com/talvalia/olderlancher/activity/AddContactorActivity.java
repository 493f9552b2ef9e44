/*
 * Lets the user create a new system contact, or edit one that was passed in, with up to two phone
 * numbers, and writes straight to the Contacts provider. onCreate reads a serialized contact from
 * the "models" extra and a dialed number from the "phonenumber" extra, and initViews fills the
 * three inputs from them. On save, onClick first checks for a name and at least one number, then
 * picks a path. For an existing contact it updates rows by raw contact ID through updateContact or
 * updateContactWithNumbers, and adds number rows with addPhoneToContact. For a new contact it
 * inserts a raw contact and its data rows through createContact or createContactWithNumbers. Once
 * the input passes the checks the activity finishes, and write failures only show a toast.
 */
package com.talvalia.olderlancher.activity;

import android.app.Activity;
import android.content.ContentProviderOperation;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.talvalia.olderlancher.R;
import com.talvalia.olderlancher.model.PhoneBookModel;
import com.talvalia.olderlancher.view.MessageToast;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 添加联系人类
 * 
 */
public class AddContactorActivity extends Activity implements OnClickListener {

	// 输入框
	private EditText nameEdit, phoneEdit1, phoneEdit2;
	// 保存\取消
	private LinearLayout saveLayout, cancelLayout;
	// 联系人实例
	private PhoneBookModel contact;

	/**
	 * Number typed on the dial pad and passed in by CallPanelActivity. When it is set, it is
	 * written into the first number field after any of the contact's own numbers.
	 */
	private String phoneNumber;

	// 更新联系人
	private String updateContact(String oldName, String name, String oldSetPhone,
			String setPhone) {
		// 查询联系人原始ID
		Cursor cursor = getContentResolver().query(Data.CONTENT_URI,
				new String[] { Data.RAW_CONTACT_ID }, "display_name=?",
				new String[] { oldName }, null);
		// The raw contact is found by matching the old display name, and only the first row's raw
		// ID is used. If two contacts share a name, the one the provider returns first is the one
		// updated.
		cursor.moveToFirst();
		// 获取联系人原始ID
		String phoneRawString = cursor.getString(cursor
				.getColumnIndex(Data.RAW_CONTACT_ID));
		cursor.close();
		// 修改内容合集
		ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
		// 更新号码
		ops.add(ContentProviderOperation
				.newUpdate(ContactsContract.Data.CONTENT_URI)
				.withSelection(
						Data.RAW_CONTACT_ID
								+ "=? AND " + Phone.NUMBER + " = ?",
						new String[] { String.valueOf(phoneRawString),
								oldSetPhone })
				.withValue(Phone.NUMBER, setPhone).build());
		// 更新姓名
		ops.add(ContentProviderOperation
				.newUpdate(ContactsContract.Data.CONTENT_URI)
				.withSelection(
						Data.RAW_CONTACT_ID
								+ "=? AND " + Data.MIMETYPE + " = ?",
						new String[] {
								String.valueOf(phoneRawString),
								StructuredName.CONTENT_ITEM_TYPE })
				.withValue(StructuredName.DISPLAY_NAME, name).build());
		// Number and name updates go in one batch. A failure is told in a toast, and the raw ID is
		// still returned.
		try {
			// 更新联系人信息
			getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
		} catch (Exception e) {
			new MessageToast(this, "联系人保存失败").show();
		}

		// Returned as a string so callers can pass it to addPhoneToContact for numbers that had no
		// existing row to update.
		return phoneRawString;
	}

	/**
	 * 初始化View
	 */
	private void initViews() {
		// Both buttons and all three inputs are looked up here, so this must run after
		// setContentView in onCreate.
		saveLayout = (LinearLayout) findViewById(R.id.save_contactor_text);
		saveLayout.setOnClickListener(this);
		cancelLayout = (LinearLayout) findViewById(R.id.cancel_contactor_text);
		cancelLayout.setOnClickListener(this);
		nameEdit = (EditText) findViewById(R.id.name_edit);
		phoneEdit1 = (EditText) findViewById(R.id.number_edit1);
		phoneEdit2 = (EditText) findViewById(R.id.number_edit2);
		// When editing, the form is prefilled: always the name, and then one or two numbers
		// depending on how many the contact has. Numbers past the second are not shown.
		if (contact != null) {
			nameEdit.setText(contact.getpName());
			if (contact.getMphonelist() == null) {
				// Returning here also skips the dialed-number prefill below, so a contact with a
				// null number list never receives phoneNumber.
				return;
			}

			if (contact.getMphonelist().size() == 1) {
				phoneEdit1.setText(contact.getMphonelist().get(0)
						.getPhonenumber().trim());
			} else if (contact.getMphonelist().size() > 1) {
				phoneEdit1.setText(contact.getMphonelist().get(0)
						.getPhonenumber().trim());
				phoneEdit2.setText(contact.getMphonelist().get(1)
						.getPhonenumber().trim());
			}
		}
		// The dialed number is written last, so it overwrites a contact's first number in field
		// one.
		if(phoneNumber != null){
			phoneEdit1.setText(phoneNumber);
		}
	}

	// 更新联系人的两个号码
	private void updateContactWithNumbers(String oldName, String name, String oldSetPhone1,
			String setPhone1, String oldSetPhone2, String setPhone2) {
		// 查询联系人原始ID
		Cursor cursor = getContentResolver().query(Data.CONTENT_URI,
				new String[] { Data.RAW_CONTACT_ID }, "display_name=?",
				new String[] { oldName }, null);
		// Uses the same old-display-name lookup as updateContact, so the same first-match rule
		// applies.
		cursor.moveToFirst();
		// 获取联系人原始ID
		String phoneRawString = cursor.getString(cursor
				.getColumnIndex(Data.RAW_CONTACT_ID));
		cursor.close();
		// 修改内容合集
		ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
		// 更新号码A
		ops.add(ContentProviderOperation
				.newUpdate(ContactsContract.Data.CONTENT_URI)
				.withSelection(
						Data.RAW_CONTACT_ID
								+ "=? AND " + Phone.NUMBER + " = ?",
						new String[] { String.valueOf(phoneRawString),
								oldSetPhone1 })
				.withValue(Phone.NUMBER, setPhone1).build());
		// 更新号码B
		ops.add(ContentProviderOperation
				.newUpdate(ContactsContract.Data.CONTENT_URI)
				.withSelection(
						Data.RAW_CONTACT_ID
								+ "=? AND " + Phone.NUMBER + " = ?",
						new String[] { String.valueOf(phoneRawString),
								oldSetPhone2 })
				.withValue(Phone.NUMBER, setPhone2).build());
		// 更新姓名
		ops.add(ContentProviderOperation
				.newUpdate(ContactsContract.Data.CONTENT_URI)
				.withSelection(
						Data.RAW_CONTACT_ID
								+ "=? AND " + Data.MIMETYPE + " = ?",
						new String[] {
								String.valueOf(phoneRawString),
								StructuredName.CONTENT_ITEM_TYPE })
				.withValue(StructuredName.DISPLAY_NAME, name).build());
		// Both numbers and the name go in one batch. A number row changes only if its current
		// value equals the old number passed in. A failure is told in a toast.
		try {
			getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
		} catch (Exception e) {
			new MessageToast(this, "联系人保存失败").show();
		}
	}

	/**
	 * Adds a mobile number row to an existing raw contact. rawContactId must parse as a long;
	 * otherwise the exception is caught, nothing is inserted and a toast tells of it.
	 */
	private void addPhoneToContact(String rawContactId, String phoneNumber) {
		try {

			ContentValues values = new ContentValues();

			long rawContactIdinsert = Long.valueOf(rawContactId);

			if (phoneNumber != "") {
				values.clear();
				// The row is tagged with the phone MIME type and TYPE_MOBILE, so the provider
				// stores it as a mobile number of that raw contact.
				values.put(Data.RAW_CONTACT_ID, rawContactIdinsert);
				values.put(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE);
				values.put(Phone.NUMBER, phoneNumber);
				values.put(Phone.TYPE, Phone.TYPE_MOBILE);
				getContentResolver().insert(ContactsContract.Data.CONTENT_URI,
						values);
			}

		} catch (Exception e) {
			new MessageToast(this, "联系人保存失败").show();
		}
	}

	// 创建联系人
	public boolean createContact(String name, String phone) {
		// flag becomes true only if every insert ran without throwing. The callers in this class
		// ignore it.
		boolean flag = false;
		ContentValues values = new ContentValues();
		try {

			// Inserting empty values creates a new raw contact. Its ID, parsed from the returned
			// URI, links the name and number rows inserted next.
			Uri rowContactUri = getContentResolver().insert(
					ContactsContract.RawContacts.CONTENT_URI, values);
			long rawContactId = ContentUris.parseId(rowContactUri);

			if (name != "") {
				values.clear();
				values.put(Data.RAW_CONTACT_ID, rawContactId);
				values.put(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE);
				// The name is stored as the given name, whereas updateContact writes the display
				// name.
				values.put(StructuredName.GIVEN_NAME, name);
				getContentResolver().insert(ContactsContract.Data.CONTENT_URI,
						values);
			}

			if (phone != "") {
				values.clear();
				values.put(Data.RAW_CONTACT_ID, rawContactId);
				values.put(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE);
				values.put(Phone.NUMBER, phone);
				values.put(Phone.TYPE, Phone.TYPE_MOBILE);
				getContentResolver().insert(ContactsContract.Data.CONTENT_URI,
						values);
			}
			flag = true;
		} catch (Exception e) {
			new MessageToast(this, "联系人保存失败").show();
		}
		return flag;
	}

	// 创建有两个号码的联系人
	public boolean createContactWithNumbers(String name, String phone1,
			String phone2) {
		// Works like createContact but adds a second mobile-number row to the same raw contact.
		boolean flag = false;
		ContentValues values = new ContentValues();
		try {
			// 获得系统最新id
			Uri rowContactUri = getContentResolver().insert(
					ContactsContract.RawContacts.CONTENT_URI, values);
			// Every data row below is keyed to this raw contact ID.
			long rawContactId = ContentUris.parseId(rowContactUri);
			// 插入姓名
			if (name != "") {
				values.clear();
				values.put(Data.RAW_CONTACT_ID, rawContactId);
				values.put(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE);
				values.put(StructuredName.GIVEN_NAME, name);
				getContentResolver().insert(ContactsContract.Data.CONTENT_URI,
						values);
			}
			// 插入电话号码1
			if (phone1 != "") {
				values.clear();
				values.put(Data.RAW_CONTACT_ID, rawContactId);
				values.put(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE);
				values.put(Phone.NUMBER, phone1);
				values.put(Phone.TYPE, Phone.TYPE_MOBILE);
				getContentResolver().insert(ContactsContract.Data.CONTENT_URI,
						values);
			}
			// 插入电话号码2
			if (phone1 != "") {
				values.clear();
				values.put(Data.RAW_CONTACT_ID, rawContactId);
				values.put(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE);
				values.put(Phone.NUMBER, phone2);
				values.put(Phone.TYPE, Phone.TYPE_MOBILE);
				getContentResolver().insert(ContactsContract.Data.CONTENT_URI,
						values);
			}

			flag = true;

		} catch (Exception e) {
			new MessageToast(this, "联系人保存失败").show();
		}
		return flag;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.save_contactor_text:
			// Validation comes first: a blank name, or two blank numbers, shows a prompt toast and
			// leaves the screen open for correction.
			if (nameEdit.getText().toString().trim().equals("")) {
				new MessageToast(AddContactorActivity.this, getResources()
						.getString(R.string.input_name))
						.show();
			} else if (phoneEdit1.getText().toString().trim().equals("")
					&& phoneEdit2.getText().toString().trim().equals("")) {
				new MessageToast(AddContactorActivity.this, getResources()
						.getString(R.string.input_phonenumber))
						.show();
			} else {
				// Editing path: which update runs depends on how many numbers the contact had when
				// it was loaded. With two or more, both fields replace the first two stored
				// numbers in order.
				if (contact != null) {

					// With no stored number, the name is updated and each entered number is added.
					if (contact.getMphonelist() == null || contact.getMphonelist().isEmpty()) {
						String rawId = updateContact(contact.getpName(),
								nameEdit.getText().toString().trim(), "", "");
						if (!phoneEdit1.getText().toString().trim().equals("")) {
							addPhoneToContact(rawId, phoneEdit1.getText().toString().trim());
						}
						if (!phoneEdit2.getText().toString().trim().equals("")) {
							addPhoneToContact(rawId, phoneEdit2.getText().toString().trim());
						}
					} else if (contact.getMphonelist().size() > 1) {
						// 更新两个号码
						updateContactWithNumbers(contact.getpName(), nameEdit
								.getText().toString().trim(), contact.getMphonelist().get(0)
								.getPhonenumber(), phoneEdit1.getText()
								.toString().trim(), contact.getMphonelist().get(1)
								.getPhonenumber(), phoneEdit2.getText()
								.toString().trim());
					} else {
						// One stored number and both fields filled: field one replaces the stored
						// number, and field two is added as a new row on the same raw contact.
						if (!phoneEdit1.getText().toString().trim()
								.equals("")
								&& !phoneEdit2.getText().toString().trim()
										.equals("")) {
							// 先更新并添加
							String rawId = updateContact(contact.getpName(),
									nameEdit.getText().toString().trim(),
									contact.getMphonelist().get(0).getPhonenumber(),
									phoneEdit1.getText().toString().trim());

							addPhoneToContact(rawId, phoneEdit2.getText()
									.toString().trim());
						} else {

							// Only one field is filled here, and whichever is non-blank replaces
							// the stored number. For example, a blank field one and "555" in field
							// two gives setPhone "555".
							String setPhone = phoneEdit1.getText().toString()
									.trim().equals("") ? phoneEdit2.getText()
									.toString().trim() : phoneEdit1.getText()
									.toString().trim();
							// 更新
							updateContact(contact.getpName(),
									nameEdit.getText().toString().trim(),
									contact.getMphonelist().get(0).getPhonenumber(),
									setPhone);
						}
					}

				} else {

					// New contact: a blank field selects the single-number createContact with the
					// other field, and two filled fields select createContactWithNumbers. Each
					// branch finishes and leaves the switch itself.
					if (phoneEdit1.getText().toString().trim().equals("")) {
						createContact(nameEdit.getText().toString().trim(),
								phoneEdit2.getText().toString().trim());
						finish();
						break;
					}

					if (phoneEdit2.getText().toString().trim().equals("")) {
						createContact(nameEdit.getText().toString().trim(),
								phoneEdit1.getText().toString().trim());
						finish();
						break;
					}

					if (!phoneEdit1.getText().toString().trim().equals("")
							&& !phoneEdit2.getText().toString().trim()
									.equals("")) {
						createContactWithNumbers(nameEdit.getText().toString()
								.trim(), phoneEdit1.getText().toString().trim(),
								phoneEdit2.getText().toString().trim());
						finish();
						break;
					}
				}
				// Reached after the editing path. It closes the screen once the update has been
				// tried, whether or not it succeeded.
				finish();
			}
			break;
		case R.id.cancel_contactor_text:
			// Cancel closes the screen without writing anything.
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_contactor_temp);
		// Either extra may be absent. contact stays null for a new contact, and phoneNumber stays
		// null when the screen was not opened from the dial pad.
		contact = (PhoneBookModel) getIntent().getSerializableExtra("models");
		phoneNumber = (String) getIntent().getSerializableExtra("phonenumber");
		// initViews runs last because it reads contact and phoneNumber.
		initViews();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Ends the analytics session for this screen.
		MobclickAgent.onPause(this); 
	}

	@Override
	public void onResume() {
		super.onResume();
		// Starts the analytics session for this screen.
		MobclickAgent.onResume(this);
	}
}
