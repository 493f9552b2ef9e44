/*
 * Keeps raw contacts and data rows in SQLite and derives contacts through views; unlike the
 * platform provider, each raw contact is its own contact, with no aggregation.
 */
package com.talvalia.stubs.providers;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Stand-in for the platform's contacts provider (ContactsContract, authority com.android.contacts),
 * which Robolectric does not have. Backed by SQLite: raw_contacts and their data rows, a contacts
 * view (one contact per raw contact), phone rows, PhoneLookup and the display photo.
 */
public class ContactsProvider extends ContentProvider {

	private static final int CONTACTS = 1;
	private static final int DISPLAY_PHOTO = 2;
	private static final int RAW_CONTACTS = 3;
	private static final int RAW_CONTACT_ID = 4;
	private static final int DATA = 5;
	private static final int PHONES = 6;
	private static final int PHONE_LOOKUP = 7;

	private static final UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);
	static {
		String a = ContactsContract.AUTHORITY;
		matcher.addURI(a, "contacts", CONTACTS);
		matcher.addURI(a, "contacts/#/display_photo", DISPLAY_PHOTO);
		matcher.addURI(a, "raw_contacts", RAW_CONTACTS);
		matcher.addURI(a, "raw_contacts/#", RAW_CONTACT_ID);
		matcher.addURI(a, "data", DATA);
		matcher.addURI(a, "data/phones", PHONES);
		matcher.addURI(a, "phone_lookup/*", PHONE_LOOKUP);
	}

	// Separators ignored when numbers are compared.
	private static final String DIGITS_SQL =
			"REPLACE(REPLACE(REPLACE(REPLACE(data1, '-', ''), ' ', ''), '(', ''), ')', '')";

	private SQLiteOpenHelper helper;

	private static class Helper extends SQLiteOpenHelper {
		Helper(Context context) {
			super(context, "contacts2.db", null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE raw_contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT)");
			StringBuilder data = new StringBuilder("CREATE TABLE data (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ " raw_contact_id INTEGER NOT NULL, mimetype TEXT NOT NULL");
			for (int i = 1; i <= 14; i++) {
				data.append(", data").append(i).append(" TEXT");
			}
			db.execSQL(data.append(", data15 BLOB)").toString());
			// Display name: the name row's display_name, else given name and family name.
			db.execSQL("CREATE VIEW contacts AS SELECT r._id AS _id, n.display_name AS display_name,"
					+ " n.display_name AS sort_key,"
					+ " EXISTS (SELECT 1 FROM data p WHERE p.raw_contact_id = r._id"
					+ " AND p.mimetype = '" + Phone.CONTENT_ITEM_TYPE + "') AS has_phone_number,"
					+ " (SELECT MAX(f._id) FROM data f WHERE f.raw_contact_id = r._id"
					+ " AND f.mimetype = '" + Photo.CONTENT_ITEM_TYPE + "') AS photo_id"
					+ " FROM raw_contacts r LEFT JOIN (SELECT raw_contact_id, COALESCE(NULLIF(data1, ''),"
					+ " NULLIF(TRIM(COALESCE(data2, '') || ' ' || COALESCE(data3, '')), '')) AS display_name"
					+ " FROM data WHERE mimetype = '" + StructuredName.CONTENT_ITEM_TYPE + "' GROUP BY raw_contact_id) n ON n.raw_contact_id = r._id");
			db.execSQL("CREATE VIEW view_data AS SELECT d.*, d.raw_contact_id AS contact_id,"
					+ " c.display_name AS display_name FROM data d JOIN contacts c ON c._id = d.raw_contact_id");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}

	@Override
	public boolean onCreate() {
		helper = new Helper(getContext());
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		SQLiteDatabase db = helper.getReadableDatabase();
		switch (matcher.match(uri)) {
		case CONTACTS:
			return db.query("contacts", projection, selection, selectionArgs, null, null, sortOrder);
		case DATA:
			return db.query("view_data", projection, selection, selectionArgs, null, null, sortOrder);
		case PHONES:
			return db.query("view_data", projection,
					DatabaseUtils.concatenateWhere(Data.MIMETYPE + " = ?", selection),
					DatabaseUtils.appendSelectionArgs(new String[] { Phone.CONTENT_ITEM_TYPE }, selectionArgs),
					null, null, sortOrder);
		case PHONE_LOOKUP:
			// Unlike the platform's loose number matching, digits must match exactly after dashes,
			// spaces and brackets are dropped: 555-1234 finds 5551234, but 15551234 does not find
			// +15551234, since the plus sign stays.
			String number = uri.getLastPathSegment().replaceAll("[-\\s()]", "");
			String columns = projection == null ? "*" : String.join(", ", projection);
			return db.rawQuery("SELECT " + columns + " FROM (SELECT DISTINCT contact_id AS _id,"
					+ " display_name, data1 AS number FROM view_data WHERE mimetype = ? AND "
					+ DIGITS_SQL + " = ?)", new String[] { Phone.CONTENT_ITEM_TYPE, number });
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		SQLiteDatabase db = helper.getWritableDatabase();
		switch (matcher.match(uri)) {
		case RAW_CONTACTS:
			return ContentUris.withAppendedId(RawContacts.CONTENT_URI,
					db.insertOrThrow("raw_contacts", "_id", values));
		case DATA:
			return ContentUris.withAppendedId(Data.CONTENT_URI, db.insertOrThrow("data", null, values));
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		if (matcher.match(uri) != DATA) {
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		// Only data rows can be updated here; the platform provider also updates raw contacts and
		// contacts.
		return helper.getWritableDatabase().update("data", values, selection, selectionArgs);
	}

	/** Deleting a raw contact removes its data rows, so its contact leaves the contacts view. */
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		if (matcher.match(uri) != RAW_CONTACT_ID) {
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		String[] id = { uri.getLastPathSegment() };
		SQLiteDatabase db = helper.getWritableDatabase();
		// Rows are deleted outright, while the platform provider, for callers that are not sync
		// adapters, only marks the raw contact deleted.
		db.delete("data", "raw_contact_id = ?", id);
		return db.delete("raw_contacts", "_id = ?", id);
	}

	/** The photo row's bytes, or FileNotFoundException when the contact has no photo. */
	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		if (matcher.match(uri) != DISPLAY_PHOTO) {
			throw new FileNotFoundException(uri.toString());
		}
		String contactId = uri.getPathSegments().get(1);
		byte[] photo = null;
		Cursor c = helper.getReadableDatabase().rawQuery(
				"SELECT data15 FROM data WHERE _id = (SELECT photo_id FROM contacts WHERE _id = ?)",
				new String[] { contactId });
		try {
			if (c.moveToFirst()) {
				photo = c.getBlob(0);
			}
		} finally {
			c.close();
		}
		if (photo == null) {
			throw new FileNotFoundException("No photo for contact " + contactId);
		}
		File file = new File(getContext().getCacheDir(), "display_photo_" + contactId);
		try {
			FileOutputStream out = new FileOutputStream(file);
			try {
				out.write(photo);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			throw new FileNotFoundException(e.getMessage());
		}
		return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
	}

	@Override
	public String getType(Uri uri) {
		// Returns null, where the platform provider answers MIME types.
		return null;
	}
}
