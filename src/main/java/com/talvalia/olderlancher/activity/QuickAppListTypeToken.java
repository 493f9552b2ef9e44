/*
 * Subclassing TypeToken fixes ArrayList<QuickAppInfo> as the target type for Gson decoding; the
 * activity reference is never read here.
 */
package com.talvalia.olderlancher.activity;

import com.google.gson.reflect.TypeToken;
import com.talvalia.olderlancher.model.QuickAppInfo;

import java.util.ArrayList;

/**
 * List of quickapp.
 */
class QuickAppListTypeToken extends TypeToken<ArrayList<QuickAppInfo>> {
	final ShowAllAppActivity activity;
	QuickAppListTypeToken(ShowAllAppActivity activity){
		this.activity = activity;
	}
}
