/*
 * Steps through the "creatives" array of a cached JSON response from a given start index. A parse
 * failure leaves an empty array, so getCount is 0 and getCurrent returns null.
 */
package com.dorrarix.android.sdk;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class CreativeCursor {

  int index = 0;

  JSONArray creatives = new JSONArray();

  int getCount() {
    return creatives.length();
  }

  CreativeCursor(String cachedResponse, int index) {
    this.index = index;
    try {
      creatives = new JSONObject(cachedResponse).getJSONArray("creatives");
    } catch (Throwable t) {
    }
  }

  int getIndex() {
    return index;
  }

  /**
   * Returns false when the index is out of range or the creative has no readable "fallback" flag.
   */
  boolean isFallback(int index) {
    boolean fallback = false;
    try {
      fallback = creatives.getJSONObject(index).getBoolean("fallback");
    } catch (Exception e) {
    }
    return fallback;
  }

  JSONObject getCurrent() {
    try {
      return creatives.getJSONObject(index);
    } catch (JSONException e) {
      return null;
    }
  }

  /**
   * Increments before comparing; with 3 creatives at index 2 it moves to 3 and returns false.
   */
  boolean moveNext() {
    return ++index < creatives.length();
  }

}
