/*
 * Gson type token that carries the generic type ArrayList<PhoneBookModel>, so fromJson builds a
 * list of typed contact models.
 */
package com.talvalia.olderlancher.adapter;

import com.google.gson.reflect.TypeToken;
import com.talvalia.olderlancher.model.PhoneBookModel;

import java.util.ArrayList;

class PhoneBookListType extends TypeToken<ArrayList<PhoneBookModel>> {
  final MainPagerAdapter adapter;

  PhoneBookListType(MainPagerAdapter adapter)
  {
    super();
    this.adapter = adapter;
  }
}
