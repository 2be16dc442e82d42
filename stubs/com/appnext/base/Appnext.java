// Stand-in for Appnext SDK: process-wide init and global parameters.
package com.appnext.base;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class Appnext {
    private static final Map<String, String> params = new HashMap<>();
    private static Context appContext;

    public static void init(Context context) {
        // Only keeps the context, unlike the SDK's own init, which starts its setup work.
        appContext = context;
    }

    public static void setParam(String key, String value) {
        params.put(key, value);
    }

    public static String getParam(String key) {
        return params.get(key);
    }
}
