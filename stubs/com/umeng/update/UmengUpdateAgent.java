/*
 * Never contacts a server: update and forceUpdate both log and report NO_UPDATE to the listener,
 * with no update response.
 */
package com.umeng.update;

import android.content.Context;
import android.util.Log;

import com.telnenor.mobile.csdk.umupdate.a.BackgroundTask;

/**
 * Stand-in for the Umeng update SDK, which has no server here. A check runs in the background
 * through the app's own BackgroundTask and answers "no update" on the main thread.
 */
public class UmengUpdateAgent {

	/** The update status the stand-in answers: no update. */
	public static final int NO_UPDATE = 1;

	private static UmengUpdateListener listener;

	public static void setUpdateListener(UmengUpdateListener updateListener) {
		listener = updateListener;
	}

	public static void update(Context context) {
		check(context);
	}

	public static void forceUpdate(Context context) {
		check(context);
	}

	private static void check(final Context context) {
		new BackgroundTask<String, Void, Integer>() {
			@Override
			protected Integer doInBackground(String... packageNames) {
				Log.i("UmengUpdateAgent", "checked " + packageNames[0] + ": no update server");
				return NO_UPDATE;
			}

			@Override
			protected void onPostExecute(Integer status) {
				if (listener != null) {
					listener.onUpdateReturned(status, null);
				}
			}
		}.executeOnExecutor(BackgroundTask.SECOND_SERIAL_EXECUTOR, context.getPackageName());
	}
}
