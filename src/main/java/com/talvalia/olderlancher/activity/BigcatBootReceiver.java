/*
 * Keeps the saved quick-app list in step with package removals. When a package is removed, the
 * JSON list stored under "quickapps" in the NetworkUtils preferences is read with Gson, the
 * matching entry is dropped, and the list is written back. Package-added broadcasts are received
 * but change nothing.
 */
package com.talvalia.olderlancher.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;
import com.talvalia.olderlancher.model.QuickAppInfo;
import com.talvalia.util.NetworkUtils;

import java.lang.reflect.Type;
import java.util.List;

public class BigcatBootReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {

		if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {

		} else if (intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)) {
			// The data string is a "package:" URI, so the match below puts the scheme before the
			// saved package name.
			String appPackname = intent.getDataString();
			Log.v("tag", "------------卸载了:" + appPackname + "包名的程序");

			SharedPreferences shared = NetworkUtils.getPreferences(context);
			String quickAppInfoJson = shared.getString("quickapps", null);

			Gson gson = new Gson();

			List<QuickAppInfo> quickappinfos = null;

			if (quickAppInfoJson != null) {

				Type listType = new QuickAppListType(this).getType();

				quickappinfos = gson.fromJson(quickAppInfoJson, listType);
			}

			if (quickappinfos != null && quickappinfos.size() > 0) {

				int removeIndex = -1;
				for (int i = 0; i < quickappinfos.size(); i++) {
					// If more than one entry matches, the last matching index is kept, so only
					// that entry is removed.
					if (appPackname.equals("package:" + quickappinfos.get(i)
							.getPackagename())) {
						removeIndex = i;
					}
				}
				
				if( removeIndex != -1 ){
					quickappinfos.remove(removeIndex);
				}
				
				// The list is written back even when no entry matched. Lists that are absent or
				// empty are left untouched.
				shared.edit().remove("quickapps").commit();
				
				shared.edit().putString("quickapps", gson.toJson(quickappinfos)).commit();
			}

		}

	}

}
