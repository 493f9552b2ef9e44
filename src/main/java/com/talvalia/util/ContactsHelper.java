/*
 * Reads device contacts through the ContentResolver. getContacts lists contacts sorted by their
 * primary sort key, keeping only those that have a phone number. getPhoneNumbers lists the numbers
 * and type labels of one contact. It takes the contact id that getContacts stores on each
 * PhoneBookModel, and both methods close their cursor in a finally block.
 */
package com.talvalia.util;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;

import com.talvalia.olderlancher.model.PhoneBookModel;
import com.talvalia.olderlancher.model.PhoneModel;

import java.util.ArrayList;
import java.util.List;

public class ContactsHelper {

	private static final String tag = ContactsHelper.class.getSimpleName();

	private Context context;

	public ContactsHelper(Context context) {
		this.context = context;
	}

	/**
	 * 获取手机联系人
	 */
	public List<PhoneBookModel> getContacts() {
		PhoneBookModel model = null;
		Cursor cursor = null;
		List<PhoneBookModel> models = new ArrayList<PhoneBookModel>();
		// A query failure or null cursor is caught and printed, and the models collected so far
		// are returned, possibly none.
		try {
			cursor = context.getContentResolver().query(
					Contacts.CONTENT_URI,
					null,
					null,
					null,
					Contacts.SORT_KEY_PRIMARY);
			while (cursor.moveToNext()) {
				String contactid = cursor
						.getString(cursor.getColumnIndex(Contacts._ID));
				int hasPhone = cursor.getInt(cursor
						.getColumnIndex(Contacts.HAS_PHONE_NUMBER));
				String pname = cursor.getString(cursor
						.getColumnIndex(Contacts.DISPLAY_NAME));
				long photoId = cursor.getLong(cursor
						.getColumnIndex(Contacts.PHOTO_ID));
				// HAS_PHONE_NUMBER is 1 when the contact has at least one number; all other
				// contacts are skipped.
				if (hasPhone == 1) {
					model = new PhoneBookModel();
					model.setpName(pname);
					model.setContactorid(contactid);
					model.setPhotoid(photoId);
					models.add(model);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return models;
	}

	/**
	 * 获取电话列表
	 */
	public List<PhoneModel> getPhoneNumbers(String contactid) {
		Cursor cursor = null;
		List<PhoneModel> pmodels = new ArrayList<PhoneModel>();
		// Unlike getContacts, this catches nothing, so a query failure reaches the caller; the
		// cursor is still closed.
		try {
			cursor = context.getContentResolver().query(Phone.CONTENT_URI,
					null, "contact_id = ?",
					new String[] { contactid + "" }, null);
			while (cursor.moveToNext()) {
				int phoneType = cursor.getInt(cursor
						.getColumnIndex(Phone.TYPE));
				// 获得手机类型,phoneLabel为类型的字符串形式
				String phoneLabel = Phone.getTypeLabel(context.getResources(),
						phoneType, "").toString();
				// 获得对应的电话号码
				String phoneNumber = cursor.getString(cursor
						.getColumnIndex(Phone.DATA1));
				PhoneModel model = new PhoneModel();
				model.setPhonenumber(phoneNumber);
				model.setPhonetype(phoneLabel);
				pmodels.add(model);
			}
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return pmodels;
	}

}
