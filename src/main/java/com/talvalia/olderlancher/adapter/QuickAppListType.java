/*
 * Gson type token that carries the generic type ArrayList<QuickAppInfo>, so fromJson builds a list
 * of typed app entries.
 */
package com.talvalia.olderlancher.adapter;

import com.google.gson.reflect.TypeToken;
import com.talvalia.olderlancher.model.QuickAppInfo;

import java.util.ArrayList;

class QuickAppListType extends TypeToken<ArrayList<QuickAppInfo>> {
  final MainPagerAdapter adapter;

  QuickAppListType(MainPagerAdapter adapter)
  {
    super();
    this.adapter = adapter;
  }
}
