/*
 * Keeps calls in one SQLite table; unlike the platform provider, it accepts only the bare calls
 * path (so calls/5 is rejected), and update and delete throw.
 */
package com.talvalia.stubs.providers;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.provider.CallLog;

/**
 * Stand-in for the platform's call log provider (CallLog.Calls, authority call_log), which
 * Robolectric does not have. Backed by SQLite: one calls table, queried and inserted into
 * through CallLog.Calls.CONTENT_URI.
 */
public class CallLogProvider extends ContentProvider {

	private SQLiteOpenHelper helper;

	private static class Helper extends SQLiteOpenHelper {
		Helper(Context context) {
			super(context, "calllog.db", null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE calls (_id INTEGER PRIMARY KEY AUTOINCREMENT, number TEXT,"
					+ " name TEXT, type INTEGER, date INTEGER, duration INTEGER)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}

	private static void check(Uri uri) {
		if (!"calls".equals(uri.getPath().replace("/", ""))) {
			throw new IllegalArgumentException("Unknown URI " + uri);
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
		check(uri);
		return helper.getReadableDatabase().query("calls", projection, selection, selectionArgs,
				null, null, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		check(uri);
		return ContentUris.withAppendedId(CallLog.Calls.CONTENT_URI,
				helper.getWritableDatabase().insertOrThrow("calls", null, values));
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
		// Returns null, where the platform provider answers the calls MIME type.
		return null;
	}
}
