/*
 * Small helpers: a null-or-empty String check, and a boolean read from the default
 * SharedPreferences that returns def when the key is absent.
 */
package common.lib.app.util;

import android.content.Context;
import android.preference.PreferenceManager;

public class AppUtils {
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean getBoolean(Context context, String key, boolean def) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, def);
    }
}
