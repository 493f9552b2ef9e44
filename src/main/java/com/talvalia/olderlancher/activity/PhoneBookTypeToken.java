/*
 * Gson type token for ArrayList<PhoneBookModel>, letting the message picker decode its stored
 * contact list.
 */
package com.talvalia.olderlancher.activity;

import com.google.gson.reflect.TypeToken;
import com.talvalia.olderlancher.model.PhoneBookModel;

import java.util.ArrayList;

class PhoneBookTypeToken extends TypeToken<ArrayList<PhoneBookModel>> {
	final PhoneBookMsgItemClickListener outer;
	PhoneBookTypeToken(PhoneBookMsgItemClickListener out){
		outer = out;
	}
}
