/*
 * Static helpers that read and write long and int values in the app's default SharedPreferences,
 * looked up anew from the given Context on each call.
 */
package com.zensatia.ads.mediation.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/** The mediation layer's values in the app's default preferences. */
public class PfUtil {
    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static long getLong(Context context, String key, long def) {
        return prefs(context).getLong(key, def);
    }

    /**
     * apply() writes to disk asynchronously, but a following get on the same preferences already
     * sees the new value.
     */
    public static void putLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }

    public static int getInt(Context context, String key, int def) {
        return prefs(context).getInt(key, def);
    }

    public static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }
}
