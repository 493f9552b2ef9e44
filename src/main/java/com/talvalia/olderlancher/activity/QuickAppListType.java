/*
 * A Gson TypeToken that captures ArrayList<QuickAppInfo>, so its getType() can drive JSON parsing
 * of that list. It keeps the BigcatBootReceiver it was built with.
 */
package com.talvalia.olderlancher.activity;

import com.google.gson.reflect.TypeToken;
import com.talvalia.olderlancher.model.QuickAppInfo;

import java.util.ArrayList;

//针对list<QuickAppInfo>的json解析
class QuickAppListType extends TypeToken<ArrayList<QuickAppInfo>>{

	final BigcatBootReceiver owner;

	QuickAppListType(BigcatBootReceiver receiver)
	{
		super();
		this.owner = receiver;
	}
	
}
