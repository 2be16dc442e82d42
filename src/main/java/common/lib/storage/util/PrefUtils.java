/*
 * Reads application meta-data from the manifest and writes longs to the default SharedPreferences.
 */
package common.lib.storage.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;

public class PrefUtils {
    /** The manifest's application meta-data value for key, or null. */
    public static String getMetaData(Context context, String key) {
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = ai.metaData;
            // Bundle.getString gives null when the value under key is not a string, numeric
            // meta-data for example.
            return metaData == null ? null : metaData.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static void putLong(Context context, String key, long value) {
        // apply persists asynchronously, so the call returns before the disk write, while the
        // in-memory preferences see the value at once.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putLong(key, value).apply();
    }
}
