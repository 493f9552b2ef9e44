/*
 * Captures ArrayList<QuickAppInfo> as a generic type through subclassing so Gson can rebuild such
 * a list from JSON; the activity is only stored.
 */
package com.talvalia.olderlancher.activity;

import com.google.gson.reflect.TypeToken;
import com.talvalia.olderlancher.model.QuickAppInfo;

import java.util.ArrayList;

/**
 * List of QuickAppInfo.
 */
class QuickAppDraftTypeToken extends TypeToken<ArrayList<QuickAppInfo>> {
	final ShowAllAppActivity activity;
	QuickAppDraftTypeToken(ShowAllAppActivity activity){
		this.activity = activity;
	}
}
