/*
 * Gson type token describing ArrayList<PhoneBookModel>; the activity reference is stored and never
 * read here.
 */
package com.talvalia.olderlancher.activity;

import com.google.gson.reflect.TypeToken;
import com.talvalia.olderlancher.model.PhoneBookModel;

import java.util.ArrayList;

class PhoneDetailTypeToken extends TypeToken<ArrayList<PhoneBookModel>> {
	final PhoneDetailActivity activity;
	PhoneDetailTypeToken(PhoneDetailActivity activity){
		this.activity = activity;
	}
}
