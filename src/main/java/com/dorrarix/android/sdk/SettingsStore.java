package com.dorrarix.android.sdk;

import java.util.HashMap;

public class SettingsStore {

  static HashMap<String, String> settings;

  static {
    // makes sure the shared AdHelper instance is created
    AdHelper.getInstance();
    // Starts as null; readers must check before use.
    settings = null;
  }

}
