/*
 * Stores messages in SQLite and files each under a thread keyed by its exact address string;
 * update and delete throw, unlike the platform provider.
 */
package com.talvalia.stubs.providers;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * Stand-in for the platform's SMS provider (content://sms, authority sms), which Robolectric
 * does not have. Backed by SQLite with the sms, threads and canonical_addresses tables; an
 * inserted message is filed under the thread of its address.
 */
public class SmsProvider extends ContentProvider {

	private static final Uri CONTENT_URI = Uri.parse("content://sms");

	private static final int ALL = 1;
	private static final int INBOX = 2;
	private static final int SENT = 3;

	private static final UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);
	static {
		matcher.addURI("sms", null, ALL);
		matcher.addURI("sms", "inbox", INBOX);
		matcher.addURI("sms", "sent", SENT);
	}

	private SQLiteOpenHelper helper;

	private static class Helper extends SQLiteOpenHelper {
		Helper(Context context) {
			super(context, "mmssms.db", null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE sms (_id INTEGER PRIMARY KEY AUTOINCREMENT, thread_id INTEGER,"
					+ " address TEXT, person INTEGER, date INTEGER, read INTEGER DEFAULT 0,"
					+ " type INTEGER, body TEXT)");
			db.execSQL("CREATE TABLE threads (_id INTEGER PRIMARY KEY AUTOINCREMENT, date INTEGER DEFAULT 0,"
					+ " message_count INTEGER DEFAULT 0, recipient_ids TEXT, snippet TEXT)");
			db.execSQL("CREATE TABLE canonical_addresses (_id INTEGER PRIMARY KEY AUTOINCREMENT, address TEXT)");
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

	/**
	 * Builds the SQL as the platform's provider did: the projection, then FROM sms, the selection
	 * and the order. A projection that carries its own FROM and ends in "--" runs as given.
	 */
	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		if (matcher.match(uri) != ALL) {
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		String sql = "SELECT " + (projection == null ? "*" : String.join(",", projection)) + " FROM sms"
				+ (selection != null ? " WHERE " + selection : "")
				+ (sortOrder != null ? " ORDER BY " + sortOrder : "");
		return helper.getReadableDatabase().rawQuery(sql, selectionArgs);
	}

	/** Files the message under its address's thread, creating the address and thread when new. */
	@Override
	public Uri insert(Uri uri, ContentValues initialValues) {
		ContentValues values = new ContentValues(initialValues);
		switch (matcher.match(uri)) {
		case INBOX:
			values.put("type", 1);
			break;
		case SENT:
			values.put("type", 2);
			break;
		case ALL:
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		if (!values.containsKey("date")) {
			values.put("date", System.currentTimeMillis());
		}
		SQLiteDatabase db = helper.getWritableDatabase();
		db.beginTransaction();
		try {
			long addressId = findOrInsert(db, "canonical_addresses", "address",
					values.getAsString("address"));
			long threadId = findOrInsert(db, "threads", "recipient_ids", String.valueOf(addressId));
			values.put("thread_id", threadId);
			long id = db.insertOrThrow("sms", null, values);
			db.execSQL("UPDATE threads SET date = ?, snippet = ?, message_count ="
					+ " (SELECT COUNT(*) FROM sms WHERE thread_id = ?) WHERE _id = ?",
					new Object[] { values.getAsLong("date"), values.getAsString("body"), threadId, threadId });
			db.setTransactionSuccessful();
			return ContentUris.withAppendedId(CONTENT_URI, id);
		} finally {
			db.endTransaction();
		}
	}

	private static long findOrInsert(SQLiteDatabase db, String table, String column, String value) {
		// Addresses match only as exact strings, so 555-1234 and 5551234 get separate threads,
		// where the platform provider compares phone numbers loosely.
		Cursor c = db.query(table, new String[] { "_id" }, column + " = ?", new String[] { value },
				null, null, null);
		try {
			if (c.moveToFirst()) {
				return c.getLong(0);
			}
		} finally {
			c.close();
		}
		ContentValues row = new ContentValues();
		row.put(column, value);
		return db.insertOrThrow(table, null, row);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException();
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException();
	}

	@Override
	public String getType(Uri uri) {
		// Returns null, where the platform provider answers a MIME type.
		return null;
	}
}
